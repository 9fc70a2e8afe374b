package com.obvavia.tasteofedmonton.views;

import android.content.Context;
import android.widget.LinearLayout;

import com.obvavia.tasteofedmonton.util.SeedPreferences;

/**
 * Two text fields side by side in one form row.
 */
public class FormElementDoubleText extends LinearLayout {
	/**
	 * Index 0 is the left field and index 1 the right.
	 */
	protected final FormElementSingleText[] mControls = new FormElementSingleText[2];

	public FormElementDoubleText(Context context, SeedPreferences settings, String label1, boolean required1, int inputType1,
			String label2, boolean required2, int inputType2) {
		super(context);
		instantiateControls(mControls, context, settings, new String[]{label1, label2}, new boolean[]{required1, required2},
				new int[]{inputType1, inputType2});
		for (FormElementSingleText control : mControls) {
			// A width of 0 with weight 1 gives each field half the row.
			addView(control, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}

	/**
	 * Makes the two fields into controls.
	 */
	protected void instantiateControls(FormElementSingleText[] controls, Context context, SeedPreferences settings,
			String[] labels, boolean[] required, int[] inputType) {
		// This runs from the constructor, before any subclass fields are set. It must fill every
		// slot, because each slot is added as a view right after.
		for (int i = 0; i < controls.length; i++) {
			controls[i] = new FormElementSingleText(context, settings, labels[i], required[i], inputType[i]);
		}
	}

	public Object getValue(int index) {
		return mControls[index].getValue(0);
	}

	/**
	 * Checks both fields, so that each shows what is wrong with it.
	 */
	public boolean validate() {
		// The first field is validated on its own line so the second is always checked too. A
		// short-circuiting && would leave the second field's error unshown.
		boolean first = mControls[0].validate();
		return mControls[1].validate() && first;
	}

	public void giveInputFocus() {
		// This validates the first field, so it may mark it. Focus goes to the first field if it
		// fails, otherwise to the second.
		mControls[mControls[0].validate() ? 1 : 0].giveInputFocus();
	}
}
