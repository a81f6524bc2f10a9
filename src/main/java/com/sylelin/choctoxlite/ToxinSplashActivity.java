/*
 * Entry screen of the app. It first asks DataBaseHelper to create the chocolate database, then
 * wires buttons that start the calculator, other-toxin, notes, customization and about screens.
 * Database setup runs on every onCreate, before any button is wired, and the helper is closed
 * straight afterward, so this screen keeps no database handle open. Unlike the other screens it
 * extends Activity directly, but it inflates the same options menu and routes the same three
 * navigation items.
 */
package com.sylelin.choctoxlite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import java.io.IOException;

public class ToxinSplashActivity extends Activity {

    /**
     * Read only inside onCreate, where the helper is created, used for setup and closed.
     */
    private DataBaseHelper dbh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        // Initialize chocolate database.
        dbh = new DataBaseHelper(this);

        try {
            // An IOException from setup is caught and ignored, so the splash buttons are wired
            // whether or not it succeeds.
            dbh.createDataBase();
        } catch (IOException e) {
        }
        
        // Closing here means this activity holds no connection while it waits on the back stack.
        dbh.close();
        
        // Set up "Generic" button.
        Button btnGeneric = (Button) findViewById(R.id.button_splash_chocolate1);
        btnGeneric.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ToxinSplashActivity.this is needed because inside the anonymous listener a plain
                // this refers to the listener, which is not a Context.
                startActivity(new Intent(ToxinSplashActivity.this,
                        GenericCalcActivity.class));
            }
        });

        // Set up "Chocolate" button.
        Button btnChocolate = (Button) findViewById(R.id.button_splash_chocolate2);
        btnChocolate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ToxinSplashActivity.this,
                        ChocolateCalcActivity.class));
            }
        });

        // Set up "Pill" button.
        Button btnPill = (Button) findViewById(R.id.button_splash_pill1);
        btnPill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ToxinSplashActivity.this,
                        OtherToxinsActivity.class));
            }
        });
        
        Button btnNotesview = (Button) findViewById(R.id.button_splash_notesview);
        btnNotesview.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		startActivity(new Intent(ToxinSplashActivity.this,
        				NotesViewActivity.class));
        	}
        });

        // Set up "Customize" button.
        Button btnCustom = (Button) findViewById(R.id.button_splash_customize);
        btnCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ToxinSplashActivity.this,
                        ToxinCustomActivity.class));
            }
        });

        // Set up "About" button.
        Button btnAbout = (Button) findViewById(R.id.button_splash_about);
        btnAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ToxinSplashActivity.this,
                        AboutActivity.class));
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_options, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = false;
        if (item.getItemId() == R.id.menu_main_item) {
            // Choosing the main item from this screen starts this same class again.
            startActivity(new Intent(this, ToxinSplashActivity.class));
            consumed = true;
        } else if (item.getItemId() == R.id.menu_custom_item) {
            startActivity(new Intent(this, ToxinCustomActivity.class));
            consumed = true;
        } else if (item.getItemId() == R.id.menu_about_item) {
            startActivity(new Intent(this, AboutActivity.class));
            consumed = true;
        }
        // Item ids that match none of the three return false, and the superclass is not called.
        return consumed;
    }
}
