/*
 * Builds one Request per server call, pairing a request-type constant with the uriParams that
 * URLProvider.getUrl reads for that type and a list of form fields. Most builders fetch the
 * current user id and session token through UserInfoProvider.getCurrentUserInfo with the
 * notifier's context. They place the user id in uriParams[0] and the token as the first field, so
 * a stored login must exist before they are called. The order of uriParams must match the order in
 * which getUrl reads them for the same type. Some builders return subclasses that also carry a
 * file path, printer info, event or page number with the request.
 */
package com.hp.eps.http;

import com.hp.eps.constants.Constants;
import com.hp.eps.model.Event;
import com.hp.eps.model.PrintInfo;
import com.hp.eps.model.PrinterInfo;
import com.hp.eps.model.requestmodel.CreatePrintEventRequest;
import com.hp.eps.model.requestmodel.HarFileRequest;
import com.hp.eps.model.requestmodel.PrinterStatusRequest;
import com.hp.eps.model.requestmodel.Request;
import com.hp.eps.model.requestmodel.TileInfoRequest;
import com.hp.eps.model.requestmodel.UploadContentRequest;
import com.hp.eps.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Holds only static builders and no state of its own. Each call creates a new field list, so the
 * only data builders share is the cached user in UserInfoProvider.
 */
public class RequestProvider {
	
	private static final String TAG = "RequestProvider";

	/**
	 * Login takes no uriParams because AUTHENTICATE uses a fixed URL. The clientType and sessionExpire
	 * values are constant for every login.
	 */
	public static Request getAuthenticationRequest(
			String userID, String password, IResponseNotifier responseNotifier ) {
			Log.d(TAG, "inside authenticateUser");     
        // Fields go in the order user name, password, client type, session expiry. Unlike the
        // other service calls, no session token is added and getCurrentUserInfo is not called, so
        // this builder needs no stored login.
        List<NameValuePair> requestFields = new ArrayList<NameValuePair>();
        requestFields.add(new BasicNameValuePair(Constants.USERNAME, userID));
        requestFields.add(new BasicNameValuePair(Constants.PASSWORD, password));
        requestFields.add(new BasicNameValuePair(Constants.CLIENTTYPE, Constants.CLIENTTYPEVALUE));
        requestFields.add(new BasicNameValuePair(Constants.SESSION_EXPIRE, Constants.SESSION_EXPIRE_VALUE));
		// Both trailing flags are false. getEventListRequest passes its dialogCancelable and
		// activityCancelable values in these two positions.
		return new Request(Constants.AUTHENTICATE, null,
				requestFields, responseNotifier, false, false);
	}

	
	/**
	 * GETFTP reads only uriParams[0], the user id.
	 */
	public static Request getFTPListRequest(
			IResponseNotifier responseNotifier) {
			String[] uriParams = new String[1];
	        // Once a user is cached, both getCurrentUserInfo calls in a builder return the same
	        // object, so the id and the token come from one login. If nothing is cached and the
	        // preferences hold no complete login, the call returns null and the field read here
	        // cannot succeed, so a stored login is a precondition.
	        uriParams[0] = UserInfoProvider.getCurrentUserInfo(responseNotifier.getContext()).mUserId;
	        List<NameValuePair> requestFields = new ArrayList<NameValuePair>();
	        requestFields.add(
	        		new BasicNameValuePair(Constants.SESSIONTOKEN,
	        		UserInfoProvider.getCurrentUserInfo(responseNotifier.getContext()).mSessionId));
	        return new Request(Constants.GETFTP, uriParams,requestFields, responseNotifier, true, false);
	}


