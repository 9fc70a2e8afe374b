package com.obvavia.tasteofedmonton.activities;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.obvavia.tasteofedmonton.controllers.CTMenuControl;

/**
 * A menu item's submenu, the screen the SubMenu action starts by name: a button for each item
 * of the submenu of com.obvavia.submenuid, which runs as the home menu's items do.
 */
public class SubMenuActivity extends BaseFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout menu = new LinearLayout(this);
		menu.setOrientation(LinearLayout.VERTICAL);
		ScrollView root = new ScrollView(this);
		root.addView(menu);
		setContentView(root);
		setRootView(root);
		CTMenuControl.buildCTSubMenu(this, menu, getIntent().getLongExtra("com.obvavia.submenuid", 0));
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
