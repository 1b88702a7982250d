/*
 * Holds the suspended state of the repository's getTrendingEmotes call: the saved repository and
 * offset, the latest result and a state label. On resume, invokeSuspend records the result and
 * re-enters getTrendingEmotes, passing this object.
 */
package app.emote.network;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
        c = "de.talrolor.stickyee.network.BttvRepository",
        f = "BttvRepository.kt",
        l = {35, 36},
        m = "getTrendingEmotes"
)
public final class TrendingEmotesContinuation extends ContinuationImpl {

    public Object repository;
    public int offset;
    public Object result;
    public int label;
    public final EmoteRepository outerRepository;

    public TrendingEmotesContinuation(EmoteRepository outerRepository,
                                      Continuation<? super TrendingEmotesContinuation> completion) {
        super((Continuation) completion);
        this.outerRepository = outerRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the top bit of label flags the re-entry as a resume of this continuation, not a
        // fresh call.
        this.label |= Integer.MIN_VALUE;
        // The 0 is not the real offset; the saved field supplies it on resume.
        return outerRepository.getTrendingEmotes(0, this);
    }
}
