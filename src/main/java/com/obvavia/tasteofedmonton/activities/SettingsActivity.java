package com.obvavia.tasteofedmonton.activities;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.actionbarsherlock.view.MenuItem;
import com.obvavia.tasteofedmonton.R;
import com.obvavia.tasteofedmonton.fragments.SettingsFragment;

/**
 * The settings screen: SettingsFragment under the page title it is given.
 */
public class SettingsActivity extends BaseFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setAnalyticString("Settings");
		super.onCreate(savedInstanceState);
		FrameLayout root = new FrameLayout(this);
		root.setId(R.id.layout_root);
		setContentView(root);
		setRootView(root);
		setTitle(getIntent().getStringExtra("com.seedlabs.pagetitle"));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.layout_root, new SettingsFragment()).commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected boolean containsActionBar() {
		return true;
	}

	@Override
	protected boolean showMySchedButtonInActionBar() {
		return false;
	}
}
