/*
 * Keeps the last 28 text lines, newest first, and mirrors them into SharedPreferences as one
 * joined string so they survive restarts; print paints them on a canvas.
 */
package com.velviza.spacesquadron;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;

public final class Logger {

public static final int NUM_ENTRIES = 28;

private SharedPreferences mSP;
private static final String LOG_PREF = "LOG_PREF";
private static final String SPLIT_SEQUENCE = "-SPLIT-";
private String[] entries = new String[NUM_ENTRIES];
public boolean logging = true;


public Logger(SharedPreferences sp) {
	
	mSP = sp;
	
	for (int x=0; x < NUM_ENTRIES; x++) {
		// Each entry re-reads and re-splits the stored string; any slot past the stored data comes
		// back as an empty string.
		entries[x] = get(x);
	}
}

public void log(String data) {
	
	if (logging) {
		
		// The shift drops the oldest line at index 27 before the new line goes in at 0, and the
		// whole list is rewritten to preferences on every call.
		for (int x=NUM_ENTRIES - 1; x > 0; x--) {
			entries[x] = entries[x-1];
		}
		entries[0] = data;
		
		String encoded = "";
		for (int x=0; x < NUM_ENTRIES; x++) {
			encoded += entries[x];
			encoded += SPLIT_SEQUENCE;
		}
		
		SharedPreferences.Editor ed = mSP.edit();
	    ed.putString(LOG_PREF, encoded);
	    ed.commit();
	}

}

public void clear() {
	entries = new String[NUM_ENTRIES];
	java.util.Arrays.fill(entries, "");
	SharedPreferences.Editor ed = mSP.edit();
    ed.remove(LOG_PREF);
    ed.commit();
}

private String get(int entry) {
	
	String payload = mSP.getString(LOG_PREF, "");

	String[] split = payload.split(SPLIT_SEQUENCE);
	
	if (entry >= split.length) {
		return "";
	} else {
		return split[entry];
	}
	
}

public void print(Canvas canvas) {
	
	canvas.drawARGB(255, 0, 0, 0);
	
	Paint logPaint = new Paint();
	logPaint.setTextSize(10);
	logPaint.setARGB(255, 255, 255, 255);

	for (int x=0; x < NUM_ENTRIES; x++) {
		// Lines sit 15 pixels apart, from y 15 down to y 420.
		canvas.drawText(entries[x], 0, 15 + (x * 15), logPaint);
	}
}
}
