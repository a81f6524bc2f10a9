/*
 * Adds, edits and deletes rows of the generic product table through DataBaseGeneric. The buttons
 * run a two-state form: set_edit_off enables only Add and Edit, and set_edit_on enables Save,
 * Cancel, Delete and the text fields. addMode picks insert or update on Save, and editId names the
 * row that update and delete act on. editId is set by Add (to 0), by a product picked in the list
 * activity, or by the id an insert returns.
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

public class GenericEditActivity extends ChocToxActivity  {
	
	private Button addButton;
	private Button editButton;
	private Button saveButton;
	private Button cancelButton;
	private Button deleteButton;
	private EditText productText;
	private EditText theobromineText;
	private EditText caffeineText;
	/**
	 * True only between an Add tap and the next Save, Cancel or Delete; Save inserts while it is
	 * set and updates otherwise.
	 */
	boolean addMode = false;
	/**
	 * Row id targeted by update and delete, 0 until a product is picked or inserted.
	 */
	int editId = 0;
	int request_Code = 6;
	private DataBaseGeneric dbg;
	private String myIntent = "com.sylelin.choctoxlite.GENERICLIST";
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.generic_edit);
        
        addButton = (Button) findViewById(R.id.buttonAddGenericEdit);
        editButton = (Button) findViewById(R.id.buttonEditGenericEdit);
        saveButton = (Button) findViewById(R.id.buttonSaveGenericEdit);
        cancelButton = (Button) findViewById(R.id.buttonCancelGenericEdit);
        deleteButton = (Button) findViewById(R.id.buttonDeleteGenericEdit);
        
        productText = (EditText) findViewById(R.id.editTextAddProductGenericEdit);
        caffeineText = (EditText) findViewById(R.id.editTextAddCaffeineGenericEdit);
        theobromineText = (EditText) findViewById(R.id.editTextAddTheobromineGenericEdit);
        
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        
        // Starts in the locked state, so nothing can be saved or deleted before Add or Edit is
        // tapped.
        set_edit_off();
    	dbg = new DataBaseGeneric(this);
    	
        initialize_add_button();
        initialize_edit_button();
        initialize_save_button();
        initialize_cancel_button();
        initialize_delete_button();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,	Intent data) {
		if(requestCode == request_Code){
			// A cancelled pick leaves the fields and editId as they were.
			if( resultCode == RESULT_OK){
				// did not return cancel or error
				String productId = data.getData().toString();
				GetProductDetails(productId);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void GetProductDetails(String myID){
		Cursor genericCursor;
		long rowId = Long.parseLong(myID);
		
		// query DB
		dbg.openDataBase();
		genericCursor = dbg.getDetails(rowId);
		if (genericCursor.moveToFirst()) {
			// found it!!
			editId = genericCursor.getInt(0);
			productText.setText(genericCursor.getString(1));
			caffeineText.setText(genericCursor.getString(2));
			theobromineText.setText(genericCursor.getString(3));
		}
		else{
			// not found
			productText.setText("Product not found");
		}
		genericCursor.close();
		dbg.close();
	}
	
	public void initialize_add_button(){
		addButton.setOnClickListener(new OnClickListener() {
			 
			@Override
			public void onClick(View v) {
				addMode = true;
				set_edit_on();
				// Resets the target id so a fresh entry does not point at a product shown earlier;
				// both amounts start at 0.
				editId = 0;
				productText.setText("");
				caffeineText.setText("0");
				theobromineText.setText("0");
				
			}
		});
	}
	
	public void initialize_edit_button(){
		editButton.setOnClickListener(new OnClickListener() {
			 
			@Override
			public void onClick(View v) {
				addMode = false;
				// The list opens without waiting, so the fields are enabled at once while the
				// picked row arrives later in onActivityResult; if the pick is cancelled, Save
				// updates whatever row editId already held.
				startActivityForResult(new Intent(myIntent), request_Code);
				set_edit_on();
			}
		});
	}
	
	public void initialize_save_button(){
		saveButton.setOnClickListener(new OnClickListener() {
			 
			@Override
			public void onClick(View v) {
				set_edit_off();
				
				dbg.openDataBase();

				if(addMode == false){
					// update database
					if(dbg.updateProduct(editId, productText.getText().toString(), caffeineText.getText().toString(), theobromineText.getText().toString())){
						Toast.makeText(getBaseContext(), "Update successful", Toast.LENGTH_LONG).show();
					}
					else{
						Toast.makeText(getBaseContext(), "Update falied", Toast.LENGTH_LONG).show();
					}
				}
				else{
					// add to database
					long id = dbg.insertProduct(productText.getText().toString(), caffeineText.getText().toString(), theobromineText.getText().toString());
					// Storing the new id means a Save right after an insert updates the same row,
					// and Delete removes it.
					editId = (int)id;
				}
				
				dbg.close();
				addMode = false;
				
			}
		});
	}
	
	public void initialize_cancel_button(){
		cancelButton.setOnClickListener(new OnClickListener() {
			 
			@Override
			public void onClick(View v) {
				// Only locks the form; text already typed stays in the fields and is not reverted.
				set_edit_off();
				addMode = false;
			}
		});
	}
	
	public void initialize_delete_button(){
		deleteButton.setOnClickListener(new OnClickListener() {
			 
			@Override
			public void onClick(View v) {
				// showDialog returns without waiting, so the form locks at once while the
				// confirmation is still open; the row is removed only if Yes is chosen.
				showDialog(0);
				set_edit_off();
				addMode = false;
			}
		});
	}
	
	public void set_edit_on(){
		addButton.setEnabled(false);
		editButton.setEnabled(false);
		saveButton.setEnabled(true);
		cancelButton.setEnabled(true);
		deleteButton.setEnabled(true);
		productText.setEnabled(true);
		caffeineText.setEnabled(true);
		theobromineText.setEnabled(true);
		
	}
	
	public void set_edit_off(){
		addButton.setEnabled(true);
		editButton.setEnabled(true);
		saveButton.setEnabled(false);
		cancelButton.setEnabled(false);
		deleteButton.setEnabled(false);
		productText.setEnabled(false);
		caffeineText.setEnabled(false);
		theobromineText.setEnabled(false);
	}
	

	
	/**
	 * Builds the delete confirmation for showDialog(0) without checking the id argument. The Yes
	 * handler reads editId when it is clicked, so it deletes whichever row is current then,
	 * opening and closing the database around the call.
	 */
	protected Dialog onCreateDialog(int id) {
		
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to delete this?")
               .setCancelable(false)
               .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                	   dbg.openDataBase();
                	   if(dbg.deleteProduct(editId)){
                		   Toast.makeText(getBaseContext(), "Delete successful", Toast.LENGTH_LONG).show();
                	   }
                	   else{
                		   Toast.makeText(getBaseContext(), "Delete falied", Toast.LENGTH_LONG).show();
                	   }
                	   
                	   dbg.close();
                   } })
               
               .setNegativeButton("No", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                   } });
        
        AlertDialog alert = builder.create();
        return alert;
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
	    // Same menu handling as the calculator screen: known items open their screen and return
	    // true, and others return false.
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
