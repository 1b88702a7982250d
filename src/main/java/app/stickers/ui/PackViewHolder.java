/*
 * Holds the views of one sticker pack row in a RecyclerView list. The constructor looks up the
 * title, publisher, add button and image strip once, so binding code can reuse them without
 * repeated findViewById calls.
 */
package app.stickers.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.stickyee.R;
import kotlin.jvm.internal.Intrinsics;

public final class PackViewHolder extends RecyclerView.ViewHolder {
    public final View containerView;
    public final TextView title;
    public final TextView publisher;
    public final Button addButton;
    public final LinearLayout stickerImageList;

    public PackViewHolder(View container) {
        super(container);
        containerView = container;
        // Each lookup is null-checked before its cast. A layout that lacks one of the four ids
        // fails here, with a message naming that lookup, rather than later during binding. A view
        // of the wrong type fails the cast with a ClassCastException.
        View titleView = container.findViewById(R.id.sticker_pack_title);
        Intrinsics.checkNotNullExpressionValue(titleView, "container.findViewById(id.sticker_pack_title)");
        title = (TextView) titleView;
        View publisherView = container.findViewById(R.id.sticker_pack_publisher);
        Intrinsics.checkNotNullExpressionValue(publisherView, "container.findViewById(id.sticker_pack_publisher)");
        publisher = (TextView) publisherView;
        View addButtonView = container.findViewById(R.id.add_button_on_list);
        Intrinsics.checkNotNullExpressionValue(addButtonView, "container.findViewById(id.add_button_on_list)");
        addButton = (Button) addButtonView;
        View imageListView = container.findViewById(R.id.sticker_packs_list_item_image_list);
        Intrinsics.checkNotNullExpressionValue(imageListView, "container.findViewById(i…cks_list_item_image_list)");
        stickerImageList = (LinearLayout) imageListView;
    }
}
