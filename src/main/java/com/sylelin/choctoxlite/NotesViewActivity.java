/*
 * Shows one drug note read-only. onCreate opens the notes picker at once, and the select button
 * opens it again. When the picker returns RESULT_OK with a row id in its data Uri, GetDrugDetails
 * reads that row through DataBaseNotes and fills the name and notes views. A cancelled picker
 * leaves the screen unchanged.
 */
package com.sylelin.choctoxlite;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

public class NotesViewActivity extends ChocToxActivity {
	private TextView drugnameText;
	private TextView drugnotesText;

	private DataBaseNotes dbn;
	int request_Code = 3;
	/**
	 * True only when the last lookup found a row.
	 */
	boolean validSelection = false;
	private String myIntent = "com.sylelin.choctoxlite.NOTESLIST";

	// Get the DB ready at startup
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notesview);

		// Get the DB
		dbn = new DataBaseNotes(this);

		// Let user choose a drug list item
		initializeGetList();
		// The button listener is attached first, and then the picker is launched immediately so
		// the user picks a note before any details appear.
		startActivityForResult(new Intent(myIntent), request_Code);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == request_Code) {
			if (resultCode == RESULT_OK) {
				// The row id comes back as the data Uri; GetDrugDetails parses it as a long and
				// throws NumberFormatException if it is not numeric.
				String drugId = data.getData().toString();
				GetDrugDetails(drugId);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// List drug button
	public void initializeGetList() {
		Button GetListBtn = (Button) findViewById(R.id.button_notesview_select);
		GetListBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(myIntent), request_Code);
			}
		});
	}

	public void GetDrugDetails(String myID) {
		Cursor curs;
		drugnameText = (TextView) findViewById(R.id.textView_notesview_drugname);
		drugnotesText = (TextView) findViewById(R.id.textView_notesview_drugnotes);
		long rowId;
		rowId = Long.parseLong(myID);
		dbn.openDataBase();
		curs = dbn.getNotes(rowId);
		// Column 1 holds the name and column 2 the notes; when no row is found, the notes view
		// keeps whatever it showed before.
		if (curs.moveToFirst()) {
			validSelection = true;
			drugnameText.setText(curs.getString(1));
			drugnotesText.setText(curs.getString(2));
		} else {
			validSelection = false;
			drugnameText.setText("Product not found");
		}
		curs.close();
		dbn.close();
	}

	// Loads the options menu to show at the top
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_options, menu);
		return true;
	}

	// Options menu actions
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		// Known items start their screens and return true; anything else returns false.
		case R.id.menu_main_item:
			startActivity(new Intent(this, ToxinSplashActivity.class));
			return true;
		case R.id.menu_custom_item:
			startActivity(new Intent(this, ToxinCustomActivity.class));
			return true;
		case R.id.menu_about_item:
			startActivity(new Intent(this, AboutActivity.class));
			return true;
		default:
			return false;
		}
	}
}
