/*
 * Turns a request type and its parameter array into a full URL, and also builds thumbnail and tile
 * URLs directly from the cached user. getUrl walks the array with one index, reading slots from 0
 * upward in the order RequestProvider fills them. Most URLs point to one HTTPS service path under
 * the user id. The two printer lookups instead use plain HTTP to the address passed in.
 */
package com.hp.eps.http;

import android.content.Context;

import com.hp.eps.constants.Constants;
import com.hp.eps.model.Event;
import com.hp.eps.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class URLProvider {
	private static final String TAG = "URLProvider";
	/**
	 * urlParams may be null only for AUTHENTICATE, since every other case indexes it. An unknown type
	 * returns "".
	 */
	public static String getUrl(int request_type, String[] urlParams) {
		
		if(urlParams != null)
		{
			for(int i = 0; i < urlParams.length; i++) {
				// the third parameter of a create print event request is the session token
				if(request_type == Constants.CREATEPRINTEVENT && i == 2) {
					continue;
				}
				Log.d(TAG, " urlParams: at " + i + " is " + urlParams[i] + " req_Type: " + request_type);
			}
		}
		String url = "";
		// i is read with post-increment, so urlParams[i++] uses the current slot and then moves
		// on. For example, REMOTEPRINT reads slots 0, 1, 2 and 3 to give
		// ".../<userId>/printer/<printerId>/<FILEID value>/<jobId>".
		int i = 0;
		// There is no default case, so an unknown type leaves url as "" and that empty string
		// still goes through the log line below.
		switch(request_type) {
			case Constants.AUTHENTICATE:
				url = "https://service.example/heleni/login";
				
				break;
				
			case Constants.DEAUTHENTICATE:
				url = "https://service.example/heleni/" + urlParams[i] + "/logout";
				break;
				
			case Constants.GETEVENTLIST:
				url = "https://service.example/heleni/" + urlParams[i] + "/events/list";
				break;
			
			case Constants.GETEVENTINFO:
				url = "https://service.example/heleni/" + urlParams[i++] + "/events/" + urlParams[i++] + "/info"; 
				break;
				
			case Constants.GETREMOTEPRINTERS:
				url = "https://service.example/heleni/" + urlParams[i] + "/printers";
				break;
			case Constants.REMOTEPRINT:
				url = "https://service.example/heleni/" + urlParams[i++] + 
						"/printer/" + urlParams[i++] + "/" +
						urlParams[i++] + "/" + urlParams[i];
				break;
				
			case Constants.GETFILEINFO:
				url = "https://service.example/heleni/" + urlParams[i++] + 
						"/event/" + urlParams[i++] + "/file/" + urlParams[i++];
				break;
				
			case Constants.CREATEPRINTEVENT:
				url = "https://service.example/heleni/" + urlParams[i++] + "/events/createprint?" + urlParams[i++] +
					"=" + urlParams[i++];
				break;
			
			case Constants.UPLOADLOCALCONTENT:
				url = "https://service.example/heleni/" + urlParams[i++] + 
						urlParams[i++];
				break;
				
			case Constants.GETFTP:
				url = "https://service.example/heleni/" + urlParams[i] + "/repositories/list";
				break;
				
			case Constants.GETFTPCHILDRENS:
				url = "https://service.example/heleni/" + urlParams[i++]
						+ "/repositories/" + urlParams[i] + "/getChildren";
				break;

			case Constants.GETFTPPRINTEVENTID:
				url = "https://service.example/heleni/" + urlParams[i++] 
						+ "/repositories/" + urlParams[i] + "/getFileFromCR";		
				break;
				
			case Constants.ADDREMOTEPRINTER:
				url = "https://service.example/heleni/" + urlParams[i++] 
						+ "/printers/addPrinter";
				break;
				
			case Constants.GETTHISPRINTEREMAILADDRESS:
				url = "http:/" +
						urlParams[i] + "/ePrint/EmailAddress";
				break;
			case Constants.GETTHISPRINTERID:
				url = "http:/" +
						urlParams[i] + "/ePrint/ePrintConfigDyn.xml";
				break;
				
			case Constants.GETSHAREEVENT:
				url = "https://service.example/heleni/" + urlParams[i] + "/italusShare";
				break;
				
			case Constants.SETPRINTERFRIENDLYNAME:
				url = "https://service.example/heleni/" + urlParams[i++] 
						+ "/printer/" + urlParams[i++] + "/setPrinterFriendlyName";
				break;
				
			case Constants.DOWNLOADPREVIEW:
				url = "https://service.example/heleni/" + urlParams[i] + "/previewJob";
				break;
				
			case Constants.GETPRINTERSTATUS:
				url = "https://service.example/heleni/" + urlParams[i++] + urlParams[i++];
				break;
				
			case Constants.DOWNLOADHARFILE:
				url = "https://service.example/heleni/" + 
				urlParams[i++] + "/events/" + urlParams[i++] + "/FullPreviewFile";
			break;
			case Constants.GETTILEINFO:
				url = "https://service.example/heleni/" + 
				urlParams[i++] + "/events/" + urlParams[i++] + "/FPProcess";
			break;

		}
		
		// the query of a create print event url carries the session token
		Log.d(TAG, " url: " + (request_type == Constants.CREATEPRINTEVENT ? url.substring(0, url.indexOf('?')) : url));
		return url;
	}
	
	/**
	 * Puts the session token and the event's job id in the query. URLEncodedUtils.format
	 * form-encodes them as UTF-8 and joins them with '&', so a job id "a b" becomes "a+b". Both
	 * the token and the user id are read from the cached user, so a stored login is needed.
	 */
	public static String createThumbnailUrl(Context context, Event event) {
		List<NameValuePair> thumbnailRequest = new ArrayList<NameValuePair>(2);
		thumbnailRequest.add(
        		new BasicNameValuePair(Constants.SESSIONTOKEN,
        				UserInfoProvider.getCurrentUserInfo(context).mSessionId));
		thumbnailRequest.add(new BasicNameValuePair(Constants.JOBID, event.mJobId));
		
		String thumbnailUrl = "https://service.example/heleni/"
				+ UserInfoProvider.getCurrentUserInfo(context).mUserId + "/thumbnailJob?" 
				+ URLEncodedUtils.format(thumbnailRequest, "utf-8");
		return thumbnailUrl;
	}
	
	/**
	 * Returns the event's tile folder URL ending in '/', with eventId inserted without encoding.
	 */
	public static String getBaseTileUrl(Context activityContext, String eventId) {
		
		return "https://service.example/heleni/" +
				UserInfoProvider.getCurrentUserInfo(activityContext).mUserId + "/events/" +
				eventId + "/tiles/";
		
	}
}
