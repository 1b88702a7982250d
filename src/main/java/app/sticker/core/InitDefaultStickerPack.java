/*
 * Seeds the demo sticker pack as a coroutine body. It scans the stored container for a pack whose
 * identifier is "demo_pack" and returns at once if one exists. Otherwise it builds the pack,
 * copies sixteen numbered gif and webp asset pairs into the pack's folder under the private emotes
 * directory, and lists each webp as a sticker with one emoji. It then hands the pack to
 * PersistenceManager.savePack. PersistenceManager.initDefaultStickerPack runs it with runBlocking
 * on the IO dispatcher, and create and invoke give each run a fresh instance.
 */
package app.sticker.core;

import android.content.Context;

import app.stickers.ui.StickerFile;

import de.talrolor.stickyee.StickerPack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import kotlinx.coroutines.CoroutineScope;

import kotlin.collections.CollectionsKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.ByteStreamsKt;
import kotlin.io.ConstantsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "de.talrolor.stickyee.helper.PersistenceManager$initDefaultStickerPack$1", f = "PersistenceManager.kt", l = {}, m = "invokeSuspend")
public final class InitDefaultStickerPack extends SuspendLambda implements Function2<Object, Object, Object> {

    // Supplies the stored container, the Context used for assets and directories, and savePack.
    public final PersistenceManager persistenceManager;

    public InitDefaultStickerPack(PersistenceManager persistenceManager, Continuation<? super InitDefaultStickerPack> continuation) {
        // Arity 2 matches Function2: the coroutine scope and the continuation.
        super(2, (Continuation) continuation);
        this.persistenceManager = persistenceManager;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // Each invocation gets a new instance bound to the same manager; the scope value itself is
        // not kept.
        return (Continuation<Unit>) (Continuation) new InitDefaultStickerPack(this.persistenceManager, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((InitDefaultStickerPack) (Object) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            StickerPack next;
            // Rethrows if the coroutine was resumed with a failure; nothing below suspends, so
            // this check runs once.
            ResultKt.throwOnFailure(result);
            // Linear search: next ends as the first pack with the demo identifier, or null when
            // the iterator runs out.
            Iterator<StickerPack> it = this.persistenceManager.loadContainer().getSticker_packs().iterator();
            while (true) {
                if (!it.hasNext()) {
                    next = null;
                    break;
                }
                next = it.next();
                if (Intrinsics.areEqual(next.identifier, "demo_pack")) {
                    break;
                }
            }
            // The demo pack is only created once
            if (next != null) {
                return Unit.INSTANCE;
            }
            StickerPack stickerPack = new StickerPack("demo_pack", "BetterTTV", "Stickyee", "sticker_tray_icon.png", "", "", "", "", "1", false, true);
            ArrayList stickers = new ArrayList();
            File dir = this.persistenceManager.context.getDir("emotes", Context.MODE_PRIVATE);
            File packDir = new File(dir, stickerPack.identifier);
            // mkdir creates one level only, which is enough because getDir has already created the
            // emotes directory.
            if (!packDir.exists()) {
                packDir.mkdir();
            }
            // i runs 1 to 16, so demo_pack/1.gif through demo_pack/16.gif and their webp twins
            // must all exist. A missing asset throws from open before savePack is reached, so no
            // pack is stored.
            for (int i = 1; i < 17; i++) {
                InputStream gifStream = this.persistenceManager.context.getAssets().open("demo_pack/" + i + ".gif");
                Intrinsics.checkNotNullExpressionValue(gifStream, "context.assets.open(\"demo_pack/$i.gif\")");
                InputStream webpStream = this.persistenceManager.context.getAssets().open("demo_pack/" + i + ".webp");
                Intrinsics.checkNotNullExpressionValue(webpStream, "context.assets.open(\"demo_pack/$i.webp\")");
                // try-with-resources closes all four streams even when a copy throws.
                try (gifStream; webpStream; FileOutputStream gifOut = new FileOutputStream(new File(packDir, i + ".gif"));
                     FileOutputStream webpOut = new FileOutputStream(new File(packDir, i + ".webp"))) {
                    ByteStreamsKt.copyTo(gifStream, gifOut, ConstantsKt.DEFAULT_BUFFER_SIZE);
                    ByteStreamsKt.copyTo(webpStream, webpOut, ConstantsKt.DEFAULT_BUFFER_SIZE);
                }
                // Only the webp name is recorded; removeSticker derives the gif name from it.
                stickers.add(new StickerFile(i + ".webp", CollectionsKt.listOf("🚀")));
            }
            stickerPack.stickers = stickers;
            // savePack adds or replaces the pack in the container and writes the container to
            // SharedPreferences.
            this.persistenceManager.savePack(stickerPack);
            return Unit.INSTANCE;
        } catch (Throwable e) {
            // Checked exceptions such as IOException leave unchanged through rethrow; its return
            // value is only there so this line can be a throw.
            throw rethrow(e);
        }
    }

    // Lets checked exceptions pass without being declared
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
