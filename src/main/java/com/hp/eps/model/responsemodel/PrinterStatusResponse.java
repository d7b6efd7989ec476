/*
 * Response wrapping a PrinterStatus created empty in the constructor, so it is not null at first.
 */
package com.hp.eps.model.responsemodel;

import com.hp.eps.model.PrinterStatus;

public class PrinterStatusResponse extends BaseResponse {

	public PrinterStatus mPrinterStatus ;
	
	public PrinterStatusResponse(){
		mPrinterStatus = new PrinterStatus();
	}
}