	/**
	 * DEAUTHENTICATE reads only uriParams[0], the user id.
	 */
	public static Request getDeAuthenticationRequest(
			IResponseNotifier responseNotifier) {
		String[] uriParams = new String[1];
        uriParams[0] = UserInfoProvider.getCurrentUserInfo(responseNotifier.getContext()).mUserId;
        List<NameValuePair> requestFields = new ArrayList<NameValuePair>();
        requestFields.add(
        		new BasicNameValuePair(Constants.SESSIONTOKEN,
        		UserInfoProvider.getCurrentUserInfo(responseNotifier.getContext()).mSessionId));
        // Both flags are false here, as in login, while the other session calls pass true for the
        // first one.
        return new Request(Constants.DEAUTHENTICATE, uriParams,requestFields, responseNotifier, false, false);
	}


	/**
	 * Lists events of one category type, asking for at most MAX_EVENTS_COUNT; getUrl builds
	 * ".../<userId>/events/list". searchText must not be null because its length is read, and an
	 * empty string leaves the search field out. IsSortRequest true sorts by name ascending, while
	 * false adds SORT_BY_DATE with DESC. Both cancel flags go to the Request unchanged.
	 */
	public static Request getEventListRequest(
			IResponseNotifier responseNotifier, String type, String searchText, boolean IsSortRequest, boolean dialogCancelable, boolean activityCancelable) {
		String[] uriParams = new String[1];
        uriParams[0] = UserInfoProvider.getCurrentUserInfo(responseNotifier.getContext()).mUserId;
        List<NameValuePair> requestFields = new ArrayList<NameValuePair>();
        requestFields.add(
        		new BasicNameValuePair(Constants.SESSIONTOKEN,
        		UserInfoProvider.getCurrentUserInfo(responseNotifier.getContext()).mSessionId));
        requestFields.add(new BasicNameValuePair(Constants.CATAGORY_TYPE, type));
        requestFields.add(new BasicNameValuePair(Constants.NOOFEVENTS, Constants.MAX_EVENTS_COUNT));
        if(searchText.length() > 0) {
        	requestFields.add(new BasicNameValuePair(Constants.SEARCH, searchText));
        }
        if(IsSortRequest) {
        	
        	Log.d(TAG, "Sort by name");
        	requestFields.add(new BasicNameValuePair(Constants.SORT_PREFERENCE, Constants.SORT_BY_NAME));
        	requestFields.add(new BasicNameValuePair(Constants.DIR, Constants.ASC));
        	
        } else {
        	Log.d(TAG, "Sort by date");
        	requestFields.add(new BasicNameValuePair(Constants.SORT_PREFERENCE, Constants.SORT_BY_DATE));
        	requestFields.add(new BasicNameValuePair(Constants.DIR, Constants.DESC));
        }
        
        return new Request(Constants.GETEVENTLIST, uriParams,requestFields, responseNotifier, dialogCancelable, activityCancelable);
	}


	/**
	 * GETREMOTEPRINTERS reads only uriParams[0], the user id.
	 */
	public static Request getRemotePrintersRequest(
			IResponseNotifier responseNotifier) {
		String[] uriParams = new String[1];
        uriParams[0] = UserInfoProvider.getCurrentUserInfo(responseNotifier.getContext()).mUserId;
        List<NameValuePair> requestFields = new ArrayList<NameValuePair>();
        requestFields.add(
        		new BasicNameValuePair(Constants.SESSIONTOKEN,
        		UserInfoProvider.getCurrentUserInfo(responseNotifier.getContext()).mSessionId));
        // Both flags are true for this listing; getUrl builds ".../<userId>/printers".
        return new Request(Constants.GETREMOTEPRINTERS, uriParams,requestFields, responseNotifier, true, true);
	}


	public static Request getThisPrinterIdRequest(
			IResponseNotifier responseNotifier, String printerBaseUrl) {
		String[] uriParams = new String[1];
		uriParams[0] = printerBaseUrl;
        return new Request(Constants.GETTHISPRINTERID, uriParams,null, responseNotifier, true, false);
	}


