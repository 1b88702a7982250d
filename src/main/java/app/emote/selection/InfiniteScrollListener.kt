/*
 * Loads further pages of emote search results as the user scrolls a grid down. Once the last
 * loaded item comes into view, onScrolled starts a background fetch on the fragment's lifecycle
 * scope, tracked in loadJob, using the fragment's shared offset, search text and image type
 * filter. Fetched emotes are appended to fragment.results on the main thread, and the adapter
 * receives the whole list along with the ids of stickers already in the pack.
 */
package app.emote.selection

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.sticker.core.EmoteAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InfiniteScrollListener(
    private val layoutManager: GridLayoutManager,
    private val fragment: SearchEmoteSelectionFragment,
    private val adapter: EmoteAdapter,
) : RecyclerView.OnScrollListener() {
    /**
     * This holds the latest fetch, and a new one starts only when it is null or no longer active.
     */
    private var loadJob: Job? = null

    override fun onScrolled(
        recyclerView: RecyclerView,
        dx: Int,
        dy: Int,
    ) {
        // Upward scrolls and scrolls with a dy of zero never load more.
        if (dy > 0) {
            val visibleItemCount = layoutManager.childCount
            val totalItemCount = layoutManager.itemCount
            // For example, with 10 children shown from position 40 and 50 items loaded, 10 + 40 >=
            // 50 triggers a fetch, while from position 39 it does not.
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            // True once the last loaded item is visible; a scroll event launches another fetch
            // unless one is still running.
            if (visibleItemCount + firstVisibleItemPosition >= totalItemCount && loadJob?.isActive != true) {
                loadJob = fragment.lifecycleScope.launch(Dispatchers.IO) {
                    try {
                        // The offset is advanced before fetching, so requests use 50, 100, 150 and
                        // so on; a failed fetch takes it back.
                        fragment.offset += 50
                        val results = fragment.results
                        // Results of other image types are dropped, so a page may add few or no
                        // emotes.
                        val fetchedList =
                            fragment.repository.getSearchEmotes(
                                fragment.binding.searchWord.text.toString(),
                                fragment.offset,
                            ).filter { it.imageType == fragment.emoteImageType }
                        // The shared list and the adapter are changed only on the main thread.
                        withContext(Dispatchers.Main) {
                            results.addAll(fetchedList)
                            adapter.setEmotes(
                                fragment.results,
                                fragment.stickerPack.stickers.map {
                                    // Removing the .webp suffix turns sticker file names back into
                                    // the emote ids they were built from.
                                    it.imageFileName.replace(
                                        ".webp",
                                        "",
                                    )
                                },
                            )
                        }
                    } catch (e: Exception) {
                        // A failed page is requested again on the next scroll
                        fragment.offset -= 50
                    }
                }
            }
        }
    }
}
