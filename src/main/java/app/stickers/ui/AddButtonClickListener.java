/*
 * Click handler for the add button that runs the holder's addEmote callback on every click.
 */
package app.stickers.ui;

import android.view.View;

public final class AddButtonClickListener implements View.OnClickListener {
   public final AddViewHolder holder;

   @Override
   public final void onClick(View it) {
      AddViewHolder holder = this.holder;
      holder.addEmote.invoke();
   }

   public AddButtonClickListener(AddViewHolder holder) {
      this.holder = holder;
   }
}
