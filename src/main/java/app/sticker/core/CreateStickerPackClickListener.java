/*
 * Handles the dialog's confirm button. It checks the author and name fields, builds a new
 * StickerPack, saves it through PersistenceManager and tracks a StickerPackCreatedEvent. It then
 * opens the Intent supplied by the dialog, with the pack as an extra, and dismisses the dialog.
 * The dialog and Intent are held from construction, so each click reads the dialog's current
 * binding and animated flag.
 */
package app.sticker.core;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import de.talrolor.stickyee.StickerPack;
import de.talrolor.stickyee.helper.EventTracker;

import java.util.Date;

public final class CreateStickerPackClickListener implements View.OnClickListener {
    public final CreateStickerPackDialog fragment;
    public final Intent intent;

    public CreateStickerPackClickListener(CreateStickerPackDialog createStickerPackDialog, Intent intent) {
        this.fragment = createStickerPackDialog;
        this.intent = intent;
    }

    @Override
    public final void onClick(View view) {
        CreateStickerPackDialog createStickerPackDialog = this.fragment;
        Intent intent = this.intent;
        // Old errors are cleared first, so a field fixed since the last click loses its message.
        createStickerPackDialog.getBinding().stickerSetAuthorInputLayout.setError(null);
        createStickerPackDialog.getBinding().stickerSetNameInputLayout.setError(null);
        String authorText = String.valueOf(createStickerPackDialog.getBinding().stickerSetAuthorEditText.getText());
        String nameText = String.valueOf(createStickerPackDialog.getBinding().stickerSetNameEditText.getText());
        // Author is checked first. With both fields empty, only the author field shows an error,
        // and nothing is saved or opened.
        if (authorText.length() == 0) {
            createStickerPackDialog.getBinding().stickerSetAuthorInputLayout.setError("Please enter");
        } else if (nameText.length() == 0) {
            createStickerPackDialog.getBinding().stickerSetNameInputLayout.setError("Please enter");
        } else {
            StickerPack stickerPack;
            // the creation time serves as the pack identifier
            String identifier = String.valueOf(new Date().getTime());
            stickerPack = new StickerPack(identifier, authorText, nameText, "sticker_tray_icon.png", "", "", "", "", "1", false, createStickerPackDialog.animated);
            // When getContext() returns null the pack is not saved, but the event, the extras and
            // the dismiss() call still run.
            Context context = createStickerPackDialog.getContext();
            if (context != null) {
                new PersistenceManager(context).savePack(stickerPack);
            }
            EventTracker.trackEvent(new StickerPackCreatedEvent(authorText, identifier, createStickerPackDialog.animated));
            // The extras go into the same Intent instance on every successful click, so a later
            // click overwrites them.
            intent.putExtra("show_up_button", false);
            intent.putExtra("sticker_pack", stickerPack);
            context = createStickerPackDialog.getContext();
            if (context != null) {
                context.startActivity(intent);
            }
            // The dialog is dismissed even when no context was available to start the activity.
            createStickerPackDialog.dismiss();
        }
    }
}
