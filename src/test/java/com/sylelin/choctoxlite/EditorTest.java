/*
 * Drives the three row editors, the limit editor and the customize screen under Robolectric.
 * addEditCancelDelete takes one editor through its full cycle: add a row, find it from the
 * matching calculator, load and change it, cancel an edit, then delete it. The three editor tests
 * give it their own buttons, boxes, list action and values. Lists are reached through askedList
 * and openList, delete questions through the latest alert dialog, and outcomes are read from
 * toasts and box contents.
 */
package com.sylelin.choctoxlite;

import static com.sylelin.choctoxlite.Screens.askedList;
import static com.sylelin.choctoxlite.Screens.choose;
import static com.sylelin.choctoxlite.Screens.click;
import static com.sylelin.choctoxlite.Screens.nextStarted;
import static com.sylelin.choctoxlite.Screens.open;
import static com.sylelin.choctoxlite.Screens.openList;
import static com.sylelin.choctoxlite.Screens.text;
import static com.sylelin.choctoxlite.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

	private static final String PRODUCTLIST = "com.sylelin.choctoxlite.PRODUCTLIST";
	private static final String GENERICLIST = "com.sylelin.choctoxlite.GENERICLIST";
	private static final String NOTESLIST = "com.sylelin.choctoxlite.NOTESLIST";

	/** Buttons Add, Edit, Save, Cancel and Delete of an editor. */
	private static final int ADD = 0, EDIT = 1, SAVE = 2, CANCEL = 3, DELETE = 4;

	/**
	 * values must have at least as many entries as boxes; they are typed in the same order.
	 */
	private static void fill(Activity editor, int[] boxes, String... values) {
		for (int i = 0; i < boxes.length; i++)
			type(editor, boxes[i], values[i]);
	}

	private static void assertShows(Activity editor, int[] boxes, String... values) {
		for (int i = 0; i < boxes.length; i++)
			assertEquals(values[i], text(editor, boxes[i]));
	}

	/** Answers the delete question with Yes or No. */
	private static void answer(boolean yes) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Checks the question's wording before answering it.
		assertEquals("Are you sure you want to delete this?",
				shadowOf(dialog).getMessage().toString());
		dialog.getButton(yes ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
		// Runs the main looper so the click's work, and its toast, are done before the caller
		// checks them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Whether the list for action offers a row named name. */
	private static boolean offered(Activity from, String action, String name) {
		// Column 1 is the name, since the list's cursor holds _id and then name.
		ListView rows = openList(askedList(from, action)).getListView();
		for (int i = 0; i < rows.getCount(); i++)
			if (((Cursor) rows.getItemAtPosition(i)).getString(1).equals(name))
				return true;
		return false;
	}

	/**
	 * Add and Save inserts a row that the calculator's list offers; Edit loads a chosen row and
	 * Save updates it; Cancel leaves it; Delete and Yes deletes it.
	 */
	private static void addEditCancelDelete(Class<? extends Activity> cls, int[] buttons, int[] boxes,
			String action, Class<? extends Activity> user, String[] added, String[] changed) {
		Activity editor = open(cls);
		// A fresh editor is read-only until Add or Edit.
		assertTrue(editor.findViewById(buttons[ADD]).isEnabled());
		assertFalse(editor.findViewById(buttons[SAVE]).isEnabled());
		assertFalse(editor.findViewById(boxes[0]).isEnabled());

		click(editor, buttons[ADD]);
		assertTrue(editor.findViewById(boxes[0]).isEnabled());
		fill(editor, boxes, added);
		click(editor, buttons[SAVE]);
		// Saving puts the editor back to read-only.
		assertFalse(editor.findViewById(boxes[0]).isEnabled());
		Activity calculator = open(user);
		// Choosing the new name from the calculator's list shows that the insert reached the table
		// that screen reads.
		choose(calculator, action, added[0]);

		click(editor, buttons[EDIT]);
		choose(editor, action, added[0]);
		// Edit asks for the list and loads the chosen row's fields into the boxes.
		assertShows(editor, boxes, added);
		fill(editor, boxes, changed);
		click(editor, buttons[SAVE]);
		assertEquals("Update successful", ShadowToast.getTextOfLatestToast());

		click(editor, buttons[EDIT]);
		choose(editor, action, changed[0]);
		type(editor, boxes[0], "Scrap");
		// The name typed here is dropped: loading the row again still shows the changed values.
		click(editor, buttons[CANCEL]);
		assertFalse(editor.findViewById(boxes[0]).isEnabled());
		click(editor, buttons[EDIT]);
		choose(editor, action, changed[0]);
		assertShows(editor, boxes, changed);

		click(editor, buttons[DELETE]);
		// Yes in the delete question deletes the row that Edit loaded.
		answer(true);
		assertEquals("Delete successful", ShadowToast.getTextOfLatestToast());
		click(editor, buttons[EDIT]);
		// The list no longer offers the deleted name.
		assertFalse(offered(editor, action, changed[0]));
	}

	@Test
	public void productEditorAddsEditsCancelsAndDeletes() {
		// The boxes are in column order: name, serving, grams, caffeine, theobromine.
		addEditCancelDelete(ChocolateEditActivity.class,
				new int[] { R.id.buttonAdd, R.id.buttonEdit, R.id.buttonSave, R.id.buttonCancel, R.id.buttonDelete },
				new int[] { R.id.editTextAddProduct, R.id.editTextAddServing, R.id.editTextAddGrams,
						R.id.editTextAddCaffeine, R.id.editTextAddTheobromine },
				PRODUCTLIST, ChocolateCalcActivity.class,
				new String[] { "Truffle", "1 piece", "12", "3", "25" },
				new String[] { "Truffle box", "1 box", "120", "30", "250" });
	}

	@Test
	public void typeEditorAddsEditsCancelsAndDeletes() {
		// The type editor works on the generic table: name, caffeine, theobromine.
		addEditCancelDelete(GenericEditActivity.class,
				new int[] { R.id.buttonAddGenericEdit, R.id.buttonEditGenericEdit, R.id.buttonSaveGenericEdit,
						R.id.buttonCancelGenericEdit, R.id.buttonDeleteGenericEdit },
				new int[] { R.id.editTextAddProductGenericEdit, R.id.editTextAddCaffeineGenericEdit,
						R.id.editTextAddTheobromineGenericEdit },
				GENERICLIST, GenericCalcActivity.class,
				new String[] { "Ruby chocolate", "5", "40" },
				new String[] { "Ruby chocolate (dark)", "8", "60" });
	}

	@Test
	public void notesEditorAddsEditsCancelsAndDeletes() {
		// Notes are found again from the notes view, which reads the notes table.
		addEditCancelDelete(NotesEditActivity.class,
				new int[] { R.id.buttonAdd_notesedit, R.id.buttonEdit_notesedit, R.id.buttonSave_notesedit,
						R.id.buttonCancel_notesedit, R.id.buttonDelete_notesedit },
				new int[] { R.id.editText_notesedit_drugname, R.id.editText_notesedit_drugnotes },
				NOTESLIST, NotesViewActivity.class,
				new String[] { "Xylitol", "Low blood sugar in dogs." },
				new String[] { "Xylitol gum", "Low blood sugar and liver failure in dogs." });
	}

	@Test
	public void deleteAnsweredNoKeepsTheRow() {
		NotesEditActivity editor = open(NotesEditActivity.class);
		click(editor, R.id.buttonEdit_notesedit);
		// Naproxen is one of the shipped notes rows.
		choose(editor, NOTESLIST, "Naproxen");
		click(editor, R.id.buttonDelete_notesedit);
		// No closes the question without deleting.
		answer(false);
		click(editor, R.id.buttonEdit_notesedit);
		assertTrue(offered(editor, NOTESLIST, "Naproxen"));
	}

	@Test
	public void saveAndDeleteWithNoRowChosenFail() {
		ChocolateEditActivity editor = open(ChocolateEditActivity.class);
		click(editor, R.id.buttonEdit);
		Intent asked = askedList(editor, PRODUCTLIST);
		// Cancelling the list leaves no row loaded, so Save has nothing to update.
		shadowOf(editor).receiveResult(asked, Activity.RESULT_CANCELED, null);
		click(editor, R.id.buttonSave);
		assertEquals("Update falied", ShadowToast.getTextOfLatestToast());
		click(editor, R.id.buttonEdit);
		// Edit's list request is left unanswered, so Delete also has no row.
		click(editor, R.id.buttonDelete);
		answer(true);
		assertEquals("Delete falied", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void savedLimitsRateTheCalculatorsNextOpened() {
		ThresholdEditActivity limits = open(ThresholdEditActivity.class);
		// The limit boxes start at the stored 20 and 60.
		assertEquals("20", text(limits, R.id.editTextSafe));
		assertEquals("60", text(limits, R.id.editTextDanger));
		type(limits, R.id.editTextSafe, "5");
		type(limits, R.id.editTextDanger, "10");
		click(limits, R.id.buttonThresholdSave);
		assertEquals("New values saved.", ShadowToast.getTextOfLatestToast());
		// A newly opened limit editor shows the saved 5, so the limits are stored.
		assertEquals("5", text(open(ThresholdEditActivity.class), R.id.editTextSafe));

		ChocolateCalcActivity chocolate = open(ChocolateCalcActivity.class);
		choose(chocolate, PRODUCTLIST, "Milk chocolate bar");
		type(chocolate, R.id.editTextChocolateCount, "2");
		type(chocolate, R.id.editText_weight_chocolate, "44");
		click(chocolate, R.id.button_calculate_chocolate);
		// The same 9.7 mg/kg that was Safe with limits of 20 and 60 is Caution once the limits are
		// 5 and 10.
		assertEquals("Caution-Total mg/kg: 9.7", text(chocolate, R.id.textView_chocolate_answer3));

		GenericCalcActivity generic = open(GenericCalcActivity.class);
		choose(generic, GENERICLIST, "White chocolate");
		type(generic, R.id.editText_amountGeneric, "100");
		type(generic, R.id.editText_weightGeneric, "22");
		click(generic, R.id.button_calculateGeneric);
		// White chocolate has 0.85 and 0.25 mg/oz, so 1.1 × 100 oz / 10 kg (22 lbs) = 11.0, past
		// the danger limit of 10.
		assertEquals("Dangerous-Total mg/kg: 11.0", text(generic, R.id.textView_answer2Generic));
	}

	@Test
	public void limitsWithSafeNotBelowDangerAreRefused() {
		ThresholdEditActivity limits = open(ThresholdEditActivity.class);
		type(limits, R.id.editTextSafe, "40");
		type(limits, R.id.editTextDanger, "40");
		click(limits, R.id.buttonThresholdSave);
		// Equal limits are refused too, and the boxes go back to the stored values.
		assertEquals("Safe Limit cannot exceed DangerThreshold!", ShadowToast.getTextOfLatestToast());
		assertEquals("20", text(limits, R.id.editTextSafe));
		assertEquals("60", text(limits, R.id.editTextDanger));

		// An empty box counts as its stored value.
		type(limits, R.id.editTextSafe, "");
		type(limits, R.id.editTextDanger, "15");
		click(limits, R.id.buttonThresholdSave);
		// The empty safe box counts as 20, which is not below 15, so this save is refused as well
		// and nothing changes.
		assertEquals("20", text(limits, R.id.editTextSafe));
		assertEquals("60", text(open(ThresholdEditActivity.class), R.id.editTextDanger));
		type(limits, R.id.editTextSafe, "");
		type(limits, R.id.editTextDanger, "30");
		click(limits, R.id.buttonThresholdSave);
		// 20 is below 30, so the save passes and only the danger limit changes.
		assertEquals("New values saved.", ShadowToast.getTextOfLatestToast());
		ThresholdEditActivity reopened = open(ThresholdEditActivity.class);
		assertEquals("20", text(reopened, R.id.editTextSafe));
		assertEquals("30", text(reopened, R.id.editTextDanger));
	}

	@Test
	public void customizeButtonsOnlyShowTheUpgradeMessage() {
		ToxinCustomActivity custom = open(ToxinCustomActivity.class);
		int[] gated = { R.id.button_custom_chocolatelist, R.id.button_custom_defaults,
				R.id.button_custom_editnotes, R.id.button_custom_thresholdedit };
		for (int id : gated) {
			// Cleared first, so the toast checked is the one this click shows.
			ShadowToast.reset();
			click(custom, id);
			String message = ShadowToast.getTextOfLatestToast();
			assertTrue(message, message.startsWith("Upgrade to ") && message.endsWith(" Pro for this feature."));
			// A gated button starts no screen.
			assertNull(nextStarted(custom));
		}
		assertEquals("Main", text(custom, R.id.button_custom_main));
		click(custom, R.id.button_custom_main);
		// Main leads back to the splash screen.
		assertEquals(ToxinSplashActivity.class.getName(), nextStarted(custom));
	}
}
