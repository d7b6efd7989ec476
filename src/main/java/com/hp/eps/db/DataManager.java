/*
 * Stores favorite events in the local SQLite table and reads them back, mapping each Event field
 * to a column named in TableConstants. A single shared instance and a single DatabaseHelper are
 * created on the first getInstance call, and every other method goes through that helper, so
 * getInstance must run first. Inserts flatten an event into ContentValues, including its tile
 * sizes and a PNG-encoded thumbnail. Reads walk a cursor, rebuild each event through
 * getEventFromCursor and close the cursor afterwards. Deletes match rows by event id or clear the
 * whole table.
 */
package com.hp.eps.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.hp.eps.model.Event;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * <code>DataManager</code> class to handle persisted data in/from the Sqlite
 * Database.
 */
public class DataManager
{

    /**
     * Result code for a deleted event
     */
    public static final int RESULT_CODE_EVENT_DELETED = 1;

    public static final int MODE_WRITE = 111;

    public static final int MODE_READ = 112;

    /**
     * Shared by all instances and assigned only inside getInstance, so the helper keeps the
     * context passed on the first call.
     */
    private static DatabaseHelper mDatabaseHelper;

    private static final String TAG = null;

    private static DataManager mDataManager = null;

    /**
     * Lazily creates the singleton, and later calls ignore their context argument. The null name
     * and 0 version given to DatabaseHelper are not used by its constructor, which picks the
     * database name and version itself.
     */
    public static DataManager getInstance(Context context)
    {
        if (mDataManager == null)
        {
            mDataManager = new DataManager();
            mDatabaseHelper = new DatabaseHelper(context, null, null, 0);
        }
        return mDataManager;
    }

    /**
     * Returns the new row id, or -1 when the insert fails, for example when a row with the same
     * event id is already stored, since Event_Id is the primary key. mNumOfPages must parse as an
     * int, or Integer.parseInt throws NumberFormatException. mThumbnailBitmap and mTileInfo are
     * dereferenced, so both must be non-null.
     */
    public long insertFavoriteEvent(Event event)
    {
        Log.d(TAG, "inside insertFavoriteEvent");
        ContentValues eventValues = new ContentValues();
        eventValues.put(TableConstants.COULMN_EVENT_ID, event.mEventId);
        eventValues.put(TableConstants.COULMN_JOB_STATUS, event.mJobStatus);
        eventValues.put(TableConstants.COULMN_EVENT_NAME, event.mEventName);
        eventValues.put(TableConstants.COULMN_EVENT_TYPE, event.mEventType);
        eventValues.put(TableConstants.COULMN_LAST_UPDATED_DATE, event.mLastUpdateDate);
        eventValues.put(TableConstants.COULMN_OWNER_NAME, event.mOwnerName);
        eventValues.put(TableConstants.COULMN_IS_SHARED, event.mIsShared);
        eventValues.put(TableConstants.COULMN_IS_LOCKED, event.mIsLocked);
        eventValues.put(TableConstants.COULMN_LEGACY, event.mLegacy);
        eventValues.put(TableConstants.COULMN_PRINTER_NAME, event.mPrinterName);
        eventValues.put(TableConstants.COULMN_FILE_NAME, "FileName");
        eventValues.put(TableConstants.COULMN_FILE_ID, event.mFileId);
        eventValues.put(TableConstants.COULMN_FILE_OWNER_EMAIL, event.mFileOwnerEmail);
        eventValues.put(TableConstants.COULMN_JOB_ID, event.mJobId);
        eventValues.put(TableConstants.COULMN_NUMBER_OF_PAGES,
                        Integer.parseInt(event.mNumOfPages));
        eventValues.put(TableConstants.COULMN_PREVIEW_STATUS, event.mPreviewStatus);
        // The thumbnail goes into the BLOB column as PNG bytes and is decoded again by
        // getBitmapFromByteArray on read.
        eventValues.put(TableConstants.COULMN_THUMBNAIL_BITMAP,
                        getBitmapAsByteArray(event.mThumbnailBitmap));
        eventValues.put(TableConstants.COULMN_WIDTH, event.mTileInfo.mWidth);
        eventValues.put(TableConstants.COULMN_HEIGHT, event.mTileInfo.mHeight);
        eventValues.put(TableConstants.COULMN_WIDTH_IN_MICRONS, event.mTileInfo.mWidthMicrons);
        eventValues.put(TableConstants.COULMN_HEIGHT_IN_MICRONS, event.mTileInfo.mHeightMicrons);
        return mDatabaseHelper.insert(TableConstants.TABLE_NAME, eventValues);
    }

    /**
     * Returns null only when the select yields no cursor, which FavoriteEventTable does after an
     * SQLException. Otherwise it returns a list, empty when the table has no rows, in the cursor's
     * order, because no orderBy is given.
     */
    public ArrayList<Event> getFavoriteEvents()
    {
        ArrayList<Event> favoriteEvents = null;
        Cursor cursor = mDatabaseHelper.select(TableConstants.TABLE_NAME, null, null, null, null,
                                               null, null);
        if (cursor != null)
        {
            favoriteEvents = new ArrayList<Event>();
            while (cursor.moveToNext())
            {
                favoriteEvents.add(getEventFromCursor(cursor));
            }
            cursor.close();
            return favoriteEvents;
        }
        return favoriteEvents;
    }

