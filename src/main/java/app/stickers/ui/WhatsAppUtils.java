package app.stickers.ui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

/**
 * Asks WhatsApp (com.whatsapp) and WhatsApp Business (com.whatsapp.w4b) whether they are installed
 * and whether they already have a pack, through their sticker_whitelist_check provider.
 */
public final class WhatsAppUtils {
    private static final String WHITELIST_PROVIDER = ".provider.sticker_whitelist_check";

    private WhatsAppUtils() {
    }

    /**
     * True when the package is installed and enabled.
     */
    public static boolean isInstalled(PackageManager packageManager, String packageName) {
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            return applicationInfo.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True when the given WhatsApp package reports the pack of this app's provider as added.
     * Provider errors are thrown to the caller.
     */
    public static boolean isStickerPackAdded(Context context, String identifier, String whatsAppPackage) {
        PackageManager packageManager = context.getPackageManager();
        if (!isInstalled(packageManager, whatsAppPackage)) {
            return false;
        }
        String authority = whatsAppPackage + WHITELIST_PROVIDER;
        ProviderInfo providerInfo = packageManager.resolveContentProvider(authority, PackageManager.GET_META_DATA);
        if (providerInfo == null) {
            return false;
        }
        Uri uri = new Uri.Builder().scheme("content").authority(authority).appendPath("is_whitelisted")
                .appendQueryParameter("authority", "de.stickyee.stickercontentprovider")
                .appendQueryParameter("identifier", identifier).build();
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            return cursor != null && cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndexOrThrow("result")) == 1;
        }
    }

    /**
     * True when WhatsApp or WhatsApp Business already has the pack.
     */
    public static boolean isWhitelisted(Context context, String identifier) {
        return isStickerPackAdded(context, identifier, "com.whatsapp") || isStickerPackAdded(context, identifier, "com.whatsapp.w4b");
    }
}
