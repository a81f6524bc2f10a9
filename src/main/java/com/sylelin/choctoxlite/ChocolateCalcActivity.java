/*
 * Calculates the caffeine and theobromine doses per kilogram of body weight for a chosen product,
 * and grades the total against safe and danger limits read from shared preferences. On start, and
 * when the Select button is pressed, it launches the product picker. GetProductDetails loads the
 * row id that the picker returns into the per-serving amounts. caculateAnswer then scales those
 * amounts by the serving count and divides them by the weight. The Enter key in either text box,
 * the unit toggle and the Calculate button all rerun caculateAnswer, which does nothing until a
 * product has loaded.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ChocolateCalcActivity extends ChocToxActivity 
{
	private SharedPreferences prefs;
	
	private EditText countBox;
	private EditText weightBox;
	
	/**
	 * Request code passed to the picker; onActivityResult only acts on results that carry this
	 * same value.
	 */
	int request_Code = 1;
	
	/**
	 * Weight in kilograms, set by caculateAnswer after any pound conversion; the unit toggle's
	 * toast reads it, so it holds the last computed value.
	 */
	double patientWeight = 0.0d;
	/**
	 * Per-serving milligram amounts from the selected product row, multiplied by the count box in
	 * caculateAnswer.
	 */
	double theobromineAmount = 0.0d;
	double caffeineAmount = 0.0d;
	
	/**
	 * Set only by GetProductDetails; while it is false, caculateAnswer leaves every answer label
	 * untouched.
	 */
	boolean validSelection = false;
	
	/**
	 * Total mg/kg thresholds: below safeLimit is safe, at or above dangerLimit is dangerous, and
	 * anything in between is caution.
	 */
	int safeLimit = 0;
	int dangerLimit = 0;
	
	private DataBaseHelper dbh;
	
	/**
	 * Action string used to start the product picker, whose result returns the chosen row id as
	 * its data URI.
	 */
	private String myIntent = "com.sylelin.choctoxlite.PRODUCTLIST";
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chocolate_calc);
        
        // Falls back to 20 and 60 when no threshold has been stored under these keys.
        prefs = getSharedPreferences(PREFNAME, MODE_PRIVATE);
        safeLimit = prefs.getInt(SAFE_THRESHOLD, 20);
        dangerLimit = prefs.getInt(DANGER_THRESHOLD, 60);
        
        weightBox = (EditText) findViewById(R.id.editText_weight_chocolate);
		countBox = (EditText) findViewById(R.id.editTextChocolateCount);
		
		dbh = new DataBaseHelper(this);

		
        initializeGetProduct();
        initializeCountTextbox();
        initializeWeightTextbox();
        initializeWeightButton();
        initializeCalculateButton();
        
        
        // The picker opens straight away on every creation, so the screen starts with a product
        // choice rather than an empty form.
        Intent searchIntent = new Intent(myIntent);
        startActivityForResult(searchIntent,request_Code);
        
    }
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if(requestCode == request_Code)
        { 
            if(resultCode == RESULT_OK)
            { 
            	// The text of the data URI must be a plain row number, because Long.parseLong in
            	// GetProductDetails throws on anything else.
            	String myID = data.getData().toString();
            	GetProductDetails(myID);
            	// Recalculates at once, so the answers match the new product using whatever count
            	// and weight are already typed.
            	caculateAnswer();
            	
              }
          }
        
        super.onActivityResult(requestCode, resultCode, data);
    }//end onActivityResult
	
	/**
	 * The Select button reopens the picker with the same request code, so its result goes through
	 * the same path as the first pick.
	 */
	public void initializeGetProduct()//"Select" button
	{
		Button GetProductBtn = (Button) findViewById(R.id.buttonGetProduct);
    	
		GetProductBtn.setOnClickListener(new OnClickListener() 
    	
    	{
    		public void onClick(View v) 
    		{
    		
            	Intent searchIntent = new Intent(myIntent);
            	startActivityForResult(searchIntent,request_Code);
    	       
    		}
    	});
	}//end initializeGetProduct
	
	/**
	 * Loads one row by id into the labels and the toxin amount fields: column 1 is the name, 2 and
	 * 3 are serving and grams, 4 is caffeine mg and 5 is theobromine mg. Columns 4 and 5 must be
	 * numeric text or parseDouble throws. The database is opened and closed around each lookup.
	 */
	public void GetProductDetails(String myID)
	{
		TextView productText = (TextView)findViewById(R.id.textViewProduct);
		TextView servingText = (TextView)findViewById(R.id.textViewServing);
		TextView toxin1Text = (TextView)findViewById(R.id.textViewToxin1);
		TextView toxin2Text = (TextView)findViewById(R.id.textViewToxin2);
		
		long rowId = Long.parseLong(myID);
		Cursor c;
		
		dbh.openDataBase();
        
		c = dbh.getDetails(rowId);
		
		if (c.moveToFirst())
		{
			validSelection = true;
			
			productText.setText(c.getString(1));
		    
		    servingText.setText("Serving: " + c.getString(2) + "   Grams: " + c.getString(3));
		    
		    caffeineAmount = Double.parseDouble(c.getString(4));
		    toxin1Text.setText("Caffeine: " + c.getString(4) + " mg");
		    
		    theobromineAmount = Double.parseDouble(c.getString(5));
		    toxin2Text.setText("Theobromine: " + c.getString(5) + " mg");
		  
			
		}
		else
		{
			// A missing row clears validSelection so caculateAnswer stops, but the previous
			// amounts and answer texts stay on screen.
			validSelection = false;
			productText.setText("Product not found");
		}
		
		c.close();
		dbh.close();
	}
	
	private void initializeCountTextbox()
    {
    	// Enter and the D-pad up and down keys, on key-down, recalculate and are consumed; every
    	// other key returns false, so normal typing still reaches the box.
    	countBox.setOnKeyListener(new OnKeyListener()
		{
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				boolean entered = false;
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (keyCode == KeyEvent.KEYCODE_ENTER ||
				keyCode == KeyEvent.KEYCODE_DPAD_UP ||
				keyCode == KeyEvent.KEYCODE_DPAD_DOWN))
				{
					caculateAnswer();
					entered =true;
				}//end if

				return entered;
			}// end onKey 
	    });//end KeyListener
    }//end initializeCountTextbox
	
	private void initializeWeightTextbox()
    {
    	weightBox.setOnKeyListener(new OnKeyListener()
		{
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				boolean entered =false;
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (keyCode == KeyEvent.KEYCODE_ENTER ||
				keyCode == KeyEvent.KEYCODE_DPAD_UP ||
				keyCode == KeyEvent.KEYCODE_DPAD_DOWN))
				{
					// Unlike the count box listener, this one also hides the soft keyboard before
					// recalculating.
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(weightBox.getWindowToken(), 0);
					
					caculateAnswer();
					entered = true;
				}//end if

				return entered;
			}// end onKey 
	    });//end KeyListener
    }//end initializeWeightTextbox
    
    /**
     * Toggles the unit label between the pound and metric strings, then recalculates and toasts
     * the weight in kilograms. caculateAnswer reads this same label, so the toggle must happen
     * before it runs.
     */
    private void initializeWeightButton()
    {
    	
    	final Button weightButton = (Button)findViewById(R.id.button_weight_type_chocolate);
    	
    	
    	weightButton.setOnClickListener(new OnClickListener() 
    	{
    		public void onClick(View v) 
    		{
			
    			if (weightButton.getText().toString().equals(getResources().getText(R.string.measure_pound).toString()))
    				weightButton.setText(getResources().getText(R.string.measure_metric));
    			else
    				weightButton.setText(getResources().getText(R.string.measure_pound));
			
    			
    			caculateAnswer();
    			
    			// If no product is selected, caculateAnswer returns early, so the toast shows the
    			// last stored patientWeight, which is 0.0 before any calculation.
    			Context context = getBaseContext();
    			String text = "" + round(patientWeight,2) + " kg";
    			int duration = Toast.LENGTH_LONG;
    			
    			Toast.makeText(context, text, duration).show();
    		}
    	});
    	
    }
    
    private void initializeCalculateButton()
    {
    	final Button calcButton = (Button)findViewById(R.id.button_calculate_chocolate);
    	
    	
    	calcButton.setOnClickListener(new OnClickListener() 
    	{
    		public void onClick(View v) 
    		{
    			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    			imm.hideSoftInputFromWindow(calcButton.getWindowToken(), 0);
    			
    			caculateAnswer();
    			
    		}
    	});
    }//end initializeCalculateButton
    
    
    /**
     * Example with the default limits of 20 and 60: a product with 10 mg caffeine and 150 mg
     * theobromine, a count of 2 and a weight of 22 lb gives 20 mg and 300 mg over 10 kg. That is
     * 2.0 + 30.0 = 32.0 mg/kg, shown as Caution in gold.
     */
    private void caculateAnswer()
    {
    	if (validSelection) //if a product selection has been made
    	{
    		TextView answer1Text = (TextView)findViewById(R.id.textView_chocolate_answer1);
			TextView answer2Text = (TextView)findViewById(R.id.textView_chocolate_answer2);
			TextView answer3Text = (TextView)findViewById(R.id.textView_chocolate_answer3);
			
			double amountMultiplier = 1;
			
			// An empty or non-numeric count leaves the multiplier at 1, so one serving is assumed.
			try {
				amountMultiplier = Double.parseDouble(countBox.getText().toString());
			}
			catch(Exception e) {}
			
			double theobromineAmount1 =  theobromineAmount * amountMultiplier;
			double caffeineAmount1 = caffeineAmount * amountMultiplier;
			
			// An empty or non-numeric weight throws and sets patientWeight to 0, which skips both
			// per-toxin levels below.
			try
			{
				 if (Double.valueOf(weightBox.getText().toString()) != null)
				   	 patientWeight = Double.valueOf(weightBox.getText().toString());
			}
			catch(Exception e)
			{
				patientWeight = 0;
			}
	    	
			Button weightButton = (Button)findViewById(R.id.button_weight_type_chocolate);
			
			// Only pound input is divided by 2.2; metric input is used directly as kilograms.
			if(weightButton.getText().toString().equals(getResources().getText(R.string.measure_pound).toString()) && patientWeight > 0.0)
				patientWeight = patientWeight / 2.2;
	    	
	    	////////////// start caluclation /////////////////
	    	double toxinLevel1 = 0;//toxin level divide by weight
	    	
	    	// When the weight or the amount is not positive, this label keeps its old text and the
	    	// level adds 0 to the total.
	    	if (patientWeight > 0 && caffeineAmount1 > 0)
			{
	    		toxinLevel1 = caffeineAmount1 / patientWeight;
		    	toxinLevel1 = round(toxinLevel1, 2);
		    	
		    	answer1Text.setText("Caffeine mg/kg: " + toxinLevel1);
			}//end if 
		    
	    	double toxinLevel2 = 0;//toxin level divide by weight
		    
			if (patientWeight > 0 && theobromineAmount1 > 0)
			{
				toxinLevel2 = theobromineAmount1 / patientWeight;
			    toxinLevel2 = round(toxinLevel2, 2);
			    
			    answer2Text.setText("Theobromine mg/kg: " + toxinLevel2);
			}// end if
			
			// The total is the sum of the two already-rounded levels, rounded again to two places.
			double totalToxin = toxinLevel1 + toxinLevel2;
			
			totalToxin = round(totalToxin, 2);

			// When safeLimit is at or below dangerLimit, exactly one of the three branches below
			// sets the label and its colour.
			if (totalToxin >= dangerLimit)
			{
		    	answer3Text.setText("Dangerous-Total mg/kg: " + totalToxin);
		    	answer3Text.setTextColor(getResources().getColor(R.color.color_red));
			}//end if
			
			if (totalToxin < safeLimit)
			{
		    	answer3Text.setText("Safe-Total mg/kg: " + totalToxin);
		    	answer3Text.setTextColor(getResources().getColor(R.color.color_green));
			}// end if
			
			if (totalToxin >= safeLimit && totalToxin < dangerLimit)
			{
		    	answer3Text.setText("Caution-Total mg/kg: " + totalToxin);
		    	answer3Text.setTextColor(getResources().getColor(R.color.color_gold));
			}// end if
	    	
	    }//end if
    	
    }
	
	/**
	 * Rounds half-even to the given number of decimal places through BigDecimal. new
	 * BigDecimal(double) takes the double's exact stored value rather than its printed form, and
	 * rounding works on that value. Zero is returned unchanged.
	 */
	public static double round(double unrounded, int precision)
    {
        if (unrounded != 0)
        {
            BigDecimal bd = new BigDecimal(unrounded);
            BigDecimal rounded = bd.setScale(precision, RoundingMode.HALF_EVEN);
    
            return rounded.doubleValue();
        }
        else
        {
            return unrounded;
        }
    }//end round
	
	
	/**
	 * Inflates the shared options menu; returning true makes it show.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
	    super.onCreateOptionsMenu(menu);
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.menu_options, menu);
	    return true;
	}

	/**
	 * The main, custom and about items each start their activity on top of this one; any other
	 * item returns false, so it is not treated as handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		boolean itemSelected = true;
		
	    // Handle item selection
	    if (item.getItemId() == R.id.menu_main_item)
	    {
	    	Intent launchIntent = new Intent(this,ToxinSplashActivity.class);
			startActivity(launchIntent);
	    }
	    else if (item.getItemId() == R.id.menu_custom_item)
	    {
	    	Intent launchIntent = new Intent(this,ToxinCustomActivity.class);
			startActivity(launchIntent);
	    }
	    else if (item.getItemId() == R.id.menu_about_item)
	    {
	    	Intent launchIntent = new Intent(this,AboutActivity.class);
			startActivity(launchIntent);
	    }
	    else
	    	itemSelected = false;
	        
	    return itemSelected;
	}
	
}
