/*
 * Holds string and int constants shared across the app: request codes, request-type codes, handler
 * event codes, result codes, intent extra keys, data tag names, status strings and payload
 * fragments. Many constants hold equal strings under different names, for example SESSIONID and
 * TAG_SESSIONID, so either name matches the same key. Int groups reuse ranges, so a value means
 * something only within its own group. String values are matched exactly, including case.
 */
package com.hp.eps.constants;

public class Constants {

	// OnActivityResult Process
	public static final int REQ_CODE_TO_LAUNCH_TIPS = 100;
	/**
	 * Activity request codes; this pair (100, 101) and the later group (103 to 108) never share a
	 * value, so one onActivityResult switch can tell them all apart.
	 */
	public static final int REQ_CODE_TO_lAUNCH_LAUNCHER = 101;

	// Request/response indicators
	public static final int AUTHENTICATE = 100;
	/**
	 * Request-type codes cover 100 to 121 with each value used once. The value 108 is
	 * UPLOADLOCALCONTENT at the end of the list, so a new type needs 122 or above to stay unique.
	 * These numbers overlap the activity request codes, so the two sets cannot share one switch.
	 */
	public static final int DEAUTHENTICATE = 101;
	public static final int GETEVENTLIST = 102;
	public static final int GETEVENTINFO = 103;
	public static final int GETREMOTEPRINTERS = 104;
	public static final int REMOTEPRINT = 105;
	public static final int GETFILEINFO = 106;
	public static final int CREATEPRINTEVENT = 107;
	public static final int GETFTP = 109;
	public static final int GETFTPCHILDRENS = 110;
	public static final int GETFTPPRINTEVENTID = 111;
	public static final int ADDREMOTEPRINTER = 112;
	public static final int GETTHISPRINTEREMAILADDRESS = 113;
	public static final int GETTHISPRINTERID = 114;
	public static final int GETSHAREEVENT = 115;
	public static final int DOWNLOADPREVIEW = 116;
	public static final int SETPRINTERFRIENDLYNAME = 117;
	public static final int GETPRINTERSTATUS = 118;
	public static final int DOWNLOADHARFILE = 119;
	public static final int GETTILEINFO = 120;
	public static final int SAVE_FAVORITE_EVENT = 121;
	public static final int UPLOADLOCALCONTENT = 108;

	// HandlerEvents

	public static final int UPDATE_VIEWS = 201;
	/**
	 * Handler event codes 201 to 208, each used once; 204 is listed out of order. They share
	 * values with the result codes 201 to 205 further down.
	 */
	public static final int CLEAR_VIEWS = 204;
	public static final int LOAD_LOCAL_PRINTERS = 202;
	public static final int LOAD_REMOTE_PRINTERS = 203;
	public static final int LOAD_PREVIEW_DETAILS = 205;
	public static final int STOP_DISCOVERY = 206;
	public static final int LOAD_INPUT_STREAM = 207;
	public static final int SHOW_PREVEIW_LOADER = 208;

	/**
	 * Tag constants are key names as they appear in data, so spelling and case must match exactly.
	 * One string can serve several names: TAG_USERNAME, TAG_FTPNAME and SORT_BY_NAME all hold
	 * 'name'.
	 */
	public static final String TAG_USERNAME = "name";
	public static final String TAG_USERID = "userid";
	public static final String TAG_EVENTID = "eventID";
	public static final String TAG_EVENTNAME = "eventName";
	public static final String TAG_EVENTTYPE = "eventType";
	public static final String TAG_FILE = "file";
	public static final String TAG_FILENAME = "filename";
	public static final String TAG_PREVIEWSTATUS = "previewStatus";
	/**
	 * Uppercase, so an equals comparison matches only 'SUCCESS' in exactly that case.
	 */
	public static final String PREVIEW_STATUS_SUCCESS = "SUCCESS";

	public static final String TYPE_ALL = "all";
	public static final String TYPE_PRINT = "print";
	public static final String TYPE_SHARED_WITH_ME = "sharedwithme";
	public static final String TYPE_SCAN = "scan";

	// Event Types
	public static final String EVENT_TYPE_WELCOME = "WELCOME";
	public static final String SHARE = "SHARE";