	/**
	 * Same URL rule as getThisPrinterIdRequest: printerBaseUrl must start with "/". The e-mail lookup
	 * follows this pattern.
	 */
	public static Request getThisPrinterMailAddressRequest(
			IResponseNotifier responseNotifier, String printerBaseUrl) {
		String[] uriParams = new String[1];
		uriParams[0] = printerBaseUrl;
        return new Request(Constants.GETTHISPRINTEREMAILADDRESS, uriParams,null, responseNotifier, true, false);
	}


	/**
	 * Registers a printer either by id or by e-mail address. printerId takes priority: when it is
	 * non-null, printerMail is ignored. When both are null, only the session token is sent. getUrl
	 * reads only the user id and builds ".../<userId>/printers/addPrinter".
	 */
	public static Request getAddPrinterRequest(
			IResponseNotifier responseNotifier, String printerId, String printerMail) {
		String[] uriParams = new String[1];
        uriParams[0] = UserInfoProvider.getCurrentUserInfo(responseNotifier.getContext()).mUserId;
        List<NameValuePair> requestFields = new ArrayList<NameValuePair>();
        requestFields.add(
        		new BasicNameValuePair(Constants.SESSIONTOKEN,
        		UserInfoProvider.getCurrentUserInfo(responseNotifier.getContext()).mSessionId));
        if(printerId != null)
        {	requestFields.add(
				new BasicNameValuePair(Constants.PRINTER_ID,printerId));
        }else if(printerMail != null){
        	requestFields.add(
    				new BasicNameValuePair(Constants.PRINTER_MAIL,printerMail));
        }
        
        return new Request(Constants.ADDREMOTEPRINTER, uriParams,requestFields, responseNotifier, true, false);
	}


	/**
	 * GETFTPCHILDRENS puts uriParams[1], the repository id, between "/repositories/" and "/getChildren".
	 * A null path leaves the path field out.
	 */
	public static Request getFTPChildrenRequest(
			IResponseNotifier responseNotifier, String repositoryId, String path) {
		String[] uriParams = new String[2];
		uriParams[0] = UserInfoProvider.getCurrentUserInfo(responseNotifier.getContext()).mUserId;
		uriParams[1] = repositoryId;
        // Capacity 2 matches the token plus the optional path.
        List<NameValuePair> requestFields = new ArrayList<NameValuePair>(2);
        requestFields.add(
        		new BasicNameValuePair(Constants.SESSIONTOKEN,
        		UserInfoProvider.getCurrentUserInfo(responseNotifier.getContext()).mSessionId));

        if(path != null){
        	requestFields.add( new BasicNameValuePair(Constants.FTPPATH, path));
        }
        return new Request(Constants.GETFTPCHILDRENS, uriParams,requestFields, responseNotifier, true, true);
	}


	/**
	 * CREATEPRINTEVENT turns uriParams[1] and uriParams[2] into the query "?sessionToken=<token>". For
	 * that reason getUrl skips logging index 2 and trims the logged URL at '?'. No fields are
	 * sent; the file path travels in CreatePrintEventRequest.
	 */
	public static Request getCreatePrintEventRequest(
			IResponseNotifier responseNotifier, String filePath) {
		String[] uriParams = new String[3];
		uriParams[0] = UserInfoProvider.getCurrentUserInfo(responseNotifier.getContext()).mUserId;
		// Slot 1 is the query key and slot 2 its value, so the token reaches the server inside the
		// URL rather than as a form field.
		uriParams[1] = Constants.SESSIONTOKEN;
		uriParams[2] = UserInfoProvider.getCurrentUserInfo(responseNotifier.getContext()).mSessionId;
		return new CreatePrintEventRequest(Constants.CREATEPRINTEVENT, uriParams,null, responseNotifier, true, true, filePath);
	}


