/*
 * Click listener with two behaviors chosen by kind: 0 runs the sticker pack adapter's
 * onUnlockClick callback, and any other value closes the create-pack dialog.
 */
package app.stickers.ui;

import android.app.Dialog;
import android.view.View;

import app.sticker.core.CreateStickerPackDialog;

public final class DialogDismissClickListener implements View.OnClickListener {
   public final int kind;
   public final Object target;

    @Override
    public final void onClick(View it) {
        switch (kind) {
            case 0:
                {
                    StickerPackAdapter adapter = (StickerPackAdapter) target;
                    adapter.onUnlockClick.invoke();
                    return;
                }
            default:
                {
                    CreateStickerPackDialog createDialog = (CreateStickerPackDialog) target;
                    // getDialog is null before the dialog is created or after it is destroyed, so
                    // the dismiss is skipped then.
                    Dialog dialog = createDialog.getDialog();
                    if (dialog != null) {
                       dialog.dismiss();
                    }
                    return;
                }
        }

    }

    /**
     * Argument order is kind then target, unlike the sibling listeners that take target first.
     */
    public DialogDismissClickListener(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }
}
