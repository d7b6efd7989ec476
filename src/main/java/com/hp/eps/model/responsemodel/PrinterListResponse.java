/*
 * Response holding the list of printers.
 */
package com.hp.eps.model.responsemodel;

import com.hp.eps.model.PrinterInfo;

import java.util.ArrayList;

/**
 * Model class for Printer list response
 */
public class PrinterListResponse extends BaseResponse{

	public ArrayList<PrinterInfo> mPrintersList;

	/**
	 * Starts with an empty list rather than null, so an unfilled response reads as zero printers.
	 */
	public PrinterListResponse() {
		mPrintersList = new ArrayList<PrinterInfo>();
	}
}
