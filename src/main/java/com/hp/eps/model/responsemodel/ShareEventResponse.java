package com.hp.eps.model.responsemodel;

/**
 * Model class for Share response
 */
public class ShareEventResponse extends BaseResponse{

	/**
	 * Starts null, since no constructor sets it before a caller does.
	 */
	public String mShareUrl;
	
}
