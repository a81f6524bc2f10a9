/*
 * Lets the user add, edit and delete drug notes stored through DataBaseNotes. Add clears the
 * fields and sets addMode. Edit starts the notes picker, and the row id it returns is loaded into
 * the fields and editId by onActivityResult and GetDrugDetails. Save updates row editId or inserts
 * a new row, depending on addMode. Delete asks for confirmation in dialog 0 before removing
 * editId. set_edit_on and set_edit_off switch which buttons and fields are usable, and every
 * database use opens the database and closes it around the call.
 */
package com.sylelin.choctoxlite;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class NotesEditActivity extends ChocToxActivity {

	/**
	 * True from an Add press until Save, Cancel or Delete; Save reads it to choose between insert
	 * and update.
	 */
	boolean addMode = false;
	/**
	 * Request code sent with the picker launch and matched in onActivityResult.
	 */
	int request_Code = 4;
	private Button addButton;
	private Button editButton;
	private Button saveButton;
	private Button cancelButton;
	private Button deleteButton;
	private EditText drugnameText;
	private EditText drugnotesText;
	private DataBaseNotes dbn;
	/**
	 * Row id of the note on screen: 0 right after Add, the picked row after Edit, or the id
	 * returned by the last insert; Save in update mode and Delete both act on it.
	 */
	int editId = 0;
	/**
	 * Intent action that starts the picker whose result carries the chosen row id.
	 */
	private String myIntent = "com.sylelin.choctoxlite.NOTESLIST";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notesedit);
		addButton = (Button) findViewById(R.id.buttonAdd_notesedit);
		editButton = (Button) findViewById(R.id.buttonEdit_notesedit);
		saveButton = (Button) findViewById(R.id.buttonSave_notesedit);
		cancelButton = (Button) findViewById(R.id.buttonCancel_notesedit);
		deleteButton = (Button) findViewById(R.id.buttonDelete_notesedit);
		drugnameText = (EditText) findViewById(R.id.editText_notesedit_drugname);
		drugnotesText = (EditText) findViewById(R.id.editText_notesedit_drugnotes);

		// close keyboard at startup
		this.getWindow().setSoftInputMode(
				android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// Starts with the fields locked and only Add and Edit usable; it touches the views found
		// above, so those lookups must come first.
		set_edit_off();
		// One helper is kept for the whole activity; each use below opens it and closes it again.
		dbn = new DataBaseNotes(this);
		initialize_add_button();
		initialize_edit_button();
		initialize_save_button();
		initialize_cancel_button();
		initialize_delete_button();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == request_Code) {
			if (resultCode == RESULT_OK) {
				// The picker returns the row id as the result's data Uri, whose string form is
				// parsed as a long, so a Uri of "12" loads row 12.
				String drugId = data.getData().toString();
				GetDrugDetails(drugId);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Parses myID with Long.parseLong, which throws NumberFormatException for non-numeric text,
	 * then reads the first cursor row: column 0 is the id, 1 the name and 2 the notes. When no row
	 * matches, only the name field changes, so editId and the notes text keep their earlier
	 * values.
	 */
	public void GetDrugDetails(String myID) {
		Cursor curs;
		long rowId;
		rowId = Long.parseLong(myID);
		dbn.openDataBase();
		curs = dbn.getNotes(rowId);
		if (curs.moveToFirst()) {
			editId = curs.getInt(0);
			drugnameText.setText(curs.getString(1));
			drugnotesText.setText(curs.getString(2));
		} else {
			drugnameText.setText("Product not found");
		}
		curs.close();
		dbn.close();
	}

	public void initialize_add_button() {
		addButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addMode = true;
				set_edit_on();
				// Reset so that an id left from an earlier edit is not updated or deleted while a
				// new entry is being typed.
				editId = 0;
				drugnameText.setText("");
				drugnotesText.setText("");
			}
		});
	}

	public void initialize_edit_button() {
		editButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addMode = false;
				// The fields are unlocked before the picker returns; the loaded text arrives later
				// through onActivityResult.
				set_edit_on();
				startActivityForResult(new Intent(myIntent), request_Code);
			}
		});
	}

	public void initialize_save_button() {
		saveButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				set_edit_off();
				dbn.openDataBase();
				// Update mode writes over row editId, which holds the last picked or inserted row.
				if (addMode == false) {
					if (dbn.updateDrug(editId, drugnameText.getText().toString(), drugnotesText
							.getText().toString())) {
						Toast.makeText(getBaseContext(), "Update successful", Toast.LENGTH_LONG)
								.show();
					} else {
						Toast.makeText(getBaseContext(), "Update falied", Toast.LENGTH_LONG).show();
					}
				} else {
					long id = dbn.insertDrug(
							drugnameText.getText().toString(),
							drugnotesText.getText().toString());
					// The long row id is narrowed to int to fit editId; an id above
					// Integer.MAX_VALUE would wrap.
					editId = (int) id;
				}
				dbn.close();
				// Every save ends in update mode, whichever branch ran.
				addMode = false;
			}
		});
	}

	public void initialize_cancel_button() {
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				set_edit_off();
				// Nothing is written; the field text and editId stay as they are.
				addMode = false;
			}
		});
	}

	public void initialize_delete_button() {
		deleteButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// showDialog returns before the user answers, so the fields lock and addMode
				// resets at once; the delete itself runs later in the dialog's Yes handler, which
				// uses editId.
				showDialog(0);
				set_edit_off();
				addMode = false;
			}
		});
	}

	/**
	 * Exact opposite of set_edit_off: only Save, Cancel, Delete and the two fields become usable.
	 */
	public void set_edit_on() {
		// disable/enable buttons
		addButton.setEnabled(false);
		editButton.setEnabled(false);
		saveButton.setEnabled(true);
		cancelButton.setEnabled(true);
		deleteButton.setEnabled(true);

		// enable edit boxes
		drugnameText.setEnabled(true);
		drugnotesText.setEnabled(true);
	}

	public void set_edit_off() {
		// disable/enable buttons
		addButton.setEnabled(true);
		editButton.setEnabled(true);
		saveButton.setEnabled(false);
		cancelButton.setEnabled(false);
		deleteButton.setEnabled(false);

		// disable edit boxes
		drugnameText.setEnabled(false);
		drugnotesText.setEnabled(false);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The id argument is ignored, so every dialog id gets this delete confirmation;
		// setCancelable(false) means only Yes or No closes it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Are you sure you want to delete this?").setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dbn.openDataBase();
						// Acts on editId as it stands when Yes is pressed, not when Delete was
						// tapped.
						if (dbn.deleteDrug(editId)) {
							Toast.makeText(getBaseContext(), "Delete successful", Toast.LENGTH_LONG)
									.show();
						} else {
							Toast.makeText(getBaseContext(), "Delete falied", Toast.LENGTH_LONG)
									.show();
						}
						dbn.close();
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		return alert;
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
		// Each known item starts its screen on top of this one; unknown items return false so the
		// framework can handle them.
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
