package com.obvavia.tasteofedmonton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obvavia.tasteofedmonton.activities.BaseFragmentActivity;
import com.obvavia.tasteofedmonton.activities.CTBeaconDialogActivity;
import com.obvavia.tasteofedmonton.util.FileUtils;
import com.slidingmenu.lib.SlidingMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BaseScreenTest {

	@Test
	public void screenGetsItsSettingsSkinAndTitleColourAndClosesOnTheClearStackBroadcast() {
		ActivityController<CTBeaconDialogActivity> controller = Robolectric.buildActivity(CTBeaconDialogActivity.class).setup();
		CTBeaconDialogActivity screen = controller.get();
		assertEquals(4767, screen.getSettings().getInt("ClientEventID", 0));
		// The skin path is the event's skin cache directory plus "/%1$s", a format slot. For
		// example, formatting it with "back_menu.png" gives that file in the skin directory.
		assertEquals(new File(FileUtils.getCacheDirectory(screen, "skins", false, true), "4767").getPath() + "/%1$s",
				screen.getSkinPath());
		// The title view belongs to the platform's action bar, so it is looked up by its system
		// id.
		int titleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
		TextView title = (TextView) screen.findViewById(titleId);
		assertEquals(Color.WHITE, title.getCurrentTextColor());

		screen.sendBroadcast(new Intent("com.package.ACTION_CLEARSTACK"));
		// The clear-stack broadcast is delivered on the main looper, so the looper is idled before
		// checking isFinishing.
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void menuTypesZeroAndTwoCarryTheSlidingMenu() {
		// Both menu types must give the same menu buttons, and the menu starts hidden until
		// toggled.
		for (int menuType : new int[]{0, 2}) {
			Intent intent = new Intent().putExtra("menuType", menuType);
			MenuScreen screen = Robolectric.buildActivity(MenuScreen.class, intent).setup().get();
			View menu = screen.findViewById(com.obvavia.tasteofedmonton.R.id.main_menu_wrapper);
			assertTrue(hasButton(menu, "Weather"));
			assertTrue(hasButton(menu, "Playlist"));
			assertFalse("content stays in front", screen.slidingMenu().isMenuShowing());
			screen.slidingMenu().toggle();
			assertTrue(screen.slidingMenu().isMenuShowing());
		}
	}

	private static boolean hasButton(View view, String text) {
		// A Button is judged only by its text. Other views only matter through their children.
		if (view instanceof Button) {
			return text.contentEquals(((Button) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (hasButton(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** A screen with the sliding menu of the intent's menu type, as the app's list screens build it. */
	public static class MenuScreen extends BaseFragmentActivity {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// A bare content view, so the sliding menu is the only thing under test.
			setContentView(new TextView(this));
			setupSlidingMenu(getIntent().getIntExtra("menuType", 0), 0, false, true, 0, "Menu");
		}

		/**
		 * Package access to the protected mSlidingMenu so the test can assert on it.
		 */
		SlidingMenu slidingMenu() {
			return mSlidingMenu;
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
}
