package ads.request;

import java.io.Closeable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

// Java entry points for kotlinx.coroutines' launch and kotlin.io's closeFinally.
public final class CoroutineBuilders {
    private CoroutineBuilders() {
    }

    public static Job launch(
            CoroutineScope scope,
            CoroutineContext context,
            Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ? extends Object> block
    ) {
        return BuildersKt.launch(scope, context, CoroutineStart.DEFAULT, block);
    }

    public static void closeFinally(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }
}
