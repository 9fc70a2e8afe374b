package com.obvavia.tasteofedmonton.views;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvavia.tasteofedmonton.R;
import com.obvavia.tasteofedmonton.util.SeedPreferences;

/**
 * A form's labelled choices, of which at least a number must be checked.
 */
public class FormElementMultiCheckbox extends LinearLayout {
	private final CheckBox[] mChoices;
	private final int mMinRequiredChoices;
	private final TextView mLabel;

	public FormElementMultiCheckbox(Context context, SeedPreferences settings, String label, String[] choices,
			int minRequiredChoices, String skinPath) {
		super(context);
		setOrientation(VERTICAL);
		// A minimum of 0 makes any selection valid, including none.
		mMinRequiredChoices = minRequiredChoices;
		mLabel = new TextView(context);
		mLabel.setText(label);
		addView(mLabel);
		mChoices = new CheckBox[choices.length];
		for (int i = 0; i < choices.length; i++) {
			mChoices[i] = new CheckBox(context);
			mChoices[i].setText(choices[i]);
			addView(mChoices[i]);
		}
	}

	/**
	 * @return whether the choice of that index is checked
	 */
	public Object getValue(int index) {
		return mChoices[index].isChecked();
	}

	public boolean validate() {
		int checked = 0;
		for (CheckBox choice : mChoices) {
			checked += choice.isChecked() ? 1 : 0;
		}
		boolean valid = checked >= mMinRequiredChoices;
		// The error goes on the label, since no single box is at fault.
		mLabel.setError(valid ? null : getContext().getString(R.string.form_required));
		return valid;
	}

	public void giveInputFocus() {
		// There must be at least one choice here.
		mChoices[0].requestFocus();
	}
}
