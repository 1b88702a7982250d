package app.stickers.ui;

import android.content.DialogInterface;

import de.talrolor.stickyee.AddStickerPackActivity;

public final class DismissClickListener implements DialogInterface.OnClickListener {

    public final AddStickerPackActivity.UpdateWhatsAppDialog fragment;

    public DismissClickListener(AddStickerPackActivity.UpdateWhatsAppDialog fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int id) {
        AddStickerPackActivity.UpdateWhatsAppDialog dialogFragment = this.fragment;
        // Any button, whatever its id, ends in dismiss() on the fragment; the clicked dialog and
        // id are not used.
        dialogFragment.dismiss();
    }
}
