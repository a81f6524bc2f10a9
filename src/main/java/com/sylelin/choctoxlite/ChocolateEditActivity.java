/*
 * Form for adding, editing and deleting product rows through DataBaseHelper. set_edit_off is the
 * idle state, with only Add and Edit enabled; set_edit_on is the editing state, with the fields,
 * Save, Cancel and Delete enabled. addMode and editId carry the pending operation between clicks.
 * Add clears the form and sets addMode, and Edit opens the product picker, whose result fills the
 * form and editId. Save either updates row editId or inserts a new row, and Delete asks for
 * confirmation in a dialog before removing row editId.
 */
package com.sylelin.choctoxlite;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class ChocolateEditActivity extends ChocToxActivity 
{
	private Button addButton;
	private Button editButton;
	private Button saveButton;
	private Button cancelButton;
	private Button deleteButton;
	
	private EditText productText;
	private EditText servingText;
	private EditText gramsText;
	private EditText toxin1Text;
	private EditText toxin2Text;
	
	private DataBaseHelper dbh;
	
	/**
	 * True only between the Add click and the next Save, Cancel or Delete; Save uses it to choose
	 * insert over update.
	 */
	boolean addMode = false;
	
	/**
	 * Request code for the picker launched by Edit; onActivityResult only fills the form for this
	 * value.
	 */
	int request_Code = 2;
	/**
	 * Id of the row being edited, taken from column 0 of the loaded row or from an insert; it is 0
	 * after Add.
	 */
	int editId = 0;
	
	private String myIntent = "com.sylelin.choctoxlite.PRODUCTLIST";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.chocolate_edit);
	    
	    
	    
	    addButton = (Button)findViewById(R.id.buttonAdd);
	    editButton = (Button)findViewById(R.id.buttonEdit);
	    saveButton = (Button)findViewById(R.id.buttonSave);
	    cancelButton = (Button)findViewById(R.id.buttonCancel);
	    deleteButton = (Button)findViewById(R.id.buttonDelete);
	    
	    productText = (EditText)findViewById(R.id.editTextAddProduct);
	    servingText = (EditText)findViewById(R.id.editTextAddServing);
	    gramsText = (EditText)findViewById(R.id.editTextAddGrams);
	    toxin1Text = (EditText)findViewById(R.id.editTextAddCaffeine);
	    toxin2Text = (EditText)findViewById(R.id.editTextAddTheobromine);
	    
	    // Keeps the soft keyboard closed when the screen opens.
	    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	    
	    // Starts in the idle state; this needs the button and text views found just above.
	    set_edit_off();
	    
	    
	    dbh = new DataBaseHelper(this);

	    
	    initialize_add_button();
	    initialize_edit_button();
	    initialize_save_button();
	    initialize_cancel_button();
	    initialize_delete_button();
	    

	    
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if(requestCode == request_Code)
        { 
            if(resultCode == RESULT_OK)
            { 
            	String myID = data.getData().toString();
            	GetProductDetails(myID);
              }
          }
        
        super.onActivityResult(requestCode, resultCode, data);
    }//end onActivityResult
	
	/**
	 * Copies one row by id into the editable fields as raw text: column 0 goes into editId, then
	 * name, serving, grams, caffeine and theobromine. The database is opened and closed around the
	 * lookup.
	 */
	public void GetProductDetails(String myID)
	{		
		long rowId = Long.parseLong(myID);
		Cursor c;
		
		dbh.openDataBase();
        
		c = dbh.getDetails(rowId);
		
		if (c.moveToFirst())
		{
			editId = c.getInt(0);
			
			productText.setText(c.getString(1));
		    
		    servingText.setText(c.getString(2));
		    
		    gramsText.setText(c.getString(3));
		    
		    toxin1Text.setText(c.getString(4));
		    
		    toxin2Text.setText(c.getString(5));
		  
		}
		else
		{
			// editId keeps its previous value when the row is missing, so a later Save or Delete
			// still targets that earlier row.
			productText.setText("Product not found");
		}

		
		c.close();
		dbh.close();
	}

	public void initialize_add_button()
	{
		addButton.setOnClickListener(new OnClickListener() 
    	{
    		public void onClick(View v) 
    		{
    			
    			addMode = true;
    			set_edit_on();
    			
    			// editId stays 0 until Save replaces it with the new row id; the numeric fields
    			// start at 0.
    			editId = 0;
    			productText.setText("");
    		    servingText.setText("");
    		    gramsText.setText("0");
    		    toxin1Text.setText("0");
    		    toxin2Text.setText("0");
    		    
    		}
    	});
	}
	
	public void initialize_edit_button()
	{
		editButton.setOnClickListener(new OnClickListener() 
    	{
    		public void onClick(View v) 
    		{
    			
    			addMode = false;
    			
    			// startActivityForResult returns at once, so set_edit_on runs before a product is
    			// picked. If the picker ends without RESULT_OK, the form stays in edit state with
    			// its earlier contents and editId.
    			Intent searchIntent = new Intent(myIntent);
                startActivityForResult(searchIntent,request_Code);
        	       
        		set_edit_on();
    			
    		}
    	});
	}
	
	public void initialize_save_button()
	{
		saveButton.setOnClickListener(new OnClickListener() 
    	{
    		public void onClick(View v) 
    		{
    			// The form is locked before writing; the field texts are still read afterwards,
    			// since disabling a view leaves its text in place.
    			set_edit_off();
    			dbh.openDataBase();
           		
        		if (addMode == false)
        		{
        	        // Updates row editId with the current field texts and toasts whether
        	        // updateProduct reported success.
        	        if (dbh.updateProduct(editId, productText.getText().toString(), servingText.getText().toString(), gramsText.getText().toString(), toxin1Text.getText().toString(), toxin2Text.getText().toString()))
        	        	Toast.makeText(getBaseContext(), "Update successful", Toast.LENGTH_LONG).show();
        	        else
        	        	Toast.makeText(getBaseContext(), "Update falied", Toast.LENGTH_LONG).show();
        		}
        		else
        		{
        			// Inserts without a toast; the returned long id is narrowed to int and kept in
        			// editId.
        			long id = dbh.insertProduct(productText.getText().toString(), servingText.getText().toString(), gramsText.getText().toString(), toxin1Text.getText().toString(), toxin2Text.getText().toString());
        			editId = (int)id;
        		}
        		
        		dbh.close();
                
    			addMode = false;
    			
    		}
    	});
	}
	
	public void initialize_cancel_button()
	{
		cancelButton.setOnClickListener(new OnClickListener() 
    	{
    		public void onClick(View v) 
    		{
    			set_edit_off();
    			
    			addMode = false;
    		}
    	});
	}
	
	public void initialize_delete_button()
	{
		deleteButton.setOnClickListener(new OnClickListener() 
    	{
    		public void onClick(View v) 
    		{
    			// showDialog(0) only schedules the confirmation. The buttons are locked at once,
    			// and the row is deleted later, only if Yes is chosen, using editId as it stands
    			// at that moment.
    			showDialog(0);
    			
    			set_edit_off();
    			
    			addMode = false;
    		}
    	});
	}
	
	/**
	 * Edit state: the fields, Save, Cancel and Delete are enabled, and Add and Edit are disabled;
	 * set_edit_off sets each of these views the opposite way.
	 */
	public void set_edit_on()
	{
		addButton.setEnabled(false);
    	editButton.setEnabled(false);
    	saveButton.setEnabled(true);
    	cancelButton.setEnabled(true);
    	deleteButton.setEnabled(true);
    	productText.setEnabled(true);
    	servingText.setEnabled(true);
    	gramsText.setEnabled(true);
    	toxin1Text.setEnabled(true);
    	toxin2Text.setEnabled(true);
	}
	
	public void set_edit_off()
	{
		addButton.setEnabled(true);
    	editButton.setEnabled(true);
    	saveButton.setEnabled(false);
    	cancelButton.setEnabled(false);
    	deleteButton.setEnabled(false);
    	productText.setEnabled(false);
    	servingText.setEnabled(false);
    	gramsText.setEnabled(false);
    	toxin1Text.setEnabled(false);
    	toxin2Text.setEnabled(false);
	}
	
	/**
	 * Builds the delete confirmation whatever the id. The back key cannot dismiss it, so Yes or No
	 * must be chosen; Yes opens the database, deletes row editId, toasts the outcome and closes
	 * the database.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setMessage("Are you sure you want to delete this?")
	           .setCancelable(false)
	           .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
	            		dbh.openDataBase();
	            		
	            		if (dbh.deleteProduct(editId))
	            			Toast.makeText(getBaseContext(), "Delete successful", Toast.LENGTH_LONG).show();
		        		else
		        			Toast.makeText(getBaseContext(), "Delete falied", Toast.LENGTH_LONG).show();
	            		
	            		dbh.close();
	               }
	           })
	           .setNegativeButton("No", new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
	                    dialog.cancel();
	               }
	           });
	    AlertDialog alert = builder.create();
	    return alert;
	}
	
	/**
	 * Inflates the same options menu resource that the calculator screen uses.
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
	 * The main, custom and about items start their activities; any other id returns false, so it
	 * is not treated as handled.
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
