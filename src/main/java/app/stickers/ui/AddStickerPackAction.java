package app.stickers.ui;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.sticker.core.CreateStickerPackDialog;

import de.talrolor.stickyee.StickerPackListActivity;
import de.stickyee.R;

/**
 * Bound to StickerPackListActivity.addStickerPack. It opens the create-pack dialog, and p1 must be
 * a Boolean telling whether the pack is animated.
 */
public final class AddStickerPackAction extends g9.g_2 implements f9.l_2 {
   @Override
   public final Object d(Object p1) {
      // Unboxing throws if p1 is null.
      boolean animated = (Boolean) p1;
      FragmentActivity activity = (StickerPackListActivity) this.w_2;
      Bundle arguments = new Bundle();
      CreateStickerPackDialog dialog = new CreateStickerPackDialog(animated);
      dialog.setArguments(arguments);
      dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog);
      // The fragment manager keeps the dialog under the tag "CreateStickerDialog".
      dialog.show(activity.getSupportFragmentManager(), "CreateStickerDialog");
      return u8.e_2.a;
   }

   public AddStickerPackAction(Object receiver) {
      super(1, receiver, StickerPackListActivity.class, "addStickerPack", "addStickerPack(Z)V");
   }
}
