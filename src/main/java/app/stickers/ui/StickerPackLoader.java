/*
 * Builds the list of sticker packs from the app's content provider and attaches checked stickers
 * to each pack. loadStickerPacks reads the pack metadata rows and rejects duplicate identifiers.
 * It then queries each pack's sticker rows and calls readStickerBytes on every sticker to learn
 * its size; a sticker that fails is dropped from the list and from storage through
 * PersistenceManager. readStickerBytes looks first in private app storage, then falls back to a
 * bundled asset for tray icons or to the provider's asset URI, and each finished pack is
 * registered with PackRegistry.
 */
package app.stickers.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import de.talrolor.stickyee.StickerContentProvider;
import de.talrolor.stickyee.StickerPack;
import de.talrolor.stickyee.helper.EventTracker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import app.sticker.core.PersistenceManager;
import app.sticker.core.StickerLoadingErrorEvent;

import registry.PackRegistry;
import kotlin.jvm.internal.Intrinsics;

public final class StickerPackLoader {
    /**
     * Throws IllegalStateException if the provider returns no cursor or if two packs share an
     * identifier. Stickers are set on a pack before the pack is registered, so the registry sees
     * the filtered list.
     */
    public static ArrayList<StickerPack> loadStickerPacks(Context context) {
        Cursor packCursor = context.getContentResolver().query(StickerContentProvider.PACKS_URI, null, null, null, null);
        if (packCursor != null) {
            HashSet identifiers = new HashSet();
            ArrayList<StickerPack> stickerPacks = new ArrayList<>();
            packCursor.moveToFirst();
            // Any exception while reading a row, such as a missing column, ends the loop silently.
            // Packs built before that row are kept and processed as normal.
            try {
                do {
                    String identifier = packCursor.getString(packCursor.getColumnIndexOrThrow("sticker_pack_identifier"));
                    String name = packCursor.getString(packCursor.getColumnIndexOrThrow("sticker_pack_name"));
                    String publisher = packCursor.getString(packCursor.getColumnIndexOrThrow("sticker_pack_publisher"));
                    String trayImageFile = packCursor.getString(packCursor.getColumnIndexOrThrow("sticker_pack_icon"));
                    String androidPlayStoreLink = packCursor.getString(packCursor.getColumnIndexOrThrow("android_play_store_link"));
                    String iosAppLink = packCursor.getString(packCursor.getColumnIndexOrThrow("ios_app_download_link"));
                    String publisherEmail = packCursor.getString(packCursor.getColumnIndexOrThrow("sticker_pack_publisher_email"));
                    String publisherWebsite = packCursor.getString(packCursor.getColumnIndexOrThrow("sticker_pack_publisher_website"));
                    String privacyPolicyWebsite = packCursor.getString(packCursor.getColumnIndexOrThrow("sticker_pack_privacy_policy_website"));
                    String licenseAgreementWebsite = packCursor.getString(packCursor.getColumnIndexOrThrow("sticker_pack_license_agreement_website"));
                    String imageDataVersion = packCursor.getString(packCursor.getColumnIndexOrThrow("image_data_version"));
                    boolean animatedStickerPack = false;
                    // Both flags are stored as numbers and any value above zero means true. So 1
                    // gives true, and 0 or a negative value gives false.
                    boolean avoidCache = packCursor.getShort(packCursor.getColumnIndexOrThrow("whatsapp_will_not_cache_stickers")) > 0;
                    if (packCursor.getShort(packCursor.getColumnIndexOrThrow("animated_sticker_pack")) > 0) {
                        animatedStickerPack = true;
                    }
                    StickerPack stickerPack = new StickerPack(identifier, name, publisher, trayImageFile, publisherEmail, publisherWebsite, privacyPolicyWebsite, licenseAgreementWebsite, imageDataVersion, avoidCache, animatedStickerPack);
                    stickerPack.setAndroidPlayStoreLink(androidPlayStoreLink);
                    stickerPack.setIosAppStoreLink(iosAppLink);
                    stickerPacks.add(stickerPack);
                } while (packCursor.moveToNext());
            } catch (Exception ignored) {
            }
            packCursor.close();
            // The duplicate check runs after the cursor is closed. For identifiers a, b, a, the
            // third pack finds a already in the set and the whole load throws.
            for (StickerPack stickerPack : stickerPacks) {
                if (identifiers.contains(stickerPack.identifier)) {
                    throw new IllegalStateException(new StringBuilder("sticker pack identifiers should be unique, there are more than one pack with identifier:").append(stickerPack.identifier).toString());
                }
                identifiers.add(stickerPack.identifier);
            }
            for (StickerPack stickerPack : stickerPacks) {
                String identifier = stickerPack.identifier;
                // Each pack's stickers come from the provider's stickers/<identifier> path, and
                // only the file name and emoji columns are requested.
                Cursor stickerCursor = context.getContentResolver().query(new Uri.Builder().scheme("content").authority("de.stickyee.stickercontentprovider").appendPath("stickers").appendPath(identifier).build(), new String[]{"sticker_file_name", "sticker_emoji"}, null, null, null);
                ArrayList<StickerFile> stickerFiles = new ArrayList<>();
                // A null or empty cursor leaves the pack with an empty sticker list, which is
                // still set on the pack and registered.
                if (stickerCursor != null && stickerCursor.getCount() > 0) {
                    stickerCursor.moveToFirst();
                    while (true) {
                        String fileName = stickerCursor.getString(stickerCursor.getColumnIndexOrThrow("sticker_file_name"));
                        String emojiString = stickerCursor.getString(stickerCursor.getColumnIndexOrThrow("sticker_emoji"));
                        // A null or empty emoji string gives an empty, growable list. Otherwise
                        // the string is split on commas into a fixed-size list, so "a,b" gives [a,
                        // b] and "a,,b" gives [a, "", b].
                        List<String> emojis = new ArrayList<>(3);
                        if (!TextUtils.isEmpty(emojiString)) {
                            emojis = Arrays.asList(emojiString.split(","));
                        }
                        stickerFiles.add(new StickerFile(fileName, emojis));
                        if (!stickerCursor.moveToNext()) {
                            break;
                        }
                    }
                }
                if (stickerCursor != null) {
                    stickerCursor.close();
                }
                // Stickers are removed through the iterator, so they can be dropped while looping
                // without a ConcurrentModificationException.
                Iterator<StickerFile> iterator = stickerFiles.iterator();
                while (iterator.hasNext()) {
                    StickerFile stickerFile = iterator.next();
                    try {
                        byte[] bytes = readStickerBytes(context, stickerPack.identifier, stickerFile.fileName, context.getContentResolver());
                        // A zero-length result counts as a failure, just like any exception. Both
                        // cases track the error, show a toast, drop the sticker from this list and
                        // remove it from the stored pack data.
                        if (bytes.length <= 0) {
                            throw new IllegalStateException("Asset file is empty, pack: " + stickerPack.name + ", sticker: " + stickerFile.fileName);
                        }
                        // Records the byte count; for example, a 40000-byte file gives 40000.
                        // Failed stickers never reach this line.
                        stickerFile.size = bytes.length;
                    } catch (Exception e) {
                        EventTracker.trackEvent(new StickerLoadingErrorEvent());
                        Toast.makeText(context, "Sticker loading error - deleting faulty sticker", Toast.LENGTH_LONG).show();
                        iterator.remove();
                        new PersistenceManager(context).removeStickerFromPack(stickerPack.identifier, stickerFile.fileName);
                    }
                }
                stickerPack.setStickers(stickerFiles);
                PackRegistry.register(context, stickerPack);
            }
            return stickerPacks;
        }
        throw new IllegalStateException("could not fetch from content provider, de.stickyee.stickercontentprovider");
    }

