/*
 * Shows the contact capture screen. onCreate loads the layout and paints skin images on the root
 * view and the action bar. It uses the menu type, the initial presentation extra and the
 * HideTitles flag to decide whether to show the action bar, its home icon and its title. Each
 * resume stores PREF_KEY_FIRST_SHOWN as true in the settings, and each lifecycle callback reports
 * to MemoryManager. onDestroy unbinds the root view's drawables and clears the stored root view
 * before the parent teardown.
 */
package com.obvavia.tasteofedmonton.contactcapture;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.view.MenuItem;
import com.obvavia.memory.MemoryManager;
import com.obvavia.tasteofedmonton.R;
import com.obvavia.tasteofedmonton.activities.BaseFragmentActivity;
import com.obvavia.tasteofedmonton.enums.GeneralSettingsFlags;
import com.obvavia.tasteofedmonton.util.ColorUtils;
import com.obvavia.tasteofedmonton.util.SeedPreferences;
import com.obvavia.tasteofedmonton.util.SeedUtils;

/**
 * The main activity for the Contact Capture tab.
 */
public class ContactCaptureActivity extends BaseFragmentActivity {
	
	public static final String PREF_KEY_FIRST_SHOWN = "ContactCaptureActivity.FirstShown";	
	public static final String INTENT_EXTRA_INITIAL_PRESENTATION = "ContactCaptureActivity.InitialPresentation";	

	protected boolean mIsInitialPresentation;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setAnalyticString("Contact Capture");

		MemoryManager.activityCreate(this);
		Bundle extras = getIntent().getExtras();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_capture_activity);
		View rootView = findViewById(R.id.contact_capture_layout_root);
		// The skin path is a format string, and the image file name is substituted into it to
		// build the background path.
		rootView.setBackgroundDrawable(new BitmapDrawable(getResources(),	String.format(this.getSkinPath(), "back_menu.png")));
		setRootView(rootView);
		
		// When this is true, the home icon and the title text are hidden below.
		mIsInitialPresentation = extras.getBoolean(INTENT_EXTRA_INITIAL_PRESENTATION, false);
		
		boolean isSlidingMenuApp = false;
		// An unset MenuType reads as 1, which does not count as a sliding menu app.
		final int appType = this.getSettings().getInt("MenuType", 1);
		// Menu types 0 and 2 use a sliding menu
		if ((appType == 2) || (appType == 0) ) {
			isSlidingMenuApp = true;
		}
		boolean showTitle = true;
		boolean showHomeIcon = true;
		boolean showTitleText = true;
		// The whole action bar is hidden only for a non-sliding app on its initial presentation.
		// For example, MenuType 1 with the extra set hides the bar, while MenuType 0 keeps the bar
		// but drops the home icon and the title text.
		if(!isSlidingMenuApp && mIsInitialPresentation){
			showTitle = false;
		}

		if(mIsInitialPresentation){
			showHomeIcon = false;
		}
		
		if( mIsInitialPresentation || SeedPreferences.hasFlag(GeneralSettingsFlags.HideTitles) ) {
			showTitleText = false;
		}
		
		if(!showTitle) {
			getSupportActionBar().hide();
		} else {
			getSupportActionBar().setBackgroundDrawable(new BitmapDrawable(getResources(),	String.format(this.getSkinPath(), "back_title.png")));
			if(showHomeIcon){
				getSupportActionBar().setDisplayShowHomeEnabled(true);
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			}
			else{
				getSupportActionBar().setDisplayShowHomeEnabled(false);
			}
			if(showTitleText){
				getSupportActionBar().setDisplayShowTitleEnabled(true);
				getSupportActionBar().setTitle( getSettings().getLongString("ContactCaptureTitle", "") );
				// The colour setting falls back to FF40FF00 when TitleColor is absent.
				getSupportActionBar().setTitleTextColor(ColorUtils.parseColorSetting(getSettings().getString("TitleColor", "FF40FF00")));
			}
			else{
				getSupportActionBar().setDisplayShowTitleEnabled(false);
			}
		}
	}
	
	@Override
	protected boolean containsActionBar() {
		return true;
	}

	@Override
	protected boolean showMySchedButtonInActionBar() {
		return false;
	}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = false;
        
        switch (item.getItemId()) {
            // The home/up button closes this screen rather than navigating elsewhere.
            case android.R.id.home:
                finish();
                returnValue = true;
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
        }

        return returnValue;
    }	
	
	@Override
	public void onResume() {
		super.onResume();
		MemoryManager.activityResume(this);	
		// The flag is written on every resume, not just the first.
		getSettings().edit().putBoolean(PREF_KEY_FIRST_SHOWN, true).commit();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MemoryManager.activityPause(this);	
	}
	
	@Override
	public void onStop() {
		super.onStop();
		MemoryManager.activityStop(this);	
	}
	
    @Override
    protected void onDestroy() {
    	// Drawables are unbound while the root view is still recorded, before it is cleared and
    	// before the parent teardown runs.
    	if(getRootView()!=null)
    	SeedUtils.unbindDrawables(getRootView());
		this.setRootView(null);
        super.onDestroy();
        SQLiteDatabase.releaseMemory();
        MemoryManager.activityDestroy(this);
    }

}
