/*
 * Holds every input of one ad request as final fields and writes them to an Android Parcel in the
 * SafeParcel layout. In that layout each value is tagged with a numeric field id, and the whole
 * object sits inside a header whose size is filled in once writing ends. The constructor copies
 * its arguments and turns the allowed and excluded adapter lists into read-only views that are
 * never null. writeToParcel then emits the fields in ascending id order, leaving ids 17, 22 to 24,
 * 32, 38 and 62 unused, and CREATOR serves Android's Parcelable reading side.
 */
package ads.request;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import com.google.android.gms.ads.internal.client.zzdu;
import com.google.android.gms.ads.internal.client.zzl;
import com.google.android.gms.ads.internal.client.zzq;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AdRequestParcel extends AbstractSafeParcelable {

    /**
     * Parcelable factory that Android looks up by this exact name to rebuild instances; it must
     * read the same ids that writeToParcel writes.
     */
    public static final Parcelable.Creator<AdRequestParcel> CREATOR = new AdRequestParcelCreator();

    public final AdDetails adDetails;

    public final String adUnitId;

    public final zzl adRequest;

    public final zzq adSize;

    public final ApplicationInfo applicationInfo;

    public final PackageInfo packageInfo;

    public final String contentUrl;

    /**
     * Stored as passed, so it may be null and still shares the caller's list; it is written as a
     * string list under id 14, or left out when null.
     */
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

    /**
     * Never null after construction: a null argument becomes an empty list, and any other list
     * becomes a read-only view that still reflects later changes the caller makes.
     */
    public final List allowedAdapters;

    /**
     * Same rule as allowedAdapters: empty when passed null, otherwise a read-only view.
     */
    public final List excludedAdapters;

    public final List extraIds;

    /**
     * Must hold only Integer values, since writeToParcel unboxes each element by hand under id 53.
     */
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
     * Parameters follow the parcel id order, except isInterstitial (id 40), which comes right
     * after pixelRatio (id 34). Apart from the two adapter lists, every list, bundle and
     * parcelable is kept by reference, not copied.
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
        // A null list becomes the empty list, so writeToParcel always writes id 30, as an empty
        // list, instead of leaving it out.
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
        // Same null handling as excludedAdapters, which keeps id 27 present in every parcel.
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
        // Opens the outer object header and returns where its data starts; every field below must
        // be written before the finishObjectHeader call at the end, which records the length of
        // everything in between.
        int targetObjectPosition = SafeParcelWriter.beginObjectHeader(out);
        int version = this.version;
        // Each helper writes a field header carrying the given id, then the value; the order of
        // calls is the order of bytes in the parcel.
        SafeParcelWriter.writeInt(out, 1, version);
        // The final false means a null value writes nothing at all, so the reader finds the id
        // absent rather than an explicit null; the same holds for every nullable field here.
        SafeParcelWriter.writeBundle(out, 2, this.appExtras, false);
        SafeParcelWriter.writeParcelable(out, 3, this.adRequest, flags, false);
        SafeParcelWriter.writeParcelable(out, 4, this.adSize, flags, false);
        SafeParcelWriter.writeString(out, 5, this.adUnitId, false);
        SafeParcelWriter.writeParcelable(out, 6, this.applicationInfo, flags, false);
        PackageInfo packageInfo = this.packageInfo;
        SafeParcelWriter.writeParcelable(out, 7, packageInfo, flags, false);
        SafeParcelWriter.writeString(out, 8, this.contentUrl, false);
        SafeParcelWriter.writeString(out, 9, this.requestId, false);
        SafeParcelWriter.writeString(out, 10, this.token, false);
        SafeParcelWriter.writeParcelable(out, 11, this.adDetails, flags, false);
        SafeParcelWriter.writeBundle(out, 12, this.mediationExtras, false);
        int i = this.orientation;
        SafeParcelWriter.writeInt(out, 13, i);
        SafeParcelWriter.writeStringList(out, 14, this.keywords, false);
        Bundle bundle = this.bannerExtras;
        SafeParcelWriter.writeBundle(out, 15, bundle, false);
        boolean z = this.isTest;
        SafeParcelWriter.writeBoolean(out, 16, z);
        int i2 = this.screenWidth;
        // Id 17 is skipped; SafeParcel readers match fields by id, so gaps are allowed.
        SafeParcelWriter.writeInt(out, 18, i2);
        SafeParcelWriter.writeInt(out, 19, this.screenHeight);
        float f = this.density;
        // Header of field 20 with a 4-byte payload.
        out.writeInt(262164);
        // The float follows its hand-written header directly, with no size slot to patch.
        out.writeFloat(f);
        SafeParcelWriter.writeString(out, 21, this.clientId, false);
        long j = this.timestamp;
        // Ids 22 to 24 are not written; timestamp takes an 8-byte long field.
        SafeParcelWriter.writeLong(out, 25, j);
        SafeParcelWriter.writeString(out, 26, this.contentId, false);
        SafeParcelWriter.writeStringList(out, 27, this.allowedAdapters, false);
        SafeParcelWriter.writeString(out, 28, this.pageTitle, false);
        SafeParcelWriter.writeParcelable(out, 29, this.videoOptions, flags, false);
        SafeParcelWriter.writeStringList(out, 30, this.excludedAdapters, false);
        long j2 = this.expiry;
        SafeParcelWriter.writeLong(out, 31, j2);
        // Id 32 is skipped before originUrl.
        SafeParcelWriter.writeString(out, 33, this.originUrl, false);
        float f2 = this.pixelRatio;
        // Header of field 34 with a 4-byte payload.
        out.writeInt(262178);
        out.writeFloat(f2);
        SafeParcelWriter.writeInt(out, 35, this.frameWidth);
        SafeParcelWriter.writeInt(out, 36, this.frameHeight);
        boolean z2 = this.isBackground;
        SafeParcelWriter.writeBoolean(out, 37, z2);
        // Id 38 is skipped, and isInterstitial is written after mediationToken even though the
        // constructor takes it much earlier.
        SafeParcelWriter.writeString(out, 39, this.mediationToken, false);
        boolean z3 = this.isInterstitial;
        SafeParcelWriter.writeBoolean(out, 40, z3);
        SafeParcelWriter.writeString(out, 41, this.sessionId, false);
        boolean z4 = this.isDebug;
        SafeParcelWriter.writeBoolean(out, 42, z4);
        int i3 = this.mode;
        SafeParcelWriter.writeInt(out, 43, i3);
        SafeParcelWriter.writeBundle(out, 44, this.signals, false);
        SafeParcelWriter.writeString(out, 45, this.locale, false);
        SafeParcelWriter.writeParcelable(out, 46, this.appSettings, flags, false);
        boolean z5 = this.isPrivate;
        SafeParcelWriter.writeBoolean(out, 47, z5);
        SafeParcelWriter.writeBundle(out, 48, this.options, false);
        SafeParcelWriter.writeString(out, 49, this.region, false);
        SafeParcelWriter.writeString(out, 50, this.country, false);
        SafeParcelWriter.writeString(out, 51, this.language, false);
        boolean z6 = this.isRewarded;
        SafeParcelWriter.writeBoolean(out, 52, z6);
        List list = this.errorCodes;
        // A null errorCodes leaves the field out, as the false flag does elsewhere; otherwise the
        // list is written as a count followed by one int per element. A null element fails on
        // unboxing and a non-Integer element fails the cast. Example: [3, 7] writes the header, a
        // size slot, then 2, 3 and 7, and the slot later holds 12, the bytes after it.
        if (list != null) {
            int begin2 = beginField(out, 53);
            int size = list.size();
            out.writeInt(size);
            for (int i4 = 0; i4 < size; i4++) {
                int intValue = (Integer) list.get(i4);
                out.writeInt(intValue);
            }
            // finishObjectHeader serves for this field too: it stores the bytes written since
            // begin2 in the size slot that beginField reserved.
            SafeParcelWriter.finishObjectHeader(out, begin2);
        }
        String str = this.hint;
        SafeParcelWriter.writeString(out, 54, str, false);
        SafeParcelWriter.writeStringList(out, 55, this.extraIds, false);
        int i5 = this.flags;
        SafeParcelWriter.writeInt(out, 56, i5);
        boolean z7 = this.isCached;
        SafeParcelWriter.writeBoolean(out, 57, z7);
        boolean z8 = this.isClosed;
        SafeParcelWriter.writeBoolean(out, 58, z8);
        boolean z9 = this.isMuted;
        SafeParcelWriter.writeBoolean(out, 59, z9);
        SafeParcelWriter.writeStringList(out, 60, this.history, false);
        SafeParcelWriter.writeString(out, 61, this.tag, false);
        // Id 62 is skipped.
        SafeParcelWriter.writeParcelable(out, 63, this.mediationInfo, flags, false);
        SafeParcelWriter.writeString(out, 64, this.refreshToken, false);
        SafeParcelWriter.writeBundle(out, 65, this.callbackBundle, false);
        // Closes the outer header opened at the start; anything written after this would fall
        // outside the object's recorded length.
        SafeParcelWriter.finishObjectHeader(out, targetObjectPosition);
    }

    /**
     * Starts the variable-length data of field id (what SafeParcelWriter does inside, not public):
     * the id with the marker for a separate size, a size placeholder that finishObjectHeader fills
     * in, and the position the data starts at.
     */
    private static int beginField(Parcel out, int id) {
        // Only the low 16 bits carry the id, so ids must stay below 65536; id 53 becomes
        // 0xFFFF0035.
        out.writeInt(id | 0xFFFF0000);
        out.writeInt(0);
        // The caller passes this position to finishObjectHeader once the field's data is written.
        return out.dataPosition();
    }
}
