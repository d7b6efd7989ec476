/*
 * Authentication response that holds the user details.
 */
package com.hp.eps.model.responsemodel;

import com.hp.eps.model.UserInfo;

public class AuthenticationResponse extends BaseResponse {

	public UserInfo mUserInfo;

	/**
	 * Creates an empty UserInfo so mUserInfo is not null right after construction.
	 */
	public AuthenticationResponse() {
		mUserInfo = new UserInfo();
	}
}