	// Job Status
	public static final String COMPLETED = "COMPLETED";
	/**
	 * Job status values are uppercase strings, so comparisons with equals are case-sensitive.
	 */
	public static final String PROCESSING = "PROCESSING";
	public static final String FAILED = "FAILED";
	public static final String DELETED = "DELETED";

	public static final String JOBID = "jobId";
	public static final String TAG_JOBSTATUS = "jobStatus";

	// Session
	public static final String SESSIONID = "sessionid";
	/**
	 * Same string as SESSIONID, so either constant reads or writes the same key.
	 */
	public static final String TAG_SESSIONID = "sessionid";
	public static final String SESSIONTOKEN = "sessionToken";
	public static final String UUID = "uid";

	public static final String SESSION_EXPIRE = "sessionExpire";
	public static final String SESSION_EXPIRE_VALUE = "N";

	/**
	 * RepoActivity compares each item's type with this using equals. Any other value, including
	 * 'Folder' with a capital letter, is treated as a file and opens print preview.
	 */
	public static final String FTPTYPE_FOLDER = "folder";

	public static final String PRINTER_MANAGEMENT_FLOW = "printer_management_flow";
	public static final String FAVORITE_FLOW = "favorite_flow";
	public static final String HISTORY_FLOW = "history_flow";
	/**
	 * RepoActivity passes this as EXTRA_FLOWTYPE when it opens PrintPreviewActivity for a file.
	 */
	public static final String FTP_FLOW = "ftp_flow";
	public static final String OPENIN_FLOW = "openin_flow";

	public static final String EXTRA_ISNEWLOGIN = "extra_isNewLogin";
	public static final String FRIENDLYNAME = "friendlyName";
	public static final String PRINTER_ID = "printerId";
	public static final String PRINTER_MAIL = "printerMail";
	public static final String PRINTER_STATE_ERROR = "Error";
	/**
	 * RepoActivity shows this value as its header. When it relaunches itself for a folder, it sets
	 * this to the folder's name, so the header follows the current folder.
	 */
	public static final String EXTRA_FTPREPONAME = "extra_ftpItemName";
	/**
	 * Path of the folder to list; when it is absent, RepoActivity requests children with an empty
	 * path.
	 */
	public static final String EXTRA_FTPITEMPATH = "extra_ftpItemPath";

	public static final String EXTRA_FLOWTYPE = "extra_flowType";
	/**
	 * Unlike most extra keys it has no 'extra_' prefix, and it equals FTPID.
	 */
	public static final String EXTRA_FTPID = "ftpId";
	public static final String EXTRA_OREINTATION = "extra_oreintation";
	/**
	 * WebViewActivity appends 'lang=' and the language code straight onto this value, so it must
	 * already end in a query separator.
	 */
	public static final String EXTRA_WEBURL = "extra_webUrl";
	public static final String EXTRA_NOTAUTHORIZED = "extra_notAuthorized";
	public static final String NEW_LOGIN = "newLogin";

	public static final String EXTRA_INTENT = "extra_intent";
	public static final String EXTRA_FIRSTLAUNCH = "extra_firstLaunch";
	public static final String EXTRA_FINISHCURRENTACTIVITY = "extra_finshCurrentActivity";
	public static final String EXTRA_EVENT = "extra_event";

	public static final String PRINTER_STATE_READY = "Ready";
	/**
	 * Sits just after the printer type values 1001 and 1002 below, so the three stay distinct.
	 */
	public static final int PRINTER_ADD_OPTION = 1003;

	// ActivityForResult Flags
	public static final int REQ_CODE_TO_LAUNCH_PREVIEW = 107;
	/**
	 * Request codes 103 to 108, each used once, none equal to 100 or 101 above.
	 */
	public static final int REQ_CODE_TO_LAUNCH_REPO = 105;
	public static final int REQ_CODE_TO_LAUNCH_ABOUT = 104;
	public static final int REQ_CODE_TO_lAUNCH_PRINTERLIST = 103;
	public static final int REQ_CODE_TO_LAUNCH_HISTORY = 106;
	public static final int REQ_CODE_TO_LAUNCH_FAVORITE = 108;