	/**
	 * UPLOADLOCALCONTENT appends url straight after the user id with no separator. The value must therefore
	 * start with its own "/", e.g. "/abc" gives ".../<userId>/abc". remoteprinting is sent as
	 * "true" or "false".
	 */
	public static Request getUploadContentRequest(
			IResponseNotifier responseNotifier, String url, String type,
			boolean isRemote) {
		String[] uriParams = new String[2];
		uriParams[0] = UserInfoProvider.getCurrentUserInfo(responseNotifier.getContext()).mUserId;
		uriParams[1] = url;
		
		List<NameValuePair> requestFields = new ArrayList<NameValuePair>();
		requestFields.add(
        		new BasicNameValuePair(Constants.SESSIONTOKEN,
        				UserInfoProvider.getCurrentUserInfo(responseNotifier.getContext()).mSessionId));
		requestFields.add(new BasicNameValuePair(Constants.REMOTEPRINTING, Boolean.toString(isRemote)));
		return new UploadContentRequest(Constants.UPLOADLOCALCONTENT, uriParams, requestFields, responseNotifier, true, true);
	}


	/**
	 * The four uriParams form ".../<userId>/printer/<printerId>/fileId/<jobId>" for REMOTEPRINT.
	 * mPrinterFamily must not be null because equals is called on it. A family not listed below
	 * sends only the session token.
	 */
	public static Request getRemotePrintRequest(
			IResponseNotifier responseNotifier, PrintInfo printInfo) {
		String[] uriParams = new String[4];
		uriParams[0] = UserInfoProvider.getCurrentUserInfo(responseNotifier.getContext()).mUserId;
		uriParams[1] = printInfo.mSelectedPrinter.mPrinterId;
		// The FILEID constant fills slot 2, so getUrl places it as a path segment just before the
		// job id.
		uriParams[2] = Constants.FILEID;
		uriParams[3] = printInfo.mPrintJobId;
		List<NameValuePair> requestFields = new ArrayList<NameValuePair>();
		requestFields.add(
        		new BasicNameValuePair(Constants.SESSIONTOKEN,
        				UserInfoProvider.getCurrentUserInfo(responseNotifier.getContext()).mSessionId));
		
		// Families are tested with equals in the order SIRIUS, MERCURY, ATLAS, SMALL. SIRIUS and
		// MERCURY send one XML print ticket field. ATLAS and SMALL send copies and quality as
		// separate fields, and SMALL also adds FITTOPAPER with the fixed PS_SPECIFIEDBYFILE value.
		if(printInfo.mSelectedPrinter.mPrinterFamily.equals(Constants.FAMILY_SIRIUS)) {
			requestFields.add(new BasicNameValuePair(Constants.PRINT_TICKET, getPrintTicket(printInfo)));
		
		} else if(printInfo.mSelectedPrinter.mPrinterFamily.equals(Constants.FAMILY_MERCURY)) {
			requestFields.add(new BasicNameValuePair(Constants.PRINT_TICKET, getMercuryPrintTicket(printInfo)));
		
		} else if(printInfo.mSelectedPrinter.mPrinterFamily.equals(Constants.FAMILY_ATLAS)){
			
			// The copy count is turned into its string form by concatenation; for example, a count
			// of 3 is sent as "3".
			requestFields.add(new BasicNameValuePair(Constants.COPIESNO, printInfo.mPrintCopyCount + ""));
			requestFields.add(new BasicNameValuePair(Constants.PRINTQUALITY, printInfo.mPrintQuality));
		
		} else if(printInfo.mSelectedPrinter.mPrinterFamily.equals(Constants.FAMILY_SMALL)){
			
			requestFields.add(new BasicNameValuePair(Constants.COPIESNO, printInfo.mPrintCopyCount + ""));
			requestFields.add(new BasicNameValuePair(Constants.PRINTQUALITY, printInfo.mPrintQuality));
			requestFields.add(new BasicNameValuePair(Constants.FITTOPAPER, Constants.PS_SPECIFIEDBYFILE));
		}
       
		return new Request(Constants.REMOTEPRINT, uriParams, requestFields, responseNotifier, true, true);
	}


