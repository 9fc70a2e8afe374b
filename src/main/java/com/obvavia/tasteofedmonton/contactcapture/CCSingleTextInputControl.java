/*
 * Wraps a single text field as a contact capture control that reports its text under one entry
 * key, which can be replaced after construction.
 */
package com.obvavia.tasteofedmonton.contactcapture;

import android.content.Context;

import com.obvavia.tasteofedmonton.util.SeedPreferences;
import com.obvavia.tasteofedmonton.views.FormElementSingleText;

import java.util.HashMap;
import java.util.Map;

public class CCSingleTextInputControl extends FormElementSingleText implements ContactCaptureControl {
	
	protected String mEntryKey;

	public CCSingleTextInputControl(Context context, SeedPreferences settings, String entryKey, String name, boolean required, int inputType) {
		super(context, settings, name, required, inputType);
		mEntryKey = entryKey;
	}

	@Override
	public String getEntryKey(int index) {
		return mEntryKey;
	}

	@Override
	public String getEntryValue(int index) {
		return getValue(index);
	}

	@Override
	public Map<String, String> getEntries() {
		HashMap<String, String> entries = new HashMap<String, String>();
		// Reads the field's text straight from mInput instead of going through getValue.
		entries.put(mEntryKey, mInput.getText().toString());
		return entries;
	}
	
	/**
	 * CCDoubleTextControl calls this after it builds its fields with empty keys.
	 */
	protected void setEntryKey(String entryKey) {
		mEntryKey = entryKey;
	}
	

}
