/*
 * Robolectric tests cover the start screen, the options menu that every screen shares, and the
 * About screen. The first test finds the launcher activity through the package manager instead of
 * naming it, starts it with the launcher Intent, checks that the database file now exists, and
 * checks the label and target of each of the six buttons. The second opens every screen with
 * Screens.open, drains the starts the screen made on opening, then picks Main, Customize and About
 * in turn. The third builds About directly and checks its text.
 */
package com.sylelin.choctoxlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherMakesTheDatabaseAndItsSixButtonsOpenTheirScreens() throws Exception {
		// The launcher Intent is limited to this app's package, so only its own launcher activity
		// can resolve.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(main, 0);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class
				.forName(launcher.activityInfo.name);
		Activity start = Robolectric.buildActivity(cls, main).setup().get();

		// The database file must exist once the launcher screen's setup has run.
		assertTrue(RuntimeEnvironment.getApplication().getDatabasePath(ChocToxDataBase.DB_NAME)
				.exists());
		// The three arrays are parallel: at index i, the button id, its label and the screen it
		// starts.
		int[] ids = { R.id.button_splash_chocolate1, R.id.button_splash_chocolate2,
				R.id.button_splash_pill1, R.id.button_splash_notesview, R.id.button_splash_customize,
				R.id.button_splash_about };
		String[] words = { "Generic", "Chocolate", "Pill", "Notes", "Customize", "About" };
		Class<?>[] screens = { GenericCalcActivity.class, ChocolateCalcActivity.class,
				OtherToxinsActivity.class, NotesViewActivity.class, ToxinCustomActivity.class,
				AboutActivity.class };
		for (int i = 0; i < ids.length; i++) {
			Button button = (Button) start.findViewById(ids[i]);
			assertTrue(button.isShown());
			assertEquals(words[i], button.getText().toString());
			button.performClick();
			// The next started Intent is taken right after each click, so each button's start is
			// checked on its own.
			assertEquals(screens[i].getName(), Screens.nextStarted(start));
		}
	}

	@Test
	public void everyScreensMenuOpensMainCustomizeAndAbout() {
		Class<?>[] screens = { ToxinSplashActivity.class, ChocolateCalcActivity.class,
				GenericCalcActivity.class, OtherToxinsActivity.class, NotesViewActivity.class,
				ToxinCustomActivity.class, AboutActivity.class, ChocolateEditActivity.class,
				GenericEditActivity.class, NotesEditActivity.class, ThresholdEditActivity.class };
		for (Class<?> cls : screens) {
			@SuppressWarnings("unchecked")
			Activity screen = Screens.open((Class<? extends Activity>) cls);
			// Each call takes one start off the queue, so the loop stops when none are left and
			// later checks see only the menu's starts.
			while (Screens.nextStarted(screen) != null)
				; // the calculators and the notes view open their list at once
			// Each menu pick is checked at once, because nextStarted takes that start off the
			// queue before the next pick.
			Screens.menu(screen, R.id.menu_main_item, "Main");
			assertEquals(ToxinSplashActivity.class.getName(), Screens.nextStarted(screen));
			Screens.menu(screen, R.id.menu_custom_item, "Customize");
			assertEquals(ToxinCustomActivity.class.getName(), Screens.nextStarted(screen));
			Screens.menu(screen, R.id.menu_about_item, "About");
			assertEquals(AboutActivity.class.getName(), Screens.nextStarted(screen));
		}
	}

	@Test
	public void aboutSaysWhatTheAppWorksOut() {
		// About is built without Screens.open, so the start screen does not run first.
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("About", about.getTitle().toString());
		TextView text = (TextView) about.findViewById(R.id.textView_about);
		assertTrue(text.isShown());
		// The text must sit inside a ScrollView.
		assertTrue(about.findViewById(R.id.scrollView1) instanceof ScrollView);
		assertTrue(text.getText().toString().startsWith("Chocolate Toxicity Lite works out how much caffeine and theobromine"));
		assertTrue(text.getText().toString().contains("This is the Lite edition"));
	}
}
