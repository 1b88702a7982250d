package app.sticker.gif

import android.view.View

import androidx.lifecycle.lifecycleScope

import com.arthenica.mobileffmpeg.FFmpeg

import de.talrolor.stickyee.activities.SelectFileActivity

import kotlinx.coroutines.cancelChildren

// The cancel button of the progress dialog: stops the running conversion and closes the screen.
class CancelConversionListener(private val activity: SelectFileActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        // The save coroutines run in the activity's lifecycleScope; cancelled first, so that they
        // see it when ffmpeg returns and add nothing.
        activity.lifecycleScope.coroutineContext.cancelChildren()
        FFmpeg.cancel()
        activity.loadingDialog?.dismiss()
        activity.finish()
    }
}
