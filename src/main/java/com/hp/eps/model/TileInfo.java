/*
 * Parcelable holder for tile data of a page: a token and the width and height both as plain
 * strings and in microns. writeToParcel writes the five strings in a fixed order and the Parcel
 * constructor, called by CREATOR, reads them back in that same order. Event embeds one of these
 * and parcels it along with itself.
 */
package com.hp.eps.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TileInfo implements Parcelable
{

    public String mFpToken;
    public String mWidth;
    public String mHeight;
    public String mWidthMicrons;
    public String mHeightMicrons;

    @Override
    public String toString(){
        return  " fFToken = "+mFpToken+" Width = "+mWidth+" Height = "+mHeight+" WidthInMicons = "+mWidthMicrons+
                " HieghtInMicorns = "+mHeightMicrons;

    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Order must match TileInfo(Parcel): token, width, height, width in microns, height in
        // microns.
        dest.writeString(mFpToken);
        dest.writeString(mWidth);
        dest.writeString(mHeight);
        dest.writeString(mWidthMicrons);
        dest.writeString(mHeightMicrons);
    }

    public TileInfo(){
    }

    /**
     * Public so CREATOR can call it; it expects a Parcel written by writeToParcel.
     */
    public TileInfo(Parcel in){
        mFpToken = in.readString();
        mWidth = in.readString();
        mHeight = in.readString();
        mWidthMicrons = in.readString();
        mHeightMicrons = in.readString();
    }

    /**
     * Used by Parcel.readParcelable, as in Event, to rebuild TileInfo objects.
     */
    public static final Creator<TileInfo> CREATOR = new Creator<TileInfo>(){

        @Override
        public TileInfo[] newArray(int size)
        {
            return new TileInfo[size];
        }

        @Override
        public TileInfo createFromParcel(Parcel in)
        {
            return new TileInfo(in);
        }
    };


}
