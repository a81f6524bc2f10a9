/*
 * Gives each table helper the same database file and the same row operations, driven by the table
 * name and column list that the subclass passes in. onCreate makes all three tables at once, so
 * whichever helper first opens the file sets up every table. openDataBase must run before any
 * query, because the queries use the database it stores. Values go in as strings, and getRow
 * returns columns in the constructor's order.
 */
package com.sylelin.choctoxlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * What DataBaseHelper, DataBaseGeneric and DataBaseNotes share: the app's one database file with
 * a table for each kind of row, and one table's rows read, added, changed and deleted by id.
 */
public abstract class ChocToxDataBase extends SQLiteOpenHelper {

	public static final String DB_NAME = "choctox.db";
	private static final int DB_VERSION = 1;

	protected final Context myContext;
	protected SQLiteDatabase myDataBase;
	private final String table;
	private final String[] columns;

	/**
	 * columns are the table's columns after _id, in the order that getRow returns them.
	 */
	protected ChocToxDataBase(Context context, String table, String... columns) {
		super(context, DB_NAME, null, DB_VERSION);
		myContext = context;
		this.table = table;
		this.columns = columns;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE products (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, "
				+ "serving TEXT, grams NUMERIC, caffeine NUMERIC, theobromine NUMERIC)");
		db.execSQL("CREATE TABLE generic (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, "
				+ "caffeine NUMERIC, theobromine NUMERIC)");
		db.execSQL("CREATE TABLE notes (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, notes TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void openDataBase() {
		myDataBase = getWritableDatabase();
	}

	/**
	 * The rows for the list screen: _id and name, ordered by name.
	 */
	public Cursor getNames() {
		// _id is included because a cursor adapter needs it to give each list entry its row id.
		return myDataBase.query(table, new String[] { "_id", "name" }, null, null, null, null, "name");
	}

	/**
	 * Column 0 is _id, then the table's columns in order.
	 */
	protected Cursor getRow(long rowId) {
		// For the generic table this builds _id, name, caffeine, theobromine.
		String[] all = new String[columns.length + 1];
		all[0] = "_id";
		System.arraycopy(columns, 0, all, 1, columns.length);
		return myDataBase.query(table, all, "_id = ?", idArgs(rowId), null, null, null);
	}

	protected long insertRow(String... values) {
		// Returns the new row's id, or -1 if the insert fails.
		return myDataBase.insert(table, null, toValues(columns, values));
	}

	protected boolean updateRow(int rowId, String... values) {
		// True only when a row with that id existed and was changed.
		return myDataBase.update(table, toValues(columns, values), "_id = ?", idArgs(rowId)) > 0;
	}

	protected boolean deleteRow(int rowId) {
		return myDataBase.delete(table, "_id = ?", idArgs(rowId)) > 0;
	}

	static ContentValues toValues(String[] columns, String[] values) {
		ContentValues row = new ContentValues();
		// Pairs values with columns by position; extra values are ignored, and fewer values than
		// columns throw.
		for (int i = 0; i < columns.length; i++)
			row.put(columns[i], values[i]);
		return row;
	}

	private static String[] idArgs(long rowId) {
		return new String[] { String.valueOf(rowId) };
	}
}
