package com.hp.eps.model.responsemodel;

/**
 * Model class for Add Printer response carrying the printer e-mail address
 */

public class AddThisPrinterEmailResponse extends BaseResponse {

	/**
	 * Starts null. The status fields keep the BaseResponse defaults until they are set.
	 */
	public String mPrinterEmailAddress;
}
