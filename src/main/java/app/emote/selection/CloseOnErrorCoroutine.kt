/*
 * Suspend function object that dismisses the activity's progress dialog when saving an emote
 * throws an exception.
 */
package app.emote.selection

import de.talrolor.stickyee.activities.GetEmoteActivity

import kotlinx.coroutines.CoroutineScope

class CloseOnErrorCoroutine(private val activity: GetEmoteActivity) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        activity.dismissProgressDialog()
    }
}
