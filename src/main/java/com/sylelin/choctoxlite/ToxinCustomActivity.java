/*
 * Shows a customization menu in which four of the five buttons only show a long toast with an
 * upgrade message. The fifth button opens the splash screen. The screen shares the options menu of
 * the other screens: it inflates menu_options and routes three item ids to the splash screen, this
 * screen and the about screen.
 */
package com.sylelin.choctoxlite;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

public class ToxinCustomActivity extends ChocToxActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_menu);
		
		Button btnChocolateList = (Button) findViewById(R.id.button_custom_chocolatelist);
		btnChocolateList.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// No button on this screen opens an editing screen; each of the four editing
				// buttons only reaches upgradeText.
				upgradeText();
			}
		});
		
		Button btnThresholdEdit = (Button) findViewById(R.id.button_custom_thresholdedit);
		btnThresholdEdit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				upgradeText();
			}
		});
		
		Button btnDefaultEdit = (Button) findViewById(R.id.button_custom_defaults);
		btnDefaultEdit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				upgradeText();
			}
		});
		
		Button btnEditNotes = (Button) findViewById(R.id.button_custom_editnotes);
		btnEditNotes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				upgradeText();
			}
		});
		
		Button btnToxinMain = (Button) findViewById(R.id.button_custom_main);
		btnToxinMain.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getBaseContext(), ToxinSplashActivity.class));
			}
		});
		
	}
	
	/**
	 * Shared by the four editing buttons, so the message text and toast length are set in one
	 * place.
	 */
	private void upgradeText() {
		Toast.makeText(getBaseContext(),
        		"Upgrade to ChocToxVM Pro for this feature.",
        		Toast.LENGTH_LONG).show();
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
		// Item ids that match none of the three return false so that other handlers can take them.
		return consumed;
	}

}
