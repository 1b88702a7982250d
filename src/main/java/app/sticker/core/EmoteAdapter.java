/*
 * Feeds a RecyclerView grid from the emotes list, which getItemCount and onBindViewHolder both
 * read. onCreateViewHolder inflates one item binding per holder. onBindViewHolder loads the emote
 * image with Glide, as a still or animated image by its type, fills in the name and creator, and
 * attaches two click listeners. A tap on the image goes through EmoteClickListener to the
 * onEmoteClick callback given at construction. setEmotes drops forbidden ids, replaces the list
 * and rebinds every item.
 */
package app.sticker.core;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.AbstractEmoteItemBinding;

import de.talrolor.stickyee.network.networkModels.Emote;
import de.stickyee.R;

import kotlin.jvm.functions.Function1;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.RandomAccess;

import kotlin.Unit;

public final class EmoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Function1<Emote, Unit> onEmoteClick;
    public List<Emote> emotes;

    public EmoteAdapter(Function1<? super Emote, Unit> onEmoteClick) {
        super();
        // The cast drops the wildcard so the callback can be invoked with an Emote; a callback
        // accepting any supertype of Emote accepts one.
        this.onEmoteClick = (Function1<Emote, Unit>) onEmoteClick;
        // Starts empty, so getItemCount is 0 until setEmotes runs.
        this.emotes = kotlin.collections.CollectionsKt.emptyList();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Emote emote = emotes.get(position);
        // loads the emote's 3x image as a still image or as a gif
        if (Objects.equals(emote.getImageType(), "png")) {
            // The cast holds because onCreateViewHolder only creates EmoteViewHolder instances.
            // DiskCacheStrategy.ALL keeps both the downloaded data and the decoded result on disk.
            com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(((EmoteAdapter.EmoteViewHolder) holder).itemBinding.root);
            com.bumptech.glide.RequestBuilder request = (com.bumptech.glide.RequestBuilder) requestManager.as(
                    Drawable.class).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
            String url = new StringBuilder("https://cdn.betterttv.net/emote/").append(emote.getId())
                    .append("/3x").toString();
            request = request.load(url);
            request.into(((EmoteAdapter.EmoteViewHolder) holder).itemBinding.emoteImage);
        }
        // Both checks are separate ifs, so a type other than png or gif starts no image request
        // for this holder.
        if (Objects.equals(emote.getImageType(), "gif")) {
            com.bumptech.glide.RequestBuilder request = (com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(((EmoteAdapter.EmoteViewHolder) holder).itemBinding.root)
                    .asGif().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
            String url = new StringBuilder("https://cdn.betterttv.net/emote/").append(emote.getId())
                    .append("/3x").toString();
            request = request.load(url);
            request.into(((EmoteAdapter.EmoteViewHolder) holder).itemBinding.emoteImage);
        }
        ((EmoteAdapter.EmoteViewHolder) holder).itemBinding.emoteName.setText(emote.getCode());
        ((EmoteAdapter.EmoteViewHolder) holder).itemBinding.authorName.setText(emote.getEmoteCreator().getDisplayName());
        ((EmoteAdapter.EmoteViewHolder) holder).itemBinding.emoteImage.setOnClickListener(new EmoteClickListener(this, emote));
        ((EmoteAdapter.EmoteViewHolder) holder).itemBinding.infoImage.setOnClickListener(new app.stickers.ui.EmoteClickListener(emote, 1,
                (EmoteAdapter.EmoteViewHolder) holder));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        AbstractEmoteItemBinding binding = androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.emote_grid_item, parent, false);
        return new EmoteViewHolder(binding);
    }

    @Override
    public final int getItemCount() {
        return this.emotes.size();
    }

    // removes the forbidden emotes from the given list in place and shows the rest
    public final void setEmotes(List<Emote> emotes, List<String> forbiddenEmotes) {
        // An empty input has nothing to remove and is shown as it is. Otherwise the given list is
        // changed in place and kept, so callers must not reuse it.
        if (emotes.isEmpty()) {
            // nothing to remove
        } else if (!(emotes instanceof RandomAccess)) {
            // Lists without fast indexed access are filtered through their iterator, which removes
            // each forbidden element in place.
            Iterator<Emote> iterator = emotes.iterator();
            while (iterator.hasNext()) {
                Emote emote = iterator.next();
                String id = emote.getId();
                if (id == null) {
                    // A null id is looked up as this fixed placeholder, so such an emote is
                    // removed only if the forbidden list holds that same string.
                    id = "###rsd###";
                }
                if (forbiddenEmotes.contains(id)) {
                    iterator.remove();
                }
            }
        } else {
            // moves the kept emotes to the front, then cuts off the tail
            int kept = 0;
            int last = emotes.size() - 1;
            // Example: [a, b, c, d] with b forbidden copies c to index 1 and d to index 2. That
            // leaves [a, c, d, d] with kept at 3.
            for (int index = 0; index <= last; index++) {
                Emote emote = emotes.get(index);
                String id = emote.getId();
                if (id == null) {
                    id = "###rsd###";
                }
                if (forbiddenEmotes.contains(id)) {
                    continue;
                }
                if (kept != index) {
                    emotes.set(kept, emote);
                }
                kept++;
            }
            if (kept < emotes.size()) {
                // Removes from the last index down to kept, so each remove takes the current tail
                // and shifts nothing. In the example, index 3 goes and [a, c, d] remains.
                int index = emotes.size() - 1;
                if (kept <= index) {
                    while (true) {
                        emotes.remove(index);
                        if (index == kept) {
                            break;
                        }
                        index--;
                    }
                }
            }
        }
        this.emotes = emotes;
        // No finer change is reported, so every visible item is rebound.
        this.notifyDataSetChanged();
    }

    public final class EmoteViewHolder extends RecyclerView.ViewHolder {
        public static final int VIEW_TYPE;
        public final AbstractEmoteItemBinding itemBinding;

        public EmoteViewHolder(AbstractEmoteItemBinding itemBinding) {
            // The binding's root becomes the holder's itemView, and the binding is kept so that
            // binding can reach its child views.
            super(itemBinding.root);
            this.itemBinding = itemBinding;
        }

        static {
            VIEW_TYPE = 0;
        }
    }
}
