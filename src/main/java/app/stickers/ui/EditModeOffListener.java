/*
 * Click handler that keeps a StickerPackAdapter and forwards each click to that adapter's add-pack
 * callback.
 */
package app.stickers.ui;

import android.view.View;

/**
 * Calls the adapter's onAddPackClick with false; EditModeOnListener passes true.
 */
public final class EditModeOffListener implements View.OnClickListener {
   /**
    * The callback is read from this adapter at click time, so whatever onAddPackClick holds then
    * is what runs.
    */
   public final StickerPackAdapter owner;

   @Override
   public final void onClick(View it) {
      StickerPackAdapter owner = this.owner;
      owner.onAddPackClick.invoke(Boolean.FALSE);
   }

   public EditModeOffListener(StickerPackAdapter owner) {
      this.owner = owner;
   }
}
