package com.obvavia.tasteofedmonton.views;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obvavia.tasteofedmonton.R;
import com.obvavia.tasteofedmonton.util.SeedPreferences;

/**
 * A form's labelled choice of one of several; a required one must have a choice.
 */
public class FormElementRadioGroup extends LinearLayout {
	private final RadioGroup mGroup;
	private final TextView mLabel;
	private final boolean mRequired;

	public FormElementRadioGroup(Context context, SeedPreferences settings, String label, String[] entryLabels,
			boolean required, String skinPath) {
		super(context);
		setOrientation(VERTICAL);
		mRequired = required;
		mLabel = new TextView(context);
		mLabel.setText(label);
		addView(mLabel);
		mGroup = new RadioGroup(context);
		for (String entry : entryLabels) {
			RadioButton button = new RadioButton(context);
			button.setText(entry);
			// The group gives each button an id as it is added. getCheckedRadioButtonId and
			// findViewById depend on that id.
			mGroup.addView(button);
		}
		addView(mGroup);
	}

	/**
	 * @return the chosen entry's label, or "" for none
	 */
	public Object getValue(int index) {
		// index is not used. With nothing checked the id is -1, no view matches, and "" is
		// returned.
		RadioButton chosen = (RadioButton) mGroup.findViewById(mGroup.getCheckedRadioButtonId());
		return chosen == null ? "" : chosen.getText().toString();
	}

	public boolean validate() {
		// -1 means no button is checked.
		boolean valid = !mRequired || mGroup.getCheckedRadioButtonId() != -1;
		mLabel.setError(valid ? null : getContext().getString(R.string.form_required));
		return valid;
	}

	public void giveInputFocus() {
		mGroup.requestFocus();
	}
}
