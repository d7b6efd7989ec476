package com.hp.eps.http;

import android.content.Context;

import com.hp.eps.model.Event;
import com.hp.eps.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * Maps a request type number to its service URL. Path pieces are taken from urlParams in index
 * order.
 */
public class URLProvider {
	private static final String TAG = "URLProvider";
	/**
	 * urlParams may be null only for type 100, since every other case indexes it. An unknown type
	 * returns "".
	 */
	public static String getUrl(int request_type, String[] urlParams) {
		
		if(urlParams != null)
		{
			for(int i = 0; i < urlParams.length; i++) {
				// the third parameter of a create print event request is the session token
				if(request_type == 107 && i == 2) {
					continue;
				}
				Log.d(TAG, " urlParams: at " + i + " is " + urlParams[i] + " req_Type: " + request_type);
			}
		}
		String url = "";
		int i = 0;
		switch(request_type) {
			case 100:
				url = "https://service.example/heleni/login";
				
				break;
				
			case 101:
				url = "https://service.example/heleni/" + urlParams[i] + "/logout";
				break;
				
			case 102:
				url = "https://service.example/heleni/" + urlParams[i] + "/events/list";
				break;
			
			case 103:
				// Each post-increment moves to the next param, so this reads urlParams[0] and then
				// urlParams[1].
				url = "https://service.example/heleni/" + urlParams[i++] + "/events/" + urlParams[i++] + "/info"; 
				break;
				
			case 104:
				url = "https://service.example/heleni/" + urlParams[i] + "/printers";
				break;
			// Needs four params, which is the only case reading index 3.
			case 105:
				url = "https://service.example/heleni/" + urlParams[i++] + 
						"/printer/" + urlParams[i++] + "/" +
						urlParams[i++] + "/" + urlParams[i];
				break;
				
			case 106:
				url = "https://service.example/heleni/" + urlParams[i++] + 
						"/event/" + urlParams[i++] + "/file/" + urlParams[i++];
				break;
				
			// The last debug log cuts this URL at '?', so the '?' must stay or substring throws.
			case 107:
				url = "https://service.example/heleni/" + urlParams[i++] + "/events/createprint?" + urlParams[i++] +
					"=" + urlParams[i++];
				break;
			
			// Joins param 1 to the user id with no "/", so the caller supplies the separator.
			case 108:
				url = "https://service.example/heleni/" + urlParams[i++] + 
						urlParams[i++];
				break;
				
			case 109:
				url = "https://service.example/heleni/" + urlParams[i] + "/repositories/list";
				break;
				
			case 110:
				url = "https://service.example/heleni/" + urlParams[i++]
						+ "/repositories/" + urlParams[i] + "/getChildren";
				break;

			case 111:
				url = "https://service.example/heleni/" + urlParams[i++] 
						+ "/repositories/" + urlParams[i] + "/getFileFromCR";		
				break;
				
			case 112:
				url = "https://service.example/heleni/" + urlParams[i++] 
						+ "/printers/addPrinter";
				break;
				
			case 113:
				url = "http:/" +
						urlParams[i] + "/ePrint/EmailAddress";
				break;
			case 114:
				url = "http:/" +
						urlParams[i] + "/ePrint/ePrintConfigDyn.xml";
				break;
				
			case 115:
				url = "https://service.example/heleni/" + urlParams[i] + "/italusShare";
				break;
				
			case 117:
				url = "https://service.example/heleni/" + urlParams[i++] 
						+ "/printer/" + urlParams[i++] + "/setPrinterFriendlyName";
				break;
				
			case 116:
				url = "https://service.example/heleni/" + urlParams[i] + "/previewJob";
				break;
				
			case 118:
				url = "https://service.example/heleni/" + urlParams[i++] + urlParams[i++];
				break;
				
			case 119:
				url = "https://service.example/heleni/" + 
				urlParams[i++] + "/events/" + urlParams[i++] + "/FullPreviewFile";
			break;
			case 120:
				url = "https://service.example/heleni/" + 
				urlParams[i++] + "/events/" + urlParams[i++] + "/FPProcess";
			break;

		}
		
		// the query of a create print event url carries the session token
		Log.d(TAG, " url: " + (request_type == 107 ? url.substring(0, url.indexOf('?')) : url));
		return url;
	}
	
	/**
	 * The session token and job id are URL-encoded as UTF-8 into the query, e.g.
	 * "sessionToken=<token>&jobId=<id>".
	 */
	public static String createThumbnailUrl(Context context, Event event) {
		List<NameValuePair> thumbnailRequest = new ArrayList<NameValuePair>(2);
		thumbnailRequest.add(
        		new BasicNameValuePair("sessionToken",
        				UserInfoProvider.getCurrentUserInfo(context).mSessionId));
		thumbnailRequest.add(new BasicNameValuePair("jobId", event.mJobId));
		
		String thumbnailUrl = "https://service.example/heleni/"
				+ UserInfoProvider.getCurrentUserInfo(context).mUserId + "/thumbnailJob?" 
				+ URLEncodedUtils.format(thumbnailRequest, "utf-8");
		return thumbnailUrl;
	}
	
	/**
	 * The URL ends with "/" so a tile name can be appended as is.
	 */
	public static String getBaseTileUrl(Context activityContext, String eventId) {
		
		return "https://service.example/heleni/" +
				UserInfoProvider.getCurrentUserInfo(activityContext).mUserId + "/events/" +
				eventId + "/tiles/";
		
	}
}
