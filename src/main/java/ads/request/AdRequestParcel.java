package ads.request;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.lifecycle.p0_2;

import com.google.android.gms.ads.internal.client.zzdu;
import com.google.android.gms.ads.internal.client.zzl;
import com.google.android.gms.ads.internal.client.zzq;

import parcel.ParcelableBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Parcelable form of one ad request. Each field is written under a fixed numeric id in
 * writeToParcel, and CREATOR is the Parcelable entry point for reading.
 */
public final class AdRequestParcel extends ParcelableBase {

    public static final Parcelable.Creator<AdRequestParcel> CREATOR = new AdRequestParcelCreator();

    public final AdDetails adDetails;

    public final String adUnitId;

    public final zzl adRequest;

    public final zzq adSize;

    public final ApplicationInfo applicationInfo;

    public final PackageInfo packageInfo;

    public final String contentUrl;

    public final List keywords;

    public final String locale;

    public final String requestId;

    public final Bundle appExtras;

    public final Bundle bannerExtras;

    public final Bundle callbackBundle;

    public final Bundle mediationExtras;

    public final zzdu appSettings;

    public final boolean isTest;

    public final boolean isBackground;

    public final boolean isInterstitial;

    public final boolean isDebug;

    public final boolean isMuted;

    public final boolean isPrivate;

    public final boolean isCached;

    public final boolean isRewarded;

    public final boolean isClosed;

    public final List allowedAdapters;

    public final List excludedAdapters;

    public final List extraIds;

    public final List errorCodes;

    public final ArrayList history;

    public final Bundle signals;

    public final Bundle options;

    public final String clientId;

    public final long timestamp;

    public final String country;

    public final String language;

    public final String contentId;

    public final String pageTitle;

    public final String refreshToken;

    public final String region;

    public final String tag;

    public final String hint;

    public final String mediationToken;

    public final String token;

    public final String sessionId;

    public final String originUrl;

    public final VideoOptions videoOptions;

    public final MediationInfo mediationInfo;

    public final long expiry;

    public final int orientation;

    public final int version;

    public final int screenWidth;

    public final int screenHeight;

    public final int flags;

    public final int frameWidth;

    public final int frameHeight;

    public final int mode;

    public final float density;

    public final float pixelRatio;

