/*
 * Wraps a radio group as a contact capture control that reports the group's value under one entry
 * key.
 */
package com.obvavia.tasteofedmonton.contactcapture;

import android.content.Context;

import com.obvavia.tasteofedmonton.util.SeedPreferences;
import com.obvavia.tasteofedmonton.views.FormElementRadioGroup;

import java.util.HashMap;
import java.util.Map;

public class CCRadioGroupControl extends FormElementRadioGroup implements ContactCaptureControl {
	
	protected String mEntryKey;
	
	
	public CCRadioGroupControl(Context context, SeedPreferences settings, String entryKey, String name, String[] entryLabels, boolean required, String skinPath) {
		super(context, settings, name, entryLabels, required, skinPath);
		mEntryKey = entryKey;
	}

	@Override
	public String getEntryKey(int index) {
		// A radio group has only one key, so the index is ignored.
		return mEntryKey;
	}

	@Override
	public String getEntryValue(int index) {
		return (String)(getValue(index));
	}

	@Override
	public Map<String, String> getEntries() {
		HashMap<String, String> entries = new HashMap<String, String>();
		// Only the value at index 0 is collected, so the map holds exactly one entry.
		entries.put(mEntryKey, getEntryValue(0));
		return entries;
	}
}
