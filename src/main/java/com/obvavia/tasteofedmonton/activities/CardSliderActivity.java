package com.obvavia.tasteofedmonton.activities;

import android.content.res.Resources;
import android.content.res.Resources.NotFoundException;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.obvavia.tasteofedmonton.R;
import com.obvavia.tasteofedmonton.adapters.FragmentStatePagerCursorAdapter;
import com.obvavia.tasteofedmonton.ctcontrols.components.CTComponentActionBarButton;
import com.obvavia.tasteofedmonton.enums.GeneralSettingsFlags;
import com.obvavia.tasteofedmonton.fragments.ScreenSlidePageFragment;
import com.obvavia.tasteofedmonton.ticketing.EventJSON;
import com.obvavia.tasteofedmonton.ticketing.TicketJSON;
import com.obvavia.tasteofedmonton.ticketing.TicketSliderFragment;
import com.obvavia.tasteofedmonton.ticketing.TicketingUtils;
import com.obvavia.tasteofedmonton.util.ColorUtils;
import com.obvavia.tasteofedmonton.util.SeedPreferences;

import java.io.File;
import java.util.ArrayList;

public class CardSliderActivity extends BaseFragmentActivity {
	public final static String INTENT_EXTRA_CARDSLIDER_TITLE = "com.seedlabs.pagetitle";
	public final static String INTENT_EXTRA_CARDSLIDER_TYPE = "com.obvavia.cardslider.type";
	public final static String INTENT_EXTRA_CARDSLIDER_EVENT_INDEX_ID = "com.obvavia.ticketing.indexID";
	private static final String TAG = "CardSliderActivity";
   
	/**
	 * The enum definition for the type of slider that should be shown
	 */
	public enum CardSliderType {
		ImageSlider (0),
		TicketingSlider(1);
		/**
		 * Cached once so fromInt does not allocate a new array from values() on every call.
		 */
		private static final CardSliderType[] mEnumValues = CardSliderType.values();
		private int mOrdinal = 0;
		
		CardSliderType(int ordinal){
			this.mOrdinal = ordinal;
		}
		
		public int toInt(){
			return mOrdinal;
		}
		
		/**
		 * Indexes the cached values() array, so only 0 or 1 are valid; anything else throws
		 * ArrayIndexOutOfBoundsException.
		 */
		public static CardSliderType fromInt(int ordinal){
			return mEnumValues[ordinal];
		}
	}
	
	/**
	 * The type of slider to be shown
	 */
	private CardSliderType mType;
	
	/**
	 * The event that the card slider pertains to mostly used by the Ticketing Slider type
	 */
	private EventJSON mSelectedEvent;

	/**
	 * The pager widget, which handles animation and allows swiping horizontally to access previous and next cards.
	 */
    private ViewPager mPager;    
    
    /**
     * The pager adapter, which provides the pages to the view pager widget.
     */
    private ScreenSlidePagerAdapter mPagerAdapter;

    /**
     * The images to display in the image slider
     */
    private String[] mImages;
    
    /**
     * Action bar items used to navigate up and down in the list of cards
     */
    private CTComponentActionBarButton mUpItem, mDownItem;
	
    /**
     * Resources used to load the skin drawables
     */
    private Resources mResources;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
        setContentView(R.layout.card_slider_activity);

        mResources = getResources();
        
        //the main parent
        View layoutRoot = findViewById(R.id.layout_root);
        setRootView(layoutRoot);
        Bundle extras = getIntent().getExtras();
        
        //the main background for the screen
        Drawable d = new BitmapDrawable(mResources, String.format(getSkinPath(), "back_list.png"));
        layoutRoot.setBackgroundDrawable(d);
                
