/*
 * Wraps one sticker preview cell for a RecyclerView and keeps the preview image view for binding.
 */
package app.stickers.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import de.stickyee.R;

import kotlin.jvm.internal.Intrinsics;

public final class PreviewViewHolder extends RecyclerView.ViewHolder {
    public final ImageView previewImage;

    public PreviewViewHolder(View itemView) {
        super(itemView);
        // Both ids must exist in the item layout. A missing view fails the null check at
        // construction, with a message naming the lookup.
        View previewView = itemView.findViewById(R.id.sticker_preview);
        Intrinsics.checkNotNullExpressionValue(previewView, "itemView.findViewById(id.sticker_preview)");
        previewImage = (ImageView) previewView;
        View removeButtonView = itemView.findViewById(R.id.remove_emote_button);
        Intrinsics.checkNotNullExpressionValue(removeButtonView, "itemView.findViewById(id.remove_emote_button)");
        ImageButton removeButton = (ImageButton) removeButtonView;
    }
}
