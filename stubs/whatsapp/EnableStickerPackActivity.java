/*
 * Stand-in for WhatsApp's activity answering com.whatsapp.intent.action.ENABLE_STICKER_PACK (extras sticker_pack_id,
 * sticker_pack_authority, sticker_pack_name). It reads the pack through the sticker app's content provider
 * (content://<authority>/metadata/<id>, /stickers/<id>, then each file from /stickers_asset/<id>/<file>), takes it
 * (StickerWhitelistProvider then answers 1 for it) and finishes with RESULT_OK; when it cannot read them it finishes
 * with RESULT_CANCELED and the extra validation_error. It acts as the package the intent names (com.whatsapp if none).
 */
package whatsapp;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class EnableStickerPackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String identifier = getIntent().getStringExtra("sticker_pack_id");
        String authority = getIntent().getStringExtra("sticker_pack_authority");
        String whatsAppPackage = getIntent().getPackage() == null ? "com.whatsapp" : getIntent().getPackage();
        try {
            readPack(authority, identifier);
            StickerWhitelistProvider.TAKEN.add(whatsAppPackage + "/" + authority + "/" + identifier);
            setResult(RESULT_OK);
        } catch (Exception e) {
            setResult(RESULT_CANCELED, new Intent().putExtra("validation_error", e.toString()));
        }
        finish();
    }

    private void readPack(String authority, String identifier) throws IOException {
        ContentResolver resolver = getContentResolver();
        Uri pack = new Uri.Builder().scheme("content").authority(authority).build();
        try (Cursor metadata = resolver.query(pack.buildUpon().appendPath("metadata").appendPath(identifier).build(), null, null, null, null)) {
            if (metadata == null || !metadata.moveToFirst()) {
                throw new IOException("no metadata for sticker pack " + identifier);
            }
        }
        List<String> files = new ArrayList<>();
        try (Cursor stickers = resolver.query(pack.buildUpon().appendPath("stickers").appendPath(identifier).build(), null, null, null, null)) {
            if (stickers == null) {
                throw new IOException("no stickers for sticker pack " + identifier);
            }
            while (stickers.moveToNext()) {
                files.add(stickers.getString(stickers.getColumnIndexOrThrow("sticker_file_name")));
            }
        }
        for (String file : files) {
            Uri asset = pack.buildUpon().appendPath("stickers_asset").appendPath(identifier).appendPath(file).build();
            try (InputStream in = resolver.openInputStream(asset)) {
                if (in == null || in.read() < 0) {
                    throw new IOException("cannot read sticker " + file);
                }
            }
        }
    }
}
