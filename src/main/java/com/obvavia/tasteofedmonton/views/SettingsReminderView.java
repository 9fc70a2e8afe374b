package com.obvavia.tasteofedmonton.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvavia.tasteofedmonton.R;
import com.obvavia.tasteofedmonton.drawables.VotingCheckboxDrawable;
import com.obvavia.tasteofedmonton.util.FileUtils;
import com.obvavia.tasteofedmonton.util.SeedPreferences;
import com.obvavia.tasteofedmonton.util.SeedUtils;

/**
 * The settings row that turns event reminders and calendar entries on and off together
 * (alerts_reminders and alerts_calendar), with a checkbox that is selected when they are on.
 */
public class SettingsReminderView extends LinearLayout {
	public final ImageView mCheckbox;

	public SettingsReminderView(Context context, final SeedPreferences settings, String skin, boolean checked) {
		this(context, skin, checked, R.string.settings_reminders);
		mCheckbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The new state comes from what the checkbox shows, not from the stored settings,
				// so each tap flips the visible state.
				boolean on = !mCheckbox.isSelected();
				mCheckbox.setSelected(on);
				// Both keys always get the same value, so reminders and calendar entries are
				// switched together. commit writes before it returns.
				settings.edit().putBoolean("alerts_reminders", on).putBoolean("alerts_calendar", on).commit();
			}
		});
	}

	/**
	 * A row of a label and a checkbox drawn from the skin's voting images.
	 */
	protected SettingsReminderView(Context context, String skin, boolean checked, int label) {
		super(context);
		int padding = SeedUtils.getScaledPixels(12, context);
		setPadding(padding, padding, padding, padding);
		TextView text = new TextView(context);
		text.setText(label);
		// Zero width with weight 1 gives the label all the room left over, which pushes the
		// checkbox to the row's end.
		addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		mCheckbox = new ImageView(context);
		mCheckbox.setImageDrawable(new VotingCheckboxDrawable(context,
				FileUtils.getCacheDirectory(context, "skins", false, true).getPath() + "/" + skin + "/%1$s"));
		mCheckbox.setSelected(checked);
		addView(mCheckbox);
	}

	/**
	 * This is the checkbox's state on screen, not a read of the settings.
	 */
	public boolean isChecked() {
		return mCheckbox.isSelected();
	}
}
