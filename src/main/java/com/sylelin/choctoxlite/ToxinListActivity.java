/*
 * Picks the table from the intent's action, opens its helper and shows its names through a cursor
 * adapter. A tap returns the row id and closes the screen. The cursor and helper stay open while
 * the list is shown and are closed in onDestroy.
 */
package com.sylelin.choctoxlite;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

/**
 * The list that the calculators and editors pick a row from, for the actions PRODUCTLIST,
 * GENERICLIST and NOTESLIST. It lists the rows of the action's table by name; choosing one returns
 * RESULT_OK with the row's id as the data, and back returns RESULT_CANCELED.
 */
public class ToxinListActivity extends ListActivity {

	private ChocToxDataBase db;
	private Cursor rows;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);

		String action = getIntent().getAction();
		if ("com.sylelin.choctoxlite.GENERICLIST".equals(action)) {
			db = new DataBaseGeneric(this);
			setTitle(R.string.generic_list_title);
		} else if ("com.sylelin.choctoxlite.NOTESLIST".equals(action)) {
			db = new DataBaseNotes(this);
			setTitle(R.string.notes_list_title);
		} else {
			db = new DataBaseHelper(this);
			setTitle(R.string.chocolate_list_title);
		}

		db.openDataBase();
		rows = db.getNames();
		setListAdapter(new SimpleCursorAdapter(this, R.layout.list_entry, rows,
				new String[] { "name" }, new int[] { R.id.product_name }, 0));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// id is the row's _id from the cursor, so choosing row 7 returns data that reads 7.
		setResult(RESULT_OK, new Intent().setData(Uri.parse(String.valueOf(id))));
		finish();
	}

	@Override
	protected void onDestroy() {
		// The cursor is closed before the helper that made it.
		rows.close();
		db.close();
		super.onDestroy();
	}
}
