/*
 * Response that starts in the error state and has no fields of its own.
 */
package com.hp.eps.model.responsemodel;

import com.hp.eps.constants.Constants;

/**
 * Model for Dummy response
 */

public class DummyResponse extends BaseResponse {

	/**
	 * Sets the same error status and unknown-error code that BaseResponse starts with, and no
	 * message.
	 */
	public DummyResponse() {
		mStatus = Constants.STATUS_ERROR;
		mStatusCode = Constants.STATUS_CODE_FOR_UNKOWN_ERROR;
		mStatusMessage = null;
	}

}
