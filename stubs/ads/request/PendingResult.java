// Stand-in for Google Mobile Ads internals (its listenable future): plain, a CompletableFuture.
package ads.request;

import java.util.concurrent.CompletableFuture;

public class PendingResult extends CompletableFuture<Object> implements SignalFuture {
}
