/*
 * Converts a chosen GIF into a .webp sticker through the activity's repository. Unless cancelled,
 * it then appends the sticker to the pack, saves the pack and dismisses a showing loading dialog.
 */
package app.sticker.gif

import app.stickers.ui.StickerFile

import de.talrolor.stickyee.activities.SelectFileActivity

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

import kotlinx.coroutines.isActive

class GifStickerSaveCoroutine(private val activity: SelectFileActivity, private val fileName: String) : suspend (CoroutineScope) -> Unit {
    // Java callers pass a completion as well (null); it is not needed, launch supplies its own.
    constructor(activity: SelectFileActivity, fileName: String, completion: Continuation<Unit>?) : this(activity, fileName)

    override suspend operator fun invoke(scope: CoroutineScope) {
        activity.repository.convertGifToWebPFile(fileName, activity.stickerPack)
        // Cancellation skips the pack update, but the activity is still finished unless conversion
        // threw.
        if (scope.isActive) {
            activity.stickerPack.stickers.add(StickerFile(fileName + ".webp", listOf("\uD83D\uDE80")))
            activity.persistenceManager.savePack(activity.stickerPack)

            if (activity.loadingDialog?.isShowing == true) {
                activity.loadingDialog?.dismiss()
            }
        }

        activity.finish()
    }
}