        //background for ActionBar
        Drawable actionBarBackground = new BitmapDrawable(mResources, String.format(getSkinPath(), "back_title.png"));
        getSupportActionBar().setBackgroundDrawable(actionBarBackground);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        //title of the page
        if (!SeedPreferences.hasFlag(GeneralSettingsFlags.HideTitles)) {
			getSupportActionBar().setTitle(extras.getString(INTENT_EXTRA_CARDSLIDER_TITLE));
			getSupportActionBar().setTitleTextColor(ColorUtils.parseColorSetting(getSettings().getString("TitleColor", "FF40FF00")));
        } else {
        	getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
                
		MatrixCursor pagerCursor = null;
		String typeStringEnum = extras.getString(INTENT_EXTRA_CARDSLIDER_TYPE);
		
		// valueOf requires the extra to match a constant name exactly, such as "TicketingSlider";
		// any other string throws IllegalArgumentException instead of falling back to the image
		// slider.
		if(typeStringEnum != null){			
			mType = CardSliderType.valueOf(typeStringEnum);
		}else{
			//the default type is the image slider if one is not sent in
			mType = CardSliderType.ImageSlider;
		}
		
		//load the default slider cursor based on the type passed into the activity
		switch(mType){
			case TicketingSlider:
				//grab the ticketed event and stuff it in a matrix
				//cursor with one row per ticket of that event
				pagerCursor = setupTicketSliderCursor(extras);
				break;
			case ImageSlider:
			default:
				pagerCursor = setupImageSliderCursor(extras);
				break;
		}
        
        // Instantiate a ViewPager and a FragmentStatePagerCursorAdapter.
        mPager = (ViewPager) findViewById(R.id.pager);
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager(), pagerCursor, mType);
        mPager.setAdapter(mPagerAdapter);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				int count = mPager.getAdapter().getCount();
				// mUpItem and mDownItem exist only after setUpMenuItems ran, which happens when
				// there are at least two cards; with one card there is nothing to select, so this
				// callback does not run.
				if(position == 0){
					mUpItem.setOnClickListener(null);
					mUpItem.setAlpha(0.5f);
				}else{
					mUpItem.setOnClickListener(mUpButtonListener);
					mUpItem.setAlpha(1.0f);
				}
				// On a single page both position 0 and count-1 match, so both arrows are dimmed
				// and disabled.
				if(position == (count-1)){
					mDownItem.setOnClickListener(null);					
					mDownItem.setAlpha(0.5f);					
				}else{
					mDownItem.setOnClickListener(mDownButtonListener);					
					mDownItem.setAlpha(1.0f);					
				}				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {		
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {		
		// Arrows are added only when there are two or more cards; with zero or one card the menu
		// gets no navigation items.
		boolean showUpDownButtons = false;
		//detect when the list of images is at least 2
		if(mImages != null){
			if(mImages.length > 1){
				showUpDownButtons = true;
			}
		}
		//detection for the ticketing pager
		if(mSelectedEvent != null){
			if(mSelectedEvent.getTicketsList().size() > 1){
				showUpDownButtons = true;
			}
		}
		if(showUpDownButtons){
			setUpMenuItems(menu);
		}
		super.onCreateOptionsMenu(menu);
	    return true;
	}
	
	private void setUpMenuItems(Menu menu){
		
		//Pull out the display metrics from the display to allow for pixel measurements
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		//have to jack up the provider in the menu item in order to force up and down arrow to be under each other
		LinearLayout providerLL = (LinearLayout) getLayoutInflater().inflate(R.layout.card_slider_up_down, null);
		
		//up button
		mUpItem = new CTComponentActionBarButton(this, "button_title_up.png");
		// Left padding only on the up arrow and right padding only on the down arrow keep the pair
		// tight against each other inside the stacked layout.
		mUpItem.setPadding(mUpItem.getPaddingLeft(), 0, 0, 0);
		// The pager starts on page 0, so the up arrow begins disabled and dimmed until a later
		// page is selected.
		mUpItem.setOnClickListener(null);
		mUpItem.setAlpha(0.5f);
		
		providerLL.addView(mUpItem);
		
		//down button
		mDownItem = new CTComponentActionBarButton(this, "button_title_down.png");
		mDownItem.setPadding(0, 0, mDownItem.getPaddingRight(), 0);
		
		// Enabled from the start because this method is only reached with two or more cards, so
		// page 0 always has a next page.
		mDownItem.setOnClickListener(mDownButtonListener);
        providerLL.addView(mDownItem);		
        
		MenuItem menuItem = menu.add(Menu.NONE, R.id.card_slider_menu_layout, Menu.NONE, "");
		menuItem.setActionView(providerLL).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	}
	
	private OnClickListener mUpButtonListener = new OnClickListener() {		
		@Override
		public void onClick(View v) {			
			mPager.setCurrentItem(mPager.getCurrentItem()-1);			
		}
	};
	
	private OnClickListener mDownButtonListener = new OnClickListener() {	
		@Override
		public void onClick(View v) {			
			mPager.setCurrentItem(mPager.getCurrentItem()+1);
		}
  	};
	
	/**
	 * 
	 * @param extras Bundle that contains the image array
	 * @return MatrixCursor containing data for the image slider
	 */
	public MatrixCursor setupImageSliderCursor(Bundle extras){
		if(extras != null)
			mImages = extras.getStringArray("com.seedlabs.images");
		// Called even when extras is null, in which case mImages is still null and images.length
		// in verifyImages throws NullPointerException.
		mImages = verifyImages(mImages);
		MatrixCursor cursor = new MatrixCursor(new String[] {"image"});
        for(int i = 0; i<mImages.length; i++){
        	cursor.addRow(new Object[]{mImages[i]});
        }
        // Positions the cursor on its first row; on an empty list moveToFirst returns false and
        // the cursor stays before the first row.
        cursor.moveToFirst();
        
        return cursor;
	}

	/**
	 * 
	 * @param extras Bundle that contains the int indexID that indexes the list of 
	 *  EventJSON, which contains the event around which the card slider will be centered.
	 * @return A MatrixCursor: the cursor will have one row for each ticket of this event,
	 * or null if extras is null.
	 */
	public MatrixCursor setupTicketSliderCursor(Bundle extras){
		MatrixCursor cursor = null;
		if(extras != null){
			int indexForSelectedEvent = extras.getInt(INTENT_EXTRA_CARDSLIDER_EVENT_INDEX_ID);
			
			ArrayList<EventJSON> events = TicketingUtils.getMyTickets(getSettings());
			
			// The index comes from the intent with 0 as the default when absent; an index outside
			// the ticket list throws IndexOutOfBoundsException.
			mSelectedEvent = events.get(indexForSelectedEvent);
			
			int i = 0;
			
			cursor = new MatrixCursor(new String[] {"_id", "SelectedEventIndex", "TicketPosition"});
			
			if(mSelectedEvent != null){
				for(TicketJSON ticket: mSelectedEvent.getTicketsList()){
					// _id is the ticket position as a string; the fragment later reads the event
					// index and position back to look up the ticket itself.
					cursor.addRow(new Object[]{i + "", indexForSelectedEvent, i});
					i++;
				}
			}
			
			cursor.moveToFirst();
		}
		return cursor;
	}
	
	
	/**
	 * An image is kept if it exists as a file in the skin folder or as a drawable resource named
	 * by its part before the first dot, e.g. "logo.png" looks up drawable "logo". Unresolvable
	 * entries are nulled in the passed array, then dropped, so the result may be shorter or empty.
	 */
	private String[] verifyImages(String[] images) {
		for(int i=0; i<images.length; i++) {
			File file = new File(String.format(getSkinPath(), images[i]));
			if(!file.exists()) {
				try {
					getResources().getDrawable(getResources().getIdentifier(images[i].split("[.]")[0], "drawable", getPackageName()));
				} catch (NotFoundException e) {
					//Log missing drawable
					Log.e(TAG, images[i] + " not found!");
					
					//Replace drawable with null reference
					images[i] = null;
				}
			}
		}
		
		ArrayList<String> imagesNotNull = new ArrayList<String>();
		
		for(int i=0; i<images.length; i++) {
			if(images[i] != null)
				imagesNotNull.add(images[i]);
		}
		
		return imagesNotNull.toArray(new String[0]);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled = false;
        switch (item.getItemId())
        {
        //"HomeButton"
        case android.R.id.home:
            // The home button closes this screen instead of navigating to a parent activity.
            finish();
            handled = true;
            break;
        }
        if (!handled)
            handled = super.onOptionsItemSelected(item);
        return handled;
    }
	
	@Override
	protected boolean containsActionBar() {
		return true;
	}

	@Override
	protected boolean showMySchedButtonInActionBar() {		
		//only show the My Schedule button if the card slider type was not a Ticketing Slider
		return mType != CardSliderType.TicketingSlider;
	}
	
	private class ScreenSlidePagerAdapter extends FragmentStatePagerCursorAdapter{

		CardSliderType mType;
		public ScreenSlidePagerAdapter(FragmentManager fm, Cursor pagerCursor, CardSliderType type) {
			super(fm, pagerCursor);
			mType = type;
		}
		
		@Override
		public Fragment getItem(Cursor entryCursor) {
			Fragment fragment;
			
			switch(mType){
				case TicketingSlider:
					//create a new TicketSliderFragment with the event index and the ticket position
					fragment = TicketSliderFragment.newInstance(entryCursor.getInt(entryCursor.getColumnIndex("SelectedEventIndex")), 
							entryCursor.getInt(entryCursor.getColumnIndex("TicketPosition")));
					break;
				case ImageSlider:
				default:
					fragment = ScreenSlidePageFragment.newInstance(entryCursor.getString(entryCursor.getColumnIndex("image")));
					break;
			}
			return fragment;
	    }

		/**
		 * Returns the cached fragment for a position, or null if it was never created or has been
		 * released by the state adapter.
		 */
		public Fragment getItem(int pos) {
			if(mFragments.size() > pos){
				Fragment ret = mFragments.get(pos);
  				if(ret != null){
					return ret;
				}
			}
			return null;
		}
		
		@Override
	    public int getCount() {
	    	return super.getCount();
	    }		
	} 
}
