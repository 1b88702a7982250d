/*
 * Dialog button handler that sends the user to a Play Store page through the fragment's
 * openPlayStore. The page is chosen by which of two packages is installed on the device.
 */
package app.stickers.ui;

import android.content.DialogInterface;
import android.content.pm.PackageManager;

import de.talrolor.stickyee.AddStickerPackActivity;

public final class WhatsAppLinkClickListener implements DialogInterface.OnClickListener {

    public final AddStickerPackActivity.UpdateWhatsAppDialog fragment;

    public WhatsAppLinkClickListener(AddStickerPackActivity.UpdateWhatsAppDialog fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int id) {
        AddStickerPackActivity.UpdateWhatsAppDialog dialogFragment = this.fragment;
        // Nothing opens when getActivity() is null, or when neither WhatsApp package is installed.
        if (dialogFragment.getActivity() != null) {
            PackageManager packageManager = dialogFragment.getActivity().getPackageManager();
            boolean consumerInstalled = WhatsAppUtils.isInstalled(packageManager, "com.whatsapp");
            boolean businessInstalled = WhatsAppUtils.isInstalled(packageManager, "com.whatsapp.w4b");
            // With both packages installed, the developer page opens. With only com.whatsapp or
            // only com.whatsapp.w4b installed, that app's own details page opens; for example,
            // having only the w4b package installed opens the w4b details URL.
            if (consumerInstalled && businessInstalled) {
                dialogFragment.openPlayStore("https://play.google.com/store/apps/developer?id=WhatsApp+Inc.");
            } else if (consumerInstalled) {
                dialogFragment.openPlayStore("http://play.google.com/store/apps/details?id=com.whatsapp");
            } else if (businessInstalled) {
                dialogFragment.openPlayStore("http://play.google.com/store/apps/details?id=com.whatsapp.w4b");
            }
        }
    }
}
