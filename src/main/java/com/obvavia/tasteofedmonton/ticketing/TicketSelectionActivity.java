/*
 * Shows the ticket selection screen using the same structure as the purchase screen. onCreate sets
 * up the layout, background and skinned action bar, then adds a TicketSelectionFragment only on a
 * first launch that carries extras. If there are no extras, it logs an error and finishes. A
 * one-time layout listener sizes and centres the custom title, and the lifecycle callbacks report
 * each stage to MemoryManager.
 */
package com.obvavia.tasteofedmonton.ticketing;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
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

public class TicketSelectionActivity extends BaseFragmentActivity {
	/**
	 * Public extra key; this class checks only that the intent has extras and never reads this key
	 * itself.
	 */
	public static final String INTENT_EXTRA_SHOW_OBJECT = "com.obvavia.ticketing.show";
	private static final String LOG_TAG = "TicketSelectionActivity";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		MemoryManager.activityCreate(this);
		
		setContentView(R.layout.ticket_selection);
		View v = findViewById(R.id.ticket_selection_layout_root);
		// The root view is kept through setRootView so that onDestroy can unbind its drawables
		// later.
		v.setBackgroundDrawable(FileUtils.getDrawable(this, "back_list.png"));
		setRootView(v);
		
		//setup the action bar
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		// The file name is substituted into the skin path format, and the resulting file is
		// decoded as the bar's background bitmap.
		actionBar.setBackgroundDrawable(new BitmapDrawable(getResources(), String.format(getSkinPath(), "back_title.png")));
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		//setup our custom actionbar using temp_custom_actionbar, hide the title if flag is set
		if (!SeedPreferences.hasFlag(GeneralSettingsFlags.HideTitles)) {
			actionBar.setCustomView(R.layout.temp_custom_actionbar);
	        // Found through the activity window, which relies on setCustomView having attached the
	        // layout just before.
	        final TextView text = (TextView) findViewById(R.id.invisible_action_bar_title);
			text.setText("Tickets");
			text.setTextColor(ColorUtils.parseColorSetting(this.getSettings().getString("TitleColor", "FF40FF00")));
			text.setVisibility(View.VISIBLE);
			//grab the measured width of the container and title
			text.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
			     @Override
			     public void onGlobalLayout(){
			         // Unregistering first keeps this to a single run, even though the text size
			         // and padding changes cause a new layout.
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
			         // The holder's left screen offset, which is the width of the home button to
			         // its left, is reused as the right padding.
			         int newRight = containerCoords[0];
			         
			         // Two or more lines: shrink to 14dp and skip the padding.
			         if (tv.getLineCount() > 1) {
			        	 tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);	
			         } else { //we are centering the text manually, can only use padding so we offset padding by the home button width
			        	tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
						// Worked example: width 480, holder at x=64, title right edge at 300.
						// Since 300 < 416, a right padding of 64 is set, matching the left offset
						// and centring the text.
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

		Bundle extras = getIntent().getExtras();
		// When the activity is re-created, savedInstanceState is non-null and the fragment manager
		// restores the existing fragment, so adding another here would stack a duplicate.
		if (extras != null && savedInstanceState == null) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			Fragment f = new TicketSelectionFragment();
			ft.add(R.id.ticket_selection_layout_root, f);
			ft.commit();
		} else if (extras == null) {
			// Without extras the fragment has nothing to show, so the screen closes immediately.
			Log.e(LOG_TAG, "Missing extras!");
			finish();
		}
		
	}

	
	@Override
	public void onResume() {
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
		
		// The root view must still be set here; it is cleared right after so the activity drops
		// its reference to the view tree.
		SeedUtils.unbindDrawables(getRootView());
		setRootView(null);
		super.onDestroy();
		// Lets SQLite free cached memory after the screen is torn down.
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
	    // The up arrow only closes this screen. Other menu items fall through to the base class.
	    case android.R.id.home:
	        // app icon in action bar clicked; close this screen
	    	finish();
	        return true;
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}
	
}
