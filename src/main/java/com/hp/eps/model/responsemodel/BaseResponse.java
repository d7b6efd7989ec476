package com.hp.eps.model.responsemodel;

public class BaseResponse {
	
	/**
	 * mStatus			-> indicates API Call status
	 * mStatusCode		-> indicates ErrorCode in case of failure
	 * mStatusMessage	-> indicates ErrorMessage in case of failure
	 * 
	 */

	public String mStatus  = "0";
	/**
	 * These defaults stay in place when a response is never filled in. mStatusMessage starts null.
	 */
	public String mStatusCode = "UnknownErrorCode";
	public String mStatusMessage;
	
	
}
