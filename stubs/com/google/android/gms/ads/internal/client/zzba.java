// Stand-in for Google Mobile Ads internals (zzba, the holder of the ad flags): plain, in memory. A flag
// reads as the value set for it, else its default.
package com.google.android.gms.ads.internal.client;

import ads.request.ConfigKey;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class zzba {
    private static final zzba INSTANCE = new zzba();

    private final Map<ConfigKey, Object> values = new ConcurrentHashMap<>();

    public static zzba zzc() {
        return INSTANCE;
    }

    public Object a(ConfigKey key) {
        return values.getOrDefault(key, key.defaultValue);
    }

    public void set(ConfigKey key, Object value) {
        values.put(key, value);
    }
}
