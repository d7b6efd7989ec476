/*
 * Holds the database name, the single table's name, its column names, the SQL that creates and
 * drops that table, and the fallback codes that FavoriteEventTable and DatabaseHelper return on
 * failure. DataManager writes and reads Event fields through the same column constants. Renaming
 * one here therefore changes both the schema of new databases and every query built from it.
 * Event_Id is the primary key, which allows at most one stored row per event id.
 */
package com.hp.eps.db;

public class TableConstants
{
    /**
     * Returned by the insert method when the insertion had an error
     */
    public static final long INSERT_ERROR_CODE = -1;

    /**
     * Returned by the delete method when the deletion had an error
     */
    public static final int DELETE_ERROR_CODE = 0;

    /**
     * Returned by the update method when the update had an error
     */
    public static final int UPDATE_ERROR_CODE = 0;

    /**
     * Error code for the last row number
     */
    public static final int LAST_ROW_NUM_ERROR_CODE = -1;

    // Database Information
    public static final String DATABASE_NAME = "ePrintShare";

    // database version
    public static final int DATABASE_VERSION = 1;

    // Table Name
    public static final String TABLE_NAME = "Favorites";

    // Table Columns
    public static final String COULMN_EVENT_ID = "Event_Id";
    /**
     * These columns follow the primary key. All except the page count and the thumbnail are TEXT,
     * so their values are read back as strings. A change here reaches an existing install only
     * through onUpgrade, which drops and recreates the table.
     */
    public static final String COULMN_JOB_STATUS = "Job_Status";
    public static final String COULMN_EVENT_NAME = "Event_Name";
    public static final String COULMN_EVENT_TYPE = "Event_Type";
    public static final String COULMN_LAST_UPDATED_DATE = "Last_Updated_Date";
    public static final String COULMN_OWNER_NAME = "Owner_Name";
    public static final String COULMN_IS_SHARED = "Is_Shared";
    public static final String COULMN_IS_LOCKED = "Is_Locked";
    public static final String COULMN_LEGACY = "Legacy";
    public static final String COULMN_PRINTER_NAME = "Printer_Name";
    /**
     * File_Name is written by DataManager's insert but not read back into an Event.
     */
    public static final String COULMN_FILE_NAME = "File_Name";
    public static final String COULMN_FILE_ID = "File_Id";
    public static final String COULMN_FILE_OWNER_EMAIL = "File_Owner_Email";
    public static final String COULMN_JOB_ID = "Job_Id";
    /**
     * Declared INTEGER, so DataManager parses the Event's page-count string with Integer.parseInt
     * on insert and formats it back with Integer.toString on read.
     */
    public static final String COULMN_NUMBER_OF_PAGES = "Num_Of_Pages";
    public static final String COULMN_PREVIEW_STATUS = "Preview_Status";
    /**
     * Holds the PNG bytes produced by Bitmap.compress, kept raw in a BLOB.
     */
    public static final String COULMN_THUMBNAIL_BITMAP = "Thumbnail_Bitmap";
    /**
     * Width, height and their micron values are stored as TEXT, matching the string fields of the
     * Event's tile info.
     */
    public static final String COULMN_WIDTH = "Width";
    public static final String COULMN_HEIGHT = "Height";
    public static final String COULMN_WIDTH_IN_MICRONS = "WidthMicrons";
    public static final String COULMN_HEIGHT_IN_MICRONS = "HeightMicrons";

    // Creating table query
    public static final String TABLE_CREATION_QUERY = "CREATE TABLE " + TABLE_NAME + "("
                                                      + COULMN_EVENT_ID + " TEXT PRIMARY KEY, "
                                                      + COULMN_JOB_STATUS + " TEXT, "
                                                      + COULMN_EVENT_NAME + " TEXT, "
                                                      + COULMN_EVENT_TYPE + " TEXT, "
                                                      + COULMN_LAST_UPDATED_DATE + " TEXT, "
                                                      + COULMN_OWNER_NAME + " TEXT, "
                                                      + COULMN_IS_SHARED + " TEXT, "
                                                      + COULMN_IS_LOCKED + " TEXT, "
                                                      + COULMN_LEGACY + " TEXT, " 
                                                      + COULMN_PRINTER_NAME +" TEXT, "
                                                      + COULMN_FILE_NAME +" TEXT, " 
                                                      + COULMN_FILE_ID +" TEXT, "
                                                      + COULMN_FILE_OWNER_EMAIL + " TEXT, "
                                                      + COULMN_JOB_ID + " TEXT, "
                                                      + COULMN_NUMBER_OF_PAGES + " INTEGER, "
                                                      + COULMN_PREVIEW_STATUS + " TEXT, "
                                                      + COULMN_THUMBNAIL_BITMAP + " BLOB, "
                                                      + COULMN_WIDTH + " TEXT, "
                                                      + COULMN_HEIGHT + " TEXT, "
                                                      + COULMN_WIDTH_IN_MICRONS + " TEXT, "
                                                      + COULMN_HEIGHT_IN_MICRONS + " TEXT"
                                                      + ");";

    /**
     * IF EXISTS lets onUpgrade run this without raising SQLException even when the table is
     * missing.
     */
    public static final String TABLE_DELETION_QUERY = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";
}
