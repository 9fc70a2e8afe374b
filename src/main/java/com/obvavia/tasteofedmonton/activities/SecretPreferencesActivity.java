package com.obvavia.tasteofedmonton.activities;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.obvavia.tasteofedmonton.R;

/**
 * The hidden preferences the settings' pull-down opens: test mode (test_mode), in which the app
 * reads the cloud directory's test files.
 */
public class SecretPreferencesActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CheckBox testMode = new CheckBox(this);
		testMode.setText(R.string.secret_test_mode);
		testMode.setChecked(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("test_mode", false));
		testMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				PreferenceManager.getDefaultSharedPreferences(SecretPreferencesActivity.this).edit()
						.putBoolean("test_mode", checked).commit();
			}
		});
		setContentView(testMode);
	}
}
