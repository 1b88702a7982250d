/*
 * Carries one pack's metadata and sticker list between storage, screens and the content provider.
 * Gson fills the public fields when the container is loaded. The parcel constructor and
 * writeToParcel copy the same fields plus the whitelist flag, and their order must stay identical.
 * The whitelist flag comes from a WhatsApp check and is not stored.
 */
package de.talrolor.stickyee;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import app.stickers.ui.StickerFile;

/**
 * One WhatsApp sticker pack. Stored by Gson inside StickerPackContainer and handed between screens as a parcel.
 */
public class StickerPack implements Parcelable {

    /**
     * Lets Android rebuild a pack, or an array of packs, from a parcel.
     */
    public static final Parcelable.Creator<StickerPack> CREATOR = new Parcelable.Creator<StickerPack>() {
        @Override
        public StickerPack createFromParcel(Parcel in) {
            return new StickerPack(in);
        }

        @Override
        public StickerPack[] newArray(int size) {
            return new StickerPack[size];
        }
    };

    public String identifier;
    public String name;
    public String publisher;
    public String trayImageFile;
    public String publisherEmail;
    public String publisherWebsite;
    public String privacyPolicyWebsite;
    public String licenseAgreementWebsite;
    public String imageDataVersion;
    public boolean avoidCache;
    public boolean animatedStickerPack;
    public String iosAppStoreLink;
    public String androidPlayStoreLink;
    /**
     * Starts empty for the public constructor too, so stickers can be added right away; a parcel
     * that carried a null list gives null back.
     */
    public List<StickerFile> stickers = new ArrayList<>();
    /**
     * transient keeps Gson from writing it, so each load starts with false until a check sets it;
     * the parcel does carry it.
     */
    private transient boolean isWhitelisted;

    // Used by Gson, so that a pack stored without stickers loads with an empty list.
    private StickerPack() {
    }

    public StickerPack(String identifier, String name, String publisher, String trayImageFile, String publisherEmail,
                       String publisherWebsite, String privacyPolicyWebsite, String licenseAgreementWebsite,
                       String imageDataVersion, boolean avoidCache, boolean animatedStickerPack) {
        this.identifier = identifier;
        this.name = name;
        this.publisher = publisher;
        this.trayImageFile = trayImageFile;
        this.publisherEmail = publisherEmail;
        this.publisherWebsite = publisherWebsite;
        this.privacyPolicyWebsite = privacyPolicyWebsite;
        this.licenseAgreementWebsite = licenseAgreementWebsite;
        this.imageDataVersion = imageDataVersion;
        this.avoidCache = avoidCache;
        this.animatedStickerPack = animatedStickerPack;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a change to one must be
     * mirrored in the other, or every later field reads shifted data.
     */
    protected StickerPack(Parcel in) {
        identifier = in.readString();
        name = in.readString();
        publisher = in.readString();
        trayImageFile = in.readString();
        publisherEmail = in.readString();
        publisherWebsite = in.readString();
        privacyPolicyWebsite = in.readString();
        licenseAgreementWebsite = in.readString();
        imageDataVersion = in.readString();
        // Booleans travel as one byte, 1 for true and 0 for false; any non-zero byte reads back as
        // true.
        avoidCache = in.readByte() != 0;
        animatedStickerPack = in.readByte() != 0;
        iosAppStoreLink = in.readString();
        androidPlayStoreLink = in.readString();
        stickers = in.createTypedArrayList(StickerFile.CREATOR);
        isWhitelisted = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identifier);
        dest.writeString(name);
        dest.writeString(publisher);
        dest.writeString(trayImageFile);
        dest.writeString(publisherEmail);
        dest.writeString(publisherWebsite);
        dest.writeString(privacyPolicyWebsite);
        dest.writeString(licenseAgreementWebsite);
        dest.writeString(imageDataVersion);
        dest.writeByte((byte) (avoidCache ? 1 : 0));
        dest.writeByte((byte) (animatedStickerPack ? 1 : 0));
        dest.writeString(iosAppStoreLink);
        dest.writeString(androidPlayStoreLink);
        // writeTypedList writes a count and then each sticker, which createTypedArrayList reads
        // back through StickerFile.CREATOR.
        dest.writeTypedList(stickers);
        dest.writeByte((byte) (isWhitelisted ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no content flags are set.
        return 0;
    }

    public List<StickerFile> getStickers() {
        return stickers;
    }

    public void setStickers(List<StickerFile> stickers) {
        this.stickers = stickers;
    }

    public void setAndroidPlayStoreLink(String androidPlayStoreLink) {
        this.androidPlayStoreLink = androidPlayStoreLink;
    }

    public void setIosAppStoreLink(String iosAppStoreLink) {
        this.iosAppStoreLink = iosAppStoreLink;
    }

    public boolean isWhitelisted() {
        return isWhitelisted;
    }

    /**
     * Set from the WhatsApp check that the pack list screen runs in the background.
     */
    public void setIsWhitelisted(boolean isWhitelisted) {
        this.isWhitelisted = isWhitelisted;
    }
}
