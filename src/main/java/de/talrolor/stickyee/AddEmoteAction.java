/*
 * Wraps a receiver as a no-argument Kotlin function whose invoke casts it to
 * StickerPackDetailsActivity, calls addEmote on it and returns Unit.
 */
package de.talrolor.stickyee;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

import kotlin.Unit;

/** Function reference to {@link StickerPackDetailsActivity#addEmote()}. */
public final class AddEmoteAction extends FunctionReferenceImpl implements Function0 {

    public AddEmoteAction(Object receiver) {
        // Arity zero, the bound receiver, and the target method's name and JVM signature.
        super(0, receiver, StickerPackDetailsActivity.class, "addEmote", "addEmote()V", 0);
    }

    @Override
    public final Object invoke() {
        ((StickerPackDetailsActivity) this.receiver).addEmote();
        return Unit.INSTANCE;
    }
}
