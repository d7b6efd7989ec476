/*
 * Collects print job settings and the chosen printer; the copy count defaults to 1.
 */
package com.hp.eps.model;

public class PrintInfo
{
    public int mPrintCopyCount = 1;
    public String mOrientationRequested;
    public String mMediaSource;
    public String mPrintJobId;
    public String mPrintQuality;
    public PrinterInfo mSelectedPrinter;

}
