/*
 * Wraps one checkbox as a contact capture control that reports its state under a single entry key,
 * as the string 1 or 0.
 */
package com.obvavia.tasteofedmonton.contactcapture;

import android.content.Context;

import com.obvavia.tasteofedmonton.util.SeedPreferences;
import com.obvavia.tasteofedmonton.views.FormElementSingleCheckbox;

import java.util.HashMap;
import java.util.Map;

public class CCSingleCheckboxControl extends FormElementSingleCheckbox implements ContactCaptureControl {
	
	protected String mEntryKey;
	public final static String VALUE_CHECKED = "1";
	public final static String VALUE_UNCHECKED = "0";
	
	public CCSingleCheckboxControl(Context context, SeedPreferences settings, String entryKey, String name, boolean required, String skinPath) {
		super(context, settings, name, required, skinPath);
		mEntryKey = entryKey;
	}

	@Override
	public String getEntryKey(int index) {
		// The control has only one key, so the index is ignored.
		return mEntryKey;
	}

	@Override
	public String getEntryValue(int index) {
		// getValue yields a Boolean; a ticked box becomes VALUE_CHECKED and an unticked one
		// VALUE_UNCHECKED.
		boolean checked = ((Boolean)(getValue(index))).booleanValue();
		if(checked) return VALUE_CHECKED;
		else return VALUE_UNCHECKED;
	}

	@Override
	public Map<String, String> getEntries() {
		HashMap<String, String> entries = new HashMap<String, String>();
		// The map has one entry, read at index 0.
		entries.put(mEntryKey, getEntryValue(0));
		return entries;
	}

}
