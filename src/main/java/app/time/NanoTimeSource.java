package app.time;

/**
 * A separate clock from TimeSource; per its method name, its reading is in nanoseconds.
 */
public interface NanoTimeSource {
    @k3.a_2
    long nowNanos();
}