	/**
	 * The event to share goes in the sourceEvent field, not the URL. GETSHAREEVENT reads only the user
	 * id.
	 */
	public static Request getShareEventRequest(
			IResponseNotifier responseNotifier, String eventId) {
		String[] uriParams = new String[1];
		uriParams[0] =  UserInfoProvider.getCurrentUserInfo(responseNotifier.getContext()).mUserId;
		// Capacity 2 matches the two fields, token and source event.
		List<NameValuePair> requestFields = new ArrayList<NameValuePair>(2);
		requestFields.add(
        		new BasicNameValuePair(Constants.SESSIONTOKEN,
        				UserInfoProvider.getCurrentUserInfo(responseNotifier.getContext()).mSessionId));
		requestFields.add(
        		new BasicNameValuePair(Constants.SOURCEEVENT, eventId));
		
		return new Request(Constants.GETSHAREEVENT, uriParams, requestFields, responseNotifier, true, false);
	}


	/**
	 * GETFILEINFO reads all three params in order: user id, event id, job id.
	 */
	public static Request getFileInfoRequest(
			IResponseNotifier responseNotifier, String eventId, String jobId) {
		String[] uriParams = new String[3];
		uriParams[0] = UserInfoProvider.getCurrentUserInfo(responseNotifier.getContext()).mUserId;
		uriParams[1] = eventId;
		uriParams[2] = jobId;
		List<NameValuePair> requestFields = new ArrayList<NameValuePair>(2);
		requestFields.add(
        		new BasicNameValuePair(Constants.SESSIONTOKEN,
        				UserInfoProvider.getCurrentUserInfo(responseNotifier.getContext()).mSessionId));
		
		// getUrl builds ".../<userId>/event/<eventId>/file/<jobId>", with "event" singular, unlike
		// the "events" segment of GETEVENTINFO.
		return new Request(Constants.GETFILEINFO, uriParams, requestFields, responseNotifier, true, true);
	}


	/**
	 * GETEVENTINFO reads the user id, then the event id.
	 */
	public static Request getEventInfoRequest(
			IResponseNotifier responseNotifier, String eventId) {
		String[] uriParams = new String[2];
		uriParams[0] = UserInfoProvider.getCurrentUserInfo(responseNotifier.getContext()).mUserId;
		uriParams[1] = eventId;
		List<NameValuePair> requestFields = new ArrayList<NameValuePair>(2);
		requestFields.add(
        		new BasicNameValuePair(Constants.SESSIONTOKEN,
        				UserInfoProvider.getCurrentUserInfo(responseNotifier.getContext()).mSessionId));
		
		// getUrl builds ".../<userId>/events/<eventId>/info".
		return new Request(Constants.GETEVENTINFO, uriParams, requestFields, responseNotifier, true, true);
	}


	/**
	 * GETFTPPRINTEVENTID puts the repository id in the URL, while the file path goes in the path field.
	 */
	public static Request getFTPPrintEventIdRequest(
			IResponseNotifier responseNotifier,
			String repositoryId, String filePath) {
		String[] uriParams = new String[2];
		uriParams[0] = UserInfoProvider.getCurrentUserInfo(responseNotifier.getContext()).mUserId;
		uriParams[1] = repositoryId;
		List<NameValuePair> requestFields = new ArrayList<NameValuePair>();
		requestFields.add(
        		new BasicNameValuePair(Constants.SESSIONTOKEN,
        				UserInfoProvider.getCurrentUserInfo(responseNotifier.getContext()).mSessionId));
		// filePath is added even when null, unlike getFTPChildrenRequest, which leaves a null path
		// out.
		requestFields.add(new BasicNameValuePair(Constants.FTPPATH, filePath));
		// getUrl builds ".../<userId>/repositories/<repositoryId>/getFileFromCR".
		return new Request(Constants.GETFTPPRINTEVENTID, uriParams,requestFields, responseNotifier, true, true);
	}

