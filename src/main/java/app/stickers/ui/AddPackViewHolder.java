/*
 * Holds the views of a list row that offers to create a new sticker pack, in normal and animated
 * variants, looked up once when the row is created.
 */
package app.stickers.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import de.stickyee.R;

public final class AddPackViewHolder extends RecyclerView.ViewHolder {

    public final LinearLayout normalContainer;
    public final LinearLayout animatedContainer;
    public final ImageView animationImageView;

    /**
     * Each lookup yields null if the inflated layout has no view with that id.
     */
    public AddPackViewHolder(View container) {
        super(container);
        this.normalContainer = container.findViewById(R.id.add_sticker_pack_normal);
        this.animatedContainer = container.findViewById(R.id.add_sticker_pack_animated);
        this.animationImageView = container.findViewById(R.id.add_sticker_pack_animation_image_view);
    }
}
