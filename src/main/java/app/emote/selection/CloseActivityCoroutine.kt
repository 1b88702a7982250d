/*
 * Suspend function object that dismisses the activity's progress dialog after an emote has been
 * saved.
 */
package app.emote.selection

import de.talrolor.stickyee.activities.GetEmoteActivity

import kotlinx.coroutines.CoroutineScope

class CloseActivityCoroutine(private val activity: GetEmoteActivity) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        activity.dismissProgressDialog()
    }
}
