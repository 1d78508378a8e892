/*
 * Displays a route summary: onCreate reads distance, elevation, place names, gain and loss from
 * the launching intent's extras, converts each number into the chosen distance or elevation unit
 * and writes it, with a unit abbreviation, into the text views of the info layout. Distances are
 * treated as meters and rounded to two decimals. Elevations are cut to whole units and passed
 * around as strings, which the elevation difference parses back to ints. The action bar's home
 * button closes the screen.
 */
package com.prirebex.elevationprofile;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class InfoActivity extends Activity {
	
	/**
	 * Bound from the layout in onCreate and written once there; nothing else in this class updates
	 * them.
	 */
	private TextView txtDistance;
	private TextView txtMinElevation;
	private TextView txtMaxElevation;
	private TextView txtFrom;
	private TextView txtTo;
	private TextView txtEleStart;
	private TextView txtEleEnd;
	private TextView txtTotalGain;
	private TextView txtTotalLoss;
	private TextView txtDiff;
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // The home (up) item closes the activity, but every item, home included, is still passed
	    // on to the superclass.
	    switch (item.getItemId()) {
	       case android.R.id.home:
	    	   finish();
	           break;
	    }
	    return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);

		// Enable the app icon as up button
		ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		// Defaults used when the intent carries no extras: zero values and empty unit names, so
		// each converter takes its fallback branch (meters, labelled km for distance and m for
		// elevation).
		double dDistance = 0;
		double minElev = 0;
		double maxElev = 0;
		
		String strDistUnit = "";
		String strEleUnit = "";
		
		String strFrom = "";
		String strTo = "";
		
		double dEleStart = 0;
		double dEleEnd = 0;
		
		double dTotalGain = 0;
		double dTotalLoss = 0;
				
		txtDistance = findViewById(R.id.txt_distance);
		txtMinElevation = findViewById(R.id.txt_min_elevation);
		txtMaxElevation = findViewById(R.id.txt_max_elevation);
		txtFrom = findViewById(R.id.txt_start);
		txtTo = findViewById(R.id.txt_finish);
		txtEleStart = findViewById(R.id.txt_ele_start);
		txtEleEnd = findViewById(R.id.txt_ele_end);
		txtTotalGain = findViewById(R.id.txt_total_gain);
		txtTotalLoss = findViewById(R.id.txt_total_loss);
		txtDiff = findViewById(R.id.txt_diff);
		
		Bundle extras = getIntent().getExtras();
        if (extras != null) {
        	// Get distance
        	dDistance = extras.getDouble("distance");
        	// Get elevation
        	minElev = extras.getDouble("minElev");
        	maxElev = extras.getDouble("maxElev");
        	
        	strDistUnit = extras.getString("strDistUnit");
        	strEleUnit = extras.getString("strEleUnit");
        	
        	strFrom = extras.getString("strFrom");
        	strTo = extras.getString("strTo");
        	
        	// These keys are read with getDouble despite their str prefix; a missing key yields 0.
        	dEleStart = extras.getDouble("strEleStart");
        	dEleEnd = extras.getDouble("strEleEnd");
        	
        	dTotalGain = extras.getDouble("totalGain");
        	dTotalLoss = extras.getDouble("totalLoss");
        }
        
        // Set distance
        txtDistance.setText(convertDistance(strDistUnit, dDistance) + " " + getAbbreviaton(strDistUnit));
        // Set elevation
        txtMinElevation.setText(convertElevation(strEleUnit, minElev) + " " + getEleAbbreviaton(strEleUnit));
        txtMaxElevation.setText(convertElevation(strEleUnit, maxElev) + " " + getEleAbbreviaton(strEleUnit));

        txtFrom.setText(strFrom);
        txtTo.setText(strTo);
        
        txtEleStart.setText(convertElevation(strEleUnit, dEleStart) + " " + getEleAbbreviaton(strEleUnit));
        txtEleEnd.setText(convertElevation(strEleUnit, dEleEnd) + " " + getEleAbbreviaton(strEleUnit));
        
        txtTotalGain.setText(convertElevation(strEleUnit, dTotalGain) + " " + getEleAbbreviaton(strEleUnit));
        txtTotalLoss.setText(convertElevation(strEleUnit, dTotalLoss) + " " + getEleAbbreviaton(strEleUnit));
        
        // The difference uses the already truncated values, so it agrees with the two numbers
        // shown: a start of 100.9 m and an end of 120.7 m display as 100 and 120, giving 20 m.
        txtDiff.setText(Integer.parseInt(convertElevation(strEleUnit, dEleEnd)) - Integer.parseInt(convertElevation(strEleUnit, dEleStart))  + " " + getEleAbbreviaton(strEleUnit));
	}
	
	/**
	 * Converts a distance given in meters to the named unit; an unrecognized name leaves the value
	 * in meters.
	 */
	private double convertDistance(String strDistUnit, double dDistance) {
		
		double dConvDistance;
		if (strDistUnit.equals("Kilometer")) {
			dConvDistance = dDistance / 1000;
		}
		else if (strDistUnit.equals("Meter")) {
			dConvDistance = dDistance;
		}
		else if (strDistUnit.equals("Mile")) {
			dConvDistance = dDistance / 1609.344;
		}
		else if (strDistUnit.equals("Nautical Mile")) {
			dConvDistance = dDistance / 1852;
		}
		else if (strDistUnit.equals("Yard")) {
			dConvDistance = dDistance / 0.9144;
		}
		else if (strDistUnit.equals("Foot")) {
			dConvDistance = dDistance / 0.3048;
		}
		else {
			dConvDistance = dDistance;
		}
		
	    // Rounds half up to two decimals, e.g. 5000 m as Mile is 3.10686 and becomes 3.11.
	    return new BigDecimal(dConvDistance).setScale(2, RoundingMode.HALF_UP).doubleValue();
	}
	
	/**
	 * Turns an elevation in meters into a whole-number string in feet or meters; the int cast
	 * truncates toward zero, so 100 m as Foot (328.08) shows 328 and -1.5 m shows -1.
	 */
	private String convertElevation(String strEleUnit, double dElevation) {
		
		int iConvElevation;
		if (strEleUnit.equals("Foot")) {
			iConvElevation = (int) (dElevation / 0.3048);
		}
		else if (strEleUnit.equals("Meter")) {
			iConvElevation = (int) dElevation;
		}
		else {
			iConvElevation = (int) dElevation;
		}

	    return ""+iConvElevation;
	}
	
	
	/**
	 * Maps the unit names that convertDistance knows to short labels; any other name, empty
	 * included, yields km.
	 */
	private String getAbbreviaton(String strDistUnit) {
		
		String strDistUnitAbb;
		if (strDistUnit.equals("Kilometer")) {
			strDistUnitAbb = "km";
		}
		else if (strDistUnit.equals("Meter")) {
			strDistUnitAbb = "m";
		}
		else if (strDistUnit.equals("Mile")) {
			strDistUnitAbb = "mi";
		}
		else if (strDistUnit.equals("Nautical Mile")) {
			strDistUnitAbb = "nmi";
		}
		else if (strDistUnit.equals("Yard")) {
			strDistUnitAbb = "yd";
		}
		else if (strDistUnit.equals("Foot")) {
			strDistUnitAbb = "ft";
		}
		else {
			strDistUnitAbb = "km";
		}
		
		return strDistUnitAbb;
	}
	
	/**
	 * Only Foot gives ft; every other name, empty included, gives m.
	 */
	private String getEleAbbreviaton(String strEleUnit) {

		String strEleUnitAbb;
		if (strEleUnit.equals("Meter")) {
			strEleUnitAbb = "m";
		}
		else if (strEleUnit.equals("Foot")) {
			strEleUnitAbb = "ft";
		}
		else {
			strEleUnitAbb = "m";
		}
		
		return strEleUnitAbb;
	}
}
