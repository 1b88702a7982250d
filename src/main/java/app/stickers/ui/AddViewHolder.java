package app.stickers.ui;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import de.stickyee.R;

/**
 * Holder for the add cells after the last sticker. The layout's sticker_add view must be an
 * AppCompatImageButton or the cast throws.
 */
public final class AddViewHolder extends RecyclerView.ViewHolder {
   public final f9.a_2<u8.e_2> addEmote;

   public AddViewHolder(View view, f9.a_2<u8.e_2> addEmote) {
      super(view);
      this.addEmote = addEmote;
      View addButton = view.findViewById(R.id.sticker_add);
      ((AppCompatImageButton) addButton).setOnClickListener(new AddButtonClickListener(this));
   }
}
