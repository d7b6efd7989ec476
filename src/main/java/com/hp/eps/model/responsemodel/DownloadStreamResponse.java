/*
 * Response holding raw downloaded bytes and their content type, both null until set.
 */
package com.hp.eps.model.responsemodel;

public class DownloadStreamResponse extends BaseResponse {

	public byte[] mRawImage;
	public String mContentType;

}
