/*
 * Holds one sticker's file name, emoji list and byte size. It is Parcelable, so it can be written
 * to a Parcel and rebuilt from one; the loader fills in size after reading the sticker's bytes.
 */
package app.stickers.ui;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class StickerFile implements Parcelable {

    public static final Parcelable.Creator<StickerFile> CREATOR = new Parcelable.Creator<StickerFile>() {
        @Override
        public final StickerFile createFromParcel(Parcel parcel) {
            return new StickerFile(parcel);
        }

        @Override
        public final StickerFile[] newArray(int size) {
            return new StickerFile[size];
        }
    };
    
    public final String fileName;
    
    public final List<String> emojis;
    
    /**
     * Stays 0 until set, and is written to the parcel with the other fields.
     */
    public long size;

    public StickerFile(String fileName, List<String> emojis) {
        this.fileName = fileName;
        this.emojis = emojis;
    }

    @Override
    public final void writeToParcel(Parcel dest, int parcelableFlags) {
        dest.writeString(this.fileName);
        dest.writeStringList(this.emojis);
        dest.writeLong(this.size);
    }

    /**
     * Reads the fields in the order writeToParcel writes them: name, emoji list, then size.
     * Changing one order without the other misreads every field after the change.
     */
    public StickerFile(Parcel in) {
        this.fileName = in.readString();
        this.emojis = in.createStringArrayList();
        this.size = in.readLong();
    }

    /** Read by the Kotlin emote loaders as imageFileName. */
    public final String getImageFileName() {
        return fileName;
    }

    @Override
    public final int describeContents() {
        return 0;
    }
}
