/*
 * Response wrapping a File that the constructor creates empty, so mFile is not null at first.
 */
package com.hp.eps.model.responsemodel;

import com.hp.eps.model.File;

public class FileInfoResponse extends BaseResponse {

	public File mFile ;

	public FileInfoResponse() {
		mFile = new File();
	}
	
}
