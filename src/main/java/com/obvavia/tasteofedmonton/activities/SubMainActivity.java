package com.obvavia.tasteofedmonton.activities;

import android.os.Bundle;

/**
 * A child app's home screen, the screen a downloaded child skin opens in: the home screen of the
 * child's settings and menu. Back returns to the parent app.
 */
public class SubMainActivity extends MainActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setIsChildApp(true);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onBackPressed() {
		goToParentApp();
	}
}
