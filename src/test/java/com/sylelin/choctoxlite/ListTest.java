/*
 * Robolectric tests drive the three screens that choose from a ToxinListActivity, using the
 * Screens helpers to check each pending list request, open the list with it, and hand the list's
 * result back to the screen. The first test walks a table of cases and checks the list's title,
 * its first rows, a chosen row's result and a back press. The second checks that the notes text
 * follows the chosen drug.
 */
package com.sylelin.choctoxlite;

import static com.sylelin.choctoxlite.Screens.askedList;
import static com.sylelin.choctoxlite.Screens.choose;
import static com.sylelin.choctoxlite.Screens.click;
import static com.sylelin.choctoxlite.Screens.open;
import static com.sylelin.choctoxlite.Screens.openList;
import static com.sylelin.choctoxlite.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListTest {

	@Test
	public void eachListReturnsTheChosenRowsIdAndBackChangesNothing() {
		// Each row holds the screen class, the action suffix, the list's expected title, the id of
		// the view that shows the choice, and the first three row names in order.
		Object[][] cases = {
				{ ChocolateCalcActivity.class, "PRODUCTLIST", "Chocolate products", R.id.textViewProduct,
						new String[] { "Cocoa powder", "Dark chocolate bar", "Milk chocolate bar" } },
				{ GenericCalcActivity.class, "GENERICLIST", "Chocolate types", R.id.textViewProductGeneric,
						new String[] { "Baking chocolate (unsweetened)", "Cocoa powder (dry)", "Dark or semisweet chocolate" } },
				{ NotesViewActivity.class, "NOTESLIST", "Drug notes", R.id.textView_notesview_drugname,
						new String[] { "Acetaminophen", "Aspirin", "Ibuprofen" } } };
		for (Object[] c : cases) {
			@SuppressWarnings("unchecked")
			Activity screen = open((Class<? extends Activity>) c[0]);
			// The suffix gets the package prefix, so "PRODUCTLIST" becomes
			// "com.sylelin.choctoxlite.PRODUCTLIST".
			String action = "com.sylelin.choctoxlite." + c[1];
			int shown = (Integer) c[3];
			String[] names = (String[]) c[4];

			// The screen asks for its list as soon as it opens, so the request is already waiting
			// here.
			Intent asked = askedList(screen, action);
			ToxinListActivity list = openList(asked);
			assertEquals(c[2], list.getTitle().toString());
			ListView rows = list.getListView();
			// Only the first names.length rows are read, through the product_name view of each
			// laid-out child.
			for (int i = 0; i < names.length; i++)
				assertEquals(names[i], ((TextView) rows.getChildAt(i).findViewById(R.id.product_name))
						.getText().toString());

			// Position 1 is the second row; the list must finish with RESULT_OK and put that row's
			// id, as a string, in the result's data.
			shadowOf(rows).performItemClick(1);
			assertTrue(list.isFinishing());
			assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
			Intent result = shadowOf(list).getResultIntent();
			assertEquals(String.valueOf(rows.getItemIdAtPosition(1)), result.getData().toString());
			// The same request and result go back to the screen, which must then show names[1].
			shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, result);
			assertEquals(names[1], text(screen, shown));

			// A second list is opened from the same request; backing out must cancel with no
			// result Intent, and the screen must still show names[1] afterwards.
			list = openList(asked);
			list.onBackPressed();
			assertEquals(Activity.RESULT_CANCELED, shadowOf(list).getResultCode());
			assertNull(shadowOf(list).getResultIntent());
			shadowOf(screen).receiveResult(asked, Activity.RESULT_CANCELED, null);
			assertEquals(names[1], text(screen, shown));
		}
	}

	@Test
	public void notesViewShowsTheChosenDrugsNotes() {
		NotesViewActivity notes = open(NotesViewActivity.class);
		choose(notes, "com.sylelin.choctoxlite.NOTESLIST", "Ibuprofen");
		assertEquals("Ibuprofen", text(notes, R.id.textView_notesview_drugname));
		assertTrue(text(notes, R.id.textView_notesview_drugnotes).startsWith("In dogs, stomach ulcers"));

		// The select button asks for the list again, which gives choose a new pending request.
		click(notes, R.id.button_notesview_select);
		choose(notes, "com.sylelin.choctoxlite.NOTESLIST", "Acetaminophen");
		assertEquals("Acetaminophen", text(notes, R.id.textView_notesview_drugname));
		assertTrue(text(notes, R.id.textView_notesview_drugnotes).startsWith("Cats are poisoned"));
	}
}
