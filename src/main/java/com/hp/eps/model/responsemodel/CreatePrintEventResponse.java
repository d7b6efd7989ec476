/*
 * Response with the created print event's id, file URL and MIME type.
 */
package com.hp.eps.model.responsemodel;

public class CreatePrintEventResponse extends BaseResponse {

	
	public String mPrintEventId;
	public String mPrintEventFileUrl;
	public String mPrintEventMimeType;
	
}
