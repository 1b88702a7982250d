/*
 * One click listener serving two screens, chosen by kind. Kind 0 calls openGetEmote on the pack
 * details screen. Any other value cancels FFmpeg work and a coroutine job, then dismisses the
 * get-emote screen's loading dialog.
 */
package app.stickers.ui;

import android.view.View;

import de.talrolor.stickyee.StickerPackDetailsActivity;
import de.talrolor.stickyee.activities.GetEmoteActivity;

public final class DetailsOrDismissClickListener implements View.OnClickListener {
   public final int kind;
   public final Object target;
   public final Object argument;

   @Override
   public final void onClick(View it) {
      // For kind 0, target must be the details activity and argument its AlertDialog. Otherwise
      // target is the Job and argument the GetEmoteActivity, and a mismatch fails at the cast.
      switch (kind) {
         case 0:
            StickerPackDetailsActivity.openGetEmote((StickerPackDetailsActivity) target,
                  (androidx.appcompat.app.AlertDialog) argument, it);
            return;
         default:
            {
               kotlinx.coroutines.Job job = (kotlinx.coroutines.Job) target;
               GetEmoteActivity activity = (GetEmoteActivity) argument;
               com.arthenica.mobileffmpeg.FFmpeg.cancel();
               // A null cause makes the job cancel with a default CancellationException.
               job.cancel((java.util.concurrent.CancellationException) null);
               androidx.appcompat.app.AlertDialog dialog = activity.loadingDialog;
               // No loading dialog may exist yet, so a null one is skipped.
               if (dialog != null) {
                  dialog.dismiss();
               }
               return;
            }
      }
   }

   public DetailsOrDismissClickListener(Object target, int kind, Object argument) {
      this.kind = kind;
      this.target = target;
      this.argument = argument;
   }
}
