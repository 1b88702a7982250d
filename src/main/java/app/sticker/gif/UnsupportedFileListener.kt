package app.sticker.gif

import android.content.DialogInterface

import de.talrolor.stickyee.activities.SelectFileActivity

// The button of the "not compatible" dialog: closes the dialog and the file picker screen.
class UnsupportedFileListener(private val activity: SelectFileActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        activity.finish()
    }
}
