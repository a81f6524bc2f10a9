package com.sylelin.choctoxlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensWithSixButtons() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
		Activity start = Robolectric.buildActivity(cls, main).setup().get();

		int[] ids = { R.id.button_splash_chocolate1, R.id.button_splash_chocolate2, R.id.button_splash_pill1,
				R.id.button_splash_notesview, R.id.button_splash_customize, R.id.button_splash_about };
		String[] words = { "Generic", "Chocolate", "Pill", "Notes", "Customize", "About" };
		for (int i = 0; i < ids.length; i++) {
			Button button = (Button) start.findViewById(ids[i]);
			assertEquals(words[i], button.getText().toString());
			assertTrue(button.isShown());
		}
		assertTrue(RuntimeEnvironment.getApplication().getDatabasePath(ChocToxDataBase.DB_NAME).exists());
	}
}