	// onActivityResult resultcodes
	public static final int RESULT_CODE_FOR_LOGIN = 201;
	/**
	 * Result codes 201 to 205, each used once; they are meaningful only as result codes, since the
	 * handler event codes reuse the same numbers.
	 */
	public static final int RESULT_CODE_FOR_HISTORY = 202;
	public static final int RESULT_CODE_FOR_PRINT_PREVIEW = 203;
	public static final int RESULT_CODE_FOR_EXIT = 204;
	public static final int RESULT_CODE_FOR_UPDATE_FAVORITE_LIST = 205;

	public static final String KEY = "key";
	public static final String SOURCEEVENT = "sourceEvent";
	public static final String USERNAME = "username";
	public static final String PASSWORD = "password";
	public static final String CLIENTTYPE = "clientType";
	public static final String CLIENTTYPEVALUE = "iphone";
	public static final String EVENTID = "eventid";

	public static final String MOBILE_DATA_WARNING = "mobileDataWarning";
	public static final String PRINTQUALITY = "printquality";
	public static final String NOOFEVENTS = "numberOfEventsPerPage";
	public static final String PAGE = "page";

	/**
	 * Same string as EXTRA_FTPID, and FTPPATH below equals TAG_FTP_PATH.
	 */
	public final static String FTPID = "ftpId";
	public static final String FTPPATH = "path";

	public static final String EXTRA_USERNAME = "extra_userName";
	public static final String EVENT_NAME = "Event Name";
	public static final String DESCRIPTION = "Description";

	public static final int PRINTER_TYPE_LOCAL = 1001;
	public static final int PRINTER_TYPE_REMOTE = 1002;
	public static final String PRINT_TICKET = "printticket";
	public static final String COPIESNO = "numberofcopies";
	public static final String FITTOPAPER = "paperName";
	public static final String PS_HALFSIZE = "ScaletoHalfSize";
	public static final String PS_SPECIFIEDBYFILE = "SpecifiedByTheFile";
	public static final String REMOTEPRINTING = "remoteprinting";
	public static final String EXTRA_PRINTERINFO = "extra_printerInfo";
	public static final String EXTRA_PRINTERNAME = "printerName";
	public static final String EXTRA_PRINTERIP = "printerIpAddress";
	public static final String EXTRA_PRINTERID = "extra_printerId";
	public static final String EXTRA_JOBID = "extra_jobId";
	public static final String EXTRA_LOCALFILEURI = "extra_localFileUri";

	// Content values
	public static final String CONTENT_TYPE = "contentType";
	public static final String TAG_EVENT = "event";
	public static final String TAG_ENTRY = "entry";

	/**
	 * Same string as STATUS_CODE_FOR_PRINT_ACCESS further down.
	 */
	public static final String STATUS_MESSAGE_FOR_OWNER_PERMISSION = "YouDontHaveAccessToThisPrinter";

	/**
	 * Status values are strings, not ints, so they must be compared with equals; minus one is
	 * carried as the string '-1'.
	 */
	public static final String STATUS_SUCCESS = "1";
	public static final String STATUS_ERROR = "0";
	public static final String STATUS_UNKNOWN = "-1";
	/**
	 * A full sentence with a final period, so a match against received text must be exact,
	 * punctuation included.
	 */
	public static final String STATUS_MESSAGE_FOR_ALREADY_ADDED_PRINTER = "This printer is already in your list.";

	public static final String TAG_ALL_FILES_PRINTED = "all_files_printed";
	public static final String TAG_FILES_NOT_PRINTED = "not_printed_files";

	// Constants for printer state and status
	public static final String CONNECTION_STATE_OFFLINE = "Offline";
	public static final String CONNECTION_STATE_ONLINE = "Online";

	public static final String MAX_ZOOM_LEVEL = "maxZoomLevel";

	// Constants for building payload
	public static final String PAYLOAD = "payload";

	public static final String PAYLOAD_EVENTNAME = "<printEvent><EventName>";
	public static final String PAYLOAD_PRINTERNAME = "</EventName><PrinterName>";
	public static final String PAYLOAD_FILENAME = "</PrinterName><file><Name>";
	public static final String PAYLOAD_MIMETYPE = "</Name><mimetype>";
	public static final String PAYLOAD_END = "</mimetype></file></printEvent>";
	/**
	 * URI scheme prefixes that already include '//', so a startsWith check or concatenation needs
	 * no extra separator.
	 */
	public static final String CONTENTURL = "content://";
	public static final String FILEURL = "file://";