    /**
     * Only allowedAdapters and excludedAdapters are wrapped. keywords, errorCodes, extraIds and
     * history are stored as passed and may be null.
     */
    public AdRequestParcel(int version, Bundle appExtras, zzl adRequest, zzq adSize, String adUnitId, ApplicationInfo applicationInfo, PackageInfo packageInfo, String contentUrl, String requestId, String token, AdDetails adDetails, Bundle mediationExtras, int orientation, ArrayList keywords, Bundle bannerExtras, boolean isTest, int screenWidth, int screenHeight, float density, String clientId, long timestamp, String contentId, ArrayList allowedAdapters, String pageTitle, VideoOptions videoOptions, ArrayList excludedAdapters, long expiry, String originUrl, float pixelRatio, boolean isInterstitial, int frameWidth, int frameHeight, boolean isBackground, String mediationToken, String sessionId, boolean isDebug, int mode, Bundle signals, String locale, zzdu appSettings, boolean isPrivate, Bundle options, String region, String country, String language, boolean isRewarded, ArrayList errorCodes, String hint, ArrayList extraIds, int flags, boolean isCached, boolean isClosed, boolean isMuted, ArrayList history, String tag, MediationInfo mediationInfo, String refreshToken, Bundle callbackBundle) {
        this.version = version;
        this.appExtras = appExtras;
        this.adRequest = adRequest;
        this.adSize = adSize;
        this.adUnitId = adUnitId;
        this.applicationInfo = applicationInfo;
        this.packageInfo = packageInfo;
        this.contentUrl = contentUrl;
        this.requestId = requestId;
        this.token = token;
        this.adDetails = adDetails;
        this.mediationExtras = mediationExtras;
        this.orientation = orientation;
        this.keywords = keywords;
        List unmodifiableList;
        // A null list becomes an empty list. Otherwise this stores a read-only view, so later
        // changes to the caller's list still show through it.
        if (excludedAdapters == null) {
            unmodifiableList = Collections.emptyList();
        } else {
            unmodifiableList = Collections.unmodifiableList(excludedAdapters);
        }
        this.excludedAdapters = unmodifiableList;
        this.bannerExtras = bannerExtras;
        this.isTest = isTest;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.density = density;
        this.clientId = clientId;
        this.timestamp = timestamp;
        this.contentId = contentId;
        this.allowedAdapters = allowedAdapters == null ? Collections.emptyList() : Collections.unmodifiableList(allowedAdapters);
        this.pageTitle = pageTitle;
        this.videoOptions = videoOptions;
        this.expiry = expiry;
        this.originUrl = originUrl;
        this.pixelRatio = pixelRatio;
        this.isInterstitial = isInterstitial;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.isBackground = isBackground;
        this.mediationToken = mediationToken;
        this.sessionId = sessionId;
        this.isDebug = isDebug;
        this.mode = mode;
        this.signals = signals;
        this.locale = locale;
        this.appSettings = appSettings;
        this.isPrivate = isPrivate;
        this.options = options;
        this.region = region;
        this.country = country;
        this.language = language;
        this.isRewarded = isRewarded;
        this.errorCodes = errorCodes;
        this.hint = hint;
        this.extraIds = extraIds;
        this.flags = flags;
        this.isCached = isCached;
        this.isClosed = isClosed;
        this.isMuted = isMuted;
        this.history = history;
        this.tag = tag;
        this.mediationInfo = mediationInfo;
        this.refreshToken = refreshToken;
        this.callbackBundle = callbackBundle;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // The position kept here is passed to the closing call after the last field. Every field
        // write must stay between these two calls.
        int targetObjectPosition = p0_2.v(out, 20293);
        int version = this.version;
        p0_2.l(out, 1, version);
        p0_2.i(out, 2, this.appExtras);
        p0_2.n(out, 3, this.adRequest, flags);
        p0_2.n(out, 4, this.adSize, flags);
        p0_2.o(out, 5, this.adUnitId);
        p0_2.n(out, 6, this.applicationInfo, flags);
        PackageInfo packageInfo = this.packageInfo;
        p0_2.n(out, 7, packageInfo, flags);
        p0_2.o(out, 8, this.contentUrl);
        p0_2.o(out, 9, this.requestId);
        p0_2.o(out, 10, this.token);
        p0_2.n(out, 11, this.adDetails, flags);
        p0_2.i(out, 12, this.mediationExtras);
        int i = this.orientation;
        p0_2.l(out, 13, i);
        p0_2.q(out, 14, this.keywords);
        Bundle bundle = this.bannerExtras;
        p0_2.i(out, 15, bundle);
        boolean z = this.isTest;
        p0_2.h(out, 16, z);
        int i2 = this.screenWidth;
        // Id 17 is never written; 18 directly follows 16.
        p0_2.l(out, 18, i2);
        p0_2.l(out, 19, this.screenHeight);
        float f = this.density;
        // Header of field 20 with a 4-byte payload.
        out.writeInt(262164);
        out.writeFloat(f);
        p0_2.o(out, 21, this.clientId);
        long j = this.timestamp;
        // Ids 22 to 24 are never written.
        p0_2.m(out, 25, j);
        p0_2.o(out, 26, this.contentId);
        p0_2.q(out, 27, this.allowedAdapters);
        p0_2.o(out, 28, this.pageTitle);
        p0_2.n(out, 29, this.videoOptions, flags);
        p0_2.q(out, 30, this.excludedAdapters);
        long j2 = this.expiry;
        p0_2.m(out, 31, j2);
        // Id 32 is never written.
        p0_2.o(out, 33, this.originUrl);
        float f2 = this.pixelRatio;
        // Header of field 34 with a 4-byte payload.
        out.writeInt(262178);
        out.writeFloat(f2);
        p0_2.l(out, 35, this.frameWidth);
        p0_2.l(out, 36, this.frameHeight);
        boolean z2 = this.isBackground;
        p0_2.h(out, 37, z2);
        // Id 38 is never written.
        p0_2.o(out, 39, this.mediationToken);
        boolean z3 = this.isInterstitial;
        p0_2.h(out, 40, z3);
        p0_2.o(out, 41, this.sessionId);
        boolean z4 = this.isDebug;
        p0_2.h(out, 42, z4);
        int i3 = this.mode;
        p0_2.l(out, 43, i3);
        p0_2.i(out, 44, this.signals);
        p0_2.o(out, 45, this.locale);
        p0_2.n(out, 46, this.appSettings, flags);
        boolean z5 = this.isPrivate;
        p0_2.h(out, 47, z5);
        p0_2.i(out, 48, this.options);
        p0_2.o(out, 49, this.region);
        p0_2.o(out, 50, this.country);
        p0_2.o(out, 51, this.language);
        boolean z6 = this.isRewarded;
        p0_2.h(out, 52, z6);
        // A null list writes nothing for id 53, while an empty list writes the id with a count of
        // 0. Each element is unboxed, so a null element throws NullPointerException and a
        // non-Integer element throws ClassCastException.
        List list = this.errorCodes;
        if (list != null) {
            // This inner position pairs with the closing call after the loop, the same way as the
            // outer pair. The count must be written first, before the values.
            int begin2 = p0_2.v(out, 53);
            int size = list.size();
            out.writeInt(size);
            for (int i4 = 0; i4 < size; i4++) {
                int intValue = (Integer) list.get(i4);
                out.writeInt(intValue);
            }
            p0_2.L(out, begin2);
        }
        String str = this.hint;
        p0_2.o(out, 54, str);
        p0_2.q(out, 55, this.extraIds);
        int i5 = this.flags;
        p0_2.l(out, 56, i5);
        boolean z7 = this.isCached;
        p0_2.h(out, 57, z7);
        boolean z8 = this.isClosed;
        p0_2.h(out, 58, z8);
        boolean z9 = this.isMuted;
        p0_2.h(out, 59, z9);
        p0_2.q(out, 60, this.history);
        p0_2.o(out, 61, this.tag);
        // Id 62 is never written. Any new field needs an id not used anywhere in this method.
        p0_2.n(out, 63, this.mediationInfo, flags);
        p0_2.o(out, 64, this.refreshToken);
        p0_2.i(out, 65, this.callbackBundle);
        p0_2.L(out, targetObjectPosition);
    }
}
