/*
 * Click handler that calls the owning StickerPackAdapter's onAddPackClick with true, the
 * counterpart of EditModeOffListener.
 */
package app.stickers.ui;

import android.view.View;

public final class EditModeOnListener implements View.OnClickListener {
   public final StickerPackAdapter owner;

   @Override
   public final void onClick(View it) {
      StickerPackAdapter owner = this.owner;
      owner.onAddPackClick.invoke(Boolean.TRUE);
   }

   public EditModeOnListener(StickerPackAdapter owner) {
      this.owner = owner;
   }
}
