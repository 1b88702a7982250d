/*
 * Kotlin function reference to StickerPackListActivity.addStickerPack: it takes a boolean and
 * opens the create-pack dialog on that activity.
 */
package app.stickers.ui;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.sticker.core.CreateStickerPackDialog;

import de.talrolor.stickyee.StickerPackListActivity;
import de.stickyee.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class AddStickerPackAction extends FunctionReferenceImpl implements Function1 {
   @Override
   public final Object invoke(Object p1) {
      // Throws if the argument is not a Boolean; the flag goes straight into the dialog's
      // constructor.
      boolean animated = (Boolean) p1;
      FragmentActivity activity = (StickerPackListActivity) this.receiver;
      Bundle arguments = new Bundle();
      CreateStickerPackDialog dialog = new CreateStickerPackDialog(animated);
      dialog.setArguments(arguments);
      dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog);
      // Shown through the activity's support fragment manager under the tag CreateStickerDialog,
      // so the receiver must be a StickerPackListActivity or the cast above fails.
      dialog.show(activity.getSupportFragmentManager(), "CreateStickerDialog");
      return Unit.INSTANCE;
   }

   public AddStickerPackAction(Object receiver) {
      // Arity 1 and the JVM signature addStickerPack(Z)V describe the referenced method for Kotlin
      // reflection and equality.
      super(1, receiver, StickerPackListActivity.class, "addStickerPack", "addStickerPack(Z)V", 0);
   }
}
