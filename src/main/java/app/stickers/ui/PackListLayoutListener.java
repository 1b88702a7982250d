/*
 * On each global layout pass, measures the first visible pack row's sticker strip and derives how
 * many previews fit per row, from one to five, and the gap between them. Both values go onto the
 * activity's adapter, and the list is rebound only when the count changes.
 */
package app.stickers.ui;

import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.talrolor.stickyee.StickerPackListActivity;
import de.stickyee.R;

public final class PackListLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
   @Override
   public final void onGlobalLayout() {
      StickerPackListActivity activity = this.activity;
      int previewSize = activity.getResources().getDimensionPixelSize(R.dimen.sticker_pack_list_item_preview_image_size);
      LinearLayoutManager layoutManager = activity.layoutManager;
      // With an empty list this is NO_POSITION, no holder is found, and the instanceof check skips
      // the update; non-pack rows are skipped the same way.
      int index = layoutManager.findFirstVisibleItemPosition();
      RecyclerView recyclerView = activity.recyclerView;
      RecyclerView.ViewHolder firstViewHolder = recyclerView.findViewHolderForAdapterPosition(index);
      if (firstViewHolder instanceof PackViewHolder) {
         int firstStickerListWidth = ((PackViewHolder) firstViewHolder).stickerImageList.getMeasuredWidth();
         // Example: a 1000 px strip with 180 px previews gives 1000/180 = 5 previews and (1000 -
         // 900) / 4 = 25 px spacing. A strip narrower than one preview still gets 1.
         int targetStickerPerPack = Math.min(5, Math.max(firstStickerListWidth / previewSize, 1));
         // A single preview per row leaves no gap to spread.
         int previewSpacing = targetStickerPerPack > 1
               ? (firstStickerListWidth - previewSize * targetStickerPerPack) / (targetStickerPerPack - 1)
               : 0;
         StickerPackAdapter adapter = activity.adapter;
         adapter.previewSpacing = previewSpacing;
         // Spacing is written without a notify. Rebinding only on a count change keeps each layout
         // pass from triggering another full rebind.
         if (adapter.stickersPerPack != targetStickerPerPack) {
            adapter.stickersPerPack = targetStickerPerPack;
            adapter.notifyDataSetChanged();
         }
      }

   }
    public final StickerPackListActivity activity;

    public PackListLayoutListener(StickerPackListActivity activity) {
      this.activity = activity;
   }
}
