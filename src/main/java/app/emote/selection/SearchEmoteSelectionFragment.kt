/*
 * Searches emotes through the repository and shows those matching one image type in a three-column
 * grid. onCreateView inflates the binding first, and onViewCreated then wires the adapter, the
 * search button, the keyboard action and an infinite-scroll listener to it. Calls to search share
 * the results list, the offset and a single job, and a new search cancels the one still running.
 * When the view is destroyed, a running job and any FFmpeg work are cancelled.
 */
package app.emote.selection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.databinding.AbstractSearchBinding
import app.emote.network.EmoteRepository
import app.sticker.core.EmoteAdapter
import app.sticker.core.PersistenceManager
import app.util.Keyboard
import com.arthenica.mobileffmpeg.FFmpeg
import de.talrolor.stickyee.StickerPack
import de.talrolor.stickyee.network.networkModels.Emote
import de.stickyee.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SearchEmoteSelectionFragment(
    val bttvRepository: EmoteRepository,
    val emoteImageType: String?,
    val stickerPack: StickerPack,
    val persistenceManager: PersistenceManager
) : Fragment() {
    /**
     * Assigned in onCreateView; any read before that throws UninitializedPropertyAccessException.
     */
    lateinit var binding: AbstractSearchBinding

    /**
     * Paging position passed to getSearchEmotes; search resets it to 0 so a new query starts at
     * the first page.
     */
    var offset = 0
    /**
     * Accumulated filtered emotes handed to the adapter; search mutates it only inside Main
     * launches.
     */
    val results = ArrayList<Emote>()

    /**
     * Only the latest search job is kept, so only that one can be cancelled here or in
     * onDestroyView.
     */
    var job: Job? = null

    val repository get() = bttvRepository

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        val emoteColumns = 3
        val gridLayoutManager = GridLayoutManager(requireContext(), emoteColumns)
        val recyclerView = binding.emotesRecyclerView
        val emoteGridAdapter = EmoteAdapter(EmoteSelectedRef(this))
        recyclerView.run {
            layoutManager = gridLayoutManager
            adapter = emoteGridAdapter
        }
        val onSearchButtonClickListener = AdapterClickListener(this,emoteGridAdapter)
        binding.searchButton.setOnClickListener(onSearchButtonClickListener)
        binding.searchWord.setOnEditorActionListener(SearchEditorActionListener(this,emoteGridAdapter))
        recyclerView.addOnScrollListener(InfiniteScrollListener(gridLayoutManager,this,emoteGridAdapter))
    }

    /**
     * Starts a fresh search from offset 0. Results are cleared first, so a new query replaces the
     * grid instead of adding to it.
     */
    fun search(emoteGridAdapter: EmoteAdapter) {
        binding.progressCircular.visibility = View.VISIBLE
        binding.emotesRecyclerView.visibility = View.GONE
        binding.errorMessage.visibility = View.GONE
        Keyboard.hide(binding.searchWord)
        results.clear()
        offset = 0

        // The fetch runs on the IO dispatcher. Every view change is posted back to Main, because
        // views may only be touched on the main thread. A search still running is cancelled.
        job?.cancel()
        job = lifecycleScope.launch(Dispatchers.IO) {
            try {
                val query = binding.searchWord.text.toString()

                var newEmotes = bttvRepository.getSearchEmotes(query, offset)
                launch(Dispatchers.Main) {
                    // Keeps only emotes whose imageType equals emoteImageType, e.g. 10 fetched
                    // with 4 matching gives 4 cells; a null emoteImageType keeps only emotes with
                    // a null imageType.
                    results.addAll(newEmotes.filter { it.imageType == emoteImageType })
                    binding.emotesRecyclerView.visibility = View.VISIBLE
                    binding.progressCircular.visibility = View.GONE
                    // File names lose ".webp", so "abc.webp" becomes "abc", the emote id that
                    // emoteSelected used to name the file.
                    emoteGridAdapter.setEmotes(results, stickerPack.stickers.map { it.imageFileName.replace(".webp", "") })
                    // With no matches the grid is still made visible, just empty, and the error
                    // message is shown with it.
                    if (results.isEmpty()) {
                        binding.errorMessage.visibility = View.VISIBLE
                    }
                }
            }catch (ex : Exception){
                // On failure the spinner is hidden and the error message shown; the grid stays
                // GONE.
                launch(Dispatchers.Main) {
                    binding.progressCircular.visibility = View.GONE
                    binding.errorMessage.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_search_emote_selection, container, false
        )
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling happens only while a search is still active; a finished job needs no cleanup.
        if (job?.isActive == true) {
            FFmpeg.cancel()
            job?.cancel()
        }
    }
}
