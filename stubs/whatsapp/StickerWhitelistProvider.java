/*
 * Stand-in for WhatsApp's sticker whitelist provider (authority <whatsapp package>.provider.sticker_whitelist_check,
 * e.g. com.whatsapp.provider.sticker_whitelist_check), as sticker apps query it:
 * content://<that authority>/is_whitelisted?authority=<sticker app's provider authority>&identifier=<pack id>
 * gives one row with the column `result`: 1 when EnableStickerPackActivity has taken that pack for this package, else 0.
 */
package whatsapp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.HashSet;
import java.util.Set;

public class StickerWhitelistProvider extends ContentProvider {
    /** "<whatsapp package>/<authority>/<identifier>" of each pack taken. */
    static final Set<String> TAKEN = new HashSet<>();

    @Override
    public boolean onCreate() {
        // a freshly installed WhatsApp has no packs
        TAKEN.clear();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!"is_whitelisted".equals(uri.getLastPathSegment())) {
            return null;
        }
        String whatsAppPackage = uri.getAuthority().replace(".provider.sticker_whitelist_check", "");
        String pack = whatsAppPackage + "/" + uri.getQueryParameter("authority") + "/" + uri.getQueryParameter("identifier");
        MatrixCursor cursor = new MatrixCursor(new String[]{"result"});
        cursor.addRow(new Object[]{TAKEN.contains(pack) ? 1 : 0});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
