// Stand-in for Google Mobile Ads internals (zzede, the value a signal chain passes on): plain, one code.
package com.google.android.gms.internal.ads;

public final class zzede {
    public final int zza;

    public zzede(int zza) {
        this.zza = zza;
    }
}
