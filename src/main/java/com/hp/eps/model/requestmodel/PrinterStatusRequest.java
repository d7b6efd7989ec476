/*
 * Request that carries the PrinterInfo a status call is about, with the common fields passed to
 * Request unchanged.
 */
package com.hp.eps.model.requestmodel;

import com.hp.eps.http.IResponseNotifier;
import com.hp.eps.model.PrinterInfo;

import java.util.List;

import org.apache.http.NameValuePair;

public class PrinterStatusRequest extends Request{

	public PrinterInfo mPrinterInfo;

	public PrinterStatusRequest(int requestType, String[] requestUriParams,
			List<NameValuePair> requestUriFields, IResponseNotifier notifier,
			boolean isRequestCancellable, boolean isActivityCancellable,
			PrinterInfo prtInfo) {
		super(requestType, requestUriParams, requestUriFields, notifier,
				isRequestCancellable, isActivityCancellable);
		// Stores the reference given, so later changes made through prtInfo are seen through this
		// request.
		mPrinterInfo = prtInfo;
	}

}
