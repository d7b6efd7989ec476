package com.hp.eps.model.responsemodel;

import com.hp.eps.constants.Constants;

public class BaseResponse {
	
	/**
	 * mStatus			-> indicates API Call status
	 * mStatusCode		-> indicates ErrorCode in case of failure
	 * mStatusMessage	-> indicates ErrorMessage in case of failure
	 * 
	 */

	public String mStatus  = Constants.STATUS_ERROR;
	/**
	 * These defaults stay in place when a response is never filled in. mStatusMessage starts null.
	 */
	public String mStatusCode = Constants.STATUS_CODE_FOR_UNKOWN_ERROR;
	public String mStatusMessage;
	
	
}
