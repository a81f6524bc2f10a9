/*
 * Shows the about layout and fills the options menu from menu_options. Each of its three items
 * starts the splash, customize or about screen, so the about screen can reach the other two.
 */
package com.sylelin.choctoxlite;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

/**
 * What the app works out, and from what.
 */
public class AboutActivity extends ChocToxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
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
		// False for any other item, which leaves it unhandled here.
		return consumed;
	}
}