	// Printer format families
	public static final String FAMILY_MERCURY = "MercuryFormatFamily";
	public static final String FAMILY_ATLAS = "AtlasFormatFamily";
	public static final String FAMILY_SIRIUS = "SiriusFormatFamily";
	public static final String FAMILY_SMALL = "SmallFormatFamily";

	public static final String PORTRAIT = "Portrait";
	public static final String LANDSCAPE = "Landscape";
	/**
	 * Starts with '@', so appending it to a local part gives a full mail address.
	 */
	public static final String HP_EPRINT_DOMAIN = "@hpeprint.com";

	public static final String AUTO_DESK_PAYLOAD = "autodeskPayload";
	public static final String FIRST_NAME = "firstName";
	public static final String FIRST_LAUNCH = "firstlaunch";
	public static final String IS_FIRST_LAUNCH = "is_first_launch";
	public static final String IS_NEW_LOGIN = "isnewlogin";

	// Sort Constants
	public static final String SORT_PREFERENCE = "sort";
	public static final String SEARCH = "search";
	/**
	 * The sort values are field keys ('lastUpdated', 'name'), not display text. ASC and DESC are
	 * lowercase.
	 */
	public static final String SORT_BY_DATE = "lastUpdated";
	public static final String ASC = "asc";
	public static final String DESC = "desc";
	public static final String SORT_BY_NAME = "name";
	public static final String DIR = "dir";

	public static final String SHOW_MOBILE_DATA_WARNING_DIALOG = "showDataWarningDialog";

	// FTP Constants
	public static final String TAG_FTP_PATH = "path";
	/**
	 * TAG_FTP_PATH equals FTPPATH, and TAG_FTPNAME equals TAG_USERNAME, so each string serves more
	 * than one name.
	 */
	public static final String TAG_FTPNAME = "name";
	public static final String TAG_FTP_CHILDTYPE = "type";
	public static final String TAG_FTP_SIZE = "size";
	public static final String TAG_FTP_DATE = "date";

	public static final String TAG_EMAIL = "Email";
	public static final String TAG_DESCRIPTION = "Description";

	// Tag Constants for Print Status
	public static final String TAG_CODE = "code";
	public static final String TAG_MESSAGE = "message";
	/**
	 * Codes are camel-case identifiers matched as exact strings.
	 * STATUS_MESSAGE_FOR_WRONG_INPUT_VALUE is the exception: it is full sentence text.
	 */
	public static final String STATUS_CODE_FOR_FTP_CR_NETWORK_ERROR = "ErrorGettingCRFile";
	public static final String STATUS_CODE_FOR_FTP_LIST_NETWORK_ERROR = "ErrorGettingList";
	public static final String STATUS_CODE_FOR_PRINT_ACCESS = "YouDontHaveAccessToThisPrinter";
	public static final String STATUS_CODE_FOR_PRINT_FAILED = "ErrorSendingFileToRemotePrinter";
	public static final String STATUS_CODE_FOR_NETWORK_ERROR = "NetworkErrorCode";
	public static final String STATUS_CODE_FOR_BAD_AUTHENTICATION = "BadAuthentication";
	public static final String STATUS_MESSAGE_FOR_WRONG_INPUT_VALUE = "Operation failed. Please verify the input values.";
	public static final String STATUS_CODE_FOR_UNKOWN_ERROR = "UnknownErrorCode";
	public static final String STATUS_CODE_FOR_ADDPRINTER_ERROR = "PrinterCannotBeAdded";
	public static final String STATUS_MESSAGE_FOR_PRINTER_ID_ERROR = "PrinterIdNotExists";
	public static final String STATUS_CODE_FOR_WRONG_SESSIONID = "WrongSessionID";
	public static final String STATUS_CODE_FOR_NOT_VERIFIED = "NotVerified";
	public static final String STATUS_CODE_FOR_NOT_AUTHORIZED = "NotAuthorized";

	// one page with max events
	public static final String MAX_EVENTS_COUNT = "999999";

	// to show not allowed in for undefined attributes
	public static final String NOT_ALLOWED = "N/A";

	public static final String TAG_NUMBEROFPAGES = "numberOfPages";
	public static final String TAG_TOTALRESULTS = "totalResults";

	public static final String TAG_FILEID = "fileId";
	public static final String TAG_EVENTDESC = "eventDesc";
	public static final String TAG_PRINTERID = "printerID";

