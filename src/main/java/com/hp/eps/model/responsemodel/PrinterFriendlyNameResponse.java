package com.hp.eps.model.responsemodel;

/**
 * Model class for PrinterFriendlyName response
 */
public class PrinterFriendlyNameResponse extends BaseResponse{

	/**
	 * Empty constructor, so only the BaseResponse status defaults apply and no field is added.
	 */
	public PrinterFriendlyNameResponse(){
		
	}
}
