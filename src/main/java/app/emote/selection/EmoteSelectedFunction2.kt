/*
 * Handles a tap on an emote with a non-null id by running fragment.emoteSelected on the IO
 * dispatcher and keeping the job in fragment.emotesJob.
 */
package app.emote.selection

import androidx.lifecycle.lifecycleScope
import de.talrolor.stickyee.activities.GetEmoteActivity
import de.talrolor.stickyee.network.networkModels.Emote
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

 class EmoteSelectedFunction2(private val fragment: EmoteGridSelectionFragment):
    (Emote) -> Unit {

     override fun invoke(emote: Emote) {

         if(emote.id != null) {
             // The cast throws if the host activity is not a GetEmoteActivity.
             val activity: GetEmoteActivity = fragment.activity as GetEmoteActivity
             fragment.emotesJob = fragment.lifecycleScope.launch(Dispatchers.IO) {
                 fragment.emoteSelected(emote, activity)
             }
         }
     }
}