	public static final String FILE_PAGE_NUMBER = "pageNumber";
	/**
	 * Same string as TAG_FILEID; likewise FULLPREVIEWURL equals TAG_FULLPREVIEWURL.
	 */
	public static final String FILEID = "fileId";
	public static final String FILE_NAME = "File Name";
	public static final String FULLPREVIEWURL = "urlFullPreview";
	public static final String TAG_FULLPREVIEWURL = "urlFullPreview";
	public static final String TAG_SHARE_LINK = "shareLink";

	public static final String TAG_FPTOKEN = "FPToken";

	public static final String TAG_OWNERNAME = "ownerName";
	public static final String TAG_OWNERID = "ownerID";
	public static final String TAG_LEGACY = "legacy";
	public static final String TAG_SEARCHCATEGORY = "searchCategory";
	public static final String TAG_SHARED = "shared";
	public static final String TAG_ISOWNER = "isOwner";
	public static final String TAG_CREATIONDATE = "creationDate";
	public static final String TAG_LASTUPDATEDATE = "lastUpdateDate";

	// File Event properties

	public static final String TAG_FILEFORMAT = "fileFormat";
	public static final String TAG_FILESIZE = "fileSize";
	public static final String TAG_FILEDATE = "fileDate";
	public static final String TAG_FILE_OWNER_EMAIL = "fileOwnerEmail";
	/**
	 * Same string as TAG_FILE_OWNER_EMAIL just above.
	 */
	public static final String TAG_FILEOWNEREMAIL = "fileOwnerEmail";

	// Print Event Node
	public static final String TAG_PRINTEVENT = "printEvent";
	public static final String TAG_PRINTEVENTFILEURI = "fileURI";
	public static final String TAG_PRINTEVENTMIMETYPE = "mimetype";

	// Local PrinterInfo
	public static final String TAG_FILEURL = "fileURL";
	public static final String TAG_PSTATUSLINK = "PrinterStatusLink";
	public static final String TAG_PRINTERNAME = "printerName";
	public static final String TAG_MAKEMODEL = "MakeAndModel";
	public static final String TAG_MODELNUMBER = "ModelNumber";
	public static final String TAG_SERIALNUMBER = "SerialNumber";
	public static final String TAG_OPENPRINTER = "OpenPrinter";
	public static final String TAG_PAPERSIZE = "PaperSize";
	public static final String TAG_PRINTER_STATE = "PrinterState";
	public static final String TAG_PRINTER_STATUS = "PrinterStatus";
	public static final String TAG_CONNECTION_STATE = "ConnectionState";
	public static final String TAG_PRINTERFAMILY = "PrinterFamily";

	/**
	 * Same string as TAG_EVENTTYPE.
	 */
	public static final String CATAGORY_TYPE = "eventType";
	public final static String TAG_PNAME = "Name";
	public static final String TAG_PRINTER = "printer";
	public static final String TAG_STATUS = "status";
	public static final String TAG_ID = "id";
	/**
	 * Element names carry namespace prefixes ('ep:' and 'dd:'), so a parser that matches names
	 * literally must compare the prefixed form as written.
	 */
	public static final String TAG_LOCAL_PRINTER_ID = "ep:PrinterID";
	public static final String TAG_LOCAL_PRINTER_ID_CONFIG = "ep:ePrintConfigDyn";
	public static final String TAG_LOCAL_PRINTER_EMAIL_ADDRESS = "ep:PrinterEmailAddress";
	public static final String TAG_LOCAL_EMAIL_ADDRESS = "dd:EmailAddress";

	// AutoDesk Tags
	public static final String TAG_WIDTH = "width";
	public static final String TAG_HEIGHT = "height";
	/**
	 * Plain width and height keys come next to micron keys, and the page keys below are
	 * capitalised differently, so each must be matched exactly as written.
	 */
	public static final String TAG_WIDTH_MICRONS = "widthMicrons";
	public static final String TAG_HEIGHT_MICRONS = "heightMicrons";
	public static final String TAG_HREF = "href";
	public static final String TAG_PAGEWIDTH = "PageWidthMicrons";
	public static final String TAG_PAGEHEIGHT = "PageHeightMicrons";

	public static final String TAG_LOCKED = "locked";

}
