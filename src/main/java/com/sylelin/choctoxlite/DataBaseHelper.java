/*
 * Binds the shared row operations to the products table. Through createDataBase, it also fills all
 * three tables from a text asset when no database file exists yet. The asset is read in full
 * first, then every row goes in inside one transaction. createDataBase leaves the helper closed,
 * so openDataBase is still needed afterwards.
 */
package com.sylelin.choctoxlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Chocolate products: name, serving, grams, caffeine mg and theobromine mg per serving. It also
 * makes the app's database, with the rows that the app ships.
 */
public class DataBaseHelper extends ChocToxDataBase {

	/**
	 * The rows that the app ships, in assets.
	 */
	public static final String ROWS_FILE = "shipped_rows.txt";

	public DataBaseHelper(Context context) {
		super(context, "products", "name", "serving", "grams", "caffeine", "theobromine");
	}

	/**
	 * Makes the database the first time, with the rows of ROWS_FILE; once the database exists it
	 * is kept as it is, with the user's edits.
	 */
	public void createDataBase() throws IOException {
		if (myContext.getDatabasePath(DB_NAME).exists())
			return;

		// The file is read whole before the database is made, so a failed read leaves no database
		// and the next start tries again.
		List<String> lines = new ArrayList<String>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				myContext.getAssets().open(ROWS_FILE), "UTF-8"));
		try {
			for (String line = reader.readLine(); line != null; line = reader.readLine())
				lines.add(line);
		} finally {
			reader.close();
		}

		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			String table = null;
			String[] columns = null;
			for (String line : lines) {
				if (line.trim().length() == 0 || line.startsWith("#"))
					continue;
				if (line.startsWith("[")) {
					// "[table] column|column|..." starts a table's rows.
					int end = line.indexOf(']');
					table = line.substring(1, end);
					// A header needs its closing bracket. For example, [generic]
					// name|caffeine|theobromine sets the table and columns for the lines after it,
					// so every data line must follow a header.
					columns = line.substring(end + 1).trim().split("\\|");
				} else {
					// The -1 keeps trailing empty fields, so a line ending in | still has a value
					// for its last column. Any row that throws, whether from a failed insert or
					// too few fields, skips setTransactionSuccessful, so endTransaction rolls back
					// every row.
					db.insertOrThrow(table, null, toValues(columns, line.split("\\|", -1)));
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			close();
		}
	}

	public Cursor getDetails(long rowId) {
		return getRow(rowId);
	}

	public long insertProduct(String name, String serving, String grams, String caffeine,
			String theobromine) {
		return insertRow(name, serving, grams, caffeine, theobromine);
	}

	public boolean updateProduct(int rowId, String name, String serving, String grams,
			String caffeine, String theobromine) {
		return updateRow(rowId, name, serving, grams, caffeine, theobromine);
	}

	public boolean deleteProduct(int rowId) {
		return deleteRow(rowId);
	}
}
