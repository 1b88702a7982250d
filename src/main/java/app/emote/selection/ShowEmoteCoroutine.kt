/*
 * Suspend function object that shows the activity's progress dialog for the fragment's emotesJob.
 * It throws a NullPointerException when that job is null.
 */
package app.emote.selection

import de.talrolor.stickyee.activities.GetEmoteActivity

import kotlinx.coroutines.CoroutineScope

class ShowEmoteCoroutine(private val activity: GetEmoteActivity, private val fragment: EmoteGridFragment) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        activity.showProgressDialog(fragment.emotesJob!!)
    }
}
