package com.obvavia.tasteofedmonton.views;

import android.content.Context;
import android.text.InputType;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvavia.tasteofedmonton.R;
import com.obvavia.tasteofedmonton.util.SeedPreferences;

/**
 * A form's labelled text field. A required field must not be empty, and an email field must hold
 * an email address.
 */
public class FormElementSingleText extends LinearLayout {
	protected final EditText mInput;
	private final boolean mRequired;

	public FormElementSingleText(Context context, SeedPreferences settings, String label, boolean required, int inputType) {
		super(context);
		setOrientation(VERTICAL);
		mRequired = required;
		TextView labelView = new TextView(context);
		labelView.setText(label);
		addView(labelView);
		mInput = new EditText(context);
		// Callers pass only a variation or flags, such as TYPE_TEXT_VARIATION_EMAIL_ADDRESS, which
		// join the text class here.
		mInput.setInputType(InputType.TYPE_CLASS_TEXT | inputType);
		addView(mInput);
	}

	public String getValue(int index) {
		return mInput.getText().toString();
	}

	/**
	 * Marks the field with what is wrong with it, if anything.
	 */
	public boolean validate() {
		// Trimming makes a field of only spaces count as empty.
		String value = getValue(0).trim();
		// The mask keeps the variation, dropping the class and flags, so flags do not hide the
		// email check.
		int variation = mInput.getInputType() & InputType.TYPE_MASK_VARIATION;
		if (mRequired && value.isEmpty()) {
			mInput.setError(getContext().getString(R.string.form_required));
			return false;
		}
		// An empty optional email passes. A required empty one was already caught above.
		if (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS && !value.isEmpty()
				&& !Patterns.EMAIL_ADDRESS.matcher(value).matches()) {
			mInput.setError(getContext().getString(R.string.form_email_invalid));
			return false;
		}
		// Clears any error left from an earlier check.
		mInput.setError(null);
		return true;
	}

	public void giveInputFocus() {
		mInput.requestFocus();
	}
}
