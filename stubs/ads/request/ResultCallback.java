// Stand-in for Google Mobile Ads internals (a merged callback class; kind picks which one it is):
// plain. GMA reports the outcome of the signal collection to its own analytics; the stand-in reports
// nothing.
package ads.request;

import java.util.function.BiConsumer;

public final class ResultCallback implements BiConsumer<Object, Throwable> {
    public ResultCallback(int kind, Object owner) {
    }

    @Override
    public void accept(Object result, Throwable failure) {
    }
}
