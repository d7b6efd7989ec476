/*
 * Response with two text fields for files not printed and all files printed, both null until set.
 */
package com.hp.eps.model.responsemodel;

public class RemotePrintResponse extends BaseResponse{

	public String mFilesNotPrinted;
	public String mAllFilesPrinted;
	
}
