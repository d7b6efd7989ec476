/*
 * Parcelable description of a printer: name, type, ids, model and serial, contact, status link,
 * address, family, supported paper sizes, and connection and printer state. Only a subset travels
 * through a Parcel (name, id, make and model, type, open flag, family, paper sizes, connection
 * state, email, printer state), written in writeToParcel and read back in the same order by the
 * private constructor that CREATOR calls. The other fields, including the InetAddress, come back
 * null after unparcelling. toString prints every field for logging.
 */
package com.hp.eps.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.hp.eps.utils.Log;

import java.net.InetAddress;
import java.util.ArrayList;

/*
Printer Info Parcelable Class
 */
public class PrinterInfo implements Parcelable {
    private static final String TAG = "PrinterInfo";

    public String mPrinterName;
    public int mPrinterType;
    public String mPrinterId;
    public String mModelNumber;
    public String mSerialNumber;
    public String mEmail;
    public String mDescription;
    public String mPrinterStatusLink;
    public String mMakeAndModel;
    /**
     * Not parcelled, so it is null on any PrinterInfo rebuilt from a Parcel.
     */
    public InetAddress mPrinterIPAddress;
    public String mOpenPrinter;
    public String mPrinterFamily;
    public ArrayList<String> mSupportedPaperSizes;
    public String mConnectionState;
    public String mPrinterState;

    public PrinterInfo() {
    }

    public String toString() {
        return "PrinterName: " + mPrinterName + " PrinterType: " + mPrinterType + " PrinterID: " + mPrinterId +
                " PrinterModelNumber: " + mModelNumber + " PrinterSerialNumber: " + mSerialNumber + " Printer Email: " + mEmail +
                " PrinterDescription: " + mDescription + " PrinterStatusLink: " + mPrinterStatusLink + " PrinterMakeAndnModel: " +
                mMakeAndModel + " PrinterIPAddress: " + mPrinterIPAddress + " Printeris Opened:" + mOpenPrinter + " PrinterFamily:" +
                mPrinterFamily + " PaperListSizes: " + mSupportedPaperSizes + " Connection State: " + mConnectionState + " Printer State: " + mPrinterState;
    }

    /*******************************************************************************
     Parcelable interface methods
     *******************************************************************************/
    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        Log.d(TAG, " describeContents");
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order in the private constructor; the int type sits
        // fourth between strings, and the two must stay aligned.
        dest.writeString(mPrinterName);
        dest.writeString(mPrinterId);
        dest.writeString(mMakeAndModel);
        dest.writeInt(mPrinterType);
        dest.writeString(mOpenPrinter);
        dest.writeString(mPrinterFamily);
        // Written as a string list so the constructor can refill it with readStringList.
        dest.writeStringList(mSupportedPaperSizes);
        dest.writeString(mConnectionState);
        dest.writeString(mEmail);
        dest.writeString(mPrinterState);

    }

    /**
     * Lets Android rebuild PrinterInfo objects, and arrays of them, from a Parcel.
     */
    public static final Parcelable.Creator<PrinterInfo> CREATOR = new Parcelable.Creator<PrinterInfo>() {
        @Override
        public PrinterInfo createFromParcel(Parcel in) {
            return new PrinterInfo(in);
        }

        @Override
        public PrinterInfo[] newArray(int size) {
            return new PrinterInfo[size];
        }
    };

    // parcelling part
    private PrinterInfo(Parcel in) {
        mPrinterName = in.readString();
        mPrinterId = in.readString();
        mMakeAndModel = in.readString();
        mPrinterType = in.readInt();
        mOpenPrinter = in.readString();
        mPrinterFamily = in.readString();
        // readStringList fills an existing list rather than returning one, so a new list must
        // exist first.
        mSupportedPaperSizes = new ArrayList<>();
        in.readStringList(mSupportedPaperSizes);
        mConnectionState = in.readString();
        mEmail = in.readString();
        mPrinterState = in.readString();
    }
}
