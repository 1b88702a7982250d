// Stand-in for Google Mobile Ads internals (the creator of the ad request parcel): plain. The app
// only writes ad request parcels; reading one back is not part of the stand-in.
package ads.request;

import android.os.Parcel;
import android.os.Parcelable;

public final class AdRequestParcelCreator implements Parcelable.Creator<AdRequestParcel> {
    @Override
    public AdRequestParcel createFromParcel(Parcel in) {
        throw new UnsupportedOperationException("the ads stand-in does not read ad request parcels");
    }

    @Override
    public AdRequestParcel[] newArray(int size) {
        return new AdRequestParcel[size];
    }
}
