/*
 * Holds the suspended state of the repository's getSearchEmotes call: the saved repository, query
 * and offset, the latest result and a state label. On resume, invokeSuspend records the result and
 * re-enters getSearchEmotes, passing this object.
 */
package app.emote.network;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
        c = "de.talrolor.stickyee.network.BttvRepository",
        f = "BttvRepository.kt",
        l = {43, 44},
        m = "getSearchEmotes"
)
public final class SearchEmotesContinuation extends ContinuationImpl {

    public Object repository;
    public String query;
    public int offset;
    public Object result;
    public int label;
    public final EmoteRepository outerRepository;

    public SearchEmotesContinuation(EmoteRepository outerRepository,
                                    Continuation<? super SearchEmotesContinuation> completion) {
        super((Continuation) completion);
        this.outerRepository = outerRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the top bit of label flags the re-entry as a resume of this continuation.
        this.label |= Integer.MIN_VALUE;
        // The null query and 0 offset are placeholders; the saved fields supply the real values.
        return outerRepository.getSearchEmotes(null, 0, this);
    }
}