	/**
	 * DOWNLOADPREVIEW reads only the user id. The job and page go in fields, and the page is sent as its
	 * decimal string.
	 */
	public static Request getDownloadPreviewRequest(
			IResponseNotifier responseNotifier, String jobId, int pageNumber) {
		String[] uriParams = new String[1];
		uriParams[0] = UserInfoProvider.getCurrentUserInfo(responseNotifier.getContext()).mUserId;
		// Three fields go into a list sized for two. ArrayList grows as needed, so the order stays
		// token, job id, page.
		List<NameValuePair> requestFields = new ArrayList<NameValuePair>(2);
		requestFields.add(
        		new BasicNameValuePair(Constants.SESSIONTOKEN,
        				UserInfoProvider.getCurrentUserInfo(responseNotifier.getContext()).mSessionId));
		requestFields.add(new BasicNameValuePair(Constants.JOBID, jobId));
		requestFields.add(new BasicNameValuePair(Constants.FILE_PAGE_NUMBER, Integer.toString(pageNumber)));
		
		return new Request(Constants.DOWNLOADPREVIEW, uriParams, requestFields, 
				responseNotifier, true, true);
	}
	
	/**
	 * SETPRINTERFRIENDLYNAME builds ".../<userId>/printer/<printerId>/setPrinterFriendlyName".
	 */
	public static Request getPrinterFriendlyNameRequest(
			IResponseNotifier responseNotifier, String printerId, String printerFriendlyName) {
		String[] uriParams = new String[2];
		uriParams[0] = UserInfoProvider.getCurrentUserInfo(responseNotifier.getContext()).mUserId;
		uriParams[1] = printerId;
		
		List<NameValuePair> requestFields = new ArrayList<NameValuePair>(2);
		requestFields.add(
        		new BasicNameValuePair(Constants.SESSIONTOKEN,
        				UserInfoProvider.getCurrentUserInfo(responseNotifier.getContext()).mSessionId));
		requestFields.add(
        		new BasicNameValuePair(Constants.FRIENDLYNAME, printerFriendlyName));
		
		return new Request(Constants.SETPRINTERFRIENDLYNAME, uriParams, requestFields, responseNotifier, true, false);
	}


	/**
	 * GETPRINTERSTATUS appends mPrinterStatusLink straight after the user id with no separator, so the
	 * link must carry its own leading "/". The printerInfo passed in travels with the request.
	 */
	public static PrinterStatusRequest getPrinterStatusRequest(
			IResponseNotifier responseNotifier, PrinterInfo printerInfo) {
		String[] uriParams = new String[2];
		uriParams[0] = UserInfoProvider.getCurrentUserInfo(responseNotifier.getContext()).mUserId;
		uriParams[1] = printerInfo.mPrinterStatusLink;
		
		List<NameValuePair> requestFields = new ArrayList<NameValuePair>(2);
		requestFields.add(
        		new BasicNameValuePair(Constants.SESSIONTOKEN,
        				UserInfoProvider.getCurrentUserInfo(responseNotifier.getContext()).mSessionId));
		
		// Both flags are false, unlike most builders here. The return type is PrinterStatusRequest
		// rather than Request, so callers reach the printer info without a cast.
		return new PrinterStatusRequest(Constants.GETPRINTERSTATUS, uriParams, requestFields, responseNotifier, false, false, printerInfo);
	}

