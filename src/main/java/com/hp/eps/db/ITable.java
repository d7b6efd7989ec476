package com.hp.eps.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * <code>ITable</code> class to have common methods to all tables to be 
 * implemented by individual tables. </br>
 */
public interface ITable
{

    /**
     * Method to create a table.
     * 
     * @param database - Database object.
     */
    public void create(SQLiteDatabase database);

    /**
     * Method to drop a table.
     * 
     * @param database - Database object.
     */
    public void drop(SQLiteDatabase database);

    /**
     * Method to insert values to the table.
     * 
     * @param database - Database object.
     * @param values - Values to be inserted.
     * @return outComeInt - Returns the row ID of the inserted row, or -1 on error.
     */
    public long insert(SQLiteDatabase database, ContentValues values);

    /**
     * Method to select table data.
     * 
     * @param database - Database object.
     * @param columns - List of the columns to be selected. Null to select all
     *            columns.
     * @param selection - WHERE clause conditions to be passed as string without
     *            WHERE keyword. Use "?" where ever the parameters needs to be
     *            passed.
     * @param selectionArgs - Array of values to be replaced wherever "?" is
     *            present in the selection string.
     * @param groupBy - GROUP BY columns to be passed as string. NULL to make it
     *            unused.
     * @param having - HAVING filter to be passed as a string. NULL to make it
     *            unused.
     * @param orderBy - ORDER BY columns to be passed as a string. Null to make
     *            it unused.
     * @return Cursor - Cursor object
     */
    public Cursor select(SQLiteDatabase database, String[] columns, String selection,
                         String[] selectionArgs, String groupBy, String having, String orderBy);

    /**
     * Method to update values in a table.
     * 
     * @param database - Database object.
     * @param values - New values to be updated.
     * @param whereClause - WHERE clause conditions to be passed as string
     *            without WHERE keyword. Use "?" where ever the parameters needs 
     *            to be passed.
     * @param whereArgs - Array of values to be replaced wherever "?" is present
     *            in the whereClause string.
     * @return outComeInt - Returns the number of rows updated.
     */
    public int update(SQLiteDatabase database, ContentValues values, String whereClause,
                      String[] whereArgs);
    
    /**
     * Method to Run raw  query
     * 
     * @param database - Database object.
     * @param sqlQuery - actual raw query to be run
     * @param selectionArgs - Array of values to be replaced wherever "?" is present
     *            in the selection string.
     * @return Cursor - Cursor object
     */
    public Cursor rawQuery(SQLiteDatabase database, String sqlQuery,
            String[] selectionArgs);
    
    /**
     * Method to delete rows from a table.
     * 
     * @param db - Database object.
     * @param whereClause - WHERE clause conditions to be passed as string
     *            without WHERE keyword. Use "?" where ever the parameters needs 
     *            to be passed.
     * @param whereArgs - Array of values to be replaced wherever "?" is present
     *            in the whereClause string.
     * @return outComeInt - Returns the number of rows deleted.
     */
    public int delete(SQLiteDatabase db, String whereClause, String[] whereArgs);

}
