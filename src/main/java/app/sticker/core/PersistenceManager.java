/*
 * Stores sticker packs and their image files. The pack list lives as one Gson-serialised
 * StickerPackContainer under a single SharedPreferences key. Each pack's images live in a folder
 * named after its identifier inside the app-private emotes directory. loadContainer reads that
 * JSON, and savePack, removeStickerFromPack and InitDefaultStickerPack each reload it, change it
 * and write it back whole. saveEmoteBitmap and downloadEmote write webp and gif files into a pack
 * folder, and removeSticker deletes both files of a sticker.
 */
package app.sticker.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.stickers.ui.StickerFile;

import assets.StickerAssetLoader;


import com.google.gson.Gson;

import de.talrolor.stickyee.StickerPack;
import de.talrolor.stickyee.helper.EventTracker;
import de.talrolor.stickyee.models.EmoteNetworkModel;
import de.talrolor.stickyee.models.StickerPackContainer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.io.ConstantsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import timber.log.Timber;

public final class PersistenceManager {
    public final StickerAssetLoader assetLoader;
    /**
     * The same holder as assetLoader.
     */
    public final StickerAssetLoader packUnlocks;
    /**
     * The whole container JSON sits under this one key, so data saved under any other key is never
     * read back.
     */
    public final String containerKey = "STICKER_PACK_CONTAINER_KEY";
    public final Context context;
    public final Gson gson;
    /**
     * The same instance as gson.
     */
    public final Gson serializer;
    /**
     * Handle to the private file STICKER_PACKS_PREFERENCES, the only place the container is
     * persisted.
     */
    public SharedPreferences sharedPreferences;

