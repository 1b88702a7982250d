package app.emote.selection

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.sticker.core.EmoteAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InfiniteScrollListener(
    private val layoutManager: GridLayoutManager,
    private val fragment: SearchEmoteSelectionFragment,
    private val adapter: EmoteAdapter,
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(
        recyclerView: RecyclerView,
        dx: Int,
        dy: Int,
    ) {
        // Only downward scrolls can trigger loading more results.
        if (dy > 0) {
            val visibleItemCount = layoutManager.childCount
            val totalItemCount = layoutManager.itemCount
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            // True once the last loaded item is visible; each such scroll event launches another
            // fetch.
            if (visibleItemCount + firstVisibleItemPosition >= totalItemCount) {
                fragment.lifecycleScope.launch(Dispatchers.IO) {
                    try {
                        // The offset is advanced before fetching, so requests use 50, 100, 150 and
                        // so on; a failed fetch still leaves it advanced.
                        fragment.page += 50
                        val hashMap = fragment.results
                        val fetchedList =
                            fragment.repository.fetchNewEmotes(
                                fragment.binding.searchWord.text.toString(),
                                fragment.page,
                            ).filter { it.imageType == fragment.emoteImageType }
                        hashMap.addAll(fetchedList)
                        withContext(Dispatchers.Main) {
                            adapter.setEmotes(
                                fragment.results,
                                fragment.stickerPack.stickers.map {
                                    // Pack sticker names without ".webp" give the emote ids
                                    // already in the pack.
                                    it.imageFileName.replace(
                                        ".webp",
                                        "",
                                    )
                                },
                            )
                        }
                    } catch (e: Exception) {
                        // Failures while loading further results are ignored
                    }
                }
            }
        }
    }
}
