/*
 * Hosts a full-screen audio player view, built from a client ID and a playlist URL passed in the
 * intent, beneath a skinned action bar. onCreate applies the skin background, sets up a sliding
 * menu for menu types 0 and 2, installs a placeholder title view and adds the player. After
 * layout, the placeholder's measured line count and position decide the title's text size and
 * padding. When the options menu has items, addTitleAndCenter replaces the placeholder with a
 * centred title once the first item's view is laid out. Home and Back open or toggle the sliding
 * menu instead of leaving when that menu is in use.
 */
package com.obvavia.tasteofedmonton.activities;

import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.obvavia.memory.MemoryManager;
import com.obvavia.tasteofedmonton.R;
import com.obvavia.tasteofedmonton.enums.GeneralSettingsFlags;
import com.obvavia.tasteofedmonton.util.ColorUtils;
import com.obvavia.tasteofedmonton.util.SeedPreferences;
import com.obvavia.tasteofedmonton.util.SeedUtils;
import com.example.proberts.ctsoundcloud.CTFullPlayerView;
import com.example.proberts.ctsoundcloud.CTSoundCloudPerams;

public class FullAudioPlayerActivity extends BaseFragmentActivity
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	MemoryManager.activityCreate(this);
        Resources resources = this.getResources();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_audio_player);  
        Log.i("stuff","activity on create"+this.hashCode());
        //setting up skin
        RelativeLayout root = (RelativeLayout) findViewById(R.id.FullAudioPlayerRoot);
        // getSkinPath() is a format string; the image file name fills its placeholder to give the
        // full path.
        root.setBackgroundDrawable(new BitmapDrawable(resources,String.format(this.getSkinPath(),"back_detail.png")));
        this.setRootView(root);
        
        
        //sliding menu
        int menutype = this.getSettings().getInt("MenuType", 1);
        Bundle extras = getIntent().getExtras();
        setIsChildApp(extras.getBoolean("com.seedlabs.is_child_app", false));
        int menuId = extras.getInt("com.seedlabs.current_menu_id", -1);
        
        if(menutype == 0 || menutype == 2) {
			setupSlidingMenu(menutype, menuId, true, false, 0, getIntent().getExtras().getString("com.seedlabs.pagetitle"));
		}
        
        //set up actionbar
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setBackgroundDrawable(new BitmapDrawable(resources,String.format(this.getSkinPath(),"back_title.png")));
        actionBar.setDisplayHomeAsUpEnabled(true);
        if(!SeedPreferences.hasFlag(GeneralSettingsFlags.HideTitles)) {
	        actionBar.setCustomView(R.layout.temp_custom_actionbar);
	        
			// Placeholder title set at 18dip; after layout, its line count and on-screen position
			// decide the final size.
			final TextView text = (TextView) findViewById(R.id.invisible_action_bar_title);
			
			text.setText( extras.getString("com.seedlabs.pagetitle"));
			text.setTextColor(ColorUtils.parseColorSetting(getSettings().getString("TitleColor", "FF40FF00")));
			text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			text.setVisibility(View.VISIBLE);

			text.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {
					
					// The listener is removed first so the measurement runs for one layout pass
					// only; the size changes below cause another layout.
					text.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					Display display = getWindowManager().getDefaultDisplay();
					Point size = new Point();
					display.getSize(size);
					int screenWidth = size.x;
					int screenHeight = size.y;
					
					ActionBar actionBar = getSupportActionBar();

					TextView tv = (TextView) actionBar.getCustomView().findViewById(R.id.invisible_action_bar_title);

					LinearLayout ll = (LinearLayout) actionBar.getCustomView().findViewById(R.id.actionbar_holder);

					int [] coords = new int [2];

					ll.getLocationOnScreen(coords);

					int containerAbsoluteLeft = coords[0];
					int containerAbsoluteRight = coords[0] + ll.getWidth();
					
					int [] TVcoords = new int [2];

					tv.getLocationOnScreen(TVcoords);
					
					int tvAbsoluteLeft = TVcoords[0];
					int tvAbsoluteRight = TVcoords[0] + tv.getWidth();

					
					// menuItemsWidth is the space to the right of the holder and homeButtonWidth
					// the space to its left.
					int menuItemsWidth = screenWidth - containerAbsoluteRight;
					int homeButtonWidth = containerAbsoluteLeft;

					
					// A wrapped title drops to 14dip. Both branches pad the holder on the right by
					// the home button width.
					if (tv.getLineCount() > 1) {
						tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
						 // change padding size to fit menu items/home button
						ll.setPadding(0, 0, homeButtonWidth, 0);
					}
					else  {
						//If this element is not wrapping its text, we can assume it is at max size 18, since it is the size 18 that is being measured
						tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
						ll.setPadding(0, 0, homeButtonWidth, 0);
						// For example, with screen 1080 and home button 120, a title ending past
						// 1080 - 120 - 10 = 950 drops to 14dip.
						if (tvAbsoluteRight + 10 > (screenWidth - homeButtonWidth)) {
							tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
						}
					}
				}
			});
        } else {
        	actionBar.setDisplayShowTitleEnabled(false);
        }
		// The player fills the root and is added after the skin and title setup, so it is the last
		// child added to the root.
		CTSoundCloudPerams  playerInfo=new CTSoundCloudPerams(getIntent().getStringExtra("ClientID"), getIntent().getStringExtra("PlayListURL"));
		
		CTFullPlayerView fullPlayerView= new CTFullPlayerView(this);
		fullPlayerView.setId(R.id.full_player);
		RelativeLayout.LayoutParams fullPlayerParams= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		fullPlayerView.setLayoutParams(fullPlayerParams);
		fullPlayerView.setInfo(playerInfo);
		root.addView(fullPlayerView);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = true;
        int menutype = this.getSettings().getInt("MenuType", 1);
        switch (item.getItemId()) {
        	case android.R.id.home:
        		// Home toggles the sliding menu where one exists; otherwise it closes the
        		// activity.
        		if((menutype == 2 || menutype == 0) && mSlidingMenu != null) {
                	mSlidingMenu.toggle(true);	
                }
                else {
                	finish();
                }
                break;
            default:
                retVal = super.onOptionsItemSelected(item);
                break;
        }
        return retVal;
    }
    
    @Override
	public void onBackPressed() {
		int menuType = getSettings().getInt("MenuType", 1);
		if((menuType == 2 || menuType == 0) && mSlidingMenu != null) {
			// In a child app, Back never leaves: it opens the menu if it is hidden and does
			// nothing if the menu is already open.
			if(isChildApp()) {
				if(!mSlidingMenu.isMenuShowing()) {
					mSlidingMenu.showMenu(true);
				}
			}
			else {
				// Outside a child app, Back on the task root first opens the menu; a second Back,
				// or any Back on a non-root activity, behaves normally.
				if(this.isTaskRoot() && !mSlidingMenu.isMenuShowing()) {
					mSlidingMenu.showMenu(true);
				}
				else {
					super.onBackPressed();
				}
			}
		}
		else {
			super.onBackPressed();	
		}
    }
    
    @SuppressWarnings("deprecation")
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		// While the sliding menu is open, the title is left alone; returning true still lets the
		// menu be shown.
		if(mSlidingMenu != null && mSlidingMenu.isMenuShowing()) {
    		return true;
    	}
		
		// Centring needs the first action item's real position, so addTitleAndCenter waits for
		// that view's next layout pass and runs once.
		if(menu.size() > 0 ) {
			final View itemView = (View) menu.getItem(0).getActionView();
			itemView.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {
					itemView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					addTitleAndCenter();
				}
			  });
		}
		// With titles hidden, no custom title view was installed.
		else if (getSupportActionBar().getCustomView() != null) {
			TextView tv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.invisible_action_bar_title);
			tv.setVisibility(View.VISIBLE);
		}
		return true;
    }
    
     @Override
    public void onResume() {
    	MemoryManager.activityResume(this);
		Log.i("stuff","activity resume"+this.hashCode());
        super.onResume();
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	Log.i("stuff","activity pause"+this.hashCode());
        MemoryManager.activityPause(this);
    }
    
    @Override
	public void onStop(){
		super.onStop();
		Log.i("stuff","activity stop"+this.hashCode());
		MemoryManager.activityStop(this);
	}
	
	@Override
	protected void onDestroy(){
		// Drawables are unbound while the root view is still referenced, before the superclass
		// teardown.
		SeedUtils.unbindDrawables(getRootView());
		setRootView(null);
		super.onDestroy();
		Log.i("stuff","activity destroy"+this.hashCode());
        // Asks SQLite to release the memory it can spare now that the activity is gone.
        SQLiteDatabase.releaseMemory();
		MemoryManager.activityDestroy(this);
	}

	@Override
	protected boolean containsActionBar() {
		return true;
	}

	@Override
	protected boolean showMySchedButtonInActionBar() {
		return false;
	}
	
    @SuppressWarnings("deprecation")
	public void addTitleAndCenter() {
    	// Builds a new title bar from custom_actionbar at 18dip; all measurements come from the
    	// placeholder already in the action bar.
    	LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
    	final  RelativeLayout relativeActionBar = (RelativeLayout) inflater.inflate(R.layout.custom_actionbar, null);
    	final TextView newTextView = (TextView) relativeActionBar.findViewById(R.id.action_bar_title);
    	newTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
    	
    	
    	
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int screenWidth = size.x;
		int screenHeight = size.y;
    	
    	ActionBar actionBar = getSupportActionBar();
    	
    	TextView invis = (TextView) actionBar.getCustomView().findViewById(R.id.invisible_action_bar_title);

    	LinearLayout ll = (LinearLayout) actionBar.getCustomView().findViewById(R.id.actionbar_holder);

    	int [] coords = new int [2];

    	ll.getLocationOnScreen(coords);

    	int containerAbsoluteLeft = coords[0];
    	int containerAbsoluteRight = coords[0] + ll.getWidth();
		
		// Same split as in onCreate: the space right of the holder belongs to menu items, the
		// space left of it to the home button.
		int menuItemsWidth = screenWidth - containerAbsoluteRight;
		int homeButtonWidth = containerAbsoluteLeft;
 	
		int [] tvcoords = new int [2];

		invis.getLocationOnScreen(tvcoords);
		
		int tvAbsoluteLeft = tvcoords[0];
		int invisAbsoluteRight = tvcoords[0] + invis.getWidth();

    	// getTextSize returns pixels for both views, so a mismatch means onCreate's listener
    	// already shrank the placeholder. In that case, or when it wraps, the new title uses 14dip
    	// and padding offsets the wider side by the difference.
    	if (invis.getLineCount() > 1 || invis.getTextSize() != newTextView.getTextSize()) { 
    		newTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
    		// change padding size to fit menu items/home button
    		if (menuItemsWidth > homeButtonWidth) {
    			// adjust padding size to give more space to title
	    		relativeActionBar.setPadding(menuItemsWidth - homeButtonWidth, 0, 0, 0);
	    	}
	    	else if (homeButtonWidth > menuItemsWidth) {
	    		relativeActionBar.setPadding(0, 0, homeButtonWidth - menuItemsWidth, 0);
	    		
	    	}
    	}
    	else {
    		//center me
        	if (screenWidth == containerAbsoluteRight) {
        		// The holder reaches the screen's right edge, so there are no menu items; only the
        		// home button side is balanced, at full size.
        		relativeActionBar.setPadding(0, 0, homeButtonWidth, 0);
        		newTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        	}
        	else if (menuItemsWidth > homeButtonWidth) {
		
        		// For example, with screen 1080 and the holder spanning 120 to 900: menu items 180
        		// and home 120 give 60px left padding, and the title drops to 14dip if the
        		// placeholder ends past 1080 - 180 - 10 = 890.
        		relativeActionBar.setPadding(menuItemsWidth - homeButtonWidth, 0, 0, 0);
        		if (invisAbsoluteRight + 10 > (screenWidth - menuItemsWidth)) {
        			newTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				}
				else {
					newTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
				}
			}
			else if (homeButtonWidth > menuItemsWidth) {
				relativeActionBar.setPadding(0, 0, homeButtonWidth - menuItemsWidth, 0);
				// Mirror of the previous case: the wider home side gets right padding, and the
				// size check uses the home button's width.
				if (invisAbsoluteRight + 10 > (screenWidth - homeButtonWidth)) {
    				newTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
    			}
    			else {
    				newTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
    			}
			}
			else {
				// Equal widths need no offset, and the size stays at the 18dip set at creation.
				relativeActionBar.setPadding(0, 0, 0, 0);
			}
    	}
    	
    	//add Title to Action bar
    	newTextView.setTextColor(ColorUtils.parseColorSetting(getSettings().getString("TitleColor", "FF40FF00")));
		String titleName = getIntent().getExtras().getString("com.seedlabs.pagetitle");
		newTextView.setText(titleName);
		// With HideTitles set, the built view is not installed and the title is hidden.
		if (!SeedPreferences.hasFlag(GeneralSettingsFlags.HideTitles)) {
			actionBar.setCustomView(relativeActionBar);
		} else {
			actionBar.setDisplayShowTitleEnabled(false);
		}
    }
}
