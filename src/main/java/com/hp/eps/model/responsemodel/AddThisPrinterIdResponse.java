package com.hp.eps.model.responsemodel;

/**
 * Model class for Add Printer using PrinterId response
 */

public class AddThisPrinterIdResponse extends BaseResponse {

	/**
	 * Null until assigned, since no constructor fills it in.
	 */
	public String mPrinterId;
	
}
