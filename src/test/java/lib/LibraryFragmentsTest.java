/*
 * Exercises library-derived concurrency and certificate code on a plain JVM: a closable lock-free
 * task queue, a dispatcher that caps parallelism, an atomic operation whose first decision sticks,
 * an event loop's unconfined task queue, an issuer certificate index, and a chained signal
 * provider. Each test builds its object directly, drives it through a fixed sequence of calls, and
 * checks order or limits through lists and counters that the callbacks fill in. The signal test
 * sets a global flag before building the provider, which reads the chain order from that flag.
 */
package lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ads.request.AnalyticsEvent;
import ads.request.ChainedSignalProvider;
import ads.request.ExecutorHolder;
import ads.request.SignalRequest;
import ads.request.SignalSource;
import ads.request.Symbol;
import app.trust.IssuerCertIndex;
import com.google.android.gms.ads.internal.client.zzba;
import com.google.android.gms.internal.ads.zzede;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.ExecutorsKt;
import o9.DispatchedTask;
import o9.EventLoop;
import org.junit.Test;
import r9.LockFreeTaskQueue;
import r9.AtomicOp;
import r9.LimitedDispatcher;

/** The library-derived pieces that need no Android: queues, dispatchers, atomic op, cert index, signals. */
public class LibraryFragmentsTest {

    @Test
    public void taskQueueHandsElementsBackInOrderAcrossGrowthAndRefusesAfterClose() {
        // Twenty adds push the queue across cores, then one removal moves the head before the
        // close, so the final order must hold up through both growth and the moved head.
        LockFreeTaskQueue<Integer> queue = new LockFreeTaskQueue<>();
        for (int i = 0; i < 20; i++) {
            assertTrue(queue.addLast(i)); // 20 > the first core's 8: the queue moves on to larger cores
        }
        assertEquals(Integer.valueOf(0), queue.removeFirstOrNull());
        // Closing only refuses new elements: the add of 99 fails, but the 19 elements already
        // queued keep their count and still come out as 1 through 19, in order.
        queue.close();
        assertFalse(queue.addLast(99));
        assertEquals(19, queue.getSize());
        List<Integer> rest = new ArrayList<>();
        for (Integer e; (e = queue.removeFirstOrNull()) != null; ) {
            rest.add(e);
        }
        assertEquals(19, rest.size());
        for (int i = 0; i < 19; i++) {
            assertEquals(Integer.valueOf(i + 1), rest.get(i));
        }
    }

    @Test
    public void limitedDispatcherNeverRunsMoreThanItsLimitAtOnce() throws Exception {
        // Six pool threads are more than the limit of 2, so any cap on concurrency has to come
        // from LimitedDispatcher and not from the pool size.
        ExecutorService pool = Executors.newFixedThreadPool(6);
        try {
            LimitedDispatcher limited = new LimitedDispatcher(ExecutorsKt.from(pool), 2);
            AtomicInteger running = new AtomicInteger();
            AtomicInteger most = new AtomicInteger();
            CountDownLatch done = new CountDownLatch(30);
            for (int i = 0; i < 30; i++) {
                limited.dispatch(EmptyCoroutineContext.INSTANCE, () -> {
                    // accumulateAndGet with Math::max keeps the highest running count any task
                    // saw, and the atomic update means no concurrent peak is lost.
                    most.accumulateAndGet(running.incrementAndGet(), Math::max);
                    try {
                        // The 5 ms sleep keeps each task running long enough for another to start,
                        // so the peak can reach the limit.
                        Thread.sleep(5);
                    } catch (InterruptedException ignored) {
                    }
                    running.decrementAndGet();
                    done.countDown();
                });
            }
            assertTrue(done.await(10, TimeUnit.SECONDS));
            // Checking for exactly 2, not just at most 2, shows both that the cap held and that
            // two tasks did run side by side.
            assertEquals(2, most.get());
        } finally {
            pool.shutdownNow();
        }
    }

