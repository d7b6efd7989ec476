/*
 * Response that adds a PrinterInfo field, null until set, to the base status fields.
 */
package com.hp.eps.model.responsemodel;

import com.hp.eps.model.PrinterInfo;

public class AddEPrinterResponse extends BaseResponse {

	public PrinterInfo mPrintInfo;
	
}
