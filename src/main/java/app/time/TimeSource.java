/*
 * Single-method interface returning a long time reading, kept for SDK use.
 */
package app.time;

public interface TimeSource {
    @com.google.android.gms.common.annotation.KeepForSdk
    long now();
}
