/*
 * Adds nothing to BaseResponse, so only its status, code and message apply.
 */
package com.hp.eps.model.responsemodel;

public class DeAuthenticationResponse extends BaseResponse {
	
}
