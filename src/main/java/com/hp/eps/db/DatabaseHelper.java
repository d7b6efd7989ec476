/*
 * Opens the app's SQLite database and hands every insert, select, update, raw query and delete to
 * a fresh FavoriteEventTable, so the favorites table is the only one it manages. SQLiteOpenHelper
 * calls onCreate the first time the database file is opened and onUpgrade when the version given
 * to super grows. Both paths end in createTables. Every data method is synchronized, so calls on
 * the same helper run one at a time. Each returns the table's error code when no database is
 * obtained.
 */
package com.hp.eps.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper
{

    public final static String TAG = "DatabaseHelper";

    SQLiteDatabase mSqliteDb;

    /**
     * The name and version parameters are not used: the file is always
     * TableConstants.DATABASE_NAME at version 1, so raising only DATABASE_VERSION does not trigger
     * onUpgrade.
     */
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, TableConstants.DATABASE_NAME, factory, 1);
        Log.d(TAG, "inside Helper KbcHelper");
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        Log.d(TAG, "inside Helper onCreate");
        createTables(db);
    }

    private void createTables(SQLiteDatabase db)
    {
        Log.d(TAG, "inside Helper createTables");
        new FavoriteEventTable().create(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        dropTables(db);
        createTables(db);
    }

    private void dropTables(SQLiteDatabase db)
    {
        new FavoriteEventTable().drop(db);
    }

    /**
     * The tablename argument is ignored here and in the other data methods, because
     * FavoriteEventTable always targets TableConstants.TABLE_NAME.
     */
    public synchronized long insert(String tablename, ContentValues values)
    {
        Log.d(TAG, "inside Helper insert");
        long insertResult = TableConstants.INSERT_ERROR_CODE;
        SQLiteDatabase db = null;
        Log.d(TAG, "inside Helper insert after getwritabledatabase");
        db = this.getWritableDatabase();
        if (db != null)
        {
            insertResult = new FavoriteEventTable().insert(db, values);
        }
        return insertResult;
    }

    /**
     * The returned cursor stays open after this method returns, so the caller must close it.
     */
    public synchronized Cursor select(String tablename, String[] columns, String selection,
                                      String[] selectionArgs, String groupBy, String having,
                                      String orderBy)
    {
        Log.d(TAG, "inside Helper select");
        Cursor selectResult = null;
        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null)
        {
            selectResult = new FavoriteEventTable().select(db, columns, selection, selectionArgs,
                                                           groupBy, having, orderBy);

        }
        return selectResult;
    }

    public synchronized int update(String tablename, ContentValues values, String whereClause,
                                   String[] whereArgs)
    {
        Log.d(TAG, "inside Helper update");
        int updateResult = TableConstants.UPDATE_ERROR_CODE;
        SQLiteDatabase db = this.getWritableDatabase();
        if (db != null)
        {
            updateResult = new FavoriteEventTable().update(db, values, whereClause, whereArgs);
        }
        return updateResult;
    }

    public synchronized Cursor rawQuery(String tablename, String sqlQuery, String[] selectionArgs)
    {
        Log.d(TAG, "inside Helper rawQuery");
        Cursor rawQueryResult = null;
        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null)
        {
            rawQueryResult = new FavoriteEventTable().rawQuery(db, sqlQuery, selectionArgs);
        }
        return rawQueryResult;
    }

    /**
     * A result of 0 means either that no row matched or that the delete failed, since
     * DELETE_ERROR_CODE is also 0.
     */
    public synchronized int delete(String tablename, String whereClause, String[] whereArgs)
    {
        Log.d(TAG, "inside Helper delete");
        int deleteResult = TableConstants.DELETE_ERROR_CODE;
        SQLiteDatabase db = this.getWritableDatabase();
        if (db != null)
        {
            deleteResult = new FavoriteEventTable().delete(db, whereClause, whereArgs);
        }
        return deleteResult;
       
    }
    
	@Override
	public synchronized void close() {
		Log.d(TAG, "inside Helper close");
		super.close();
	}

}
