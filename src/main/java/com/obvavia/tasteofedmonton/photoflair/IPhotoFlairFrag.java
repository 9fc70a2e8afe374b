package com.obvavia.tasteofedmonton.photoflair;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.obvavia.tasteofedmonton.photoflair.enums.PhotoFlairFragType;

/**
 * A screen of the photo feature. Its host asks it its type and relays the options menu to it.
 */
public interface IPhotoFlairFrag {
	/**
	 * The type the screen was created for. BasePhotoFlairActivity ignores what the two menu
	 * methods return.
	 */
	PhotoFlairFragType getFragType();

	/**
	 * Adds the screen's items to the host's menu.
	 */
	Menu onCreateOptionsMenu(Menu menu);

	/**
	 * Handles an item of the host's menu.
	 */
	MenuItem onOptionsItemSelected(MenuItem item);
}
