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

class TrendingEmoteLoader(
    private val emotes: MutableList<Emote>,
    private val fragment: EmoteGridSelectionFragment,
    private val offset: Ref.IntRef,
    private val adapter: EmoteAdapter
) : suspend (CoroutineScope) -> Unit {
    /**
     * The form EmoteGridSelectionFragment launches it in: the captured values, then the completion
     * of the compiled coroutine block (null until the block is started), then the offset.
     */
    constructor(
        fragment: EmoteGridSelectionFragment,
        adapter: EmoteAdapter,
        emotes: MutableList<Emote>,
        completion: Continuation<Unit>?,
        offset: Ref.IntRef
    ) : this(emotes, fragment, offset, adapter)

    override suspend fun invoke(scope: CoroutineScope) = load()

    suspend fun load(){


            try {
                val firstPageEmotes: List<Emote> = fragment.bttvRepository.getTrendingEmotes(offset.element).map{
                    it.emote
                }.filter {
                    // Only emotes whose imageType equals emoteImageType are kept, so a page may add
                    // fewer than 50 or none.
                    it.imageType == fragment.emoteImageType
                }

                emotes.addAll(firstPageEmotes)

                // Advances by one page between the two fetches. From offset 0, pages 0 and 50 are
                // requested and offset is left at 50, visible to every holder of this Ref.
                offset.element += 50

                val secondPageEmotes: List<Emote> = fragment.bttvRepository.getTrendingEmotes(offset.element).map {
                    it.emote
                }.filter {   it.imageType == fragment.emoteImageType}

                emotes.addAll(secondPageEmotes)
                withContext(Dispatchers.Main){
                    fragment.binding.progressCircular.visibility = View.GONE
                    adapter.setEmotes(
                        emotes,
                        fragment.stickerPack.stickers.map {
                            // Removes every ".webp" occurrence.
                            it.imageFileName.replace(".webp","")
                        }

                    )

                }


            }catch (e:Exception){
                // Failures are recorded and the progress indicator is hidden.
                Firebase.crashlytics.recordException(e)
                withContext(Dispatchers.Main) { fragment.binding.progressCircular.visibility = View.GONE }
            }





    }

}