	/**
	 * Requests an event's full preview file; getUrl builds
	 * ".../<userId>/events/<eventId>/FullPreviewFile". A pageNumber or maxZoomlevel of 0 leaves
	 * that field out, so page 2 with zoom 0 sends the token and page "2" only. The event and the
	 * page number, 0 included, are also stored on the HarFileRequest.
	 */
	public static Request getHarFileRequest(
			IResponseNotifier responseNotifier, Event event,
			int pageNumber, int maxZoomlevel) {
		String[] uriParams = new String[2];
		uriParams[0] = UserInfoProvider.getCurrentUserInfo(responseNotifier.getContext()).mUserId;
		uriParams[1] = event.mEventId;
		
		List<NameValuePair> requestFields = new ArrayList<NameValuePair>(2);
		requestFields.add(
        		new BasicNameValuePair(Constants.SESSIONTOKEN,
        				UserInfoProvider.getCurrentUserInfo(responseNotifier.getContext()).mSessionId));
		
		if(pageNumber != 0) {
			requestFields.add(new BasicNameValuePair(Constants.PAGE, Integer.toString(pageNumber)));
		}
		
		if(maxZoomlevel != 0) {
			requestFields.add(new BasicNameValuePair(Constants.MAX_ZOOM_LEVEL, Integer.toString(maxZoomlevel)));	
		}
		
		return new HarFileRequest(Constants.DOWNLOADHARFILE, uriParams, requestFields, responseNotifier, true, false,
				event, pageNumber);
	}


	/**
	 * Same URL shape as getHarFileRequest but ending in "/FPProcess", and page 0 again omits the
	 * page field. TileInfoRequest takes the event before the two flags, unlike the other
	 * constructors used here.
	 */
	public static Request getTileInfoRequest(
			IResponseNotifier responseNotifier, Event event, int pageNumber) {
		
		String[] uriParams = new String[2];
		uriParams[0] = UserInfoProvider.getCurrentUserInfo(responseNotifier.getContext()).mUserId;
		uriParams[1] = event.mEventId;
		
		List<NameValuePair> requestFields = new ArrayList<NameValuePair>(2);
		requestFields.add(
        		new BasicNameValuePair(Constants.SESSIONTOKEN,
        				UserInfoProvider.getCurrentUserInfo(responseNotifier.getContext()).mSessionId));
		
		if(pageNumber != 0) {
			requestFields.add(new BasicNameValuePair(Constants.PAGE, Integer.toString(pageNumber)));
		}

		return new TileInfoRequest(Constants.GETTILEINFO, uriParams, requestFields, responseNotifier, event, true, false);
	}

	/**
	 * Builds the SIRIUS ticket as one XML string with a fixed element order: orientation, copies,
	 * quality, input bin, then PageScaling None. Values are concatenated as they are, so a copy
	 * count of 2 gives "<Copies>2</Copies>".
	 */
	private static String getPrintTicket(PrintInfo printInfo) {
		 String orientationRequested = "<OrientationRequested>" + printInfo.mOrientationRequested + "</OrientationRequested>";
		 String copies = "<Copies>" + printInfo.mPrintCopyCount + "</Copies>";
		 String printQuality = "<PrintQuality>" + printInfo.mPrintQuality + "</PrintQuality>";
		 String mediaSource = "<InputBin>" + printInfo.mMediaSource + "</InputBin>";
		 String totalPrintTicket = "<PrintJobDocumentProcessingElements>" + orientationRequested
			+ copies + printQuality + mediaSource + "<PageScaling>None</PageScaling></PrintJobDocumentProcessingElements>";
		
		 // The whole ticket is logged before it is returned and sent as a single field value.
		 Log.d(TAG, totalPrintTicket);
		return totalPrintTicket;
		
	}
	
	/**
	 * Same as getPrintTicket but without the OrientationRequested element, so the ticket begins
	 * with Copies.
	 */
	private static String getMercuryPrintTicket(PrintInfo printInfo) {
		 String copies = "<Copies>" + printInfo.mPrintCopyCount + "</Copies>";
		 String printQuality = "<PrintQuality>" + printInfo.mPrintQuality + "</PrintQuality>";
		 String mediaSource = "<InputBin>" + printInfo.mMediaSource + "</InputBin>";
		 String totalPrintTicket = "<PrintJobDocumentProcessingElements>"
			+ copies + printQuality + mediaSource + "<PageScaling>None</PageScaling></PrintJobDocumentProcessingElements>";
		
		 Log.d(TAG, totalPrintTicket);
		return totalPrintTicket;
		
	}
}
