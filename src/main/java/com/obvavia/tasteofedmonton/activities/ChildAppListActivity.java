/*
 * Shows a list of child items in a fragment declared in the layout, skins the screen with image
 * files from the skin path, and routes each selected item to another screen by its title and URI.
 * onCreate reads the intent extras, sets the layout, applies the backgrounds and title, and then
 * hands the "com.seedlabs.id" extra to the fragment. The fragment lookup has to come after
 * setContentView, because the fragment lives in that layout. Each lifecycle callback also reports
 * to MemoryManager, and onDestroy unbinds the root view's drawables and releases SQLite memory.
 */
package com.obvavia.tasteofedmonton.activities;

import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.view.MenuItem;
import com.obvavia.memory.MemoryManager;
import com.obvavia.tasteofedmonton.R;
import com.obvavia.tasteofedmonton.activities.interfaces.OnItemSelectedListener;
import com.obvavia.tasteofedmonton.dispatch.URIRouter;
import com.obvavia.tasteofedmonton.enums.GeneralSettingsFlags;
import com.obvavia.tasteofedmonton.fragments.ChildAppListFragment;
import com.obvavia.tasteofedmonton.util.ColorUtils;
import com.obvavia.tasteofedmonton.util.SeedPreferences;
import com.obvavia.tasteofedmonton.util.SeedUtils;

public class ChildAppListActivity extends BaseFragmentActivity implements OnItemSelectedListener {
	protected ChildAppListFragment mFragment;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		//Make sure memory manager starts
		MemoryManager.activityCreate(this);
		
		// Start this activity with extras: the title and id reads below use them without a null
		// check.
		Bundle extras = getIntent().getExtras();
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.child_app_list);
		
		//load up the style information
		Resources resources = getResources();
		
		//the main parent
		View layoutRoot = findViewById(R.id.layout_root);
		
		//the main background for the screen
		Drawable d = new BitmapDrawable(resources, String.format(getSkinPath(), "back_list.png"));
		layoutRoot.setBackgroundDrawable(d);
		// Registering the root view lets onDestroy unbind its drawables through getRootView.
		setRootView(layoutRoot);
        
		//background for ActionBar Title
        Drawable actionBarBackground = new BitmapDrawable(resources, String.format(getSkinPath(), "back_title.png"));
        getSupportActionBar().setBackgroundDrawable(actionBarBackground);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
		// With the HideTitles flag set, the title is hidden entirely. Otherwise the text comes
		// from the intent, and the colour comes from the TitleColor setting, falling back to
		// FF40FF00.
		if (!SeedPreferences.hasFlag(GeneralSettingsFlags.HideTitles)) {
			getSupportActionBar().setTitle(extras.getString("com.seedlabs.pagetitle"));
			getSupportActionBar().setTitleTextColor(ColorUtils.parseColorSetting(getSettings().getString("TitleColor", "FF40FF00")));
        } else {
        	getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
		        
		// Subclasses may override initializeFragment. The default looks up R.id.list_fragment in
		// the inflated layout.
		mFragment =  initializeFragment();
		// If the id extra is missing, Bundle.getLong gives 0.
		mFragment.setID(extras.getLong("com.seedlabs.id"));
		
	}

	@Override
	public void onItemSelected(int parentID, int id, long index, String title, String uri) {
		// parentID, id and index are ignored; only title and uri decide what gets launched.
		URIRouter.launchClassByUri(this, getApplicationContext(), getSettings(), getSupportFragmentManager(), title, uri);
	}
	
	@Override
	public void onResume() {
		//Make sure memory manage is notified
		MemoryManager.activityResume(this);		
		
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		//Make sure memory manager is notified
		MemoryManager.activityPause(this);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		//Make sure memory manage is notified
		MemoryManager.activityStop(this);
	}
	        
	@Override
	protected void onDestroy() {
		//Make sure all drawables are unbound!
		SeedUtils.unbindDrawables(getRootView());
		
		super.onDestroy();

		
		//Make sure database memory is release!
		SQLiteDatabase.releaseMemory();
		
		//Make sure memory manage is notified
		MemoryManager.activityDestroy(this);
	}
	
	@Override
	protected boolean containsActionBar() {
		return true;
	}
	
	@Override
	protected boolean showMySchedButtonInActionBar() {
		// This list never shows the My Schedule button in its action bar.
		return false;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled = false;
        // The home (Up) button just finishes this activity; every other item goes to the base
        // class.
        switch (item.getItemId())
        {
        //"HomeButton"
        case android.R.id.home:
            finish();
            handled = true;
            break;
        }
        if (!handled)
            handled = super.onOptionsItemSelected(item);
        return handled;
    }
	
	public ChildAppListFragment getFragment() {
		return mFragment;
	}
	
	
	/**
	 * @return The list fragment that the activity should inflate.
	 */
	protected ChildAppListFragment initializeFragment() {
		return (ChildAppListFragment) getSupportFragmentManager().findFragmentById(R.id.list_fragment);
	}
	
}