    /**
     * Returns the event stored under eventId, or null when no row matches or the query failed.
     * Because Event_Id is the primary key, at most one row can match.
     */
    public Event getFavoriteEvent(String eventId)
    {
        Event event = null;
        String selection = TableConstants.COULMN_EVENT_ID + " =? ";
        Cursor cursor = mDatabaseHelper.select(TableConstants.TABLE_NAME, null, selection,
                                               new String[] { eventId }, null, null, null);
        if (cursor != null)
        {
            // The cursor starts before the first row; read only if a match exists
            if (cursor.moveToFirst())
            {
                event = getEventFromCursor(cursor);
            }
            cursor.close();
        }
        return event;
    }

    /**
     * Reads the row the cursor currently points at, so the caller must have positioned it. The
     * page count round-trips through an INTEGER column: a stored "12" comes back as "12", but
     * "007" comes back as "7". Tile sizes are written into event.mTileInfo, which new Event() must
     * supply.
     */
    private Event getEventFromCursor(Cursor cursor)
    {
        Event event = new Event();
        event.mEventId = cursor.getString(cursor.getColumnIndex(TableConstants.COULMN_EVENT_ID));
        event.mJobStatus = cursor.getString(cursor.getColumnIndex(TableConstants.COULMN_JOB_STATUS));
        event.mEventName = cursor.getString(cursor.getColumnIndex(TableConstants.COULMN_EVENT_NAME));
        event.mEventType = cursor.getString(cursor.getColumnIndex(TableConstants.COULMN_EVENT_TYPE));
        event.mLastUpdateDate = cursor.getString(cursor.getColumnIndex(TableConstants.COULMN_LAST_UPDATED_DATE));
        event.mOwnerName = cursor.getString(cursor.getColumnIndex(TableConstants.COULMN_OWNER_NAME));
        event.mIsShared = cursor.getString(cursor.getColumnIndex(TableConstants.COULMN_IS_SHARED));
        event.mIsLocked = cursor.getString(cursor.getColumnIndex(TableConstants.COULMN_IS_LOCKED));
        event.mLegacy = cursor.getString(cursor.getColumnIndex(TableConstants.COULMN_LEGACY));
        event.mPrinterName = cursor.getString(cursor.getColumnIndex(TableConstants.COULMN_PRINTER_NAME));
        event.mFileId = cursor.getString(cursor.getColumnIndex(TableConstants.COULMN_FILE_ID));
        event.mFileOwnerEmail = cursor.getString(cursor.getColumnIndex(TableConstants.COULMN_FILE_OWNER_EMAIL));
        event.mJobId = cursor.getString(cursor.getColumnIndex(TableConstants.COULMN_JOB_ID));
        event.mNumOfPages = Integer.toString(cursor.getInt(cursor.getColumnIndex(TableConstants.COULMN_NUMBER_OF_PAGES)));
        event.mPreviewStatus = cursor.getString(cursor.getColumnIndex(TableConstants.COULMN_PREVIEW_STATUS));
        event.mThumbnailBitmap = getBitmapFromByteArray(cursor.getBlob(cursor.getColumnIndex(TableConstants.COULMN_THUMBNAIL_BITMAP)));
        event.mTileInfo.mWidth = cursor.getString(cursor.getColumnIndex(TableConstants.COULMN_WIDTH));
        event.mTileInfo.mHeight = cursor.getString(cursor.getColumnIndex(TableConstants.COULMN_HEIGHT));
        event.mTileInfo.mWidthMicrons = cursor.getString(cursor.getColumnIndex(TableConstants.COULMN_WIDTH_IN_MICRONS));
        event.mTileInfo.mHeightMicrons = cursor.getString(cursor.getColumnIndex(TableConstants.COULMN_HEIGHT_IN_MICRONS));
        return event;
    }

    /**
     * Ids are processed from the last element to the first. An id that deletes no row is
     * skipped. The total counts only rows actually removed.
     */
    public int deleteFavoriteEvents(String[] eventIds)
    {
        // Example: for ids {"a","b","c"} where only "a" and "c" are stored, the loop deletes "c"
        // (1), skips "b" (0) and deletes "a" (1), returning 2. An empty array returns 0.
        int totalRows = 0;
        String where = TableConstants.COULMN_EVENT_ID + " =? ";
        int rows;
        for (int length = eventIds.length - 1; length >= 0; length--)
        {
            rows = mDatabaseHelper.delete(TableConstants.TABLE_NAME, where,
                                          new String[] { eventIds[length] });
            if (rows == 0)
            {
                continue;
            }
            totalRows += rows;
        }
        return totalRows;
    }

    /**
     * A null where clause removes every row of the favorites table.
     */
    public int deleteAllFavoriteEvents()
    {
        return mDatabaseHelper.delete(TableConstants.TABLE_NAME, null, null);
    }

    /**
     * Returns the number of rows removed: 1 when eventId was stored, and 0 when it was not or the
     * delete failed.
     */
    public int deleteFavoriteEvent(String eventId)
    {
        String where = TableConstants.COULMN_EVENT_ID + " =? ";
        return mDatabaseHelper.delete(TableConstants.TABLE_NAME, where, new String[] { eventId });

    }

    /**
     * PNG is lossless, so Bitmap.compress ignores the quality argument of 0 and the image keeps
     * all its pixels.
     */
    private byte[] getBitmapAsByteArray(Bitmap bitmap)
    {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, outputStream);
        return outputStream.toByteArray();
    }

    /**
     * Returns null when the bytes cannot be decoded as an image, as BitmapFactory.decodeStream
     * does.
     */
    private Bitmap getBitmapFromByteArray(byte imageByteArray[])
    {
        Bitmap thubnailBitmap = null;
        ByteArrayInputStream imageStream = new ByteArrayInputStream(imageByteArray);
        thubnailBitmap = BitmapFactory.decodeStream(imageStream);
        return thubnailBitmap;
    }
}