    /**
     * Returns the sticker's bytes, trying the private file emotes/<stickerPackId>/<emoteFileName>
     * first. A missing or unreadable local file, or a failed argument check, is swallowed and
     * falls through to the fallback. An existing but empty local file returns an empty array. The
     * fallback throws IOException when the provider gives no stream.
     */
    public static byte[] readStickerBytes(Context context, String stickerPackId, String emoteFileName, ContentResolver contentResolver) throws IOException {
        try {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullExpressionValue(context.getSharedPreferences("STICKER_PACKS_PREFERENCES", Context.MODE_PRIVATE), "context.getSharedPreferences(fileName, 0)");
            Intrinsics.checkNotNullParameter(emoteFileName, "emoteId");
            Intrinsics.checkNotNullParameter(stickerPackId, "stickerPackId");
            File internalEmoteStorageDirectory = context.getDir("emotes", Context.MODE_PRIVATE);
            Intrinsics.checkNotNullExpressionValue(internalEmoteStorageDirectory, "context.getDir(\"emotes\", Context.MODE_PRIVATE)");
            File emoteFile = new File(new File(internalEmoteStorageDirectory, stickerPackId), emoteFileName);
            FileInputStream inputStream = null;
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                inputStream = new FileInputStream(emoteFile);
                // Copies in chunks of up to 16384 bytes until read returns -1. For example, a
                // 40000-byte file can take three reads of 16384, 16384 and 7232 bytes.
                byte[] buffer = new byte[16384];
                while (true) {
                    int read = inputStream.read(buffer, 0, 16384);
                    if (read == -1) {
                        break;
                    }
                    byteArrayOutputStream.write(buffer, 0, read);
                }
                return byteArrayOutputStream.toByteArray();
            } catch (FileNotFoundException e) {
                System.out.println("File not found: " + e.toString());
            } catch (IOException e) {
                System.out.println("Exception reading file: " + e.toString());
            } finally {
                // Closes the local stream on every path, including after the early return; a
                // failure while closing is ignored.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // Not stored locally: use the bundled tray icon or ask the content provider
        if (emoteFileName.contains("sticker_tray_icon")) {
            // Any file name containing sticker_tray_icon returns the same bundled asset, whatever
            // the pack id.
            return trayIcon(context, "sticker_tray_icon.png");
        }
        // The asset path is stickers_asset/<stickerPackId>/<emoteFileName>, on the same authority
        // used for the sticker queries.
        InputStream openInputStream = contentResolver.openInputStream(new Uri.Builder().scheme("content").authority("de.stickyee.stickercontentprovider").appendPath("stickers_asset").appendPath(stickerPackId).appendPath(emoteFileName).build());
        byte[] byteArray;
        try {
            try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
                // A null stream becomes an IOException, so the caller's catch treats it as a
                // failed sticker.
                if (openInputStream == null) {
                    throw new IOException("cannot read sticker asset:" + stickerPackId + "/" + emoteFileName);
                }
                byte[] buffer = new byte[16384];
                while (true) {
                    int read = openInputStream.read(buffer, 0, 16384);
                    if (read == -1) {
                        break;
                    }
                    byteArrayOutputStream.write(buffer, 0, read);
                }
                byteArray = byteArrayOutputStream.toByteArray();
            }
        } catch (Throwable th) {
            if (openInputStream != null) {
                try {
                    openInputStream.close();
                } catch (Throwable closeError) {
                    th.addSuppressed(closeError);
                }
            }
            throw th;
        }
        openInputStream.close();
        return byteArray;
    }

    /**
     * Reads a whole asset from the app's assets into memory, using the same 16384-byte chunked
     * copy.
     */
    private static byte[] trayIcon(Context context, String iconName) throws IOException
    {
        AssetManager assetManager = context.getAssets();
        InputStream inputStream = assetManager.open(iconName);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[16384];
        for (; ; )
        {
            int read = inputStream.read(buffer);
            if (read == -1)
            {
                break;
            }
            byteArrayOutputStream.write(buffer, 0, read);
        }
        inputStream.close();
        return byteArrayOutputStream.toByteArray();
    }
}
