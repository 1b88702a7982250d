/*
 * Handles a tap on an emote: for an emote with a non-null id it starts EmoteSelectedCoroutine on
 * the fragment's lifecycle scope on the IO dispatcher and keeps the job in the fragment's
 * emotesJob, while emotes without an id are ignored.
 */
package app.emote.selection

import androidx.lifecycle.lifecycleScope
import de.talrolor.stickyee.activities.GetEmoteActivity
import de.talrolor.stickyee.network.networkModels.Emote
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class  EmoteSelectedFunction(
    private val fragment: EmoteGridFragment
): (Emote) -> Unit {
    override fun invoke(emote: Emote) {
        if (emote.id != null) {
            fragment.emotesJob = fragment.lifecycleScope.launch(Dispatchers.IO, block = EmoteSelectedCoroutine(
                fragment,
                emote,
                fragment.activity as GetEmoteActivity
            ))
        }
    }
}
