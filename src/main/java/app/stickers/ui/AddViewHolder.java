/*
 * Row holder for the add-sticker cell: it keeps the addEmote callback and wires the cell's
 * sticker_add button so a click runs it.
 */
package app.stickers.ui;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import de.stickyee.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AddViewHolder extends RecyclerView.ViewHolder {
   public final Function0<Unit> addEmote;

   public AddViewHolder(View view, Function0<Unit> addEmote) {
      super(view);
      this.addEmote = addEmote;
      // The found view is cast to AppCompatImageButton, so the layout must use that type for this
      // id.
      View addButton = view.findViewById(R.id.sticker_add);
      ((AppCompatImageButton) addButton).setOnClickListener(new AddButtonClickListener(this));
   }
}
