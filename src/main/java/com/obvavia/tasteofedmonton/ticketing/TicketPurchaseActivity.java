/*
 * Shows the ticket purchase screen. onCreate inflates the layout, gives its root a background
 * image and stores it with setRootView, then styles the action bar and adds a
 * TicketPurchaseFragment into the root container. When titles are not hidden, a one-time layout
 * listener measures the custom title and then either shrinks its text or pads its holder to centre
 * it. Each lifecycle callback reports to MemoryManager, and onDestroy unbinds drawables from the
 * stored root view before clearing it.
 */
package com.obvavia.tasteofedmonton.ticketing;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.obvavia.memory.MemoryManager;
import com.obvavia.tasteofedmonton.R;
import com.obvavia.tasteofedmonton.activities.BaseFragmentActivity;
import com.obvavia.tasteofedmonton.enums.GeneralSettingsFlags;
import com.obvavia.tasteofedmonton.util.ColorUtils;
import com.obvavia.tasteofedmonton.util.FileUtils;
import com.obvavia.tasteofedmonton.util.SeedPreferences;
import com.obvavia.tasteofedmonton.util.SeedUtils;

public class TicketPurchaseActivity extends BaseFragmentActivity {
	/**
	 * Public keys for intent extras; this class only checks that some extras exist and never reads
	 * these keys itself.
	 */
	public static final String INTENT_EXTRA_TICKETING_TICKET_PAIRS = "com.obvavia.ticketing.tiers";
	public static final String INTENT_EXTRA_TICKETING_EVENT_NAME = "com.obvavia.ticketing.event";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		MemoryManager.activityCreate(this);
		
		// Extras are read here but only used at the end of onCreate, to decide between adding the
		// fragment and finishing.
		Bundle extras = getIntent().getExtras();
		setContentView(R.layout.ticket_purchase);
		
		View v = findViewById(R.id.ticket_purchase_layout_root);	
		v.setBackgroundDrawable(FileUtils.getDrawable(this, "back_list.png"));
		setRootView(v);
		
		//setup the action bar
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		// getSkinPath() is a format string, and the file name fills its placeholder, so the bar
		// background is loaded from the current skin's folder.
		actionBar.setBackgroundDrawable(new BitmapDrawable(getResources(), String.format(getSkinPath(), "back_title.png")));
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		
		//setup our custom actionbar using temp_custom_actionbar, hide the title if flag is set
		if (!SeedPreferences.hasFlag(GeneralSettingsFlags.HideTitles)) {
			actionBar.setCustomView(R.layout.temp_custom_actionbar);
	        // This lookup relies on setCustomView above having already attached the custom title
	        // layout.
	        final TextView text = (TextView) findViewById(R.id.invisible_action_bar_title);
			text.setText("Tickets");
			// Uses the "TitleColor" setting, falling back to "FF40FF00" when it is absent.
			text.setTextColor(ColorUtils.parseColorSetting(this.getSettings().getString("TitleColor", "FF40FF00")));
			text.setVisibility(View.VISIBLE);
			//grab the measured width of the container and title
			text.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
			     @Override
			     public void onGlobalLayout(){
			         // The listener removes itself first so that it runs once, even though the
			         // size and padding changes below trigger another layout pass.
			         text.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			         Display display = getWindowManager().getDefaultDisplay();
			         Point outSize = new Point();
			         int width,height;
			         display.getSize(outSize);
			         width = outSize.x;
			         height = outSize.y;
			         ActionBar a = getSupportActionBar();
			         TextView tv = (TextView)a.getCustomView().findViewById(R.id.invisible_action_bar_title);
			         LinearLayout ll = (LinearLayout)a.getCustomView().findViewById(R.id.actionbar_holder);
			         int[] containerCoords = new int[2];
			         ll.getLocationOnScreen(containerCoords);
			         int[] TVcoords = new int[2];
			         tv.getLocationOnScreen(TVcoords);
			         int left = TVcoords[0];
			         int containerLeft = containerCoords[0];
			         int right = containerCoords[0] + ll.getWidth();
			         int textRight = left + tv.getWidth();
			         
			         int space = width - right;
			         // newRight is the holder's left offset on screen, which is the width taken by
			         // the home button to its left.
			         int newRight = containerCoords[0];
			         
			         // A title that wraps gets a smaller 14dp font and no centring padding.
			         if (tv.getLineCount() > 1) {
			        	 tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);	
			         } else { //we are centering the text manually, can only use padding so we offset padding by the home button width
			        	tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
						// Worked example: screen 720 wide, holder at x=96, title ending at 500.
						// Since 500 < 624, a right padding of 96 is added, which balances the left
						// offset so the title sits centred on the screen.
						if (textRight < (width - newRight)) {
							ll.setPadding(0, 0, newRight, 0);
						}
			         }
			    }
			});
		} else {
			actionBar.setDisplayShowTitleEnabled(false);
		}



		setAnalyticString("Tickets");
		// The fragment is only added when extras exist, and once: a re-created screen gets it back
		// from its saved state. With no extras the activity finishes without content.
		if (extras != null && savedInstanceState == null) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			Fragment f = new TicketPurchaseFragment();
			ft.add(R.id.ticket_purchase_layout_root, f);
			ft.commit();
		} else if (extras == null) {
			finish();
		}
	}

	
	@Override
	public void onResume() {
		// Resume is reported before the superclass call, while pause, stop and destroy are
		// reported after it.
		MemoryManager.activityResume(this);
		super.onResume();
	}	
	
	@Override
	public void onPause() {
		super.onPause();
		MemoryManager.activityPause(this);
	}
	
	@Override
	public void onStop(){		   
	   super.onStop();
	   MemoryManager.activityStop(this);
	}
	
	@Override
	protected void onDestroy() {
		
		// Drawables are unbound while getRootView() still returns the tree, and only then is the
		// reference cleared, so the activity no longer holds the views.
		SeedUtils.unbindDrawables(getRootView());
		setRootView(null);
		super.onDestroy();
		// Asks SQLite to free whatever memory it can once the screen is gone.
		SQLiteDatabase.releaseMemory();
		
		MemoryManager.activityDestroy(this);
	}
	
	@Override
	protected boolean containsActionBar() {
		return false;
	}
	
	@Override
	protected boolean showMySchedButtonInActionBar() {
		return false;
	}
		
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    // Home or up, enabled by setDisplayHomeAsUpEnabled, only finishes this screen. Returning
	    // true marks the event handled, and other items go to the base class.
	    case android.R.id.home:
	        // app icon in action bar clicked; close this screen
	    	finish();
	        return true;
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}
	
}
