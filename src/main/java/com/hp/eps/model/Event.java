/*
 * Parcelable record for one listed event, with string fields for ids, status, names, owner,
 * printer and file, plus a page count, a favourite flag, a thumbnail bitmap and a TileInfo.
 * writeToParcel and the private Parcel constructor, reached through CREATOR, must move the same
 * fields in the same order, because a Parcel is read back positionally. toString gives a
 * multi-line summary of the string fields for logging.
 */
package com.hp.eps.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class Event implements Parcelable {

    public String mEventId;
    public int mThumbStatus;
    public String  mJobStatus;
    public String  mEventName;
    public String  mEventType;
    public String  mLastUpdateDate;
    public String  mOwnerName;
    public String  mIsLocked;
    public String  mIsShared;
    public String  mLegacy;
    public String  mPrinterName;
    public String  mFileId;
    public String  mFileOwnerEmail;
    public String  mJobId;
    public String  mPreviewStatus;
    /**
     * Page count is kept as a string and starts as "0" so a fresh Event never reports a null
     * count.
     */
    public String  mNumOfPages = "0";
    public boolean mIsfavourite = false;

    public Bitmap  mThumbnailBitmap;
    /**
     * A fresh Event gets an empty TileInfo, but an unparcelled Event takes whatever was written,
     * which may be null.
     */
    public TileInfo mTileInfo = new TileInfo();


    public Event() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; mThumbStatus is not in the
     * parcel, so it comes back as 0.
     */
    private Event(Parcel in) {
        mEventId = in.readString();
        mJobStatus = in.readString();
        mEventName = in.readString();
        mEventType = in.readString();
        mLastUpdateDate = in.readString();
        mOwnerName = in.readString();
        mIsShared = in.readString();
        mIsLocked = in.readString();
        mLegacy = in.readString();
        mPrinterName = in.readString();
        mFileId = in.readString();
        mFileOwnerEmail = in.readString();
        mJobId = in.readString();
        mPreviewStatus = in.readString();
        mNumOfPages = in.readString();
        // The favourite flag travels as one byte, 1 for true and 0 for false, matching
        // writeToParcel.
        mIsfavourite = in.readByte() == 1;
        mThumbnailBitmap = in.readParcelable(Bitmap.class.getClassLoader());
        mTileInfo = in.readParcelable(TileInfo.class.getClassLoader());
    }

    public static final Creator<Event> CREATOR = new Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel in) {
            return new Event(in);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };

    /**
     * Lists the string fields only; the favourite flag, thumb status, bitmap and tile info are
     * left out.
     */
    public String toString(){
        String thisEvent ="Event ID: "+mEventId +
                   "\n Job Status: "+mJobStatus +
                   "\n Event Name: "+mEventName +
                   "\n Event Type: "+mEventType +
                   "\n Last Update Date: "+mLastUpdateDate +
                   "\n Owner Name: "+mOwnerName +
                   "\n isShared: "+mIsShared +
                   "\n isLocked: "+mIsLocked +
                   "\n Legacy: "+mLegacy +
                   "\n Printer Name: "+mPrinterName +
                   "\n File Id: "+mFileId +
                   "\n File Owner Email: "+mFileOwnerEmail+
                   "\n JobId: "+mJobId +
                   "\n Number Of Pages: "+ mNumOfPages +
                   "\n Preview Status: "+mPreviewStatus;

        return thisEvent;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added, removed or reordered here must change the Parcel constructor in step,
        // or every later field is read into the wrong slot.
        dest.writeString(mEventId);
        dest.writeString(mJobStatus);
        dest.writeString(mEventName);
        dest.writeString(mEventType);
        dest.writeString(mLastUpdateDate);
        dest.writeString(mOwnerName);
        dest.writeString(mIsShared);
        dest.writeString(mIsLocked);
        dest.writeString(mLegacy);
        dest.writeString(mPrinterName);
        dest.writeString(mFileId);
        dest.writeString(mFileOwnerEmail);
        dest.writeString(mJobId);
        dest.writeString(mPreviewStatus);
        dest.writeString(mNumOfPages);
        dest.writeByte((byte)(mIsfavourite ? 1 : 0));
        dest.writeParcelable(mThumbnailBitmap, flags);
        dest.writeParcelable(mTileInfo, flags);
    }
}
