/*
 * Presents two text fields as one contact capture control and gives each field its own entry key.
 * The parent's fields are built by the overridden instantiateControls, and the constructor then
 * assigns the keys. The key, value and map methods all read from those two field objects by index
 * 0 or 1.
 */
package com.obvavia.tasteofedmonton.contactcapture;

import android.content.Context;

import com.obvavia.tasteofedmonton.util.SeedPreferences;
import com.obvavia.tasteofedmonton.views.FormElementDoubleText;
import com.obvavia.tasteofedmonton.views.FormElementSingleText;

import java.util.HashMap;
import java.util.Map;

public class CCDoubleTextControl extends FormElementDoubleText implements ContactCaptureControl {
	
	public CCDoubleTextControl(Context context, SeedPreferences settings, String entryKey1, String label1, boolean isRequired1, int inputType1, String entryKey2, String label2, boolean isRequired2, int inputType2) {
		// The casts below assume mControls holds the CCSingleTextInputControl objects made in
		// instantiateControls.
		super(context, settings, label1, isRequired1, inputType1, label2, isRequired2, inputType2);
		((CCSingleTextInputControl)mControls[0]).setEntryKey(entryKey1);
		((CCSingleTextInputControl)mControls[1]).setEntryKey(entryKey2);
	}
	
	//Overriding instantiateControls() of super to provide the proper objects
	@Override
	protected void instantiateControls(FormElementSingleText[] controls, Context context, SeedPreferences settings, String[] labels, boolean[] required, int[] inputType) {
		// Keys are left empty here because this method receives none; the constructor sets them
		// after super returns.
		controls[0] = new CCSingleTextInputControl(context, settings, "", labels[0], required[0], inputType[0]);
		controls[1] = new CCSingleTextInputControl(context, settings, "", labels[1], required[1], inputType[1]);
	}
	
	@Override
	public String getEntryKey(int index) {
		return ((CCSingleTextInputControl)mControls[index]).getEntryKey(index);
	}

	@Override
	public String getEntryValue(int index) {
		return (String)(getValue(index));
	}

	@Override
	public Map<String, String> getEntries() {
		HashMap<String, String> entries = new HashMap<String, String>();
		// If both fields share a key, the map keeps one entry and the second value replaces the
		// first.
		entries.put(getEntryKey(0), getEntryValue(0));
		entries.put(getEntryKey(1), getEntryValue(1));
		return entries;
	}

}
