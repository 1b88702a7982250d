package app.stickers.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import de.stickyee.R;

/**
 * Looks up the add-pack row's views once, when the holder is created, so binding does not search
 * the view tree each time.
 */
public final class AddPackViewHolder extends RecyclerView.ViewHolder {

    public final LinearLayout normalContainer;
    public final LinearLayout animatedContainer;
    public final ImageView animationImageView;

    /**
     * All three ids must exist with these view types. A wrong type throws ClassCastException here,
     * and a missing id leaves its field null.
     */
    public AddPackViewHolder(View container) {
        super(container);
        View normalView = container.findViewById(R.id.add_sticker_pack_normal);
        this.normalContainer = (LinearLayout) normalView;
        View animatedView = container.findViewById(R.id.add_sticker_pack_animated);
        this.animatedContainer = (LinearLayout) animatedView;
        View animationView = container.findViewById(R.id.add_sticker_pack_animation_image_view);
        this.animationImageView = (ImageView) animationView;
    }
}
