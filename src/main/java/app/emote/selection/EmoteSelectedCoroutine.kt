/*
 * Adds a selected emote to the fragment's sticker pack. It shows a progress dialog, fetches the
 * emote and stores it by type. It then appends a sticker entry, saves the pack, closes the dialog
 * and finishes the activity. Any exception instead dismisses the dialog and is reported to
 * Crashlytics.
 */
package app.emote.selection

import app.sticker.core.EmoteAddedEvent

import app.stickers.ui.StickerFile

import com.google.firebase.crashlytics.ktx.crashlytics

import com.google.firebase.ktx.Firebase

import de.talrolor.stickyee.activities.GetEmoteActivity

import de.talrolor.stickyee.helper.EventTracker

import de.talrolor.stickyee.models.EmoteType

import de.talrolor.stickyee.network.networkModels.Emote

import kotlinx.coroutines.CoroutineScope

import kotlinx.coroutines.Dispatchers

import kotlinx.coroutines.isActive

import kotlinx.coroutines.withContext

class EmoteSelectedCoroutine(
    private val fragment: EmoteGridFragment,
    private val selectedEmote: Emote,
    private val activity: GetEmoteActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        try {
            // Dialog calls touch views, so they switch to the main dispatcher, and this suspends
            // until the dialog is shown.
            withContext(Dispatchers.Main, ShowEmoteCoroutine(activity, fragment))


            // A null id throws here and goes to the catch block. A null emote result skips saving
            // but still closes the dialog and finishes the activity.
            fragment.bttvRepository.getEmote(selectedEmote.id!!)?.let { emoteModel ->
                EventTracker.trackEvent(EmoteAddedEvent(selectedEmote.imageType))

                when (emoteModel.emoteType) {
                    EmoteType.PNG -> {
                        fragment.persistenceManager.saveEmoteBitmap(
                            emoteModel.emoteResponseBody.byteStream(),
                            selectedEmote.id,
                            fragment.stickerPack.identifier
                        )
                    }
                    // GIFs are downloaded first, then passed to the repository's conversion keyed
                    // by the emote id.
                    EmoteType.GIF -> {
                        fragment.persistenceManager.downloadEmote(emoteModel, fragment.stickerPack.identifier)
                        fragment.bttvRepository.convertGifToWebPFile(emoteModel.emoteId, fragment.stickerPack)
                    }
                    else -> {}
                }

                // After cancellation the stored file may remain, but no sticker is appended and
                // the pack is not saved.
                if (scope.isActive) {
                    fragment.stickerPack.stickers.add(StickerFile(selectedEmote.id + ".webp", listOf("\uD83D\uDE80")))
                    fragment.persistenceManager.savePack(fragment.stickerPack)
                }

            }


            withContext(Dispatchers.Main, CloseActivityCoroutine(activity))


            fragment.activity?.finish()

        } catch (e: Exception) {
            withContext(Dispatchers.Main, CloseOnErrorCoroutine(activity))


            Firebase.crashlytics.recordException(e)
        }
    }
}
