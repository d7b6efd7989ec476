package com.hp.eps.model.responsemodel;

/**
 * Model for Dummy response
 */

public class DummyResponse extends BaseResponse {

	/**
	 * Reassigns the same values as the BaseResponse initializers, so the result equals a fresh
	 * BaseResponse.
	 */
	public DummyResponse() {
		mStatus = "0";
		mStatusCode = "UnknownErrorCode";
		mStatusMessage = null;
	}

}
