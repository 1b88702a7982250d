/*
 * Shows a fixed six-row list of sticker packs. Rows below packs.size are pack cards with preview
 * images and an add button. The rows after them, up to the stored unlocked count, offer a normal
 * or animated add choice, and the rest are locked rows with an unlock button. getItemViewType and
 * onBindViewHolder apply the same position ranges, so the holder that onCreateViewHolder builds
 * matches the cast made during binding. For example, with two packs and an unlocked count of 3,
 * positions 0–1 are packs, 2–3 are add rows and 4–5 are locked rows.
 */
package app.stickers.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.sticker.core.PersistenceManager
import com.bumptech.glide.Glide
import de.talrolor.stickyee.StickerPack
import de.stickyee.R

class StickerPackAdapter(
        var packs: List<StickerPack>,
        val onAddButtonClickedListener: OnPackClickListener,
        val packFiles: PersistenceManager,
        @JvmField val onAddPackClick: (Boolean) -> Unit,
        @JvmField val onUnlockClick: (() -> Unit)
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Both fields start at 0 and must be set before binding; with stickersPerPack at 0 no previews
     * are drawn.
     */
    @JvmField var previewSpacing: Int = 0
    @JvmField var stickersPerPack: Int = 0
    /**
     * Read once when the adapter is built, defaulting to 1; a later change to the stored count
     * only shows in a new adapter.
     */
    private val unlockedPackNumber = packFiles.assetLoader.unlockedPackNumberSharedPreferences.value.getInt("UNLOCKED_PACK_NUMBER", 1)

    interface OnPackClickListener {
        fun onPackSelected(pack: StickerPack)
    }

    override fun getItemViewType(position: Int): Int {
        // Pack positions are checked first, so an unlocked count below packs.size leaves no add
        // rows.
        if (position <= packs.size - 1) return 0
        if (position <= unlockedPackNumber) return 1

        return 2
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        if (i <= packs.size - 1) {
            val pack = packs[i]
            val packViewHolder = holder as PackViewHolder
            val context = packViewHolder.itemView.context

            packViewHolder.publisher.text = pack.publisher
            packViewHolder.title.text = pack.name
            packViewHolder.containerView.setOnClickListener(OpenPackDetailsListener(pack))

            // Recycled holders still carry the previous pack's previews, so they are cleared
            // before new ones are added.
            packViewHolder.stickerImageList.removeAllViews()

            val previewCount = minOf(stickersPerPack, pack.getStickers().size)

            // Inside this loop i is the sticker index, shadowing the adapter position.
            for (i in 0 until previewCount) {
                val imageView = LayoutInflater.from(context).inflate(
                        R.layout.sticker_packs_list_image_item, packViewHolder.stickerImageList, false) as ImageView

                val emoteFileName = pack.getStickers()[i].fileName

                if (pack.animatedStickerPack) {
                    // Animated packs read a GIF named after the sticker file, so "a.webp" is
                    // looked up as "a.gif".
                    val file = packFiles.getStickerFile(emoteFileName.replace("webp", "gif"), pack.identifier)
                    Glide.
                            with(context).
                            asGif().
                            load(file)
                            .into(imageView)

                } else {
                    val file = packFiles.getStickerFile(emoteFileName, pack.identifier)
                    Glide
                            .with(context)
                            .asBitmap()
                            .load(file)
                            .into(imageView)
                }


                // The cast expects the inflated image to carry LinearLayout parameters from
                // stickerImageList.
                val params = imageView.layoutParams as LinearLayout.LayoutParams
                val leftMargin = params.leftMargin
                val rightMargin = params.rightMargin

                // With previewSpacing 100 and margins of 4 and 4, the extra is 92, so the right
                // margin becomes 96.
                var extraMargin = previewSpacing - leftMargin - rightMargin

                // Pad every sticker but the last on the right so the row fills the available width
                if (i != previewCount - 1 && extraMargin > 0) {
                    params.setMargins(leftMargin, params.topMargin, rightMargin + extraMargin, params.bottomMargin)
                    imageView.layoutParams = params
                }

                packViewHolder.stickerImageList.addView(imageView)
            }


            val addButton = packViewHolder.addButton
            // The add button appears only for packs not yet whitelisted that hold more than two
            // stickers; otherwise it takes no space in the layout.
            if (!pack.isWhitelisted && pack.stickers.size > 2) {
                addButton.visibility = View.VISIBLE
                addButton.setOnClickListener(EmoteClickListener(this, 0, pack))
            } else {
                addButton.visibility = View.GONE
            }
        } else if (i <= unlockedPackNumber) {
            val addViewHolder = holder as AddPackViewHolder
            val context = addViewHolder.itemView.context

            addViewHolder.normalContainer.setOnClickListener(EditModeOffListener(this))

            addViewHolder.animatedContainer.setOnClickListener(EditModeOnListener(this))

            Glide.
            with(context).
            asGif().
            load(R.drawable.shibe_animated).
            into(addViewHolder.animationImageView)


        } else {
            val unlockViewHolder = holder as UnlockViewHolder

            unlockViewHolder.unlockButton.setOnClickListener(DialogDismissClickListener(0, this))
        }

    }


    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                PackViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.sticker_packs_list_item, viewGroup, false))
            }
            1 -> {
                AddPackViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.sticker_packs_add_item, viewGroup, false))
            }
            else -> {
                UnlockViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.sticker_packs_locked_item, viewGroup, false))
            }
        }

    }

    override fun getItemCount(): Int {
        // The count is fixed at six whatever packs holds, so positions past packs.size fall to add
        // or locked rows.
        return 6
    }
}
