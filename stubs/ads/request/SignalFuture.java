// Stand-in for Google Mobile Ads internals (the future of collected signals): plain interface.
package ads.request;

import java.util.concurrent.Future;

public interface SignalFuture extends Future<Object> {
}
