package app.stickers.ui;

import android.content.pm.PackageManager;

/**
 * Same check as WhatsAppUtils.isInstalled.
 */
public final class PackageCheck {
    private PackageCheck() {
    }

    public static boolean isPackageInstalled(PackageManager packageManager, String packageName) {
        return WhatsAppUtils.isInstalled(packageManager, packageName);
    }
}
