/*
 * Lets the user view and change two integer thresholds kept in private shared preferences.
 * onCreate loads the stored safe and danger limits into two text fields and into safeLimit and
 * dangerLimit, then wires up the save button. If a limit has never been stored, it defaults to 20
 * for safe and 60 for danger. The save handler parses both fields and accepts the pair only when
 * the safe limit is strictly below the danger limit. Only then does it write both values and
 * update the cached fields, which serve as fallbacks for later bad input.
 */
package com.sylelin.choctoxlite;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class ThresholdEditActivity extends ChocToxActivity {
	
	private EditText safeText;
	private EditText dangerText;
	private SharedPreferences prefs;

	/**
	 * Last saved values. The save handler uses them when a field cannot be parsed, and puts them
	 * back into the fields when a pair is rejected.
	 */
	int safeLimit = 0;
	int dangerLimit = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.thresholds);
		// Keeps the soft keyboard hidden when the screen opens, even though a text field can take
		// focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		prefs = getSharedPreferences(PREFNAME, MODE_PRIVATE);
        safeLimit = prefs.getInt(SAFE_THRESHOLD, 20);
        dangerLimit = prefs.getInt(DANGER_THRESHOLD, 60);
        
        safeText = (EditText) findViewById(R.id.editTextSafe);
		dangerText = (EditText) findViewById(R.id.editTextDanger);
		
		safeText.setText(String.valueOf(safeLimit));
		dangerText.setText(String.valueOf(dangerLimit));
		
		initialize_saveButton();
	}

	public void initialize_saveButton() {
		Button saveBtn = (Button) findViewById(R.id.buttonThresholdSave);
		saveBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int newSafe;
				int newDanger;
				try {
					// Empty or non-numeric text throws NumberFormatException, so the last saved
					// value is used instead. For example, a blank safe field with danger 50 saves
					// 20 and 50 on first use.
					newSafe = Integer.parseInt(safeText.getText().toString());
				} catch(Exception e) {
					newSafe = safeLimit;
				}
				try {
					newDanger = Integer.parseInt(dangerText.getText().toString());
				} catch(Exception e) {
					newDanger = dangerLimit;
				}
				// Equal values are rejected too, so 40 and 40 restores both fields and saves
				// nothing.
				if (newSafe >= newDanger) {
					// Data validation problem.
					safeText.setText(String.valueOf(safeLimit));
					dangerText.setText(String.valueOf(dangerLimit));
					Toast.makeText(getBaseContext(), "Safe Limit cannot exceed DangerThreshold!", Toast.LENGTH_LONG).show();
				} else {
					// Data is good. Save it.
					SharedPreferences.Editor editor = prefs.edit();
					editor.putInt(SAFE_THRESHOLD, newSafe);
					editor.putInt(DANGER_THRESHOLD, newDanger);
					// commit writes synchronously, so both values are stored before the cached
					// fields change and the toast appears.
					editor.commit();
					safeLimit = newSafe;
					dangerLimit = newDanger;
					Toast.makeText(getBaseContext(), "New values saved.", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_options, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed = false;
		if (item.getItemId() == R.id.menu_main_item) {
			startActivity(new Intent(this, ToxinSplashActivity.class));
			consumed = true;
		} else if (item.getItemId() == R.id.menu_custom_item) {
			startActivity(new Intent(this, ToxinCustomActivity.class));
			consumed = true;
		} else if (item.getItemId() == R.id.menu_about_item) {
			startActivity(new Intent(this, AboutActivity.class));
			consumed = true;
		}
		// Item ids that match none of the three return false, and the superclass is not called.
		return consumed;
	}

}
