/*
 * Wraps a group of checkboxes so that each choice reports its state under its own entry key, as
 * the string 1 or 0.
 */
package com.obvavia.tasteofedmonton.contactcapture;

import android.content.Context;

import com.obvavia.tasteofedmonton.util.SeedPreferences;
import com.obvavia.tasteofedmonton.views.FormElementMultiCheckbox;

import java.util.HashMap;
import java.util.Map;

public class CCMultiCheckboxControl extends FormElementMultiCheckbox implements ContactCaptureControl {
	
	protected String[] mEntryKeys;
	public final static String VALUE_CHECKED = "1";
	public final static String VALUE_UNCHECKED = "0";
	
	public CCMultiCheckboxControl(Context context, SeedPreferences settings, String[] entryKeys, String name, String[] choices, int minRequiredChoices, String skinPath) {
		super(context, settings, name, choices, minRequiredChoices, skinPath);
		// Keys pair with choices by position. On a length mismatch the exception is only printed,
		// not thrown, and mEntryKeys is left unset.
		if(entryKeys.length != choices.length) {
			Exception ex = new Exception("Entry keys must match up 1:1 with entry labels.  One of these two arrays has more values than the other.");
			ex.printStackTrace();
		} else {
			mEntryKeys = entryKeys;
		}
	}

	@Override
	public String getEntryKey(int index) {
		return mEntryKeys[index];
	}

	@Override
	public String getEntryValue(int index) {
		// getValue yields a Boolean for the checkbox at index, which maps to VALUE_CHECKED or
		// VALUE_UNCHECKED.
		boolean checked = ((Boolean)(getValue(index))).booleanValue();
		if(checked) return VALUE_CHECKED;
		else return VALUE_UNCHECKED;
	}

	@Override
	public Map<String, String> getEntries() {
		HashMap<String, String> entries = new HashMap<String, String>();
		// For keys {a, b} with only the second box ticked, the map is {a=0, b=1}; repeated keys
		// keep the last value.
		for(int x = 0; x < mEntryKeys.length; x++) {
			entries.put(mEntryKeys[x], getEntryValue(x));
		}
		return entries;
	}

}
