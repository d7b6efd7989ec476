/*
 * Response carrying only a print event id beside the base status fields.
 */
package com.hp.eps.model.responsemodel;

public class FTPPrintEventIdResponse extends BaseResponse {

	public String mPrintEventId;

}
