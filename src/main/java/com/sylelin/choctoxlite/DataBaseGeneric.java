/*
 * Binds the shared row operations to the generic table, whose columns after _id are name, caffeine
 * and theobromine. Each method passes its arguments on in that order, so getDetails returns them
 * as columns 1 to 3.
 */
package com.sylelin.choctoxlite;

import android.content.Context;
import android.database.Cursor;

/**
 * Chocolate types: name, caffeine mg per ounce and theobromine mg per ounce.
 */
public class DataBaseGeneric extends ChocToxDataBase {

	public DataBaseGeneric(Context context) {
		super(context, "generic", "name", "caffeine", "theobromine");
	}

	public Cursor getDetails(long rowId) {
		return getRow(rowId);
	}

	public long insertProduct(String name, String caffeine, String theobromine) {
		return insertRow(name, caffeine, theobromine);
	}

	public boolean updateProduct(int rowId, String name, String caffeine, String theobromine) {
		return updateRow(rowId, name, caffeine, theobromine);
	}

	public boolean deleteProduct(int rowId) {
		return deleteRow(rowId);
	}
}
