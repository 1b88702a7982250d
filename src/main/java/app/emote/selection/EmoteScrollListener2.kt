/*
 * Loads further pages of trending emotes into a grid as the user scrolls down to its end. When the
 * end is reached, a coroutine on the fragment's lifecycle scope raises the shared offset, fetches
 * a page on the IO dispatcher and keeps only emotes matching the fragment's image type. Back on
 * Main, it appends them to the shared list and hands that list to the adapter. The offset and the
 * emote list are owned by the caller and shared with it, so their changes are seen outside this
 * listener.
 */
package app.emote.selection

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.sticker.core.EmoteAdapter
import de.talrolor.stickyee.network.networkModels.Emote
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class EmoteScrollListener2(
    private val layoutManager: GridLayoutManager,
    private val fragment: EmoteGridSelectionFragment,
    private val offset: Ref.IntRef,
    private val emotes: MutableList<Emote>,
    private val adapter: EmoteAdapter
) :
    RecyclerView.OnScrollListener() {
    /**
     * Holds the running page load; a new load starts only when this is null or inactive, so fast
     * scrolling never fires overlapping requests.
     */
    private var loadJob: Job? = null

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Only downward scrolls (positive dy) can trigger a load.
        if (dy > 0) {
            //check for scroll down
            val visibleItemCount = layoutManager.childCount
            val totalItemCount = layoutManager.itemCount
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            // With 12 visible children starting at position 88 of 100 items, 12 + 88 = 100 ≥ 100,
            // so the end is reached.
            if (visibleItemCount + firstVisibleItemPosition >= totalItemCount && loadJob?.isActive != true) {
                //load more items
                loadJob = fragment.lifecycleScope.launch(Dispatchers.IO) {
                    try {
                        // Incremented before fetching, so offset 50 requests from offset 100.
                        offset.element += 50



                        val newEmotes: List<Emote> =
                            fragment.bttvRepository.getTrendingEmotes(offset.element).map {
                                it.emote
                            }.filter{  it.imageType == fragment.emoteImageType
                            }


                        // A child of the IO coroutine, so the list the adapter shows and the views
                        // change on Main only.
                        launch(Dispatchers.Main) {
                            emotes.addAll(newEmotes)

                            fragment.binding.progressCircular.visibility = View.GONE
                            adapter.setEmotes(
                                emotes,
                                fragment.stickerPack.stickers.map {
                                    // Sticker file names without ".webp" go along, so "abc.webp"
                                    // becomes "abc".
                                    it.imageFileName.replace(".webp","")
                                }
                            )

                        }
                    } catch (e: Exception) {
                        // A failed page is requested again on the next scroll
                        offset.element -= 50
                    }
                }
            }
        }
    }
}
