package app.time;

/**
 * Supplies a reading as a long; the shown code fixes neither its unit nor its origin.
 */
public interface TimeSource {
    @k3.a_2
    long now();
}
