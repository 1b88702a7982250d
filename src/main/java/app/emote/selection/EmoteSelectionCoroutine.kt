/*
 * Fetches one chosen emote through the fragment's repository, stores its image under the
 * fragment's sticker pack and adds a matching sticker entry to that pack. A progress dialog is
 * shown on Main before the fetch and dismissed on Main after either success or failure. Failures
 * are recorded to Crashlytics and not rethrown. The fragment's host activity is finished only on
 * the success path.
 */
package app.emote.selection

import app.stickers.ui.StickerFile
import app.sticker.core.EmoteAddedEvent
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import de.talrolor.stickyee.activities.GetEmoteActivity
import de.talrolor.stickyee.helper.EventTracker
import de.talrolor.stickyee.models.EmoteType
import de.talrolor.stickyee.network.networkModels.Emote
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

suspend fun EmoteGridSelectionFragment.emoteSelected(
    emote: Emote,
    activity: GetEmoteActivity
) {
    coroutineScope {
        try {
            withContext(Dispatchers.Main) {
                // If emotesJob is null, the !! throws inside the try, so the dialog is dismissed
                // and the exception recorded.
                activity.showProgressDialog(emotesJob!!)
            }
            // A null result skips saving and the pack update, yet the dialog is still dismissed
            // and the activity still finished.
            bttvRepository.getEmote(emote.id!!)?.let {
                EventTracker.trackEvent(EmoteAddedEvent(emote.imageType))
                when (it.emoteType) {
                    EmoteType.PNG -> {
                        persistenceManager.saveEmoteBitmap(
                            it.emoteResponseBody.byteStream(),
                            emote.id,
                            stickerPack.identifier
                        )
                    }
                    // The GIF is downloaded before it is converted, so the conversion has a file
                    // to read.
                    EmoteType.GIF -> {
                        persistenceManager.downloadEmote(it, stickerPack.identifier)
                        bttvRepository.convertGifToWebPFile(it.emoteId, stickerPack)
                    }
                    else -> {}
                }
                // A cancelled coroutine skips the pack update even after the image was written.
                if (isActive) {
                    // The "<id>.webp" name is what the search fragment strips ".webp" from to
                    // recover emote ids already in the pack.
                    val stickerFile = StickerFile("${emote.id}.webp", listOf("\uD83D\uDE80"))
                    stickerPack.stickers.add(stickerFile)
                    persistenceManager.savePack(stickerPack)
                }
            }
            withContext(Dispatchers.Main) {
                activity.dismissProgressDialog()
            }
            // Uses the fragment's own activity through a safe call, so a detached fragment
            // finishes nothing.
            this@emoteSelected.activity?.finish()
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                activity.dismissProgressDialog()
            }
            Firebase.crashlytics.recordException(e)
        }
    }
}
