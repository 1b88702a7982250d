package app.sticker.gif

import android.content.DialogInterface

// The button of the BetterTTV information dialog: closes the dialog.
class InfoDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
