package stickers;

import android.content.Context;

import app.stickers.ui.WhatsAppUtils;

/**
 * Same check as WhatsAppUtils.isWhitelisted: the pack is already in WhatsApp or WhatsApp Business.
 */
public final class WhitelistCheck {
    private WhitelistCheck() {
    }

    public static boolean isWhitelisted(Context context, String identifier) {
        return WhatsAppUtils.isWhitelisted(context, identifier);
    }
}
