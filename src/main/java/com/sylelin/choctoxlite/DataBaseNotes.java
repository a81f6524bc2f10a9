/*
 * Binds the shared row operations to the notes table: a drug's name and its notes text, passed on
 * in that order, so getNotes returns them as columns 1 and 2.
 */
package com.sylelin.choctoxlite;

import android.content.Context;
import android.database.Cursor;

/**
 * Drug notes: the drug's name and its notes.
 */
public class DataBaseNotes extends ChocToxDataBase {

	public DataBaseNotes(Context context) {
		super(context, "notes", "name", "notes");
	}

	public Cursor getNotes(long rowId) {
		return getRow(rowId);
	}

	public long insertDrug(String name, String notes) {
		return insertRow(name, notes);
	}

	public boolean updateDrug(int rowId, String name, String notes) {
		return updateRow(rowId, name, notes);
	}

	public boolean deleteDrug(int rowId) {
		return deleteRow(rowId);
	}
}
