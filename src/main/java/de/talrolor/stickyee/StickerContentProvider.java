/*
 * Answers content queries from the stored pack container, which query reads afresh through
 * PersistenceManager on every call, so it always sees the current packs. One UriMatcher sorts the
 * URIs: metadata paths give one row per pack in PACK_COLUMNS order, a stickers path gives one row
 * per sticker, and openFile hands out a read-only descriptor for a sticker asset. Insert, delete
 * and update throw.
 */
package de.talrolor.stickyee;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import app.sticker.core.PersistenceManager;
import app.stickers.ui.StickerFile;
import de.talrolor.stickyee.models.StickerPackContainer;

/**
 * Serves the stored packs to WhatsApp and to the app: metadata (all packs), metadata/<id>,
 * stickers/<id> and the files at stickers_asset/<id>/<file> from the pack's folder.
 */
public class StickerContentProvider extends ContentProvider {
    public static final String AUTHORITY = "de.stickyee.stickercontentprovider";
    public static final Uri PACKS_URI = new Uri.Builder().scheme("content").authority(AUTHORITY).appendPath("metadata").build();

    private static final int METADATA = 1;
    private static final int METADATA_SINGLE_PACK = 2;
    private static final int STICKERS = 3;
    private static final int STICKERS_ASSET = 4;
    /**
     * With NO_MATCH, match gives -1 for any URI not added below, and query, openFile and getType
     * turn that into an exception.
     */
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "metadata", METADATA);
        MATCHER.addURI(AUTHORITY, "metadata/*", METADATA_SINGLE_PACK);
        MATCHER.addURI(AUTHORITY, "stickers/*", STICKERS);
        // Each * matches exactly one path segment, so stickers_asset/pack1/a.webp matches but a
        // deeper path does not.
        MATCHER.addURI(AUTHORITY, "stickers_asset/*/*", STICKERS_ASSET);
    }

    /**
     * This order is the order of values in each metadata row below; adding a column means adding
     * its value at the same index.
     */
    private static final String[] PACK_COLUMNS = {"sticker_pack_identifier", "sticker_pack_name", "sticker_pack_publisher",
            "sticker_pack_icon", "android_play_store_link", "ios_app_download_link", "sticker_pack_publisher_email",
            "sticker_pack_publisher_website", "sticker_pack_privacy_policy_website", "sticker_pack_license_agreement_website",
            "image_data_version", "whatsapp_will_not_cache_stickers", "animated_sticker_pack"};

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = MATCHER.match(uri);
        StickerPackContainer container = new PersistenceManager(getContext()).loadContainer();
        if (match == METADATA || match == METADATA_SINGLE_PACK) {
            MatrixCursor cursor = new MatrixCursor(PACK_COLUMNS);
            for (StickerPack pack : container.getSticker_packs()) {
                // For metadata every pack passes; for metadata/<id> only the pack whose identifier
                // equals the last path segment, so an unknown id gives an empty cursor, not an
                // error.
                if (match == METADATA || pack.identifier.equals(uri.getLastPathSegment())) {
                    // The store links come from the container, not the pack, and the two booleans
                    // go out as 1 or 0.
                    cursor.addRow(new Object[]{pack.identifier, pack.name, pack.publisher, pack.trayImageFile,
                            container.getAndroid_play_store_link(), container.getIos_app_store_link(), pack.publisherEmail,
                            pack.publisherWebsite, pack.privacyPolicyWebsite, pack.licenseAgreementWebsite,
                            pack.imageDataVersion, pack.avoidCache ? 1 : 0, pack.animatedStickerPack ? 1 : 0});
                }
            }
            return cursor;
        }
        if (match == STICKERS) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"sticker_file_name", "sticker_emoji"});
            for (StickerPack pack : container.getSticker_packs()) {
                // Packs with another identifier, or with a null sticker list, add no rows, so an
                // unknown id again gives an empty cursor.
                if (pack.identifier.equals(uri.getLastPathSegment()) && pack.stickers != null) {
                    for (StickerFile sticker : pack.stickers) {
                        List<String> emojis = sticker.emojis;
                        // Emojis are joined with commas, e.g. ["a", "b"] gives "a,b"; a null list
                        // becomes an empty string.
                        cursor.addRow(new Object[]{sticker.fileName, emojis == null ? "" : TextUtils.join(",", emojis)});
                    }
                }
            }
            return cursor;
        }
        throw new IllegalArgumentException("Unknown URI: " + uri);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<String> segments = uri.getPathSegments();
        if (MATCHER.match(uri) != STICKERS_ASSET) {
            throw new FileNotFoundException("Unknown URI: " + uri);
        }
        // For stickers_asset/pack1/a.webp the segments are stickers_asset, pack1 and a.webp, so
        // index 2 (a.webp) is passed first and index 1 (pack1) second.
        File file = new PersistenceManager(getContext()).getStickerFile(segments.get(2), segments.get(1));
        // The descriptor is read-only; a file that is not there surfaces as FileNotFoundException
        // from open.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
            case METADATA:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + ".metadata";
            case METADATA_SINGLE_PACK:
                return "vnd.android.cursor.item/vnd." + AUTHORITY + ".metadata";
            case STICKERS:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + ".stickers";
            case STICKERS_ASSET:
                // Chosen by the file ending: a name ending in .png gives image/png, anything else
                // image/webp.
                return uri.getLastPathSegment().endsWith(".png") ? "image/png" : "image/webp";
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }
}
