/*
 * Computes a toxin dose per kilogram of body weight from the amount, concentration and weight
 * fields. Each field recalculates on a key-down of Enter, D-pad up or D-pad down. The weight and
 * pill/liquid buttons toggle their labels between two string resources and then recalculate.
 * caculateAnswer reads all three fields, converts pounds to kilograms, and shows amount ×
 * concentration / weight rounded to 2 places. It stores the weight in patientWeight, which the
 * weight button's toast then reads.
 */
package com.sylelin.choctoxlite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class OtherToxinsActivity extends ChocToxActivity {
	private EditText weightBox;
	private Button weightButton;
	private EditText amountBox;
	private EditText concentrationBox;

	/**
	 * Weight in kilograms from the last caculateAnswer run; the weight-button toast reads it, so
	 * the calculation must run first.
	 */
	double patientWeight = 0.0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_toxins);

		// Initialize the controls
		weightBox = (EditText) findViewById(R.id.editText_weightAcetaminophen);
		weightButton = (Button) findViewById(R.id.button_weight_typeAcetaminophen);
		amountBox = (EditText) findViewById(R.id.editText_AmountAcetaminophen);
		concentrationBox = (EditText) findViewById(R.id.editText_ConcentraionAcetaminophen);
		initializeWeightTextbox();
		initializeWeightButton();
		initializeAmountTextBox();
		initializeAmountButton();
		initializeConcentrationTextBox();
		initializeToxinNotesButton();
	}

	// Notes button
	private void initializeToxinNotesButton() {
		Button notesBtn = (Button) findViewById(R.id.button_notes_acetaminophen);
		notesBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getBaseContext(), NotesViewActivity.class));
			}
		});

	}

	private void initializeWeightTextbox() {
		weightBox.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only key-down events of these three keys are consumed and trigger a
				// recalculation; every other key returns false and is typed into the field as
				// usual.
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& ((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_DPAD_UP) || (keyCode == KeyEvent.KEYCODE_DPAD_DOWN))) {
					caculateAnswer();
					return true;
				}
				return false;
			}
		});
	}

	private void initializeWeightButton() {
		weightButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button label itself is the unit state: the pound label switches to the
				// metric label and the reverse, and caculateAnswer reads the label back.
				if (weightButton.getText().toString().equals(getResources().getText(R.string.measure_pound).toString())) {
					weightButton.setText(getResources().getText(R.string.measure_metric));
				} else {
					weightButton.setText(getResources().getText(R.string.measure_pound));
				}
				// Recalculating before the toast makes it show the new unit: for example, 110
				// entered with the pound label shown gives 110 / 2.2 = 50.0 kg.
				caculateAnswer();
				Toast.makeText(getBaseContext(), round(patientWeight, 2) + " kg", Toast.LENGTH_LONG)
						.show();
			}
		});
	}

	private void initializeAmountTextBox() {
		amountBox.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& ((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_DPAD_UP) || (keyCode == KeyEvent.KEYCODE_DPAD_DOWN))) {
					caculateAnswer();
					return true;
				}
				return false;
			}
		});
	}

	private void initializeAmountButton() {
		final Button amountButton = (Button) findViewById(R.id.button_pill_or_liquid);
		final TextView textConcentration = (TextView) findViewById(R.id.textViewConcentration);
		amountButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the two labels change between pill and liquid; the formula in
				// caculateAnswer stays the same.
				if (amountButton.getText().toString().equals(getResources().getText(R.string.measure_pill).toString())) {
					amountButton.setText(getResources().getText(R.string.measure_liquid));
					textConcentration.setText(getResources().getText(R.string.choice_liquid));
				} else {
					amountButton.setText(getResources().getText(R.string.measure_pill));
					textConcentration.setText(getResources().getText(R.string.choice_pill));
				}
				caculateAnswer();
			}
		});

	}

	private void initializeConcentrationTextBox() {
		concentrationBox.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = false;
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& ((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_DPAD_UP) || (keyCode == KeyEvent.KEYCODE_DPAD_DOWN))) {
					caculateAnswer();
					// After calculating from this field, the soft keyboard is also hidden.
					InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(concentrationBox.getWindowToken(), 0);
					handled = true;
				}
				return handled;
			}
		});

	}

	private void caculateAnswer() {
		final TextView answer1Text = (TextView) findViewById(R.id.textView_acetaminophen_answer1);

		// amount is the value in the tablet/liquid boxes
		// get the amount of toxin
		double amount = 0.0;
		// Empty or non-numeric text leaves amount at 0.0, which makes the result 0.0 below.
		try {
			amount = Double.valueOf(amountBox.getText().toString());
		} catch (Exception e) {
		}

		// concentration is the value in the concentration box
		// get the amount of toxin in the pill/liquid
		double concentration = 0.0;
		try {
			concentration = Double.valueOf(concentrationBox.getText().toString());
		} catch (Exception e) {
		}

		// get the patient's weight
		try {
			// Text that fails to parse resets patientWeight to 0.0 through the catch.
			if (Double.valueOf(weightBox.getText().toString()) != null) {
				patientWeight = Double.valueOf(weightBox.getText().toString());
			}
		} catch (Exception e) {
			patientWeight = 0.0;
		}

		// if user selects pounds then convert from pounds to kilograms
		if (weightButton.getText().toString().equals(getResources().getText(R.string.measure_pound).toString())) {
			if (patientWeight > 0) {
				patientWeight = patientWeight / 2.2;
			}
		}

		// do the math
		double toxinLevel = 0.0;
		// Any zero or negative input keeps 0.0 and avoids dividing by zero; for example, amount 2,
		// concentration 500 and weight 20 kg give 2 × 500 / 20 = 50.0.
		if ((patientWeight > 0) && (amount > 0) && (concentration > 0)) {
			toxinLevel = round(amount * concentration / patientWeight, 2);
		}

		// show results to user
		answer1Text.setText("Toxin mg/kg: " + toxinLevel);
	}

	/**
	 * Builds a BigDecimal from the exact binary value of the double and sets its scale with
	 * HALF_EVEN, so round(0.125, 2) gives 0.12. Zero is returned unchanged. NaN or an infinite
	 * value makes the BigDecimal constructor throw NumberFormatException.
	 */
	public static double round(double unrounded, int precision) {
		if (unrounded != 0) {
			BigDecimal bd = new BigDecimal(unrounded);
			BigDecimal rounded = bd.setScale(precision, RoundingMode.HALF_EVEN);
			return rounded.doubleValue();
		} else {
			return unrounded;
		}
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
		// Each known item starts its screen on top of this one; unknown items return false.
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
