/*
 * Drives the three calculator screens under Robolectric through the Screens helpers: open a
 * screen, type into boxes, click buttons, press keys and choose a row from a list. It then checks
 * the answers, their colors and the latest toast. Weights are read as pounds until the weight
 * button switches them to kilograms. The ratings show that a total below 20 mg/kg is Safe in
 * green, from 20 it is Caution in gold, and from 60 it is Dangerous in red.
 */
package com.sylelin.choctoxlite;

import static com.sylelin.choctoxlite.Screens.choose;
import static com.sylelin.choctoxlite.Screens.click;
import static com.sylelin.choctoxlite.Screens.nextStarted;
import static com.sylelin.choctoxlite.Screens.open;
import static com.sylelin.choctoxlite.Screens.press;
import static com.sylelin.choctoxlite.Screens.text;
import static com.sylelin.choctoxlite.Screens.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

	/**
	 * These must match the actions ToxinListActivity checks; PRODUCTLIST reaches the products list
	 * by falling to its default.
	 */
	private static final String PRODUCTLIST = "com.sylelin.choctoxlite.PRODUCTLIST";
	private static final String GENERICLIST = "com.sylelin.choctoxlite.GENERICLIST";

	/**
	 * Checks both the answer's text and that its color is the rating's color resource.
	 */
	private static void assertRated(Activity screen, int id, String text, int color) {
		TextView answer = (TextView) screen.findViewById(id);
		assertEquals(text, answer.getText().toString());
		assertEquals(screen.getResources().getColor(color), answer.getCurrentTextColor());
	}

	@Test
	public void chocolateCalculatorWorksOutAChosenProduct() {
		ChocolateCalcActivity calc = open(ChocolateCalcActivity.class);
		// The shipped milk chocolate bar has 9 mg caffeine and 88 mg theobromine per serving.
		choose(calc, PRODUCTLIST, "Milk chocolate bar");
		assertEquals("Milk chocolate bar", text(calc, R.id.textViewProduct));
		assertEquals("Serving: 1 bar (1.55 oz)   Grams: 43", text(calc, R.id.textViewServing));
		assertEquals("Caffeine: 9 mg", text(calc, R.id.textViewToxin1));
		assertEquals("Theobromine: 88 mg", text(calc, R.id.textViewToxin2));

		type(calc, R.id.editTextChocolateCount, "2");
		type(calc, R.id.editText_weight_chocolate, "44");
		click(calc, R.id.button_calculate_chocolate);
		// 44 lbs is 20 kg, so 2 bars give 18 / 20 = 0.9 caffeine and 176 / 20 = 8.8 theobromine;
		// the total of 9.7 is below 20, so it is Safe.
		assertEquals("Caffeine mg/kg: 0.9", text(calc, R.id.textView_chocolate_answer1));
		assertEquals("Theobromine mg/kg: 8.8", text(calc, R.id.textView_chocolate_answer2));
		assertRated(calc, R.id.textView_chocolate_answer3, "Safe-Total mg/kg: 9.7", R.color.color_green);

		click(calc, R.id.button_weight_type_chocolate);
		assertEquals("kg", text(calc, R.id.button_weight_type_chocolate));
		// The toast shows the box's weight in kg, and the answers are redone at once: 18 / 44 =
		// 0.41.
		assertEquals("44.0 kg", ShadowToast.getTextOfLatestToast());
		assertEquals("Caffeine mg/kg: 0.41", text(calc, R.id.textView_chocolate_answer1));
		click(calc, R.id.button_weight_type_chocolate);
		assertEquals("lbs", text(calc, R.id.button_weight_type_chocolate));
		// Back in pounds, 44 lbs is shown as 20.0 kg.
		assertEquals("20.0 kg", ShadowToast.getTextOfLatestToast());

		// Select opens the list again.
		click(calc, R.id.buttonGetProduct);
		assertEquals(PRODUCTLIST, nextStarted(calc));
	}

	@Test
	public void chocolateTotalIsRatedCautionOrDangerousOnEnterAndDpad() {
		ChocolateCalcActivity calc = open(ChocolateCalcActivity.class);
		click(calc, R.id.button_weight_type_chocolate);
		type(calc, R.id.editText_weight_chocolate, "10");
		choose(calc, PRODUCTLIST, "Dark chocolate bar");
		press(calc, R.id.editTextChocolateCount, KeyEvent.KEYCODE_ENTER);
		assertRated(calc, R.id.textView_chocolate_answer3, "Caution-Total mg/kg: 23.2", R.color.color_gold);

		click(calc, R.id.buttonGetProduct);
		choose(calc, PRODUCTLIST, "Semisweet chocolate chips");
		type(calc, R.id.editText_weight_chocolate, "11");
		press(calc, R.id.editText_weight_chocolate, KeyEvent.KEYCODE_DPAD_DOWN);
		assertRated(calc, R.id.textView_chocolate_answer3, "Dangerous-Total mg/kg: 87.27", R.color.color_red);
		type(calc, R.id.editTextChocolateCount, "0.1");
		press(calc, R.id.editTextChocolateCount, KeyEvent.KEYCODE_DPAD_UP);
		// A count of 0.1 gives a tenth of 87.27, so the empty count before worked as one serving.
		assertRated(calc, R.id.textView_chocolate_answer3, "Safe-Total mg/kg: 8.73", R.color.color_green);

		// A total right on a limit: the safe limit is Caution, the danger limit Dangerous.
		click(calc, R.id.buttonGetProduct);
		type(calc, R.id.editTextChocolateCount, "2");
		type(calc, R.id.editText_weight_chocolate, "9.7");
		choose(calc, PRODUCTLIST, "Milk chocolate bar");
		// Choosing the row redoes the answer by itself: 2 × (9 + 88) / 9.7 kg = 20.0, right on the
		// safe limit.
		assertRated(calc, R.id.textView_chocolate_answer3, "Caution-Total mg/kg: 20.0", R.color.color_gold);
		type(calc, R.id.editTextChocolateCount, "6");
		press(calc, R.id.editTextChocolateCount, KeyEvent.KEYCODE_ENTER);
		// 6 × 97 / 9.7 = 60.0, right on the danger limit.
		assertRated(calc, R.id.textView_chocolate_answer3, "Dangerous-Total mg/kg: 60.0", R.color.color_red);
	}

	@Test
	public void chocolateCalculatorWaitsForAProductAndAWeight() {
		ChocolateCalcActivity calc = open(ChocolateCalcActivity.class);
		type(calc, R.id.editText_weight_chocolate, "heavy");
		click(calc, R.id.button_calculate_chocolate);
		// With no product chosen, Calculate leaves the total empty.
		assertEquals("", text(calc, R.id.textView_chocolate_answer3));

		choose(calc, PRODUCTLIST, "Cocoa powder");
		assertEquals("", text(calc, R.id.textView_chocolate_answer1));
		// Choosing a product then gives a total of 0.0 from the unreadable weight, while the
		// caffeine line stays empty.
		assertRated(calc, R.id.textView_chocolate_answer3, "Safe-Total mg/kg: 0.0", R.color.color_green);
	}

	@Test
	public void genericCalculatorWorksOutAChosenTypeInOuncesOrGrams() {
		GenericCalcActivity calc = open(GenericCalcActivity.class);
		// The shipped milk chocolate type has 6 mg caffeine and 58 mg theobromine per ounce.
		choose(calc, GENERICLIST, "Milk chocolate");
		assertEquals("Milk chocolate", text(calc, R.id.textViewProductGeneric));
		assertEquals("Caffeine: 6 mg/oz", text(calc, R.id.textViewToxin1Generic));
		assertEquals("Theobromine: 58 mg/oz", text(calc, R.id.textViewToxin2Generic));

		type(calc, R.id.editText_weightGeneric, "22");
		type(calc, R.id.editText_amountGeneric, "100");
		click(calc, R.id.button_amount_typeGeneric);
		assertEquals("g", text(calc, R.id.button_amount_typeGeneric));
		// Switching the amount to grams shows 100 g as 3.54 oz in a toast and redoes the answers.
		assertEquals("3.54 oz", ShadowToast.getTextOfLatestToast());
		assertEquals("Caffeine mg/kg: 2.12\nTheobromine mg/kg: 20.52",
				text(calc, R.id.textView_answer1Generic));
		// 22 lbs is 10 kg. The ounces are used unrounded, so theobromine shows 20.52 rather than
		// 58 × 3.54 / 10 = 20.53, and the total of 22.64 is past the safe limit.
		assertRated(calc, R.id.textView_answer2Generic, "Caution-Total mg/kg: 22.64", R.color.color_gold);

		click(calc, R.id.button_weight_typeGeneric);
		assertEquals("kg", text(calc, R.id.button_weight_typeGeneric));
		assertEquals("22.0 kg", ShadowToast.getTextOfLatestToast());
		// Read as 22 kg, the total shrinks by 10 / 22, to 10.29.
		assertRated(calc, R.id.textView_answer2Generic, "Safe-Total mg/kg: 10.29", R.color.color_green);

		click(calc, R.id.button_amount_typeGeneric);
		assertEquals("oz", text(calc, R.id.button_amount_typeGeneric));
		press(calc, R.id.editText_amountGeneric, KeyEvent.KEYCODE_ENTER);
		// Back in ounces, 100 oz at 64 mg/oz over 22 kg is 290.91.
		assertRated(calc, R.id.textView_answer2Generic, "Dangerous-Total mg/kg: 290.91", R.color.color_red);
		click(calc, R.id.button_weight_typeGeneric);
		assertEquals("10.0 kg", ShadowToast.getTextOfLatestToast());

		// A total right on a limit: the safe limit is Caution, the danger limit Dangerous.
		type(calc, R.id.editText_weightGeneric, "16");
		click(calc, R.id.button_weight_typeGeneric);
		type(calc, R.id.editText_amountGeneric, "5");
		press(calc, R.id.editText_amountGeneric, KeyEvent.KEYCODE_ENTER);
		// The weight is now 16 kg, so 5 oz × 64 mg/oz / 16 = 20.0, right on the safe limit.
		assertRated(calc, R.id.textView_answer2Generic, "Caution-Total mg/kg: 20.0", R.color.color_gold);
		type(calc, R.id.editText_amountGeneric, "15");
		press(calc, R.id.editText_amountGeneric, KeyEvent.KEYCODE_DPAD_UP);
		// 15 × 64 / 16 = 60.0, right on the danger limit.
		assertRated(calc, R.id.textView_answer2Generic, "Dangerous-Total mg/kg: 60.0", R.color.color_red);

		click(calc, R.id.buttonGetProductGeneric);
		// The Select button asks for the generic list again.
		assertEquals(GENERICLIST, nextStarted(calc));
	}

	@Test
	public void otherToxinsWorksOutTheDoseAndSwitchesUnits() {
		OtherToxinsActivity pill = open(OtherToxinsActivity.class);
		type(pill, R.id.editText_AmountAcetaminophen, "2");
		type(pill, R.id.editText_ConcentraionAcetaminophen, "500");
		type(pill, R.id.editText_weightAcetaminophen, "110");
		press(pill, R.id.editText_ConcentraionAcetaminophen, KeyEvent.KEYCODE_ENTER);
		// 110 lbs is 50 kg, so 2 pills of 500 mg give 1000 / 50 = 20.0.
		assertEquals("Toxin mg/kg: 20.0", text(pill, R.id.textView_acetaminophen_answer1));

		click(pill, R.id.button_weight_typeAcetaminophen);
		assertEquals("kg", text(pill, R.id.button_weight_typeAcetaminophen));
		assertEquals("110.0 kg", ShadowToast.getTextOfLatestToast());
		// Read as 110 kg: 1000 / 110 = 9.09.
		assertEquals("Toxin mg/kg: 9.09", text(pill, R.id.textView_acetaminophen_answer1));
		click(pill, R.id.button_weight_typeAcetaminophen);
		assertEquals("50.0 kg", ShadowToast.getTextOfLatestToast());

		click(pill, R.id.button_pill_or_liquid);
		assertEquals("mL", text(pill, R.id.button_pill_or_liquid));
		// The pill or liquid button switches between pills and mL, and the concentration label
		// follows it.
		assertEquals("Concentration: mg per mL", text(pill, R.id.textViewConcentration));
		click(pill, R.id.button_pill_or_liquid);
		assertEquals("Pills", text(pill, R.id.button_pill_or_liquid));
		assertEquals("Concentration: mg per pill", text(pill, R.id.textViewConcentration));

		type(pill, R.id.editText_weightAcetaminophen, "");
		press(pill, R.id.editText_AmountAcetaminophen, KeyEvent.KEYCODE_DPAD_UP);
		// An empty weight gives 0.0 rather than an error.
		assertEquals("Toxin mg/kg: 0.0", text(pill, R.id.textView_acetaminophen_answer1));
		type(pill, R.id.editText_weightAcetaminophen, "25");
		press(pill, R.id.editText_weightAcetaminophen, KeyEvent.KEYCODE_DPAD_DOWN);
		// 25 lbs is about 11.36 kg, and 1000 / 11.36 = 88.0.
		assertEquals("Toxin mg/kg: 88.0", text(pill, R.id.textView_acetaminophen_answer1));

		click(pill, R.id.button_notes_acetaminophen);
		// The notes button opens the notes view.
		assertEquals(NotesViewActivity.class.getName(), nextStarted(pill));
	}
}
