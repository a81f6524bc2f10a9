/*
 * Works out caffeine and theobromine doses in mg/kg for a product picked from a list activity,
 * using a patient weight and an amount eaten that the user types. On start, and on each Get
 * Product tap, it launches the list by action string and reads the returned row id in
 * onActivityResult, which loads the product's per-ounce amounts from DataBaseGeneric into fields.
 * Every key, toggle and calculate handler then leads into caculateAnswer, which reads both boxes
 * and unit buttons, converts to kilograms and ounces, and colours the total against thresholds
 * read from shared preferences in onCreate.
 */
package com.sylelin.choctoxlite;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class GenericCalcActivity extends ChocToxActivity {
	
	/**
	 * Matched in onActivityResult so that only results from the product list started here are
	 * handled.
	 */
	int request_Code = 5;
	/**
	 * Patient weight in kilograms once caculateAnswer has converted it; the weight toggle's toast
	 * reads this value.
	 */
	double patientWeight = 0;
	/**
	 * Milligrams per ounce of the selected product, set only when a product row is found, so a
	 * failed lookup keeps the previous product's values.
	 */
	double theobromineAmount = 0;
	double caffeineAmount = 0;
	/**
	 * Amount eaten in ounces, after conversion from grams when the amount toggle shows grams.
	 */
	double amountIngested = 0;
	boolean validSelection = false;
	/**
	 * Mg/kg limits used to colour the total, filled from preferences in onCreate with 20 and 60 as
	 * defaults when none are stored.
	 */
	int safeLimit = 0;
	int dangerLimit = 0;
	private SharedPreferences prefs;
	private Button weightButton;
	private EditText weightBox;
	private EditText amountBox;
	private DataBaseGeneric dbg;
	/**
	 * Action string of the product list activity, launched both at startup and from the Get
	 * Product button.
	 */
	private String myIntent = "com.sylelin.choctoxlite.GENERICLIST";

	
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.generic_calc);
        
    	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    	
    	prefs = getSharedPreferences(PREFNAME, MODE_PRIVATE);
    	safeLimit = prefs.getInt(SAFE_THRESHOLD, 20);
    	dangerLimit = prefs.getInt(DANGER_THRESHOLD, 60);
    	
    	// Views are bound before the initializers below run, because they attach listeners to
    	// these fields.
    	weightButton = (Button) findViewById(R.id.button_weight_typeGeneric);
    	weightBox = (EditText) findViewById(R.id.editText_weightGeneric);
    	amountBox = (EditText) findViewById(R.id.editText_amountGeneric);
    	
    	dbg = new DataBaseGeneric(this);
    	
    	
    	initializeGetProduct();
    	initializeWeightTextbox();
    	initializeWeightButton();
    	initializeAmountTextbox();
    	initializeAmountButton();
    	initializeCalculateButton();
    	
    	// startup on get product
    	startActivityForResult(new Intent(myIntent), request_Code);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,	Intent data) {
		if(requestCode == request_Code){
			// Any other result leaves the current product and numbers as they were.
			if( resultCode == RESULT_OK){
				// did not return cancel or error
				String productId = data.getData().toString();
				// The returned data URI holds the numeric row id, which GetProductDetails parses
				// with Long.parseLong, so anything non-numeric throws. The answer is recalculated
				// at once so the result lines match the new product.
				GetProductDetails(productId);
				caculateAnswer();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void initializeGetProduct(){
		Button GetProductBtn = (Button) findViewById(R.id.buttonGetProductGeneric);
		GetProductBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(myIntent), request_Code);
			}
		});
	}
	
	/**
	 * Looks up one row and fills the labels, reading columns by position: 1 name, 2 caffeine
	 * mg/oz, 3 theobromine mg/oz. The database is opened here and closed before returning on both
	 * paths.
	 */
	public void GetProductDetails(String myID){
		TextView productText = (TextView) findViewById(R.id.textViewProductGeneric);
		TextView toxin1Text = (TextView) findViewById(R.id.textViewToxin1Generic);
		TextView toxin2Text = (TextView) findViewById(R.id.textViewToxin2Generic);
		Cursor genericCursor;
		long rowId = Long.parseLong(myID);
		
		// query DB
		dbg.openDataBase();
		genericCursor = dbg.getDetails(rowId);
		if (genericCursor.moveToFirst()) {
			// found it!!
			validSelection = true;
			productText.setText(genericCursor.getString(1));
			// caffeine
			caffeineAmount = Double.parseDouble(genericCursor.getString(2)); 
		    toxin1Text.setText("Caffeine: " + genericCursor.getString(2) + " mg/oz");
		    // theobromine
		    theobromineAmount = Double.parseDouble(genericCursor.getString(3)); 
		    toxin2Text.setText("Theobromine: " + genericCursor.getString(3) + " mg/oz");
		}
		else{
			// not found
			validSelection = false;
			productText.setText("Product not found");
		}
		genericCursor.close();
		dbg.close();
	}
	
	
	private void initializeWeightTextbox(){
		weightBox.setOnKeyListener(new OnKeyListener()
		{
		    @Override
		    public boolean onKey(View v, int keyCode, KeyEvent event)
		    {
		        boolean accept = false;
		        // Only the key-down of Enter or D-pad up/down recalculates and is consumed; every
		        // other key returns false so normal typing still reaches the box.
		        if ((event.getAction() == KeyEvent.ACTION_DOWN)
		            &&
		            ((keyCode == KeyEvent.KEYCODE_ENTER)||(keyCode == KeyEvent.KEYCODE_DPAD_UP)||(keyCode == KeyEvent.KEYCODE_DPAD_DOWN)))
		        {
		        	caculateAnswer();
		            accept = true;
		        }
		        return accept;
		    }
		});
	}
	
	private void initializeWeightButton(){
		weightButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// The label itself is the unit state: caculateAnswer compares it to the pound
				// string, so swapping the text is what switches the conversion.
				if(weightButton.getText().toString().equals(getResources().getText(R.string.measure_pound).toString()) ){
					weightButton.setText(getResources().getText(R.string.measure_metric));
				} else{
					weightButton.setText(getResources().getText(R.string.measure_pound));
				}
				caculateAnswer();
				// Shown after recalculation, so it reports the weight already in kilograms
				// whatever unit the box uses.
				Toast.makeText(GenericCalcActivity.this, round(patientWeight,2) + " kg", Toast.LENGTH_LONG).show();
				
			}});
	}
	
	private void initializeAmountTextbox(){
		amountBox.setOnKeyListener(new OnKeyListener()
		{
		    @Override
		    public boolean onKey(View v, int keyCode, KeyEvent event)
		    {
		        boolean accept = false;
		        if ((event.getAction() == KeyEvent.ACTION_DOWN)
		            &&
		            ((keyCode == KeyEvent.KEYCODE_ENTER)||(keyCode == KeyEvent.KEYCODE_DPAD_UP)||(keyCode == KeyEvent.KEYCODE_DPAD_DOWN)))
		        {
		            //hide keyboard
		        	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		        	imm.hideSoftInputFromWindow(amountBox.getWindowToken(), 0);
		        	caculateAnswer();
		            accept = true;
		        }
		        return accept;
		    }
		});
	}
	
	private void initializeAmountButton(){
		final Button amountButton = (Button) findViewById(R.id.button_amount_typeGeneric);
		amountButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(amountButton.getText().toString().equals(getResources().getText(R.string.measure_ounce).toString()) ){
					amountButton.setText(getResources().getText(R.string.measure_gram));
				} else{
					amountButton.setText(getResources().getText(R.string.measure_ounce));
				}
				caculateAnswer();
				// Reports the amount in ounces after caculateAnswer has converted any grams.
				Toast.makeText(GenericCalcActivity.this, round(amountIngested,2) + " oz", Toast.LENGTH_LONG).show();
				
			}});
	}
	
	private void initializeCalculateButton(){
		final Button calcButton = (Button) findViewById(R.id.button_calculateGeneric);
		calcButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
	        	imm.hideSoftInputFromWindow(calcButton.getWindowToken(), 0);
	        	caculateAnswer();
				
			}});
	}
	
	/**
	 * Recomputes everything from the current box text on each call, so callers need no set order.
	 * Example: a product with 10 mg/oz caffeine and 150 mg/oz theobromine, 2 oz eaten and 20 lb
	 * typed gives a weight of 20/2.2 = 9.0909 kg, caffeine 20/9.0909 = 2.2 mg/kg and theobromine
	 * 300/9.0909 = 33.0 mg/kg. The total is 35.2, which with the default limits 20 and 60 shows
	 * Caution.
	 */
	private void caculateAnswer(){

		TextView answer1Text = (TextView) findViewById(R.id.textView_answer1Generic);
		TextView answer2Text = (TextView) findViewById(R.id.textView_answer2Generic);
		double caffPerKg = 0;
		double theoPerKg = 0;
		
		// patient weight
		try {
		    // the edit_text view
		    if (Double.valueOf(weightBox.getText().toString()) != null)
		    {
		        // does not throw a NumberFormatException   
		        patientWeight = Double.valueOf(weightBox.getText().toString());
		    }
		}
		catch(Exception e)
		{
		    // edit view doesn't contain any double value
			patientWeight = 0;
		}
		
		// Text that is empty or not a number makes Double.valueOf throw, so the catch above has
		// left the weight at 0.
		if (weightButton.getText().toString().equals(getResources().getText(R.string.measure_pound).toString())) {
			
			// lbs to kg
			if (patientWeight>0){
				// Only positive weights are converted; zero or a negative value stays as is and
				// later fails the > 0 guard, leaving the mg/kg results at 0.
				patientWeight = (patientWeight/2.2);
			}
		}
		
		// amount ingested
		try {
		    // the edit_text view
		    if (Double.valueOf(amountBox.getText().toString()) != null)
		    {
		        // does not throw a NumberFormatException   
		        amountIngested = Double.valueOf(amountBox.getText().toString());
		    }
		}
		catch(Exception e)
		{
		    // edit view doesn't contain any double value
			amountIngested = 0;
		}
		
		
		// if amount entered
		// convert from gram to ounce
		final Button amountButton = (Button) findViewById(R.id.button_amount_typeGeneric);
		// The unit is chosen by the amount button's label, and grams are scaled to ounces by the
		// factor below; an amount that would not parse is already 0 here.
		if (amountButton.getText().toString().equals(getResources().getText(R.string.measure_gram).toString())) {
			
			// gram to ounce
			if (amountIngested>0){
				amountIngested = (amountIngested*0.0353739619);
			}
		}
		
		
		double cTox = 0;
		double tTox = 0;
		double totalTox = 0;
		
		// Milligram totals are computed whenever an amount is entered, even without a weight.
		if (amountIngested >0){
			//toxin per ounce * ounces = mg ingested
			cTox = caffeineAmount * amountIngested;
			cTox = round(cTox,2);
			tTox = theobromineAmount * amountIngested;
			tTox = round(tTox,2);
		}

		// Both guards keep division by zero or by a negative weight out; when either fails, both
		// results print as 0.0.
		if (amountIngested > 0 && patientWeight > 0){
			// if entries were greater than zero
			caffPerKg = caffeineAmount * amountIngested / patientWeight;
			caffPerKg = round(caffPerKg,2);
			theoPerKg = theobromineAmount * amountIngested / patientWeight;
			theoPerKg = round(theoPerKg,2);
		}
		answer1Text.setText("Caffeine mg/kg: " + caffPerKg + "\n" + "Theobromine mg/kg: " + theoPerKg);
		// The total adds the per-kg values that are already rounded, then rounds again.
		totalTox = caffPerKg + theoPerKg;
		totalTox = round(totalTox,2);
		
		// At or above the danger limit is red, below the safe limit green, from the safe limit up
		// to the danger limit gold.
		if( totalTox >= dangerLimit){
			answer2Text.setText("Dangerous-Total mg/kg: " + totalTox);
			answer2Text.setTextColor(getResources().getColor(R.color.color_red));
		}
		if( totalTox < safeLimit){
			answer2Text.setText("Safe-Total mg/kg: " + totalTox);
			answer2Text.setTextColor(getResources().getColor(R.color.color_green));
		}
		if( totalTox >= safeLimit && totalTox < dangerLimit){
			answer2Text.setText("Caution-Total mg/kg: " + totalTox);
			answer2Text.setTextColor(getResources().getColor(R.color.color_gold));
		}

	}
	
	/**
	 * Rounds to the given number of decimals with HALF_EVEN on the exact binary value of the
	 * double, so a decimal tie as printed may not round the way its text suggests. Zero is
	 * returned directly, while NaN or infinity would make the BigDecimal constructor throw.
	 */
	public static double round(double unrounded, int precision) {
	    if (unrounded != 0) {
	        BigDecimal bd = new BigDecimal(unrounded);
	        BigDecimal rounded = bd.setScale(precision, RoundingMode.HALF_EVEN);
	        return rounded.doubleValue();
	    } else
	        return unrounded;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_options, menu);
		return true;
	}
	 
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
		boolean val = false;
	    // Each recognised item starts its screen and returns true; any other item returns false so
	    // the system can handle it.
	    if (item.getItemId() == R.id.menu_main_item){
	        Intent nextScreen = new Intent(this, ToxinSplashActivity.class);
	        startActivity(nextScreen);
	        val = true;
	    }
	    else if (item.getItemId() == R.id.menu_custom_item){
	        Intent nextScreen = new Intent(this, ToxinCustomActivity.class);
	        startActivity(nextScreen);
	        val = true;
	    }
	    else if (item.getItemId() == R.id.menu_about_item){
	        Intent nextScreen = new Intent(this, AboutActivity.class);
	        startActivity(nextScreen);
	        val = true;
	        
	    }
	    else 
	    {
	    	val = false;
	    }
	    
		return val;
	}

}
