/*
 * Turns server replies into typed response objects for the print service client. XML bodies are
 * walked with an XmlPullParser, and streamed bodies are wrapped as download responses. Callers
 * enter through assignStream or one of the two parse overloads; each switches on a request-type
 * constant and hands off to one private routine per reply kind, and unknown types yield a
 * DummyResponse. Every XML routine reads in one pass from the parser's current event to
 * END_DOCUMENT, filling fields as matching start tags appear; most use a boolean flag to tell when
 * they are inside a record. Parse and IO errors are caught and printed, leaving a partly filled
 * response.
 */
package com.hp.eps.http;

import com.hp.eps.constants.Constants;
import com.hp.eps.model.Event;
import com.hp.eps.model.FTP;
import com.hp.eps.model.FTPItem;
import com.hp.eps.model.File;
import com.hp.eps.model.PageDimension;
import com.hp.eps.model.PrinterInfo;
import com.hp.eps.model.requestmodel.HarFileRequest;
import com.hp.eps.model.requestmodel.Request;
import com.hp.eps.model.requestmodel.TileInfoRequest;
import com.hp.eps.model.responsemodel.AddEPrinterResponse;
import com.hp.eps.model.responsemodel.AddThisPrinterEmailResponse;
import com.hp.eps.model.responsemodel.AddThisPrinterIdResponse;
import com.hp.eps.model.responsemodel.AuthenticationResponse;
import com.hp.eps.model.responsemodel.BaseResponse;
import com.hp.eps.model.responsemodel.CreatePrintEventResponse;
import com.hp.eps.model.responsemodel.DeAuthenticationResponse;
import com.hp.eps.model.responsemodel.DownloadStreamResponse;
import com.hp.eps.model.responsemodel.DummyResponse;
import com.hp.eps.model.responsemodel.EventInfoResponse;
import com.hp.eps.model.responsemodel.EventListResponse;
import com.hp.eps.model.responsemodel.FTPChildListResponse;
import com.hp.eps.model.responsemodel.FTPListResponse;
import com.hp.eps.model.responsemodel.FTPPrintEventIdResponse;
import com.hp.eps.model.responsemodel.FileInfoResponse;
import com.hp.eps.model.responsemodel.HarFileResponse;
import com.hp.eps.model.responsemodel.PrinterFriendlyNameResponse;
import com.hp.eps.model.responsemodel.PrinterListResponse;
import com.hp.eps.model.responsemodel.PrinterStatusResponse;
import com.hp.eps.model.responsemodel.RemotePrintResponse;
import com.hp.eps.model.responsemodel.ShareEventResponse;
import com.hp.eps.model.responsemodel.TileInfoResponse;
import com.hp.eps.utils.Log;
import com.hp.eps.utils.Utility;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Holds only static methods and a constant log tag, so it keeps no state between calls. The state
 * of each call lives in the parser passed in and in the response object that call builds.
 */
public class ResponseHandler {

	private static final String TAG = "ResponseHandler";

	/**
	 * Use this for requests whose response is a content stream
	 */
	public static BaseResponse assignStream(Request request, InputStream stream, String contentType) {

		BaseResponse response;

		// The request type selects the stream handler. For DOWNLOADHARFILE the request is cast to
		// HarFileRequest, so a request carrying that type must be that subclass or the cast throws
		// ClassCastException.
		switch (request.mRequestType) {
		case Constants.DOWNLOADPREVIEW:
			response = assignPreviewStream(stream, contentType);
			break;
		case Constants.DOWNLOADHARFILE:
			response = assignHarFileStream(stream, contentType, (HarFileRequest) request);
			break;
		// Any other request type gets a DummyResponse, and the stream and content type are not
		// looked at.
		default:
			response = new DummyResponse();
			break;
		}
		return response;
	}

	/**
	 * use this to parse responses that need the originating request
	 */
	public static BaseResponse parse(Request request, XmlPullParser xpp) {

		BaseResponse response;

		// Only GETTILEINFO is routed through this overload, because its parser writes into the
		// Event carried by the request. The cast requires the request to be a TileInfoRequest.
		switch (request.mRequestType) {
		case Constants.GETTILEINFO:
			response = parseGetTileInfoRequest((TileInfoRequest) request, xpp);
			break;
		default:
			response = new DummyResponse();
			break;
		}
		return response;
	}

	/**
	 * Use this to parse Login,Logout,GetEvents,GetFiles,GetPrinters and so on
	 */
	public static BaseResponse parse(int requestType, XmlPullParser xpp) {

		BaseResponse response;

		// Maps each request-type constant to its reply parser. Whichever branch runs consumes the
		// parser up to END_DOCUMENT, so the same XmlPullParser cannot be parsed a second time
		// without new input. Types not listed here, GETTILEINFO among them since it needs the
		// request, get a DummyResponse and the parser is not read.
		switch (requestType) {
		case Constants.AUTHENTICATE:
			response = parseAuthenticationResponse(xpp);
			break;
		case Constants.DEAUTHENTICATE:
			response = parseDeAuthenticationResponse(xpp);
			break;
		case Constants.GETEVENTLIST:
			response = parseGetEventListResponse(xpp);
			break;
		case Constants.GETEVENTINFO:
			response = parseGetEventInfoResponse(xpp);
			break;
		case Constants.GETREMOTEPRINTERS:
			response = parseGetRemotePrintersResponse(xpp);
			break;
		case Constants.REMOTEPRINT:
			response = parseRemotePrintRespnse(xpp);
			break;
		case Constants.GETFILEINFO:
			response = parseGetFileInfoResponse(xpp);
			break;
		case Constants.CREATEPRINTEVENT:
			response = parseCreatePrintEventResponse(xpp);
			break;
		// UPLOADLOCALCONTENT and REMOTEPRINT go to separate routines that read the same keys into
		// the same RemotePrintResponse type.
		case Constants.UPLOADLOCALCONTENT:
			response = parseUploadLocalContentResponse(xpp);
			break;
		case Constants.GETFTP:
			response = parseGetFTPResponse(xpp);
			break;
		case Constants.GETFTPCHILDRENS:
			response = parseGetFTPChildrenResponse(xpp);
			break;
		case Constants.GETFTPPRINTEVENTID:
			response = parseGetFTPPrintEventIdResponse(xpp);
			break;
		case Constants.ADDREMOTEPRINTER:
			response = parseAddPrinterRequest(xpp);
			break;
		case Constants.GETTHISPRINTEREMAILADDRESS:
			response = parseGetThisPrinterMailAddressResponse(xpp);
			break;
		case Constants.GETTHISPRINTERID:
			response = parseGetThisPrinterIdResponse(xpp);
			break;
		case Constants.GETSHAREEVENT:
			response = parseGetShareEventResponse(xpp);
			break;
		case Constants.SETPRINTERFRIENDLYNAME:
			response = parseSetPrinterFriendlyNameResponse(xpp);
			break;
		case Constants.GETPRINTERSTATUS:
			response = parsePrinterStatusResponse(xpp);
			break;
		// The DummyResponse here is created without touching xpp, so the parser stays at the
		// position the caller left it.
		default:
			response = new DummyResponse();
			break;
		}

		return response;
	}

