/*
 * Static helpers act as a user would on the app's screens in Robolectric. open always builds the
 * start screen first, so the database exists before the target screen is set up. askedList,
 * openList and choose work together: askedList takes the request a screen started for a result and
 * checks how it resolves, openList starts a list with a copy of it, and choose clicks a row and
 * feeds the list's result back through receiveResult. nextStarted and askedList each take one
 * pending start from the screen's queue.
 */
package com.sylelin.choctoxlite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * What a user does on the screens: opening, typing, pressing keys, choosing from the lists and the
 * options menu.
 */
final class Screens {

	private Screens() {
	}

	/** Opens a screen as the app does, after the start screen has made the database. */
	static <T extends Activity> T open(Class<T> screen) {
		Robolectric.buildActivity(ToxinSplashActivity.class).setup();
		return Robolectric.buildActivity(screen).setup().get();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	static void press(Activity screen, int boxId, int keyCode) {
		screen.findViewById(boxId).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	/** The class, or for a list the action, of the next screen that from started; null for none. */
	static String nextStarted(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null)
			return null;
		// Explicit starts name a component and give its class name; list requests carry only an
		// action, so the action is returned.
		return next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
	}

	/**
	 * The list that from asked for last, checked to go to the activity that the manifest
	 * registers for its action.
	 */
	static Intent askedList(Activity from, String action) {
		IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(action, request.intent.getAction());
		// Resolving through the package manager checks the manifest's registration for the action,
		// not just the action string.
		String list = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(request.intent, 0).activityInfo.name;
		assertEquals(ToxinListActivity.class.getName(), list);
		return request.intent;
	}

	static ToxinListActivity openList(Intent asked) {
		// The list starts with a copy of the request, and the original stays available for
		// receiveResult.
		return Robolectric.buildActivity(ToxinListActivity.class, new Intent(asked)).setup().get();
	}

	/** Chooses the row named name in the list that from asked for last, and hands the result back. */
	static void choose(Activity from, String action, String name) {
		Intent asked = askedList(from, action);
		ToxinListActivity list = openList(asked);
		ListView rows = list.getListView();
		int position = 0;
		// Rows are read as Cursor rows, and column 1 is compared with name, counting up from
		// position 0.
		while (!((Cursor) rows.getItemAtPosition(position)).getString(1).equals(name))
			position++;
		shadowOf(rows).performItemClick(position);
		// Whatever result code and Intent the list set on the click are handed back unchanged.
		shadowOf(from).receiveResult(asked, shadowOf(list).getResultCode(),
				shadowOf(list).getResultIntent());
	}

	/** Picks an item of the screen's options menu, as shown. */
	static void menu(Activity screen, int itemId, String title) {
		// The menu is filled by the screen's own onCreateOptionsMenu, and the title is checked
		// before the item is selected, so the test picks the item the screen actually shows.
		RoboMenu menu = new RoboMenu(screen);
		screen.onCreateOptionsMenu(menu);
		assertEquals(title, menu.findItem(itemId).getTitle().toString());
		screen.onOptionsItemSelected(menu.findItem(itemId));
	}
}
