package app.sticker.core;

import app.stickers.ui.StickerFile;

import de.talrolor.stickyee.StickerPack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import o9.v_2;

import r7.v0;

@z8.e_2(c = "de.talrolor.stickyee.helper.PersistenceManager$initDefaultStickerPack$1", f = "PersistenceManager.kt", l = {}, m = "invokeSuspend")
public final class InitDefaultStickerPack extends z8.g_2 implements f9.p_2 {

    public final PersistenceManager persistenceManager;

    public InitDefaultStickerPack(PersistenceManager persistenceManager, x8.d_2<? super InitDefaultStickerPack> continuation) {
        super(continuation);
        this.persistenceManager = persistenceManager;
    }

    @Override
    public final x8.d_2<u8.e_2> d(Object obj, x8.d_2<?> completion) {
        return (x8.d_2<u8.e_2>) (x8.d_2) new InitDefaultStickerPack(this.persistenceManager, (x8.d_2) completion);
    }

    @Override
    public final Object c(Object obj, Object obj2) {
        return ((InitDefaultStickerPack) (Object) d((v_2) obj, (x8.d_2) obj2)).g(u8.e_2.a);
    }

    @Override
    public final Object g(Object obj) {
        try {
            Object next;
            g4.j_2.d(obj);
            // The search is by identifier, so a stored pack with any other name but the identifier
            // "demo_pack" still stops the routine.
            Iterator<StickerPack> it = this.persistenceManager.loadContainer().getSticker_packs().iterator();
            while (true) {
                if (!it.hasNext()) {
                    next = null;
                    break;
                }
                next = it.next();
                if (g9.h_2.a(((StickerPack) next).identifier, "demo_pack")) {
                    break;
                }
            }
            // The demo pack is only created once
            if (((StickerPack) next) != null) {
                return u8.e_2.a;
            }
            StickerPack stickerPack = new StickerPack("demo_pack", "BetterTTV", "Stickyee", "sticker_tray_icon.png", "", "", "", "", "1", false, true);
            ArrayList arrayList = new ArrayList();
            File dir = this.persistenceManager.context.getDir("emotes", 0);
            File file = new File(dir, stickerPack.identifier);
            if (!file.exists()) {
                file.mkdir();
            }
            // Numbers 1 to 16 each need both a .gif and a .webp asset; a missing one throws before
            // savePack, so nothing is stored.
            for (int i = 1; i < 17; i++) {
                InputStream gifStream = this.persistenceManager.context.getAssets().open("demo_pack/" + i + ".gif");
                g9.h_2.e(gifStream, "context.assets.open(\"demo_pack/$i.gif\")");
                InputStream webpStream = this.persistenceManager.context.getAssets().open("demo_pack/" + i + ".webp");
                g9.h_2.e(webpStream, "context.assets.open(\"demo_pack/$i.webp\")");
                a4.a_2.h(gifStream, new FileOutputStream(new File(file, i + ".gif")));
                a4.a_2.h(webpStream, new FileOutputStream(new File(file, i + ".webp")));
                // Only the .webp name is listed; the .gif with the same number is copied alongside
                // it.
                arrayList.add(new StickerFile(i + ".webp", v0.n("🚀")));
            }
            stickerPack.stickers = arrayList;
            this.persistenceManager.savePack(stickerPack);
            return u8.e_2.a;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // Lets checked exceptions pass without being declared
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
