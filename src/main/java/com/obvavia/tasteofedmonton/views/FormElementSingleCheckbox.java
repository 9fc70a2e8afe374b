package com.obvavia.tasteofedmonton.views;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.obvavia.tasteofedmonton.R;
import com.obvavia.tasteofedmonton.util.SeedPreferences;

/**
 * A form's checkbox; a required one must be checked.
 */
public class FormElementSingleCheckbox extends LinearLayout {
	private final CheckBox mCheckBox;
	private final boolean mRequired;

	public FormElementSingleCheckbox(Context context, SeedPreferences settings, String label, boolean required, String skinPath) {
		super(context);
		mRequired = required;
		mCheckBox = new CheckBox(context);
		mCheckBox.setText(label);
		addView(mCheckBox);
	}

	/**
	 * index is not used. The value is a Boolean.
	 */
	public Object getValue(int index) {
		return mCheckBox.isChecked();
	}

	public boolean validate() {
		boolean valid = !mRequired || mCheckBox.isChecked();
		// The error shows on the checkbox itself, since there is no separate label.
		mCheckBox.setError(valid ? null : getContext().getString(R.string.form_required));
		return valid;
	}

	public void giveInputFocus() {
		mCheckBox.requestFocus();
	}
}
