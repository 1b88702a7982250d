/*
 * Loads further pages of top emotes into a grid when the user scrolls down to its end. On each
 * downward scroll it checks whether the last loaded item is visible. If no load is running, it
 * starts one on the fragment's lifecycle scope on the IO dispatcher. The offset is a mutable
 * holder shared with the caller, and the emote list it appends to is the one passed to the
 * adapter.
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

class EmoteScrollListener(
    private val layoutManager:GridLayoutManager,
    private val fragment: EmoteGridFragment,
    private val offset: Ref.IntRef,
    private val emotes: ArrayList<Emote>,
    private val adapter: EmoteAdapter
):RecyclerView.OnScrollListener() {
    /**
     * Only one page load runs at a time: a new one starts just when this is null or no longer
     * active, so repeated scroll events during a fetch don't start duplicate requests.
     */
    private var loadJob: Job? = null

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy > 0) {
            // Scrolling down
            val visibleItemCount = layoutManager.childCount
            val totalItemCount = layoutManager.itemCount
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

            // With 20 children shown from position 80 and 100 items, 20 + 80 >= 100, so the end is
            // reached and a load starts.
            if ((visibleItemCount + firstVisibleItemPosition)  >= totalItemCount && loadJob?.isActive != true) {
                loadJob = fragment.lifecycleScope.launch(Dispatchers.IO) {
                    try {
                        // The offset advances before the fetch so the request asks for the next
                        // page, for example 50 becomes 100.
                        offset.element += 50
                        val newEmotes = fragment.bttvRepository.getTopEmotes(offset.element).map {
                            it.emote
                        }.filter {
                            // Only emotes of the fragment's image type are kept, so a page can add
                            // fewer than 50 items, or none.
                            it.imageType == fragment.emoteImageType
                        }
                        // Appends to the shared list on Main, where the adapter reads it, and the
                        // whole list, not just this page, goes to the adapter.
                        launch(Dispatchers.Main) {
                            emotes.addAll(newEmotes)
                            fragment.binding.progressCircular.visibility = View.GONE
                            // The pack's sticker file names, with ".webp" removed, go to the
                            // adapter along with the list.
                            val currentEmotes =
                                fragment.stickerPack.stickers.map { it.imageFileName.replace(".webp", "") }

                            adapter.setEmotes(
                                emotes,
                                currentEmotes,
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