	/**
	 * Reads a flat list of Entry elements, each naming a field by its first attribute and carrying
	 * the value as text. Status, code and message go to the base fields. User id, session id and
	 * user name go into mUserInfo, which is dereferenced directly, so a new AuthenticationResponse
	 * must already hold a user-info object. Entry keys not listed below are ignored.
	 */
	private static BaseResponse parseAuthenticationResponse(XmlPullParser xpp) {

		AuthenticationResponse authenticationResponse = new AuthenticationResponse();

		try {
			// Parsing starts from whatever event the parser is on now; the caller positions the
			// parser and sets its input before calling.
			int parserEvent = xpp.getEventType();
			String val = null;
			while (parserEvent != XmlPullParser.END_DOCUMENT) {

				switch (parserEvent) {
				case XmlPullParser.START_TAG:
					String key = null;
					if (xpp.getName().equals(Constants.TAG_ENTRY)) {
						// The key is the value of the first attribute, whatever that attribute is
						// named.
						key = xpp.getAttributeValue(0);

						// next() moves off the start tag, and only a TEXT event supplies a value;
						// for an empty Entry val stays null and the matched field is set to null.
						// Consuming the text here means the loop's own next() lands on the Entry
						// end tag.
						if (xpp.next() == XmlPullParser.TEXT) {
							val = xpp.getText();
							Log.d(TAG, " key/value pair: " + key + " / " + val);
						}
						if (key.equals(Constants.TAG_STATUS)) {
							authenticationResponse.mStatus = val;
						}
						else if (key.equals(Constants.TAG_CODE)) {
							authenticationResponse.mStatusCode = val;
						}
						else if (key.equals(Constants.TAG_MESSAGE)) {
							authenticationResponse.mStatusMessage = val;
						}
						else if (key.equals(Constants.TAG_USERID)) {
							authenticationResponse.mUserInfo.mUserId = val;
						}
						else if (key.equals(Constants.TAG_SESSIONID)) {
							authenticationResponse.mUserInfo.mSessionId = val;
						}
						else if (key.equals(Constants.TAG_USERNAME)) {
							authenticationResponse.mUserInfo.mUserName = val;
						}

						// Clears the value so that a following Entry with no text cannot inherit
						// this one's value.
						val = null;
					}
					break;

				default:
					break;
				}
				// Every pass advances one event; the loop ends only at END_DOCUMENT or when next()
				// throws.
				parserEvent = xpp.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return authenticationResponse;
	}

	/**
	 * Use this to parse response of GetFTP request All values of FTP instances are stored in FTP List
	 */
	private static BaseResponse parseGetFTPResponse(XmlPullParser xpp) {
		// An FTP record opens at an ID tag and is committed to mFTPList when the enclosing Entry
		// end tag arrives; isEntry tells whether a record is open.
		FTPListResponse ftpListReponse = new FTPListResponse();
		boolean isEntry = false;
		FTP newFTP = null;
		try {
			int parserEvent = xpp.getEventType();
			String tResults;
			while (parserEvent != XmlPullParser.END_DOCUMENT) {

				switch (parserEvent) {
				case XmlPullParser.START_TAG:
					String tag = xpp.getName();
					Log.d(TAG, " Start Tag: " + tag);
					// A TotalResults tag marks the reply successful; the count itself is only
					// logged. A status Entry read later can still overwrite mStatus, since the
					// last written value wins.
					if (tag.equals(Constants.TAG_TOTALRESULTS)) {
						Log.d(TAG, " TAG_TOTALRESULTS");
						parserEvent = xpp.next();
						if (parserEvent == XmlPullParser.TEXT) {
							Log.d(TAG, " parserEvent " + parserEvent);
							tResults = xpp.getText();
							Log.d(TAG, " total results: " + tResults);
						}
						ftpListReponse.mStatus = Constants.STATUS_SUCCESS;
					}
					else if (tag.equals(Constants.TAG_ID)) {
						isEntry = true;
						newFTP = new FTP();
						if (xpp.next() == XmlPullParser.TEXT) {
							newFTP.mFTPID = xpp.getText();
							Log.d(TAG, " FTP ID: " + newFTP.mFTPID);
						}
					}
					else if (tag.equals(Constants.TAG_FTPNAME) && isEntry) {
						if (xpp.next() == XmlPullParser.TEXT) {
							newFTP.mFTPName = xpp.getText();
							Log.d(TAG, " FTP Name: " + newFTP.mFTPName);
						}
					}
					else if (tag.equals(Constants.TAG_ENTRY) && !isEntry && xpp.getAttributeCount() > 0) {
						if (xpp.getAttributeValue(0).equals(Constants.TAG_STATUS)) {
							xpp.next();
							ftpListReponse.mStatus = xpp.getText();
						}
						else if (xpp.getAttributeValue(0).equals(Constants.TAG_MESSAGE)) {
							xpp.next();
							ftpListReponse.mStatusMessage = xpp.getText();
						}
						else if (xpp.getAttributeValue(0).equals(Constants.TAG_CODE)) {
							xpp.next();
							ftpListReponse.mStatusCode = xpp.getText();
							Log.d(TAG, " status code: " + ftpListReponse.mStatusCode);
						}
					}

					break;

				case XmlPullParser.END_TAG:
					// Closing the Entry that holds a record commits it. Example: Entry, ID 7, Name
					// docs, end Entry gives one FTP with id 7 and name docs; isEntry then returns
					// to false so later status entries are read again.
					if (xpp.getName().equals(Constants.TAG_ENTRY) && isEntry) {
						isEntry = false;
						ftpListReponse.mFTPList.add(newFTP);
					}
					break;

				default:
					break;

				}
				parserEvent = xpp.next();
			}
			Log.d(TAG, "Parsing completed and FTP listSize = " + ftpListReponse.mFTPList.size());
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ftpListReponse;
	}

	/**
	 * Same key/value Entry walk as authentication, but only status and message are kept; any other
	 * key, a code included, is read and discarded.
	 */
	private static BaseResponse parseDeAuthenticationResponse(XmlPullParser xpp) {
		DeAuthenticationResponse deAuthenticationResponse = new DeAuthenticationResponse();
		try {
			int parseEvent = xpp.getEventType();
			String val = null;
			while (parseEvent != XmlPullParser.END_DOCUMENT) {

				switch (parseEvent) {
				case XmlPullParser.START_TAG:
					String tag = xpp.getName();
					String key = null;
					if (tag.equals(Constants.TAG_ENTRY)) {
						key = xpp.getAttributeValue(0);
						// Reset before each read so that an Entry without text yields null instead
						// of the previous value.
						val = null;
						if (xpp.next() == XmlPullParser.TEXT) {
							val = xpp.getText();
						}
						Log.d(TAG, " key/value pair: " + key + " / " + val);
						if (key.equals(Constants.TAG_STATUS)) {
							deAuthenticationResponse.mStatus = val;
						}
						else if (key.equals(Constants.TAG_MESSAGE)) {
							deAuthenticationResponse.mStatusMessage = val;
						}
					}
					break;
				default:
					break;
				}

				parseEvent = xpp.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return deAuthenticationResponse;
	}

	private static BaseResponse parseGetEventListResponse(XmlPullParser xpp) {

		// Events are built between Event start and end tags. Child fields are read only while
		// isEvent is true, and each Event end tag appends the current object to mEventList.
		EventListResponse eventListResponse = new EventListResponse();

		boolean isEvent = false;
		Event newEvent = null;
		int parserEvent;
		try {
			parserEvent = xpp.getEventType();
			while (parserEvent != XmlPullParser.END_DOCUMENT) {

				switch (parserEvent) {
				case XmlPullParser.START_TAG:
					String tag = xpp.getName();
					// TotalResults sets success; a status Entry outside any event can replace it
					// afterwards.
					if (tag.equals(Constants.TAG_TOTALRESULTS)) {
						eventListResponse.mStatus = Constants.STATUS_SUCCESS;
					}
					else if (tag.equals(Constants.TAG_EVENT)) {
						isEvent = true;
						newEvent = new Event();
					}
					else if (tag.equals(Constants.TAG_EVENTID) && isEvent) {
						if (xpp.next() == XmlPullParser.TEXT) {
							newEvent.mEventId = xpp.getText();
						}
					}
					else if (tag.equals(Constants.TAG_JOBSTATUS) && isEvent) {
						if (xpp.next() == XmlPullParser.TEXT) {
							newEvent.mJobStatus = xpp.getText();
						}
					}
					else if (tag.equals(Constants.TAG_EVENTNAME) && isEvent) {
						if (xpp.next() == XmlPullParser.TEXT) {
							newEvent.mEventName = xpp.getText();
						}
					}
					else if (tag.equals(Constants.TAG_EVENTTYPE) && isEvent) {
						if (xpp.next() == XmlPullParser.TEXT) {
							newEvent.mEventType = xpp.getText();
						}
					}
					else if (tag.equals(Constants.TAG_LASTUPDATEDATE) && isEvent) {
						if (xpp.next() == XmlPullParser.TEXT) {
							newEvent.mLastUpdateDate = xpp.getText();
						}
					}
					else if (tag.equals(Constants.TAG_OWNERNAME) && isEvent) {
						if (xpp.next() == XmlPullParser.TEXT) {
							newEvent.mOwnerName = xpp.getText();
						}
					}
					else if (tag.equals(Constants.TAG_SHARED) && isEvent) {
						if (xpp.next() == XmlPullParser.TEXT) {
							newEvent.mIsShared = xpp.getText();
						}
					}
					else if (tag.equals(Constants.TAG_LOCKED) && isEvent) {
						if (xpp.next() == XmlPullParser.TEXT) {
							newEvent.mIsLocked = xpp.getText();
						}
					}
					else if (tag.equals(Constants.TAG_LEGACY) && isEvent) {
						if (xpp.next() == XmlPullParser.TEXT) {
							newEvent.mLegacy = xpp.getText();
						}
					}
					else if (tag.equals(Constants.TAG_PRINTERNAME) && isEvent) {
						if (xpp.next() == XmlPullParser.TEXT) {
							newEvent.mPrinterName = xpp.getText();
						}
					}
					else if (tag.equals(Constants.TAG_FILE) && isEvent) {
						newEvent.mFileId = xpp.getAttributeValue(null, Constants.TAG_FILEID);
						newEvent.mNumOfPages = xpp.getAttributeValue(null, Constants.TAG_NUMBEROFPAGES);
						newEvent.mPreviewStatus = xpp.getAttributeValue(null, Constants.TAG_PREVIEWSTATUS);
						newEvent.mFileOwnerEmail = xpp.getAttributeValue(null, Constants.TAG_FILE_OWNER_EMAIL);
						String fileUrl = xpp.getAttributeValue(null, Constants.TAG_FILEURL);
						// The job id is taken from the file URL as the second piece after
						// splitting on '&', minus its first six characters. Example:
						// "/f?x=1&param=99" splits into "/f?x=1" and "param=99", giving "99". A
						// URL with no '&' has no second piece, and the index throws an exception
						// that is not among those caught, so it leaves the method.
						if (fileUrl != null) {
							newEvent.mJobId = fileUrl.split("&")[1].substring(6);
						}
					}
					else if (tag.equals(Constants.TAG_ENTRY) && !isEvent && xpp.getAttributeCount() > 0) {
						if (xpp.getAttributeValue(0).equals(Constants.TAG_STATUS)) {
							xpp.next();
							eventListResponse.mStatus = xpp.getText();
						}
						else if (xpp.getAttributeValue(0).equals(Constants.TAG_MESSAGE)) {
							xpp.next();
							eventListResponse.mStatusMessage = xpp.getText();
						}
						else if (xpp.getAttributeValue(0).equals(Constants.TAG_CODE)) {
							xpp.next();
							eventListResponse.mStatusCode = xpp.getText();
							Log.d(TAG, " status code: " + eventListResponse.mStatusCode);
						}
					}
					break;
				case XmlPullParser.END_TAG:
					// Appends the object built since the matching Event start, and isEvent goes
					// back to false so tags between events are ignored.
					if (xpp.getName().equals(Constants.TAG_EVENT)) {
						isEvent = false;
						eventListResponse.mEventList.add(newEvent);
					}
					break;
				default:
					break;
				}

				parserEvent = xpp.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return eventListResponse;
	}

	private static BaseResponse parseGetRemotePrintersResponse(XmlPullParser xpp) {

		// Each Printer element becomes a PrinterInfo. Child tags fill it while isPrinter is set,
		// and the Printer end tag appends it to mPrintersList.
		PrinterListResponse printerListResponse = new PrinterListResponse();
		boolean isPrinter = false;
		PrinterInfo newPrinter = null;
		int parserEvent;
		try {
			parserEvent = xpp.getEventType();
			while (parserEvent != XmlPullParser.END_DOCUMENT) {

				switch (parserEvent) {
				case XmlPullParser.START_TAG:
					String tag = xpp.getName();
					if (tag.equals(Constants.TAG_PRINTER)) {
						isPrinter = true;
						newPrinter = new PrinterInfo();
						// Every printer parsed from this response gets PRINTER_TYPE_REMOTE.
						newPrinter.mPrinterType = Constants.PRINTER_TYPE_REMOTE;
						// The printer id is read only when the first attribute is the one named by
						// TAG_ID; an id in any other attribute position is not picked up.
						if (xpp.getAttributeCount() > 0) {
							if (xpp.getAttributeName(0).equals(Constants.TAG_ID)) {
								newPrinter.mPrinterId = xpp.getAttributeValue(0);
								Log.d(TAG, "printer Id = " + newPrinter.mPrinterId);
							}
						}
					}
					else if (tag.equals("Name") && isPrinter) {
						if (xpp.next() == XmlPullParser.TEXT) {
							newPrinter.mPrinterName = xpp.getText();
						}
					}
					else if (tag.equals(Constants.TAG_MODELNUMBER) && isPrinter) {
						if (xpp.next() == XmlPullParser.TEXT) {
							newPrinter.mModelNumber = xpp.getText();
						}
					}
					else if (tag.equals(Constants.TAG_SERIALNUMBER) && isPrinter) {
						if (xpp.next() == XmlPullParser.TEXT) {
							newPrinter.mSerialNumber = xpp.getText();
						}
					}
					else if (tag.equals(Constants.TAG_EMAIL) && isPrinter) {
						if (xpp.next() == XmlPullParser.TEXT) {
							newPrinter.mEmail = xpp.getText();
						}
					}
					else if (tag.equals(Constants.TAG_DESCRIPTION) && isPrinter) {
						if (xpp.next() == XmlPullParser.TEXT) {
							newPrinter.mDescription = xpp.getText();
						}
					}
					else if (tag.equals(Constants.TAG_MAKEMODEL) && isPrinter) {
						if (xpp.next() == XmlPullParser.TEXT) {
							newPrinter.mMakeAndModel = xpp.getText();
						}
					}
					else if (tag.equals(Constants.TAG_PSTATUSLINK) && isPrinter) {
						if (xpp.next() == XmlPullParser.TEXT) {
							newPrinter.mPrinterStatusLink = xpp.getText();
						}
					}
					else if (tag.equals(Constants.TAG_OPENPRINTER) && isPrinter) {
						if (xpp.next() == XmlPullParser.TEXT) {
							newPrinter.mOpenPrinter = xpp.getText();
						}
					}
					else if (tag.equals(Constants.TAG_PRINTERFAMILY) && isPrinter) {
						if (xpp.next() == XmlPullParser.TEXT) {
							newPrinter.mPrinterFamily = xpp.getText();
						}
					}
					else if (tag.equals(Constants.TAG_PAPERSIZE) && isPrinter) {
						if (xpp.next() == XmlPullParser.TEXT) {
							// The paper-size list is created on the first PaperSize tag, so a
							// printer without any keeps mSupportedPaperSizes null; repeated tags
							// append in document order.
							if (newPrinter.mSupportedPaperSizes == null) {
								newPrinter.mSupportedPaperSizes = new ArrayList<String>();
							}
							newPrinter.mSupportedPaperSizes.add(xpp.getText());
						}
					}
					else if (tag.equals(Constants.TAG_ENTRY) && !isPrinter && xpp.getAttributeCount() > 0) {
						if (xpp.getAttributeValue(0).equals(Constants.TAG_STATUS)) {
							xpp.next();
							printerListResponse.mStatus = xpp.getText();
						}
						else if (xpp.getAttributeValue(0).equals(Constants.TAG_MESSAGE)) {
							xpp.next();
							printerListResponse.mStatusMessage = xpp.getText();
						}
						else if (xpp.getAttributeValue(0).equals(Constants.TAG_CODE)) {
							xpp.next();
							printerListResponse.mStatusCode = xpp.getText();
							Log.d(TAG, " status code: " + printerListResponse.mStatusCode);
						}
					}
					break;
				case XmlPullParser.END_TAG:
					// Appends the finished printer; this case then continues into default, which
					// only breaks.
					if (xpp.getName().equals(Constants.TAG_PRINTER)) {
						isPrinter = false;
						printerListResponse.mPrintersList.add(newPrinter);
					}
				default:
					break;
				}

				parserEvent = xpp.next();
			}
			// After a full walk the list size decides the status, overriding any status Entry: one
			// or more printers means success, none means error, while message and code from
			// entries are kept. This step is inside the try, so when parsing throws it is skipped
			// and the status is whatever the walk had set.
			if (printerListResponse.mPrintersList.size() > 0) {
				printerListResponse.mStatus = Constants.STATUS_SUCCESS;
			}
			else {
				printerListResponse.mStatus = Constants.STATUS_ERROR;
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return printerListResponse;
	}

	/**
	 * Use this to parse response of GetThisPrinterId request
	 */
	private static BaseResponse parseGetThisPrinterIdResponse(XmlPullParser xpp) {
		// Looks for the id element only after its config wrapper tag has been seen; isLocalPrinter
		// is never cleared, so any later id element also matches and the last one wins.
		String tag;
		Log.d(TAG, "inside AddThisPrinterResponse");
		AddThisPrinterIdResponse addThisPrinterIdResponse = new AddThisPrinterIdResponse();
		try {
			boolean isLocalPrinter = false;
			int parserEvent = xpp.getEventType();
			while (parserEvent != XmlPullParser.END_DOCUMENT) {
				switch (parserEvent) {
				case XmlPullParser.START_TAG:
					tag = xpp.getName();
					Log.d(TAG, "start tag Name = " + tag);
					if (tag.equals(Constants.TAG_LOCAL_PRINTER_ID_CONFIG)) {
						isLocalPrinter = true;
					}
					else if (tag.equals(Constants.TAG_LOCAL_PRINTER_ID) && isLocalPrinter) {
						if (xpp.next() == XmlPullParser.TEXT) {
							addThisPrinterIdResponse.mPrinterId = xpp.getText();
						}
					}
					// The START_TAG case has no break and flows into default, which breaks, so
					// every event still reaches the advance below.
					default:
						break;
				}
				parserEvent = xpp.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The outcome depends only on whether an id was found. It sits after the try, so it also
		// runs when parsing failed partway. Without an id the reply gets the add-printer error
		// code and the printer-id error message.
		if (addThisPrinterIdResponse.mPrinterId != null) {
			addThisPrinterIdResponse.mStatus = Constants.STATUS_SUCCESS;
		}
		else {
			addThisPrinterIdResponse.mStatus = Constants.STATUS_ERROR;
			addThisPrinterIdResponse.mStatusCode = Constants.STATUS_CODE_FOR_ADDPRINTER_ERROR;
			addThisPrinterIdResponse.mStatusMessage = Constants.STATUS_MESSAGE_FOR_PRINTER_ID_ERROR;
		}
		return addThisPrinterIdResponse;
	}

	/**
	 * Use this to parse response of GetThisPrinterEmail request
	 */
	private static BaseResponse parseGetThisPrinterMailAddressResponse(XmlPullParser xpp) {
		// Reads the printer's email address, accepted only after its wrapper tag has been seen; as
		// in the id variant, the flag is never cleared and the last match wins.
		String tag;
		Log.d(TAG, "inside AddThisPrinterResponse");
		AddThisPrinterEmailResponse addThisPrinterEmailResponse = new AddThisPrinterEmailResponse();
		try {
			boolean isLocalPrinter = false;
			int parserEvent = xpp.getEventType();
			while (parserEvent != XmlPullParser.END_DOCUMENT) {
				switch (parserEvent) {
				case XmlPullParser.START_TAG:
					tag = xpp.getName();
					Log.d(TAG, "start tag Name = " + tag);
					if (tag.equals(Constants.TAG_LOCAL_PRINTER_EMAIL_ADDRESS)) {
						isLocalPrinter = true;
					}
					else if (tag.equals(Constants.TAG_LOCAL_EMAIL_ADDRESS) && isLocalPrinter) {
						if (xpp.next() == XmlPullParser.TEXT) {
							addThisPrinterEmailResponse.mPrinterEmailAddress = xpp.getText();
						}
					}
					default:
						break;
				}
				parserEvent = xpp.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Success depends only on finding an address. On failure the code is set but, unlike the
		// id variant, no message is.
		if (addThisPrinterEmailResponse.mPrinterEmailAddress != null) {
			addThisPrinterEmailResponse.mStatus = Constants.STATUS_SUCCESS;
		}
		else {
			addThisPrinterEmailResponse.mStatus = Constants.STATUS_ERROR;
			addThisPrinterEmailResponse.mStatusCode = Constants.STATUS_CODE_FOR_ADDPRINTER_ERROR;
		}
		return addThisPrinterEmailResponse;
	}

	/**
	 * Use this to parse response of AddPrinter request
	 */
	private static BaseResponse parseAddPrinterRequest(XmlPullParser xpp) {
		// Reads a single printer into mPrintInfo plus status fields, which may arrive as a Status
		// element's text or as status Entries; whichever is written last stands.
		String tag;
		Log.d(TAG, "inside AddEPrinterResponse");
		AddEPrinterResponse addEPrinterResponse = new AddEPrinterResponse();
		boolean isPrinter = false;

		try {
			int parserEvent = xpp.getEventType();
			while (parserEvent != XmlPullParser.END_DOCUMENT) {

				switch (parserEvent) {
				case XmlPullParser.START_TAG:
					tag = xpp.getName();
					// This check stands apart from the printer chain below: a Status element
					// anywhere, inside the printer or not, sets mStatus from its text.
					if (tag.equals(Constants.TAG_STATUS)) {
						if (xpp.next() == XmlPullParser.TEXT) {
							Log.d(TAG, xpp.getText());
							addEPrinterResponse.mStatus = xpp.getText();
						}
					}

					// A Printer start creates mPrintInfo and marks it remote; a second Printer
					// element would replace the first together with its fields and paper sizes.
					if (tag.equals(Constants.TAG_PRINTER)) {
						isPrinter = true;
						addEPrinterResponse.mPrintInfo = new PrinterInfo();
						addEPrinterResponse.mPrintInfo.mPrinterType = Constants.PRINTER_TYPE_REMOTE;
						if (xpp.getAttributeCount() > 0) {
							if (xpp.getAttributeName(0).equals(Constants.TAG_ID)) {
								addEPrinterResponse.mPrintInfo.mPrinterId = xpp.getAttributeValue(0);
							}
						}
					}
					else if (tag.equals("Name") && isPrinter) {
						if (xpp.next() == XmlPullParser.TEXT) {
							addEPrinterResponse.mPrintInfo.mPrinterName = xpp.getText();
						}
					}
					else if (tag.equals(Constants.TAG_MODELNUMBER) && isPrinter) {
						if (xpp.next() == XmlPullParser.TEXT) {
							addEPrinterResponse.mPrintInfo.mModelNumber = xpp.getText();
						}
					}
					else if (tag.equals(Constants.TAG_SERIALNUMBER) && isPrinter) {
						if (xpp.next() == XmlPullParser.TEXT) {
							addEPrinterResponse.mPrintInfo.mSerialNumber = xpp.getText();
						}
					}
					else if (tag.equals(Constants.TAG_DESCRIPTION) && isPrinter) {
						if (xpp.next() == XmlPullParser.TEXT) {
							addEPrinterResponse.mPrintInfo.mDescription = xpp.getText();
						}
					}
					else if (tag.equals(Constants.TAG_MAKEMODEL) && isPrinter) {
						if (xpp.next() == XmlPullParser.TEXT) {
							addEPrinterResponse.mPrintInfo.mMakeAndModel = xpp.getText();
						}
					}
					else if (tag.equals(Constants.TAG_PSTATUSLINK) && isPrinter) {
						if (xpp.next() == XmlPullParser.TEXT) {
							addEPrinterResponse.mPrintInfo.mPrinterStatusLink = xpp.getText();
						}
					}
					else if (tag.equals(Constants.TAG_OPENPRINTER) && isPrinter) {
						if (xpp.next() == XmlPullParser.TEXT) {
							addEPrinterResponse.mPrintInfo.mOpenPrinter = xpp.getText();
						}
					}
					else if (tag.equals(Constants.TAG_PRINTERFAMILY) && isPrinter) {
						if (xpp.next() == XmlPullParser.TEXT) {
							addEPrinterResponse.mPrintInfo.mPrinterFamily = xpp.getText();
						}
					}
					else if (tag.equals(Constants.TAG_PAPERSIZE) && isPrinter) {
						// The paper-size list is created lazily on the first PaperSize tag, so it
						// stays null when the printer lists none.
						if (xpp.next() == XmlPullParser.TEXT) {
							if (addEPrinterResponse.mPrintInfo.mSupportedPaperSizes == null) {
								addEPrinterResponse.mPrintInfo.mSupportedPaperSizes = new ArrayList<String>();
							}
							addEPrinterResponse.mPrintInfo.mSupportedPaperSizes.add(xpp.getText());
						}
					}
					else if (tag.equals(Constants.TAG_ENTRY) && !isPrinter && xpp.getAttributeCount() > 0) {
						if (xpp.getAttributeValue(0).equals(Constants.TAG_STATUS)) {
							xpp.next();
							addEPrinterResponse.mStatus = xpp.getText();
						}
						else if (xpp.getAttributeValue(0).equals(Constants.TAG_MESSAGE)) {
							xpp.next();
							addEPrinterResponse.mStatusMessage = xpp.getText();
						}
						else if (xpp.getAttributeValue(0).equals(Constants.TAG_CODE)) {
							xpp.next();
							addEPrinterResponse.mStatusCode = xpp.getText();
						}
					}
					break;

				case XmlPullParser.END_TAG:
					// Closing the printer marks success because mPrintInfo was created at its
					// start; a status Entry after the printer can still overwrite that.
					if (xpp.getName().equals(Constants.TAG_PRINTER)) {
						isPrinter = false;
						if (addEPrinterResponse.mPrintInfo != null) {
							addEPrinterResponse.mStatus = Constants.STATUS_SUCCESS;
						}
					}
					break;

				default:
					break;

				}
				parserEvent = xpp.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return addEPrinterResponse;
	}

	/**
	 * Use this to parse response of GetFTPChildren request All values of FTP items are stored in FTPItem List
	 */
	private static BaseResponse parseGetFTPChildrenResponse(XmlPullParser xpp) {

		// An item opens at an FTP name tag rather than at its Entry, so the name must be the first
		// field of each entry. Later fields are read only while isItem is set, and the Entry end
		// tag commits the item.
		FTPChildListResponse ftpChildListResponse = new FTPChildListResponse();

		boolean isItem = false;
		FTPItem newItem = null;
		int parserEvent;
		try {
			parserEvent = xpp.getEventType();
			while (parserEvent != XmlPullParser.END_DOCUMENT) {

				switch (parserEvent) {
				case XmlPullParser.START_TAG:
					String tag = xpp.getName();
					Log.d(TAG, " Start Tag: " + tag);
					// TotalResults marks success and its count is only logged; a later status
					// Entry outside an item can overwrite the status.
					if (tag.equals(Constants.TAG_TOTALRESULTS)) {
						String tResults = null;
						if (xpp.next() == XmlPullParser.TEXT) {
							tResults = xpp.getText();
						}
						Log.d(TAG, "results = " + tResults);
						ftpChildListResponse.mStatus = Constants.STATUS_SUCCESS;
					}
					else if (tag.equals(Constants.TAG_FTPNAME)) {
						newItem = new FTPItem();
						isItem = true;
						if (xpp.next() == XmlPullParser.TEXT) {
							newItem.mFTPItemName = xpp.getText();
						}
					}
					else if (tag.equals(Constants.TAG_FTP_CHILDTYPE) && isItem) {
						if (xpp.next() == XmlPullParser.TEXT) {
							newItem.mFTPItemType = xpp.getText();
						}
					}
					else if (tag.equals(Constants.TAG_FTP_PATH) && isItem) {
						if (xpp.next() == XmlPullParser.TEXT) {
							newItem.mFTPItemPath = xpp.getText();
						}
					}
					else if (tag.equals(Constants.TAG_FTP_SIZE) && isItem) {
						if (xpp.next() == XmlPullParser.TEXT) {
							newItem.mFTPItemSize = xpp.getText();
						}
					}
					else if (tag.equals(Constants.TAG_FTP_DATE) && isItem) {
						if (xpp.next() == XmlPullParser.TEXT) {
							newItem.mFTPItemdate = xpp.getText();
						}
					}
					else if (tag.equals(Constants.TAG_ENTRY) && !isItem && xpp.getAttributeCount() > 0) {
						if (xpp.getAttributeValue(0).equals(Constants.TAG_STATUS)) {
							xpp.next();
							ftpChildListResponse.mStatus = xpp.getText();
						}
						else if (xpp.getAttributeValue(0).equals(Constants.TAG_MESSAGE)) {
							xpp.next();
							ftpChildListResponse.mStatusMessage = xpp.getText();
						}
						else if (xpp.getAttributeValue(0).equals(Constants.TAG_CODE)) {
							xpp.next();
							ftpChildListResponse.mStatusCode = xpp.getText();
							Log.d(TAG, " status code: " + ftpChildListResponse.mStatusCode);
						}
					}

					break;
				case XmlPullParser.END_TAG:
					// Commits on the Entry end tag. Example: Entry, name report.pdf, type file,
					// path /a, end Entry adds one FTPItem with those three values. An Entry end
					// with no open item, such as that of a status Entry, adds nothing.
					if (xpp.getName().equals(Constants.TAG_ENTRY) && isItem) {
						isItem = false;
						ftpChildListResponse.mFTPChildList.add(newItem);
					}
					break;

				default:
					break;

				}

				parserEvent = xpp.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return ftpChildListResponse;
	}

	private static BaseResponse parseCreatePrintEventResponse(XmlPullParser xpp) {
		// Reads the print event id, file URL and MIME type from a PrintEvent element; reaching its
		// end tag sets success.
		CreatePrintEventResponse createPrintEventResponse = new CreatePrintEventResponse();

		boolean isPrintEvent = false;
		try {
			int parserEvent = xpp.getEventType();

			while (parserEvent != XmlPullParser.END_DOCUMENT) {
				switch (parserEvent) {
				case XmlPullParser.START_TAG:
					String tag = xpp.getName();
					Log.d(TAG, " Start Tag: " + tag);

					if (tag.equals(Constants.TAG_PRINTEVENT)) {
						isPrintEvent = true;
						if (xpp.getAttributeCount() > 0) {
							Log.d(TAG, " Printer attributes: " + xpp.getAttributeCount());
							// The id comes from the first attribute, and only when that attribute
							// is the one named by TAG_ID.
							if (xpp.getAttributeName(0).equals(Constants.TAG_ID)) {
								Log.d(TAG, "mPrintEventId: " + xpp.getAttributeValue(0));
								createPrintEventResponse.mPrintEventId = xpp.getAttributeValue(0);
							}
						}
					}
					else if (tag.equals(Constants.TAG_PRINTEVENTFILEURI) && isPrintEvent) {
						// The file URI element carries its URL in an href attribute, which must be
						// the first attribute to be read.
						if (xpp.getAttributeCount() > 0) {
							Log.d(TAG, " Printer attributes: " + xpp.getAttributeCount());
							if (xpp.getAttributeName(0).equals(Constants.TAG_HREF)) {
								Log.d(TAG, "mFileUrl: " + xpp.getAttributeValue(0));
								createPrintEventResponse.mPrintEventFileUrl = xpp.getAttributeValue(0);
							}
						}
					}
					else if (tag.equals(Constants.TAG_PRINTEVENTMIMETYPE) && isPrintEvent) {
						if (xpp.next() == XmlPullParser.TEXT) {
							Log.d(TAG, " Print mimeType: " + xpp.getText());
							createPrintEventResponse.mPrintEventMimeType = xpp.getText();
						}
					}
					else if (tag.equals(Constants.TAG_ENTRY) && !isPrintEvent && xpp.getAttributeCount() > 0) {
						if (xpp.getAttributeValue(0).equals(Constants.TAG_STATUS)) {
							xpp.next();
							createPrintEventResponse.mStatus = xpp.getText();
						}
						else if (xpp.getAttributeValue(0).equals(Constants.TAG_MESSAGE)) {
							xpp.next();
							createPrintEventResponse.mStatusMessage = xpp.getText();
						}
						else if (xpp.getAttributeValue(0).equals(Constants.TAG_CODE)) {
							xpp.next();
							createPrintEventResponse.mStatusCode = xpp.getText();
							Log.d(TAG, " status code: " + createPrintEventResponse.mStatusCode);
						}
					}

					break;
				case XmlPullParser.END_TAG:
					String tag2 = xpp.getName();
					Log.d(TAG, " End Tag: " + tag2);
					Log.d(TAG, " ------------------------------- ");

					// Success is set on the end tag whether or not an id or URL was found, and it
					// replaces any status read from an earlier Entry.
					if (tag2.equals(Constants.TAG_PRINTEVENT)) {
						isPrintEvent = false;
						createPrintEventResponse.mStatus = Constants.STATUS_SUCCESS;
						Log.d(TAG,
								" printEvent ID: " + createPrintEventResponse.mPrintEventId + " mPrintEventFileUrl: "
										+ createPrintEventResponse.mPrintEventFileUrl);
					}
					break;

				default:
					break;

				}

				parserEvent = xpp.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return createPrintEventResponse;
	}

	/**
	 * Use this method to parse response of Upload Local Content Printing Method
	 */
	private static BaseResponse parseUploadLocalContentResponse(XmlPullParser xpp) {

		// Key/value Entry walk as in authentication. Besides status, code and message, it records
		// the all-files-printed flag and the files not printed, both kept as raw text.
		RemotePrintResponse remotePrintResponse = new RemotePrintResponse();

		try {
			int event = xpp.getEventType();
			String val = null;
			while (event != XmlPullParser.END_DOCUMENT) {

				switch (event) {
				case XmlPullParser.START_TAG:
					String key = null;
					if (xpp.getName().equals(Constants.TAG_ENTRY)) {
						key = xpp.getAttributeValue(0);

						// Reset before each read so that an Entry without text yields null instead
						// of the previous value.
						val = null;
						if (xpp.next() == XmlPullParser.TEXT) {
							val = xpp.getText();
						}
						Log.d(TAG, " key/value pair: " + key + " / " + val);
						if (key.equals(Constants.TAG_STATUS)) {
							remotePrintResponse.mStatus = val;
						}
						else if (key.equals(Constants.TAG_CODE)) {
							remotePrintResponse.mStatusCode = val;
						}
						else if (key.equals(Constants.TAG_MESSAGE)) {
							remotePrintResponse.mStatusMessage = val;
						}
						else if (key.equals(Constants.TAG_ALL_FILES_PRINTED)) {
							remotePrintResponse.mAllFilesPrinted = val;
						}
						else if (key.equals(Constants.TAG_FILES_NOT_PRINTED)) {
							remotePrintResponse.mFilesNotPrinted = val;
						}
					}
					break;

				default:
					break;
				}
				event = xpp.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return remotePrintResponse;
	}

	/**
	 * Use this method to parse response of Remote print requests
	 */
	private static BaseResponse parseRemotePrintRespnse(XmlPullParser xpp) {

		// Reads the same keys into the same response type as the local-upload parser: status,
		// code, message, the all-files-printed flag and the files not printed.
		RemotePrintResponse remotePrintResponse = new RemotePrintResponse();

		try {
			int event = xpp.getEventType();
			String val = null;
			while (event != XmlPullParser.END_DOCUMENT) {

				switch (event) {
				case XmlPullParser.START_TAG:
					String key = null;
					if (xpp.getName().equals(Constants.TAG_ENTRY)) {
						key = xpp.getAttributeValue(0);

						// Reset before each read so that an Entry without text cannot carry over
						// an earlier value.
						val = null;
						if (xpp.next() == XmlPullParser.TEXT) {
							val = xpp.getText();
						}
						Log.d(TAG, " key/value pair: " + key + " / " + val);
						if (key.equals(Constants.TAG_STATUS)) {
							remotePrintResponse.mStatus = val;
						}
						else if (key.equals(Constants.TAG_CODE)) {
							remotePrintResponse.mStatusCode = val;
						}
						else if (key.equals(Constants.TAG_MESSAGE)) {
							remotePrintResponse.mStatusMessage = val;
						}
						else if (key.equals(Constants.TAG_ALL_FILES_PRINTED)) {
							remotePrintResponse.mAllFilesPrinted = val;
						}
						else if (key.equals(Constants.TAG_FILES_NOT_PRINTED)) {
							remotePrintResponse.mFilesNotPrinted = val;
						}
					}
					break;

				default:
					break;
				}
				event = xpp.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return remotePrintResponse;
	}

	/**
	 * Use this method to parse response of GetShareEvent methods
	 */
	private static BaseResponse parseGetShareEventResponse(XmlPullParser xpp) {

		// Key/value Entry walk keeping status, code, message and the share link, stored as
		// mShareUrl; other keys are ignored.
		ShareEventResponse shareEventResponse = new ShareEventResponse();

		try {
			int event = xpp.getEventType();
			String val = null;
			while (event != XmlPullParser.END_DOCUMENT) {

				switch (event) {
				case XmlPullParser.START_TAG:
					String key = null;
					if (xpp.getName().equals(Constants.TAG_ENTRY)) {
						key = xpp.getAttributeValue(0);

						// Reset before each read so that an Entry without text yields null rather
						// than the previous Entry's value.
						val = null;
						if (xpp.next() == XmlPullParser.TEXT) {
							val = xpp.getText();
						}
						Log.d(TAG, " key/value pair: " + key + " / " + val);

						if (key.equals(Constants.TAG_STATUS)) {
							shareEventResponse.mStatus = val;
						}
						else if (key.equals(Constants.TAG_CODE)) {
							shareEventResponse.mStatusCode = val;
						}
						else if (key.equals(Constants.TAG_MESSAGE)) {
							shareEventResponse.mStatusMessage = val;
						}
						else if (key.equals(Constants.TAG_SHARE_LINK)) {
							shareEventResponse.mShareUrl = val;
						}
					}
					break;

				default:
					break;
				}
				event = xpp.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return shareEventResponse;
	}

	/**
	 * Use this to parse response of GetFileInfo request The resulted File is stored in the FileInfoResponse mFile
	 * variable
	 */
	private static BaseResponse parseGetFileInfoResponse(XmlPullParser xpp) {
		// Tags are compared ignoring case. A FileName tag creates mFile and later file fields are
		// read only after it; pageDimension holds a pending width and height pair.
		FileInfoResponse fileInfoResponse = new FileInfoResponse();
		try {
			boolean isFile = false;
			PageDimension pageDimension = new PageDimension();
			int parserEvent = xpp.getEventType();
			while (parserEvent != XmlPullParser.END_DOCUMENT) {

				switch (parserEvent) {
				case XmlPullParser.START_TAG:
					String tag = xpp.getName();
					Log.d(TAG, " Start Tag: " + tag);
					// A second FileName tag replaces mFile, discarding the fields and dimensions
					// gathered for the first.
					if (tag.equalsIgnoreCase(Constants.TAG_FILENAME)) {
						isFile = true;
						fileInfoResponse.mFile = new File();
						if (xpp.next() == XmlPullParser.TEXT) {
							fileInfoResponse.mFile.mFileName = xpp.getText();
						}
					}
					else if (tag.equalsIgnoreCase(Constants.TAG_FILEFORMAT) && isFile) {
						if (xpp.next() == XmlPullParser.TEXT) {
							fileInfoResponse.mFile.mFileFormat = xpp.getText();
						}
					}
					else if (tag.equalsIgnoreCase(Constants.TAG_FILESIZE) && isFile) {
						if (xpp.next() == XmlPullParser.TEXT) {
							fileInfoResponse.mFile.mFileSize = xpp.getText();
						}
					}
					else if (tag.equalsIgnoreCase(Constants.TAG_FILEDATE) && isFile) {
						if (xpp.next() == XmlPullParser.TEXT) {
							fileInfoResponse.mFile.mFileDate = xpp.getText();
						}
					}
					else if (tag.equalsIgnoreCase(Constants.TAG_FILE_OWNER_EMAIL) && isFile) {
						if (xpp.next() == XmlPullParser.TEXT) {
							fileInfoResponse.mFile.mFileOwnerEmail = xpp.getText();
						}
					}
					else if (tag.equalsIgnoreCase(Constants.TAG_NUMBEROFPAGES) && isFile) {
						if (xpp.next() == XmlPullParser.TEXT) {
							fileInfoResponse.mFile.mNoOfPages = xpp.getText();
						}
					}
					else if (tag.equalsIgnoreCase(Constants.TAG_PAGEWIDTH) && isFile) {
						if (xpp.next() == XmlPullParser.TEXT) {
							pageDimension.mPageWidth = xpp.getText();
						}
					}
					else if (tag.equalsIgnoreCase(Constants.TAG_PAGEHEIGHT) && isFile) {
						if (xpp.next() == XmlPullParser.TEXT) {
							pageDimension.mPageHeight = xpp.getText();
							fileInfoResponse.mFile.mDimensions.add(pageDimension);
							pageDimension = new PageDimension();
						}
					}
					else if (tag.equalsIgnoreCase(Constants.TAG_ENTRY) && !isFile && xpp.getAttributeCount() > 0) {
						if (xpp.getAttributeValue(0).equals(Constants.TAG_STATUS)) {
							xpp.next();
							fileInfoResponse.mStatus = xpp.getText();
						}
						else if (xpp.getAttributeValue(0).equals(Constants.TAG_MESSAGE)) {
							xpp.next();
							fileInfoResponse.mStatusMessage = xpp.getText();
						}
						else if (xpp.getAttributeValue(0).equals(Constants.TAG_CODE)) {
							xpp.next();
							fileInfoResponse.mStatusCode = xpp.getText();
							Log.d(TAG, " status code: " + fileInfoResponse.mStatusCode);
						}
					}
					break;
				case XmlPullParser.END_TAG:
					String tag2 = xpp.getName();
					Log.d(TAG, " End Tag: " + tag2);
					break;

				default:
					break;

				}
				parserEvent = xpp.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The outcome depends only on whether a FileName was seen, overriding any status Entry. It
		// runs after the try, so a file found before a parse error still counts as success.
		if (fileInfoResponse.mFile != null) {
			fileInfoResponse.mStatus = Constants.STATUS_SUCCESS;
		}
		else {
			fileInfoResponse.mStatus = Constants.STATUS_ERROR;
		}
		return fileInfoResponse;
	}

	private static BaseResponse parseGetEventInfoResponse(XmlPullParser xpp) {
		// Fills a single Event between Event start and end tags with the same field and
		// File-attribute handling as the event list parser. Job status, shared, locked, legacy and
		// file owner email are not read here.
		EventInfoResponse eventInfoResponse = new EventInfoResponse();
		try {
			boolean isEvent = false;
			int parserEvent = xpp.getEventType();
			while (parserEvent != XmlPullParser.END_DOCUMENT) {

				switch (parserEvent) {
				case XmlPullParser.START_TAG:
					String tag = xpp.getName();
					Log.d(TAG, " Start Tag: " + tag);
					// TotalResults marks success and its count is only logged.
					if (tag.equals(Constants.TAG_TOTALRESULTS)) {
						String tResults = null;
						if (xpp.next() == XmlPullParser.TEXT) {
							tResults = xpp.getText();
						}
						Log.d(TAG, "results = " + tResults);
						eventInfoResponse.mStatus = Constants.STATUS_SUCCESS;
					}
					else if (tag.equals(Constants.TAG_EVENT)) {
						isEvent = true;
						// A second Event element would replace mEvent, dropping what was read for
						// the first.
						eventInfoResponse.mEvent = new Event();
					}
					else if (tag.equals(Constants.TAG_EVENTID) && isEvent) {
						if (xpp.next() == XmlPullParser.TEXT) {
							eventInfoResponse.mEvent.mEventId = xpp.getText();
						}
					}
					else if (tag.equals(Constants.TAG_EVENTNAME) && isEvent) {
						if (xpp.next() == XmlPullParser.TEXT) {
							eventInfoResponse.mEvent.mEventName = xpp.getText();
						}
					}
					else if (tag.equals(Constants.TAG_EVENTTYPE) && isEvent) {
						if (xpp.next() == XmlPullParser.TEXT) {
							eventInfoResponse.mEvent.mEventType = xpp.getText();
						}
					}
					else if (tag.equals(Constants.TAG_LASTUPDATEDATE) && isEvent) {
						if (xpp.next() == XmlPullParser.TEXT) {
							eventInfoResponse.mEvent.mLastUpdateDate = xpp.getText();
						}
					}
					else if (tag.equals(Constants.TAG_OWNERNAME) && isEvent) {
						if (xpp.next() == XmlPullParser.TEXT) {
							eventInfoResponse.mEvent.mOwnerName = xpp.getText();
						}
					}
					else if (tag.equals(Constants.TAG_PRINTERNAME) && isEvent) {
						if (xpp.next() == XmlPullParser.TEXT) {
							eventInfoResponse.mEvent.mPrinterName = xpp.getText();
						}
					}
					else if (tag.equals(Constants.TAG_FILE) && isEvent) {
						eventInfoResponse.mEvent.mFileId = xpp.getAttributeValue(null, Constants.TAG_FILEID);
						eventInfoResponse.mEvent.mNumOfPages = xpp.getAttributeValue(null, Constants.TAG_NUMBEROFPAGES);
						eventInfoResponse.mEvent.mPreviewStatus = xpp.getAttributeValue(null,
								Constants.TAG_PREVIEWSTATUS);
						// Same job-id rule as the event list: the second '&' piece minus its first
						// six characters; a URL without '&' throws out of the method.
						String fileUrl = xpp.getAttributeValue(null, Constants.TAG_FILEURL);
						if (fileUrl != null) {
							eventInfoResponse.mEvent.mJobId = fileUrl.split("&")[1].substring(6);
						}
					}
					else if (tag.equals(Constants.TAG_ENTRY) && !isEvent && xpp.getAttributeCount() > 0) {
						if (xpp.getAttributeValue(0).equals(Constants.TAG_STATUS)) {
							xpp.next();
							eventInfoResponse.mStatus = xpp.getText();
						}
						else if (xpp.getAttributeValue(0).equals(Constants.TAG_MESSAGE)) {
							xpp.next();
							eventInfoResponse.mStatusMessage = xpp.getText();
						}
						else if (xpp.getAttributeValue(0).equals(Constants.TAG_CODE)) {
							xpp.next();
							eventInfoResponse.mStatusCode = xpp.getText();
							Log.d(TAG, " status code: " + eventInfoResponse.mStatusCode);
						}
					}
					break;

				case XmlPullParser.END_TAG:
					String tag2 = xpp.getName();
					Log.d(TAG, " End Tag: " + tag2);
					Log.d(TAG, " ------------------------------- ");
					// The end tag only clears isEvent and logs; the event is already stored in
					// mEvent.
					if (xpp.getName().equals(Constants.TAG_EVENT)

					) {
						isEvent = false;
						Log.d(TAG, " the Recorded Event: " + eventInfoResponse.mEvent.toString());
					}
					break;

				default:
					break;

				}
				parserEvent = xpp.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A parsed event forces success. With none, mStatus keeps whatever TotalResults or a
		// status Entry set, and stays as constructed if neither appeared.
		if (eventInfoResponse.mEvent != null) {
			eventInfoResponse.mStatus = Constants.STATUS_SUCCESS;
		}
		return eventInfoResponse;
	}

	/**
	 * Use this to parse response of the FTP print event id request
	 */
	private static BaseResponse parseGetFTPPrintEventIdResponse(XmlPullParser xpp) {
		// Captures the print event id from an EventId element, matched ignoring case, and marks
		// success when that element closes.
		FTPPrintEventIdResponse ftpPrintEventIdResponse = new FTPPrintEventIdResponse();
		try {
			boolean isItem = false;
			int parserEvent = xpp.getEventType();
			while (parserEvent != XmlPullParser.END_DOCUMENT) {

				switch (parserEvent) {
				case XmlPullParser.START_TAG:
					String tag = xpp.getName();
					Log.d(TAG, " Start Tag: " + tag);
					// The id's text is consumed here, so the loop's next() lands on the EventId
					// end tag, which then sets success. For an empty EventId the inner next()
					// already returns that end tag and the loop moves past it, so the id stays
					// null and this path sets no success.
					if (tag.equalsIgnoreCase(Constants.TAG_EVENTID)) {
						isItem = true;
						if (xpp.next() == XmlPullParser.TEXT) {
							ftpPrintEventIdResponse.mPrintEventId = xpp.getText();
						}
					}
					else if (tag.equals(Constants.TAG_ENTRY) && xpp.getAttributeCount() > 0) {
						if (xpp.getAttributeValue(0).equals(Constants.TAG_STATUS)) {
							xpp.next();
							ftpPrintEventIdResponse.mStatus = xpp.getText();
						}
						else if (xpp.getAttributeValue(0).equals(Constants.TAG_MESSAGE)) {
							xpp.next();
							ftpPrintEventIdResponse.mStatusMessage = xpp.getText();
						}
						else if (xpp.getAttributeValue(0).equals(Constants.TAG_CODE)) {
							xpp.next();
							ftpPrintEventIdResponse.mStatusCode = xpp.getText();
							Log.d(TAG, " status code: " + ftpPrintEventIdResponse.mStatusCode);
						}
					}

					break;
				case XmlPullParser.END_TAG:
					String tag2 = xpp.getName();
					Log.d(TAG, " End Tag: " + tag2);
					Log.d(TAG, " ------------------------------- ");
					if (tag2.equalsIgnoreCase(Constants.TAG_EVENTID) && isItem) {
						ftpPrintEventIdResponse.mStatus = Constants.STATUS_SUCCESS;
					}
					break;

				default:
					break;

				}

				parserEvent = xpp.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return ftpPrintEventIdResponse;
	}

	/**
	 * Use this method to parse response of SetFriendlyName printing Method
	 */
	private static BaseResponse parseSetPrinterFriendlyNameResponse(XmlPullParser xpp) {

		// Only status, message and code entries are read and nothing else in the reply is kept;
		// with no status Entry, mStatus stays as constructed.
		PrinterFriendlyNameResponse printerFriendlyNameResponse = new PrinterFriendlyNameResponse();

		try {
			int event = xpp.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {

				switch (event) {
				case XmlPullParser.START_TAG:
					// An Entry without attributes is skipped, since its first attribute value is
					// what names the field.
					if (xpp.getName().equals(Constants.TAG_ENTRY) && xpp.getAttributeCount() > 0) {
						if (xpp.getAttributeValue(0).equals(Constants.TAG_STATUS)) {
							xpp.next();
							printerFriendlyNameResponse.mStatus = xpp.getText();
						}
						else if (xpp.getAttributeValue(0).equals(Constants.TAG_MESSAGE)) {
							xpp.next();
							printerFriendlyNameResponse.mStatusMessage = xpp.getText();
						}
						else if (xpp.getAttributeValue(0).equals(Constants.TAG_CODE)) {
							xpp.next();
							printerFriendlyNameResponse.mStatusCode = xpp.getText();
						}
					}
					break;

				default:
					break;
				}
				event = xpp.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return printerFriendlyNameResponse;
	}

	private static BaseResponse parsePrinterStatusResponse(XmlPullParser xpp) {
		// Reads printer state and connection state inside a PrinterStatus element, comparing tags
		// ignoring case. The values go into mPrinterStatus, which is dereferenced directly, so a
		// new response must already hold that object.
		PrinterStatusResponse printerStatusResponse = new PrinterStatusResponse();
		try {
			boolean isPrinterStatus = false;
			int parserEvent = xpp.getEventType();
			while (parserEvent != XmlPullParser.END_DOCUMENT) {

				switch (parserEvent) {
				case XmlPullParser.START_TAG:
					String tag = xpp.getName();
					Log.d(TAG, " Start Tag: " + tag);
					// isPrinterStatus is never cleared, so state tags after the block are still
					// read and overwrite earlier values.
					if (tag.equalsIgnoreCase(Constants.TAG_PRINTER_STATUS)) {
						isPrinterStatus = true;
					}
					else if (tag.equalsIgnoreCase(Constants.TAG_PRINTER_STATE) && isPrinterStatus) {
						if (xpp.next() == XmlPullParser.TEXT) {
							printerStatusResponse.mPrinterStatus.mPrinterState = xpp.getText();
						}
					}
					else if (tag.equalsIgnoreCase(Constants.TAG_CONNECTION_STATE) && isPrinterStatus) {
						if (xpp.next() == XmlPullParser.TEXT) {
							printerStatusResponse.mPrinterStatus.mConnectionState = xpp.getText();
						}
					}
					break;
				case XmlPullParser.END_TAG:
					String tag2 = xpp.getName();
					// Success is set when the block closes, even if neither state was found.
					if (tag2.equalsIgnoreCase(Constants.TAG_PRINTER_STATUS)) {
						Log.d(TAG, "parsed response = " + printerStatusResponse.mPrinterStatus.toString());
						printerStatusResponse.mStatus = Constants.STATUS_SUCCESS;
					}
					break;
				default:
					break;
				}
				parserEvent = xpp.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return printerStatusResponse;
	}

	private static BaseResponse parseGetTileInfoRequest(TileInfoRequest request, XmlPullParser xpp) {
		// Reuses the Event from the request, so the tile values written below land in that same
		// object and are visible through the request as well as the response; mTileInfo must
		// already exist on it.
		TileInfoResponse tileInfoResponse = new TileInfoResponse();
		tileInfoResponse.mEvent = request.mEvent;
		try {
			int parserEvent = xpp.getEventType();
			while (parserEvent != XmlPullParser.END_DOCUMENT) {

				switch (parserEvent) {
				case XmlPullParser.START_TAG:
					String tag = xpp.getName();
					Log.d(TAG, " Start Tag: " + tag);
					// Tile tags are matched anywhere in the document, ignoring case, with no
					// enclosing element required; a repeated tag overwrites the earlier value.
					if (tag.equalsIgnoreCase(Constants.TAG_FPTOKEN)) {
						if (xpp.next() == XmlPullParser.TEXT) {
							tileInfoResponse.mEvent.mTileInfo.mFpToken = xpp.getText();
						}
					}
					else if (tag.equalsIgnoreCase(Constants.TAG_HEIGHT)) {
						if (xpp.next() == XmlPullParser.TEXT) {
							tileInfoResponse.mEvent.mTileInfo.mHeight = xpp.getText();
						}
					}
					else if (tag.equalsIgnoreCase(Constants.TAG_WIDTH)) {
						if (xpp.next() == XmlPullParser.TEXT) {
							tileInfoResponse.mEvent.mTileInfo.mWidth = xpp.getText();
						}
					}
					else if (tag.equalsIgnoreCase(Constants.TAG_WIDTH_MICRONS)) {
						if (xpp.next() == XmlPullParser.TEXT) {
							tileInfoResponse.mEvent.mTileInfo.mWidthMicrons = xpp.getText();
						}
					}
					else if (tag.equalsIgnoreCase(Constants.TAG_HEIGHT_MICRONS)) {
						if (xpp.next() == XmlPullParser.TEXT) {
							tileInfoResponse.mEvent.mTileInfo.mHeightMicrons = xpp.getText();
						}
					}

					break;
				default:
					break;

				}
				parserEvent = xpp.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Success needs all five values; if any is missing the status is left as the response was
		// constructed. This runs after the try, so values read before a parse error still count.
		if ((tileInfoResponse.mEvent.mTileInfo.mFpToken != null) && (tileInfoResponse.mEvent.mTileInfo.mWidth != null)
				&& (tileInfoResponse.mEvent.mTileInfo.mHeight != null)
				&& (tileInfoResponse.mEvent.mTileInfo.mWidthMicrons != null)
				&& (tileInfoResponse.mEvent.mTileInfo.mHeightMicrons) != null) {
			tileInfoResponse.mStatus = Constants.STATUS_SUCCESS;
		}
		return tileInfoResponse;
	}

	private static BaseResponse assignPreviewStream(InputStream inputStream, String contentType) {

		// A null stream is an error. Otherwise the status is success, mRawImage gets whatever the
		// utility returns for the stream, and the content type is kept.
		DownloadStreamResponse downloadStreamResponse = new DownloadStreamResponse();
		if (inputStream == null) {
			downloadStreamResponse.mStatus = Constants.STATUS_ERROR;
		}
		else {
			downloadStreamResponse.mStatus = Constants.STATUS_SUCCESS;
			downloadStreamResponse.mRawImage = Utility.getByteArrayFromInputStream(inputStream);
			downloadStreamResponse.mContentType = contentType;
		}
		return downloadStreamResponse;
	}

	private static BaseResponse assignHarFileStream(InputStream inputStream, String contentType, HarFileRequest request) {
		// Unlike the preview, the stream is not read here: the response holds the stream object
		// itself, and reading it falls to whoever receives the response.
		HarFileResponse harFileResponse = new HarFileResponse();
		// Status is error for a null stream and success otherwise; the two separate checks
		// together cover both cases.
		if (inputStream == null) {
			harFileResponse.mStatus = Constants.STATUS_ERROR;
		}

		harFileResponse.mInputStream = inputStream;
		// The event, page number and content type are copied whether or not the stream is null, so
		// a failed response still carries the event and page it was for.
		harFileResponse.mEvent = request.mEvent;
		if (inputStream != null) {
			harFileResponse.mStatus = Constants.STATUS_SUCCESS;
		}
		harFileResponse.mPageNumber = request.mPageNumber;
		harFileResponse.mContentType = contentType;
		return harFileResponse;
	}

}
