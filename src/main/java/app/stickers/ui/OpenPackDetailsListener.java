/*
 * Click listener that opens the pack details screen for one sticker pack, passing the pack and a
 * show-up-button flag as intent extras.
 */
package app.stickers.ui;

import android.content.Intent;
import android.view.View;

import de.talrolor.stickyee.StickerPack;
import de.talrolor.stickyee.StickerPackDetailsActivity;

    public final class OpenPackDetailsListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            StickerPack pack = this.pack;
            // The clicked view's context is used both to build and to start the intent, so nothing
            // beyond the pack is kept.
            Intent intent = new Intent(view.getContext(), StickerPackDetailsActivity.class);
            intent.putExtra("show_up_button", true);
            intent.putExtra("sticker_pack", pack);
            view.getContext().startActivity(intent);
        }

        public final StickerPack pack;

        public OpenPackDetailsListener(StickerPack pack) {
            this.pack = pack;
        }
    }
