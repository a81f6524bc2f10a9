/*
 * Base activity that holds the preferences file name, the keys for the safe and danger threshold
 * settings, and package constants.
 */
package com.sylelin.choctoxlite;

import android.app.Activity;

public class ChocToxActivity extends Activity 
{
	public String PREFNAME = "toxinPrefs";
	
    public static final String SAFE_THRESHOLD = "safe";
    public static final String DANGER_THRESHOLD = "danger";
    
    public static final String PACKAGEVERSION = "com.sylelin.choctoxlite";
    public static final boolean LITEVERSION = true;
}
