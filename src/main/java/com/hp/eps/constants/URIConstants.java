package com.hp.eps.constants;

/**
 * This class encapsulates the Uri constants.
 * 
 */
public class URIConstants
{

    /**
     * URIConstant variable for BASEURI
     */
    public static final String BASEURI = "https://cloud.vendor.example";

    /**
     * URIConstant variable for ADD_PRINTER
     */
    public static final String ADD_PRINTER = "/printers/addPrinter";

    /**
     * URIConstant variable for EPRINT_SHARE_URI
     */
    public static final String EPRINTSHAREURI ="http://www.vendor.example/go/eprintandshare";
    
    /**
     * URIConstant variable for CONTACT_US_URI
     */
    public static final String CONTACTUSURI ="http://www.vendor.example/go/eprintandshare/contact_us";
    
    /**
     * URIConstant variable for PRIVACY_URI
     */
    public static final String PRIVACYURI ="http://www8.vendor.example/us/en/privacy/ww-privacy.html";
    

    /**
     * URIConstant variable for FORGET_PASSWORD_URI
     */
    public static final String FORGET_PASSWORD_URI = "https://cloud.vendor.example/forgotpassword";
    /*
     * URIConstant variable for BASEURI_HELENI
     */
    public static final String BASEURI_HELENI = BASEURI + "/heleni/";

    /**
     * URIConstant variable for EVENTS
     */
    public static final String EVENTS = "/events/";

    /**
     * URIConstant variable for PRINTERS
     */
    public static final String PRINTERS = "/printers";

    /**
     * URIConstant variable for THIS_PRINTER_ID
     */
    public static final String THIS_PRINTER_ID = "/ePrint/ePrintConfigDyn.xml";

    /**
     * URIConstant variable for FILE
     */
    public static final String FILE = "/file/";

    /**
     * URIConstant variable for PRINTER
     */
    public static final String PRINTER = "/printer/";

    /**
     * URIConstant variable for TILES
     */
    public static final String TILES = "/tiles/";

    /**
     * URIConstant variable for EVENT
     */
    public static final String EVENT = "/event/";

    /**
     * URIConstant variable for SHARE_EVENT
     */
    public static final String SHARE_EVENT = "/italusShare";

    /**
     * URIConstant variable for SHARE_URL
     */
    public static final String SHARE_URL = "https://cloud.vendor.example/heleni/home/index?refevent=";

    /**
     * URIConstant variable for REPOSITORIES
     */
    public static final String REPOSITORIES = "/repositories/";
    /**
     * URIConstant variable for LOGIN_PAGE
     */
    public static final String LOGIN = "login";

    /**
     * URIConstant variable for LOGOUT_PAGE
     */
    public static final String LOGOUT = "/logout";
    /**
     * URIConstant variable for EVENTLIST_PAGE
     */
    public static final String EVENTLIST = "/events/list";

    /**
     * URIConstant variable for DOWNLOADJOB
     */
    public static final String DOWNLOADJOB = "/downloadJob";
    
    /**
     * URIConstant variable for DOWNLOADPREVIEW
     */
    public static final String DOWNLOADPREVIEW = "/previewJob";
    
    /**
     * URIConstant variable for DOWNLOAD THUMBNAIL
     */
    public static final String DOWNLOADTHUMBNAIL = "/thumbnailJob";
    

    /**
     * URIConstant variable for FILE PREFERENCE PARAM
     */
    public static final String FILE_PREFERNCE = "filePref=";

    /**
     * URIConstant variable for language code param
     */
    public static final String LANGUAGE_CODE = "lang=";

    /**
     * URIConstant variable for PAGE NUMBER PARAMeter
     */
    public static final String FULL_PREVIEW_PAGE = "page=";

    /**
     * URIConstant variable for URLSEPARATOR
     */
    public static final String URI_FIELDSEPARATERS = "/";

    /*
     * URIConstant variable for Scheme name
     */
    public static final String URI_SCHEME_NAME = "http:/";

    /*
     * URIConstant variable for Query parameter separator
     */
    public static final String URI_QUERY_SEPERATOR = "?";

    /*
     * URIConstant variable for key value pair separator
     */
    public static final String URI_KEY_VALUE_PAIR_SEPERATOR = "&";

    /*
     * URIConstant variable for Token
     */
    public static final String TOKEN = "token=";

    /**
     * URIConstant variable for session renewal
     */
    public static final String RENEWSESSION = "/renewsession";

    /**
     * URIConstant variable for EventInfo
     */
    public static final String INFO = "/info";

    /**
     * URIConstant variable for FPPROCESS
     */
    public static final String FPPROCESS = "/FPProcess";

    /**
     * URIConstant variable for ePrint Email
     */
    public static final String THIS_PRINTER_EMAIL = "/ePrint/EmailAddress";

    /**
     * URIConstant variable for Repository Api
     */
    public static final String REPO_FILE = "/getFileFromCR";

    /**
     * URIConstant variable for List API
     */
    public static final String REPO_LIST = "list";

    /**
     * URIConstant variable for Repository child (folder) API
     */
    public static final String REPO_CHILDREN = "/getChildren";

    /**
     * Begins with a slash like the other path constants, so it is meant to follow a base that does
     * not end in one. For example, PRINTERS followed by this gives
     * "/printers/setPrinterFriendlyName". Placed after BASEURI_HELENI, which ends in a slash, it
     * would produce a doubled "//".
     */
    public static final String SET_PRINTER_FRIENDLY_NAME = "/setPrinterFriendlyName";

    public static final String CREATEPRINT = "/events/createprint";
    
    /**
     * URIConstant variable for Full preview file
     */
    public static final String FULL_PREVIEW_FILE = "/FullPreviewFile";

}
