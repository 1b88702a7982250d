/*
 * Turns a tapped emote into a sticker of the open pack by fetching it on the IO dispatcher,
 * storing its image, appending a sticker entry and saving the pack. It writes the running job into
 * fragment.job, passes that job to the activity's progress dialog, and uses the fragment's
 * repository, persistence manager and sticker pack. The dialog is dismissed on both the success
 * and the error path, but only success closes the activity.
 */
package app.emote.selection

import android.util.Log
import app.sticker.core.EmoteAddedEvent
import app.stickers.ui.StickerFile
import de.talrolor.stickyee.activities.GetEmoteActivity
import de.talrolor.stickyee.helper.EventTracker
import de.talrolor.stickyee.models.EmoteType
import de.talrolor.stickyee.network.networkModels.Emote
import androidx.lifecycle.lifecycleScope
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EmoteSelectedRef(private val fragment: SearchEmoteSelectionFragment) : (Emote) -> Unit {
    override fun invoke(emote: Emote) {
        val emoteId = emote.id
        // An emote without an id is ignored, so no job starts and no dialog appears.
        if (emoteId != null) {
            val activity = fragment.activity as GetEmoteActivity
            fragment.job =
                fragment.lifecycleScope.launch(Dispatchers.IO) {
                    try {
                        withContext(Dispatchers.Main) {
                            // The dialog is shown on the main thread and receives the job itself.
                            activity.showProgressDialog(fragment.job!!)
                        }
                        val emoteModel = fragment.repository.getEmote(emoteId)
                        // A null model skips saving and the pack update, but the dialog is still
                        // dismissed and the activity finished below.
                        if (emoteModel != null) {
                            EventTracker.trackEvent(
                                event = EmoteAddedEvent(emote.imageType),
                            )

                            when (emoteModel.emoteType) {
                                EmoteType.PNG -> {
                                    val inputStream: InputStream =
                                        emoteModel.emoteResponseBody.byteStream()
                                    fragment.persistenceManager.saveEmoteBitmap(
                                        inputStream,
                                        emoteId,
                                        fragment.stickerPack.identifier,
                                    )
                                }
                                // GIFs take two steps in this order: download, then conversion to
                                // a WebP file by the repository.
                                EmoteType.GIF -> {
                                    fragment.persistenceManager.downloadEmote(
                                        emoteModel,
                                        fragment.stickerPack.identifier,
                                    )
                                    fragment.repository.convertGifToWebPFile(
                                        emoteId = emoteModel.emoteId,
                                        stickerPack = fragment.stickerPack,
                                    )
                                }
                                else -> {}
                            }
                            // Only add the sticker if the job has not been cancelled meanwhile
                            if (isActive) {
                                // The file name is the emote id plus .webp for every type, which
                                // is the form InfiniteScrollListener strips back to ids.
                                fragment.stickerPack.stickers.add(
                                    StickerFile(
                                        emoteId + ".webp",
                                        listOf("\uD83D\uDE80"),
                                    ),
                                )
                                fragment.persistenceManager.savePack(fragment.stickerPack)
                            }
                        }
                        withContext(Dispatchers.Main) {
                            activity.dismissProgressDialog()
                        }
                        // This is reached only without an exception; on the error path the
                        // activity stays open.
                        fragment.activity?.finish()
                    } catch (e: Exception) {
                        // Any failure is only logged, and whatever was already added to the pack
                        // stays.
                        Log.e("Error", e.toString())
                        withContext(Dispatchers.Main) {
                            activity.dismissProgressDialog()
                        }
                    }
                }
        }
    }
}
