/*
 * Feeds a fixed grid of 15 cells for one sticker pack. Cells for existing stickers show a preview
 * loaded from the persistence store; every later cell is an add cell that runs addEmote. Preview
 * cells are sized to previewSize when created. Each bound preview wires a remove button and
 * registers an editMode observer tied to the lifecycle owner.
 */
package app.stickers.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.sticker.core.PersistenceManager;

import de.talrolor.stickyee.StickerPack;
import de.talrolor.stickyee.AddEmoteAction;
import de.stickyee.R;

import java.io.File;

public final class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read on every bind and type query, so assigning another pack and notifying the adapter shows
     * that pack.
     */
    public StickerPack stickerPack;
    public final LayoutInflater inflater;
    public final int previewSize;
    public final PersistenceManager fileStore;
    public final kotlin.jvm.functions.Function0<kotlin.Unit> addEmote;
    public final LiveData<Boolean> editMode;
    public final LifecycleOwner lifecycleOwner;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        // View type 1 comes from getItemViewType for sticker positions; 0 builds an add cell
        // instead.
        if (viewType == 1) {
            View itemView = this.inflater.inflate(R.layout.sticker_image_item, viewGroup, false);
            PreviewViewHolder previewHolder = new PreviewViewHolder(itemView);
            holder = previewHolder;
            ViewGroup.LayoutParams layoutParams = previewHolder.previewImage.getLayoutParams();
            // Setting both width and height to previewSize keeps every preview square.
            layoutParams.width = layoutParams.height = this.previewSize;
            previewHolder.previewImage.setLayoutParams(layoutParams);
        } else {
            View addItemView = this.inflater.inflate(R.layout.sticker_add_item, viewGroup, false);
            holder = new AddViewHolder(addItemView, this.addEmote);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StickerPack pack = this.stickerPack;
        // Positions after the last sticker show the add button and need no binding.
        if (position > pack.stickers.size() - 1) {
            // Example: with 3 stickers, positions 0 to 2 are bound and 3 to 14 return here.
            return;
        }
        ImageView previewImage = holder.itemView.findViewById(R.id.sticker_preview);
        ImageButton removeEmoteButton = holder.itemView.findViewById(R.id.remove_emote_button);
        Context context = holder.itemView.getContext();

        String emoteFileName = this.stickerPack.getStickers().get(position).fileName;
        if (this.stickerPack.animatedStickerPack) {
            // Animated packs load the GIF copy: every webp in the name becomes gif, so a.webp is
            // looked up as a.gif under the pack identifier.
            String gifFileName = emoteFileName.replace("webp", "gif");
            File file = this.fileStore.getStickerFile(gifFileName, this.stickerPack.identifier);
            com.bumptech.glide.RequestBuilder request = com.bumptech.glide.Glide.with(context).asGif();
            request.load(file);
            request.into(previewImage);
        } else {
            File file = this.fileStore.getStickerFile(emoteFileName, this.stickerPack.identifier);
            com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(context);
            com.bumptech.glide.RequestBuilder request = requestManager.asBitmap();
            request.load(file);
            request.into(previewImage);
        }
        // The remove handler receives this adapter and the bound file name. The observer added
        // next receives the button and follows editMode until the lifecycle owner is destroyed.
        removeEmoteButton.setOnClickListener(new UnlockClickListener(this, emoteFileName));
        this.editMode.observe(this.lifecycleOwner, new EditModeObserver(removeEmoteButton));
    }

    @Override
    public int getItemViewType(int position) {
        StickerPack pack = this.stickerPack;
        // Same boundary as onBindViewHolder: an index below the sticker count gives 1, anything
        // else 0.
        return position > pack.stickers.size() - 1 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // Always 15 cells regardless of pack size, so stickers past the fifteenth are not shown.
        return 15;
    }

    public StickerAdapter(LayoutInflater inflater, int previewSize, PersistenceManager fileStore, AddEmoteAction addEmote, LiveData<Boolean> editMode, LifecycleOwner lifecycleOwner) {
        super();
        this.inflater = inflater;
        this.previewSize = previewSize;
        this.fileStore = fileStore;
        this.addEmote = addEmote;
        this.editMode = editMode;
        this.lifecycleOwner = lifecycleOwner;
    }
}
