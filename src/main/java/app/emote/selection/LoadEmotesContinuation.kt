/*
 * Loads the first two pages of top emotes for the grid, as a suspending block that can be handed
 * to a coroutine launcher. It fetches the page at the current offset, advances the offset by 50
 * and fetches the next page. Both pages are filtered to the fragment's image type and appended to
 * the initial list. It then switches to Main to hide the spinner and pass the list and the pack's
 * sticker names to the adapter. The offset is left at the second page, so a later fetch that first
 * adds 50 asks for the third.
 */
package app.emote.selection

import android.view.View
import app.sticker.core.EmoteAdapter
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import de.talrolor.stickyee.network.networkModels.Emote
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadEmotesContinuation(
    private val initialEmotes: MutableList<Emote>,
    private val fragment: EmoteGridFragment,
    private val offset: Ref.IntRef,
    private val adapter: EmoteAdapter
) : suspend (CoroutineScope) -> Unit {
    /**
     * The form EmoteGridFragment launches it in: the captured values, then the completion of the
     * compiled coroutine block (null until the block is started), then the offset.
     */
    constructor(
        fragment: EmoteGridFragment,
        adapter: EmoteAdapter,
        initialEmotes: MutableList<Emote>,
        completion: Continuation<Unit>?,
        offset: Ref.IntRef
    ) : this(initialEmotes, fragment, offset, adapter)

    /**
     * The scope argument is ignored, and the no-argument form does the work.
     */
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        try {
           val firstPageEmotes = fragment.bttvRepository.getTopEmotes(offset.element)
                .map {
                    it.emote
                }.filter {
                    it.imageType == fragment.emoteImageType
                }

            // The first page is appended before the second fetch, so if that fetch throws, the
            // list keeps these items and the offset stays advanced.
            initialEmotes.addAll(firstPageEmotes)
            // Starting from 0, the first page is read at 0 and the second at 50, and the offset
            // ends at 50.
            offset.element += 50

            val secondPageEmotes = fragment.bttvRepository.getTopEmotes(offset.element)
                .map {
                    it.emote
                }.filter {
                    it.imageType == fragment.emoteImageType
                }

            initialEmotes.addAll(secondPageEmotes)

            // The list and the views are handed over on Main only after both fetches have
            // finished.
            withContext(Dispatchers.Main) {
                fragment.binding.progressCircular.visibility = View.GONE
                val currentEmotes =
                    fragment.stickerPack.stickers.map { it.imageFileName.replace(".webp", "") }

                adapter.setEmotes(
                    initialEmotes,
                    currentEmotes,
                )
            }

        }catch (e:Exception) {
            // If either fetch throws, the adapter is not updated, but the spinner is hidden.
            Firebase.crashlytics.recordException(e)
            // The spinner is changed on Main even when the failure happens off it.
            withContext(Dispatchers.Main) { fragment.binding.progressCircular.visibility = View.GONE }
        }
    }
}
