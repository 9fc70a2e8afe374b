/*
 * Shows a cached feed as a slideshow in a web view, downloading or refreshing the feed file as
 * needed. onCreate works out the feed's subfolder from the passed file path. When the cached
 * feed.json exists, it starts a photo parse, and it always starts a download; it passes itself as
 * callback to the download only when no cache exists, so the finished download leads into a parse.
 * The parse result is spliced into a slideshow.html template along with the current position and
 * loaded into the web view. Page script keeps the position current through a JavaScript bridge,
 * and Back returns it to the caller.
 */
package com.obvavia.tasteofedmonton.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.actionbarsherlock.view.MenuItem;
import com.obvavia.memory.MemoryManager;
import com.obvavia.tasteofedmonton.R;
import com.obvavia.tasteofedmonton.activities.interfaces.FeedinatorInterface;
import com.obvavia.tasteofedmonton.asynctasks.GetFeedinatorFileAsyncTask;
import com.obvavia.tasteofedmonton.asynctasks.GetFeedinatorPhotosAsyncTask;
import com.obvavia.tasteofedmonton.util.ColorUtils;
import com.obvavia.tasteofedmonton.util.FileUtils;
import com.obvavia.tasteofedmonton.util.SeedUtils;
import com.obvavia.tasteofedmonton.util.StringUtils;
import com.obvavia.tasteofedmonton.views.SeedWebView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class FeedinatorSlideShowActivity extends BaseFragmentActivity implements
		FeedinatorInterface {
	/**
	 * Shown at the end of onCreate and dismissed only when a PARSE_PHOTOS result arrives;
	 * cancelling it closes the activity through mCancelHandler.
	 */
	private ProgressDialog mProgressDialog;
	private FrameLayout mWebContainer;
	private String mFileName;
	/**
	 * Subfolder between the last "feeds" and the last slash of the passed path, e.g.
	 * ".../feeds/abc/feed.json" gives "/abc/"; used for both the local cache lookup and the
	 * download URL.
	 */
	private String mDirectory;
	
	private boolean mUseDescAsCaption;
	/**
	 * Slide index written into the page, updated by page script, saved under "currentPosition" and
	 * returned on Back.
	 */
	private int mSlideshowPosition;

	private SeedWebView mWebView;
	
	private int mClientEventId;
	
	/**
	 * Request ids passed to the async tasks and echoed back in FeedinatorInterfaceObject.id, so
	 * feedinatorResults can tell a parse result from a download result.
	 */
	private static final long PARSE_PHOTOS = 1;
	private static final long FETCH_FEED = 2;

	DialogInterface.OnCancelListener mCancelHandler = new DialogInterface.OnCancelListener() {

		@Override
		public void onCancel(DialogInterface dialog) {
			FeedinatorSlideShowActivity.this.finish();
		}

	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		MemoryManager.activityCreate(this);
		setAnalyticString("Slideshow");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slideshow);
		Bundle extras = getIntent().getExtras();
		String cachedFeed = extras.getString("com.seedlabs.fileuri");
		
		
		// start caching images

		mDirectory = cachedFeed.substring(cachedFeed.lastIndexOf("feeds") + 5, cachedFeed.lastIndexOf("/") + 1);
		mFileName = "feed.json";
		mClientEventId = getSettings().getInt("ClientEventID", 0);
		
		// When a cache exists, getCachedFeed has already started a parse, so the download runs
		// with a null callback and only refreshes the file; otherwise the callback lets the
		// finished download trigger the parse.
		if (!getCachedFeed(cachedFeed)) {
			// the cached file doesn't exist on this device so make it exist
			startFeedinatorFetch(mDirectory, mFileName, FeedinatorSlideShowActivity.this, FETCH_FEED, false);
		}
		else {
			startFeedinatorFetch(mDirectory, mFileName, null, FETCH_FEED, false);
		}

		mUseDescAsCaption = extras.getBoolean("com.seedlabs.use_desc", false);
		mSlideshowPosition = extras.getInt("com.seedlabs.slideshow_position", 0);

		// A position restored after recreation overrides the one from the intent.
		if (savedInstanceState != null) {
			mSlideshowPosition = savedInstanceState.getInt("currentPosition",
					mSlideshowPosition);
		}
		
		setRootView(findViewById(R.id.slideshow_layout_root));

		
		mWebContainer = (FrameLayout) findViewById(R.id.slideshow_browser);
		
		mWebView = new SeedWebView(this);
		mWebView.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setBuiltInZoomControls(false);
		mWebView.setInitialScale(0);
		mWebView.setBackgroundColor(ColorUtils.parseColorSetting("00000000"));
		// Page script reports slide changes by calling androidSlideshow.setSlideshowIndex(n).
		mWebView.addJavascriptInterface(new SlideshowJavaScriptInterface(),
				"androidSlideshow");
		
		mWebContainer.addView(mWebView);
		mWebContainer.setVisibility(View.VISIBLE);
		
		// Indeterminate and cancelable; if the feed file is absent when the parse is requested, no
		// result arrives and only cancelling leaves the screen.
		mProgressDialog = ProgressDialog.show(this, "", "Loading...", true,
				true);
		mProgressDialog.setOnCancelListener(mCancelHandler);
	}	

	@Override
	public void onPause(){
		super.onPause();
		MemoryManager.activityPause(this);
	}
	
	@Override
	public void onStop(){
		super.onStop();
		MemoryManager.activityStop(this);
	}
	
	@Override
	public void onResume() {
		MemoryManager.activityResume(this);
		super.onResume();
	}
	
	@Override
	protected void onDestroy(){
		MemoryManager.activityDestroy(this);
		
		// The web view is detached from its container before destroy() is called on it.
		if(mWebContainer != null) {
			mWebContainer.removeAllViews();
		}
		
		if(mWebView != null){
			mWebView.destroy();
			mWebView = null;
		}

		SeedUtils.unbindDrawables(getRootView());
		setRootView(null);
		
		super.onDestroy();
	}
	
	@Override
	public void onLowMemory(){
		if (mWebView != null) {
			// false clears only the in-memory cache and keeps the disk files.
			mWebView.clearCache(false);
			mWebView.freeMemory();
		}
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
		boolean retVal = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			retVal = true;
			break;
		default:
			retVal = super.onOptionsItemSelected(item);
			break;
		}
		return retVal;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("currentPosition", mSlideshowPosition);
	}

	protected ProgressDialog getProgressDialog() {
		return mProgressDialog;
	}

	protected SeedWebView getWebView() {
		return mWebView;
	}

	public void setSlideshowIndex(int currentID) {
		mSlideshowPosition = currentID;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with RESULT_OK and the current slide index, so the caller can resume from
		// that slide.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent data = new Intent();
			data.putExtra("com.seedlabs.slideshow_position",
					mSlideshowPosition);
			this.setResult(Activity.RESULT_OK, data);
			this.finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	private Boolean getCachedFeed(String filePath){
		Boolean cacheFileExists = false;
		File cachedFile = new File(filePath);
		if(cachedFile.exists()){
			startFeedinatorFetch(mDirectory, mFileName, FeedinatorSlideShowActivity.this, PARSE_PHOTOS, false);
			cacheFileExists = true;
		}
		
		return cacheFileExists;
	}
	
	@Override
	public <T> void startFeedinatorFetch(T subFolder, T fileName, FeedinatorInterface callBack, Long id, boolean onlyIfUpdated) {
		GetFeedinatorFileAsyncTask getFeedFile;
		
		// id is a Long and the constants are long, so == unboxes and compares values. If the
		// cached file is missing, nothing starts and no callback follows.
		if(id == PARSE_PHOTOS){
			File root = FileUtils.getFeedCacheDirectory(this, mClientEventId, "feeds", (String)subFolder, true, true);
			File myMetaData = new File(root, (String)fileName);
			
			if(myMetaData.exists() == true) {
			
				GetFeedinatorPhotosAsyncTask getPhotos = new GetFeedinatorPhotosAsyncTask(callBack);
	            getPhotos.execute(myMetaData, id);
			}
		}
		else if (id == FETCH_FEED){
			getFeedFile = new GetFeedinatorFileAsyncTask(callBack);
			// For example, CloudDirectory + "Feeds" + "/abc/" + "feed.json".
			String urlString = getSettings().getString("CloudDirectory", "") +  "Feeds" + (String)subFolder + (String)fileName;
			getFeedFile.execute(urlString,id,"",mClientEventId);
		}
		
	}

	@Override
	public <T> void feedinatorCancelled(T val) {
		// Enum constants are single instances, so an identity check matches the no-connection
		// code; any other cancel reason is ignored.
		T nullConnection = (T) GetFeedinatorFileAsyncTask.CancelCode.NoDataConnection;
		if(val == nullConnection){
			SeedUtils.showNoConnectionDialog(this);
		}
	}

	@Override
	public <T> void feedinatorResults(T val) {
		FeedinatorInterfaceObject result = (FeedinatorInterfaceObject)val;
		
		if(result.id == PARSE_PHOTOS){
			String stories = result.resultString;
			try {
				// The dialog below is dismissed even when the parse returned no stories, which
				// leaves the page empty.
				if (!StringUtils.isNullOrEmpty(stories)) {

					String path = FileUtils.getCacheDirectory(
							FeedinatorSlideShowActivity.this, "slideshow",
							null, true, false).getPath();
					path += "/slideshow.html";
					try {
						FileReader file = new FileReader(path);
						BufferedReader reader = new BufferedReader(file);
						StringBuilder buffer = new StringBuilder();
						String line = "";
						while ((line = reader.readLine()) != null) {
							buffer.append(line).append('\n');
						}
						reader.close();

						// 14 is the length of "%%javascript%%"; the marker becomes the parsed
						// stories followed by a statement such as "slideshowPosition = 3;".
						// Without the marker, the template loads unchanged.
						int placement = buffer.indexOf("%%javascript%%");
						
						String startPosition = String.format(
								"slideshowPosition = %1$s;", mSlideshowPosition);

						if (placement != -1) {
							buffer.replace(placement, placement + 14,
									stories + startPosition);
						}
						// The base URL is the template's folder, so relative resources in the page
						// resolve inside the slideshow cache directory.
						getWebView().loadDataWithBaseURL(
								"file:///" + path
										.substring(0, path.lastIndexOf("/")) + "/",
								buffer.toString(), "text/html", "UTF-8", null);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				if (getProgressDialog() != null && getProgressDialog().isShowing()) {
					getProgressDialog().dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if(result.id == FETCH_FEED){
			// Reached only when the download had this activity as callback, that is when no cache
			// existed; it now parses the newly stored file.
			startFeedinatorFetch(mDirectory, mFileName, FeedinatorSlideShowActivity.this, PARSE_PHOTOS, false);
		}
		
	}

	/**
	 * Registered as androidSlideshow; WebView calls its methods on a bridge thread rather than the
	 * UI thread.
	 */
	final class SlideshowJavaScriptInterface {
		@SuppressWarnings("unused")
		@android.webkit.JavascriptInterface
		public void setSlideshowIndex(int currentID) {
			mSlideshowPosition = currentID;
		}
	}
}