    @Test
    public void firstDecisionOfAnAtomicOpWins() {
        List<Object> completed = new ArrayList<>();
        AtomicOp<Object> op = new AtomicOp<Object>() {
            int prepared;

            @Override
            public void complete(Object affected, Object consensus) {
                completed.add(consensus);
            }

            @Override
            public Symbol prepare(Object affected) {
                return new Symbol("decision " + ++prepared);
            }
        };
        // The first perform calls prepare once and gets "decision 1", which Symbol prints inside
        // angle brackets.
        Object first = op.perform("node");
        assertEquals("<decision 1>", first.toString());
        // A second perform on the same op returns the very same first decision object, so a
        // decision once reached is not replaced, and complete receives that decision on both
        // calls.
        assertSame(first, op.perform("node"));
        assertEquals(List.of(first, first), completed);
    }

    @Test
    public void eventLoopRunsUnconfinedTasksInOrderAsItsRingBufferGrows() {
        EventLoop loop = new EventLoop() {
            @Override
            public void dispatch(CoroutineContext context, Runnable block) {
                block.run();
            }
        };
        List<Integer> ran = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            int n = i;
            // Each task is queued for processUnconfinedEvent, which runs one queued task per call
            // and returns true when it ran one.
            loop.dispatchUnconfined(new DispatchedTask<Object>() {
                @Override
                public void run() {
                    ran.add(n);
                }
            });
            if (i == 9) { // move the head off 0, so the buffer grows while wrapped around
                for (int k = 0; k < 5; k++) {
                    // Tasks 0 to 4 run here, which leaves 5 to 9 queued ahead of the 30 tasks
                    // added later.
                    assertTrue(loop.processUnconfinedEvent());
                }
            }
        }
        // Drains the queue; the loop ends on the first call that finds no task and returns false.
        while (loop.processUnconfinedEvent()) {
        }
        assertEquals(40, ran.size());
        for (int i = 0; i < 40; i++) {
            assertEquals(Integer.valueOf(i), ran.get(i));
        }
    }

    private static final String CA_A = """
-----BEGIN CERTIFICATE-----
MIIBejCCASGgAwIBAgIUFhGmh0hVOg4/NtROx8odqu5jvZ0wCgYIKoZIzj0EAwIw
EjEQMA4GA1UEAwwHU2FtZSBDQTAgFw0yNjEyMTYxMjUwMTNaGA8yMTI2MTEyMjEy
NTAxM1owEjEQMA4GA1UEAwwHU2FtZSBDQTBZMBMGByqGSM49AgEGCCqGSM49AwEH
A0IABOuWw3WPZjX1vTHDk0UK7qO5nrDfTLTV3xNX/oaGjYkqV282QyumQUMAOdV+
1QA9yZFBAWwHQ+1z3ezNV5iFKjKjUzBRMB0GA1UdDgQWBBQNcGONIt6aTvwdxcgj
p/w9Tst/IzAfBgNVHSMEGDAWgBQNcGONIt6aTvwdxcgjp/w9Tst/IzAPBgNVHRMB
Af8EBTADAQH/MAoGCCqGSM49BAMCA0cAMEQCIDeiHCgJMLS8HqGVTHVhALNh+sby
j4aqCG2dL73eRk7oAiA00BFBPQD+oBkYNOzMSWfY5mflBO0ZUSEPf5Hj9fzl8w==
-----END CERTIFICATE-----
""";
    private static final String CA_B = """
-----BEGIN CERTIFICATE-----
MIIBezCCASGgAwIBAgIUE6gMtJWG+TlrHKA3MEed3jpn4ZowCgYIKoZIzj0EAwIw
EjEQMA4GA1UEAwwHU2FtZSBDQTAgFw0yNjEyMTYxMjUwMTNaGA8yMTI2MTEyMjEy
NTAxM1owEjEQMA4GA1UEAwwHU2FtZSBDQTBZMBMGByqGSM49AgEGCCqGSM49AwEH
A0IABKIgZjA/lAn3DULje4l3/H02tX7VI+2n+JPVM6tdJcKBTwL6K3FIloMC9HhK
TsyBDq/na3yrNw3Wm5C7Ik8l4J2jUzBRMB0GA1UdDgQWBBRXKiCQgrBls3hLOPNJ
P56iB7Ag/DAfBgNVHSMEGDAWgBRXKiCQgrBls3hLOPNJP56iB7Ag/DAPBgNVHRMB
Af8EBTADAQH/MAoGCCqGSM49BAMCA0gAMEUCIHd26AEyIDVSvuDi3COsRy3wfTqp
UBdN+ew8zpSY5Q/uAiEAtBX5s4AntObG8FfWTxztu5cQ4TS1IP97jJG0GsufGNc=
-----END CERTIFICATE-----
""";
    /** Issued by "CN=Same CA" and signed with CA_B's key. */
    private static final String LEAF = """
-----BEGIN CERTIFICATE-----
MIIBCzCBsQIBBzAKBggqhkjOPQQDAjASMRAwDgYDVQQDDAdTYW1lIENBMCAXDTI2
MTIxNjEyNTAxM1oYDzIxMjYxMTIyMTI1MDEzWjAPMQ0wCwYDVQQDDARsZWFmMFkw
EwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEcGKQ73w0h8+0LSa/099/hKMsLyt9M656
HuIh02pKvQ/K1ZuDMyEPFEva7cI7NdlgusELpAraEVu0gkiXS06NPTAKBggqhkjO
PQQDAgNJADBGAiEA3LHNKjMlBDT0hjTtNuNup7tp7eaTsALJI5k7BEiLC2cCIQDA
iq0T9Ad+uldftFRCdzYw/Gy8otvSrZusU6AhJR++gg==
-----END CERTIFICATE-----
""";

    /**
     * Parses one PEM text with the JDK's X.509 factory; US-ASCII is enough because PEM is base64
     * text between ASCII armour lines.
     */
    private static X509Certificate cert(String pem) throws Exception {
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(pem.getBytes(StandardCharsets.US_ASCII)));
    }

    @Test
    public void certIndexReturnsTheCaWhoseKeyVerifiedNotTheFirstSameNamedOne() throws Exception {
        X509Certificate caA = cert(CA_A);
        X509Certificate caB = cert(CA_B);
        // Both CAs have the same subject, so matching on the leaf's issuer name alone cannot tell
        // them apart.
        assertEquals(caA.getSubjectX500Principal(), caB.getSubjectX500Principal());
        // Even with caA listed first, the index must return caB, the CA whose key verifies the
        // leaf's signature, and it must return that exact instance.
        assertSame(caB, new IssuerCertIndex(caA, caB).findByIssuerAndSignature(cert(LEAF)));
        // An index that holds only caA matches the name but has no key that verifies, so the
        // lookup gives null rather than the same-named CA.
        assertNull(new IssuerCertIndex(caA).findByIssuerAndSignature(cert(LEAF)));
    }

    @Test
    public void signalProviderValidatesThenRunsTheConfiguredSourcesInOrder() throws Exception {
        List<String> calls = new ArrayList<>();
        Map<String, SignalSource> sources = new HashMap<>();
        // Source a multiplies the previous zza by 10 and b adds 1, and each logs the value it was
        // given, so the call list records both the order and the value passed along.
        sources.put("a", (previous, request) -> {
            calls.add("a after " + previous.zza);
            return new zzede(previous.zza * 10);
        });
        sources.put("b", (previous, request) -> {
            calls.add("b after " + previous.zza);
            return new zzede(previous.zza + 1);
        });
        // The flag names b, then an unknown source, then a; the assertions show that the unknown
        // name is skipped and that the flag's order, not the map's, sets the chain.
        zzba.zzc().set(AnalyticsEvent.signalSourceKeys, "b, unknown,a");
        // ExecutorHolder(Runnable::run) runs each step on the test thread, and the validator only
        // records that it was called.
        ChainedSignalProvider provider = new ChainedSignalProvider(sources, new ExecutorHolder(Runnable::run),
                request -> calls.add("validated"));
        Object signals = provider.collectSignals(new SignalRequest()).get(5, TimeUnit.SECONDS);
        // Validation comes before any source; the chain starts from zza 3, b turns it into 4, and
        // a turns that into 40, the result checked below.
        assertEquals(List.of("validated", "b after 3", "a after 4"), calls);
        assertEquals(40, ((zzede) signals).zza);
    }
}
