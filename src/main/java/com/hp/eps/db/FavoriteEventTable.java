/*
 * Runs the SQL against the favorites table for DatabaseHelper, one statement per call. It holds no
 * state, so a new instance per call behaves the same as a shared one. Each operation catches
 * SQLException, prints the stack trace and returns a fallback: -1 for insert, 0 for update and
 * delete, and null for select and rawQuery.
 */
package com.hp.eps.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class FavoriteEventTable implements ITable
{
    private static final String TAG = "FavoriteEventTable";

    public FavoriteEventTable()
    {}

    /**
     * Running the create query when the table already exists raises SQLException, which is caught
     * here. A repeated create therefore leaves the existing table and its rows as they are.
     */
    @Override
    public void create(SQLiteDatabase db)
    {
        Log.d(TAG, "inside QuestionsTable create");
        try
        {
            db.execSQL(TableConstants.TABLE_CREATION_QUERY);
        } catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * DROP TABLE IF EXISTS makes this a no-op when the table is absent.
     */
    @Override
    public void drop(SQLiteDatabase db)
    {
        Log.d(TAG, "inside QuestionsTable drop");
        try
        {
            db.execSQL(TableConstants.TABLE_DELETION_QUERY);
        } catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * SQLiteDatabase.insert returns -1 on an error such as a duplicate Event_Id, which matches
     * INSERT_ERROR_CODE.
     */
    @Override
    public long insert(SQLiteDatabase db, ContentValues values)
    {
        Log.d(TAG, "inside QuestionsTable insert");
        long insertResult = TableConstants.INSERT_ERROR_CODE;
        if (db != null)
        {
            try
            {
                insertResult = db.insert(TableConstants.TABLE_NAME, null, values);
            } catch (SQLException e)
            {
                e.printStackTrace();
            }
        }
        return insertResult;
    }

    /**
     * The table name is fixed here. A null columns array selects every column, which
     * getFavoriteEvents relies on.
     */
    @Override
    public Cursor select(SQLiteDatabase db, String[] columns, String selection,
                         String[] selectionArgs, String groupBy, String having, String orderBy)
    {
        Log.d(TAG, "inside QuestionsTable select");
        Cursor selectResult = null;
        if (db != null)
        {
            try
            {

                selectResult = db.query(TableConstants.TABLE_NAME, columns, selection,
                                        selectionArgs, groupBy, having, orderBy);
            } catch (SQLException e)
            {
                e.printStackTrace();
            }
        }
        return selectResult;
    }

    @Override
    public int update(SQLiteDatabase db, ContentValues values, String whereClause,
                      String[] whereArgs)
    {
        Log.d(TAG, "inside QuestionsTable update");
        int updateResult = TableConstants.UPDATE_ERROR_CODE;
        if (db != null)
        {
            try
            {
                updateResult = db.update(TableConstants.TABLE_NAME, values, whereClause, whereArgs);
            } catch (SQLException e)
            {
                e.printStackTrace();
            }
        }
        return updateResult;
    }

    /**
     * A null whereClause deletes every row.
     */
    @Override
    public int delete(SQLiteDatabase db, String whereClause, String[] whereArgs)
    {
        Log.d(TAG, "inside QuestionsTable delete");
        int deleteResult = TableConstants.DELETE_ERROR_CODE;
        if (db != null)
        {
            try
            {
                deleteResult = db.delete(TableConstants.TABLE_NAME, whereClause, whereArgs);
            } catch (SQLException e)
            {
                e.printStackTrace();
            }
        }
        return deleteResult;
    }

    /**
     * sqlQuery runs exactly as given, so it is not limited to the favorites table. selectionArgs
     * bind to its ? placeholders in order.
     */
    @Override
    public Cursor rawQuery(SQLiteDatabase db, String sqlQuery, String[] selectionArgs)
    {
        Log.d(TAG, "inside QuestionsTable rawQuery");
        Cursor rawQueryResult = null;
        if (db != null)
        {
            try
            {
                rawQueryResult = db.rawQuery(sqlQuery, selectionArgs);
            } catch (SQLException e)
            {
                e.printStackTrace();
            }
        }
        return rawQueryResult;
    }
}