    public PersistenceManager(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.gson = this.serializer = new Gson();
        SharedPreferences preferences = this.context.getSharedPreferences("STICKER_PACKS_PREFERENCES", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(preferences, "context.getSharedPreferences(fileName, 0)");
        this.sharedPreferences = preferences;
        this.assetLoader = this.packUnlocks = new StickerAssetLoader(this.context);
    }

    // Re-encodes with lower quality until the file is below 100 KB
    public static void compressToFile(Bitmap bitmap, int quality, File file) {
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // The stream is flushed and closed before file.length() is read, so the size covers
            // the full encoding.
            bitmap.compress(Bitmap.CompressFormat.WEBP, quality, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            // Integer division: a 102399-byte file counts as 99 KB and stops, while 102400 bytes
            // counts as 100 KB and recurses with quality 5 lower (100, 95, 90 and so on),
            // rewriting the same file each pass.
            if (file.length() / 1024 >= 100L) {
                compressToFile(bitmap, quality - 5, file);
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Drops every sticker entry whose fileName equals the given name, then deletes that file and
     * its gif counterpart from the pack folder. The pack changes in memory only, so the caller
     * must save it.
     */
    public final void removeSticker(String fileName, StickerPack stickerPack) {
        Iterable iterable = stickerPack.stickers;
        Intrinsics.checkNotNullExpressionValue(iterable, "stickerPack.stickers");
        // Matches are collected first and removed afterwards, so the sticker list is not modified
        // while it is being iterated.
        ArrayList matches = new ArrayList();
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            if (Intrinsics.areEqual(((StickerFile) next).fileName, fileName)) {
                matches.add(next);
            }
        }
        Iterator it2 = matches.iterator();
        while (it2.hasNext()) {
            stickerPack.stickers.remove((StickerFile) it2.next());
        }
        File dir = this.context.getDir("emotes", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(dir, "context.getDir(\"emotes\", Context.MODE_PRIVATE)");
        File packDir = new File(dir, stickerPack.identifier);
        // File.delete returns false instead of throwing when the file is absent, so missing files
        // are skipped silently.
        new File(packDir, fileName).delete();
        // Derives the gif name by replacing webp, e.g. 7.webp becomes 7.gif.
        new File(packDir, fileName.replace("webp", "gif")).delete();
    }

    public final void removeStickerFromPack(String stickerPackId, String fileName) {
        StickerPack next;
        Intrinsics.checkNotNullParameter(stickerPackId, "stickerPackId");
        // The pack is looked up by identifier in a freshly loaded container; an unknown id leaves
        // everything unchanged.
        Iterator<StickerPack> it = loadContainer().getSticker_packs().iterator();
        while (true) {
            if (!it.hasNext()) {
                next = null;
                break;
            } else {
                next = it.next();
                if (Intrinsics.areEqual(next.identifier, stickerPackId)) {
                    break;
                }
            }
        }
        StickerPack stickerPack = next;
        if (stickerPack != null) {
            removeSticker(fileName, stickerPack);
            // savePack finds the stored pack by name, so it replaces that entry with this edited
            // copy.
            savePack(stickerPack);
        }
    }

    /**
     * Only builds the path emotes/<packId>/<fileName>; the file itself need not exist.
     */
    public final File getStickerFile(String fileName, String stickerPackId) {
        File dir = this.context.getDir("emotes", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(dir, "context.getDir(\"emotes\", Context.MODE_PRIVATE)");
        return new File(new File(dir, stickerPackId), fileName);
    }

    public final StickerPackContainer loadContainer() {
        // A missing key means nothing has been saved yet, so an empty container is returned
        // without parsing.
        if (!this.sharedPreferences.contains(this.containerKey)) {
            return new StickerPackContainer("", "", new ArrayList());
        }

        try {
            StickerPackContainer obj = this.gson.fromJson(this.sharedPreferences.getString(this.containerKey, ""), StickerPackContainer.class);
            Intrinsics.checkNotNullExpressionValue(obj, "{\n                gson.f\u2026          )\n            }");
            return obj;
        } catch (Exception e) {
            Timber.e(e);
            String message = e.getMessage();
            EventTracker.trackEvent(new StickerParsingErrorEvent(message != null ? message : "failed to parse json"));
            return new StickerPackContainer("", "", new ArrayList());
        }
    }

    /**
     * Stores the demo pack unless a pack with its identifier is already stored. Blocks until done,
     * so callers run it off the main thread.
     */
    public final void initDefaultStickerPack() throws InterruptedException {
        BuildersKt.runBlocking(Dispatchers.getIO(), new InitDefaultStickerPack(this, null));
    }

    /**
     * Decodes the stream and scales it to 512 by 512 regardless of aspect ratio. It then writes
     * emoteId.webp into the pack folder through compressToFile, starting at quality 100.
     */
    public final void saveEmoteBitmap(InputStream data, String emoteId, String stickerPackId) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(emoteId, "emoteId");
        File dir = this.context.getDir("emotes", Context.MODE_PRIVATE);
        File packDir = new File(dir, stickerPackId);
        if (!packDir.exists()) {
            packDir.mkdir();
        }
        File webpFile = new File(packDir, emoteId + ".webp");
        Bitmap decoded = BitmapFactory.decodeStream(data);
        // decodeStream yields null for undecodable data, and this check turns that into an
        // exception before scaling.
        Intrinsics.checkNotNullExpressionValue(decoded, "decodeStream(data)");
        Bitmap scaled = Bitmap.createScaledBitmap(decoded, 512, 512, true);
        Intrinsics.checkNotNullExpressionValue(scaled, "createScaledBitmap(this, width, height, filter)");
        compressToFile(scaled, 100, webpFile);
    }

    /**
     * Replaces the stored pack with the same name, or appends the pack and copies the default tray
     * icon into its folder. It then serialises the whole container and writes it back.
     */
    public final void savePack(StickerPack stickerPack) {
        try {
            StickerPack next;
            Intrinsics.checkNotNullParameter(stickerPack, "stickerPack");
            SharedPreferences.Editor editor = this.sharedPreferences.edit();
            Intrinsics.checkNotNullExpressionValue(editor, "sharedPreferences.edit()");
            StickerPackContainer container = loadContainer();
            Iterator<StickerPack> it = container.getSticker_packs().iterator();
            while (true) {
                if (!it.hasNext()) {
                    next = null;
                    break;
                }
                next = it.next();
                // Matching is by name, not identifier, so a pack sharing an existing name replaces
                // that entry.
                if (Intrinsics.areEqual(next.name, stickerPack.name)) {
                    break;
                }
            }
            StickerPack existing = next;
            if (existing != null) {
                // indexOf finds that same element, so set keeps the list order.
                int index = container.getSticker_packs().indexOf(existing);
                container.getSticker_packs().set(index, stickerPack);
            } else {
                InputStream trayIcon = this.context.getAssets().open("sticker_tray_icon.png");
                Intrinsics.checkNotNullExpressionValue(trayIcon, "context.assets.open(\"sticker_tray_icon.png\")");
                File dir = this.context.getDir("emotes", Context.MODE_PRIVATE);
                File packDir = new File(dir, stickerPack.identifier);
                if (!packDir.exists()) {
                    packDir.mkdir();
                }
                try (trayIcon; FileOutputStream trayOut = new FileOutputStream(new File(packDir, "sticker_tray_icon.png"))) {
                    ByteStreamsKt.copyTo(trayIcon, trayOut, ConstantsKt.DEFAULT_BUFFER_SIZE);
                }
                container.getSticker_packs().add(stickerPack);
            }
            String json = this.gson.toJson(container);
            editor.putString(this.containerKey, json);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a loadContainer right after already sees the change.
            editor.apply();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Streams the response body unchanged into emoteId.gif in the pack folder, overwriting any
     * existing file.
     */
    public final void downloadEmote(EmoteNetworkModel emoteResponse, String stickerPackId) throws IOException {
        InputStream input = emoteResponse.getEmoteResponseBody().byteStream();
        File dir = this.context.getDir("emotes", Context.MODE_PRIVATE);
        File packDir = new File(dir, stickerPackId);
        if (!packDir.exists()) {
            packDir.mkdir();
        }
        String emoteId = emoteResponse.getEmoteId();
        StringBuilder sb = new StringBuilder();
        sb.append(emoteId);
        sb.append(".gif");
        File gifFile = new File(packDir, sb.toString());
        FileOutputStream fileOutputStream = new FileOutputStream(gifFile);
        try {
            byte[] buffer = new byte[4096];
            while (true) {
                int read = input.read(buffer);
                // read returns -1 only at end of stream; a zero-byte read writes nothing and loops
                // again.
                if (read < 0) {
                    break;
                } else {
                    fileOutputStream.write(buffer, 0, read);
                }
            }
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                CloseableKt.closeFinally(fileOutputStream, e);
            }
        }
        CloseableKt.closeFinally(fileOutputStream, null);
    }

    // Lets checked exceptions pass without being declared
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
