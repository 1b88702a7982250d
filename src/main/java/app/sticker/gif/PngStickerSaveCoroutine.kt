package app.sticker.gif

import app.stickers.ui.StickerFile

import de.talrolor.stickyee.activities.SelectFileActivity

import java.io.InputStream

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

import kotlinx.coroutines.isActive

class PngStickerSaveCoroutine(private val activity: SelectFileActivity, private val imageStream: InputStream) : suspend (CoroutineScope) -> Unit {
    // Java callers pass a completion as well (null); it is not needed, launch supplies its own.
    constructor(activity: SelectFileActivity, imageStream: InputStream, completion: Continuation<Unit>?) : this(activity, imageStream)

    override suspend operator fun invoke(scope: CoroutineScope) {
        // The millisecond time names the sticker, e.g. "123456789.webp".
        val emoteId = System.currentTimeMillis().toString()
        imageStream.use {
            activity.persistenceManager.saveEmoteBitmap(it, emoteId, activity.stickerPack.identifier)
        }
        // If the scope was cancelled during the conversion, no sticker is added or saved, but the
        // activity is still finished either way.
        if (scope.isActive) {
            activity.stickerPack.stickers.add(StickerFile(emoteId + ".webp", listOf("\uD83D\uDE80")))
            activity.persistenceManager.savePack(activity.stickerPack)

            if (activity.loadingDialog?.isShowing == true) {
                activity.loadingDialog?.dismiss()
            }
        }

        activity.finish()
    }
}
