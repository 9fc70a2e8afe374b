/*
 * Builds the store screen: a horizontal pack bar filled from a local assets JSON file, a detail
 * view below it for the chosen pack, and an "Update All" action when the saved download queue has
 * entries. onAttach keeps the host activity and onCreateView builds the root StoreView.
 * onActivityCreated then reads the assets and queue and adds the bar and the first pack's detail,
 * so the root must already exist. Update All turns every queued sticker, frame and stock photo
 * into a zip download and runs them in a background task. That task drives a progress modal, then
 * closes it and asks the activity to replace the current fragment with the store type.
 */
package com.obvavia.tasteofedmonton.photoflair.store;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.obvavia.tasteofedmonton.photoflair.Constants;
import com.obvavia.tasteofedmonton.photoflair.IPhotoFlairFrag;
import com.obvavia.tasteofedmonton.photoflair.PhotoFlairInstance;
import com.obvavia.tasteofedmonton.photoflair.async_tasks.PackDownloadAsyncTask;
import com.obvavia.tasteofedmonton.photoflair.base.BasePhotoFlairActivity;
import com.obvavia.tasteofedmonton.photoflair.base.BasePhotoFlairFragment;
import com.obvavia.tasteofedmonton.photoflair.enums.PackTypes;
import com.obvavia.tasteofedmonton.photoflair.enums.PhotoFlairFragType;
import com.obvavia.tasteofedmonton.photoflair.modal.DownloadProgressModalView;
import com.obvavia.tasteofedmonton.photoflair.modal.PhotoFlairModal;
import com.obvavia.tasteofedmonton.photoflair.objects.AssetsObject;
import com.obvavia.tasteofedmonton.photoflair.objects.DownloadObject;
import com.obvavia.tasteofedmonton.photoflair.objects.DownloadQueueObject;
import com.obvavia.tasteofedmonton.photoflair.objects.FrameObject;
import com.obvavia.tasteofedmonton.photoflair.objects.GenericObject;
import com.obvavia.tasteofedmonton.photoflair.objects.StickerObject;
import com.obvavia.tasteofedmonton.photoflair.objects.StockPhotoObject;
import com.obvavia.tasteofedmonton.photoflair.utils.PfFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("ValidFragment")
public class StoreFragment extends BasePhotoFlairFragment implements
		IPhotoFlairFrag, DownloadProgressModalView.DownloadProgressListener

{

	private BasePhotoFlairActivity mActivity;
	/**
	 * Self reference for the anonymous listeners, where "this" would mean the listener rather than
	 * the fragment.
	 */
	private StoreFragment mFragment;
	private StoreView mRootLayout;
	private StorePackDetailView mDetailView;
	private DownloadQueueObject mDownloadQueue;
	private PhotoFlairModal mDownloadModal;
	private DownloadPacks mDownloadAsyncTask;
	/**
	 * Fixed id given to the pack bar so the detail view can be placed under it with a
	 * RelativeLayout BELOW rule, which needs a view id.
	 */
	private static final int PACKBAR_ID = 555555;
	/**
	 * Menu item id added in onCreateOptionsMenu and matched in onOptionsItemSelected.
	 */
	private static final int UPDATE_ALL_ITEM = 10000001;

	/**
	 * Only onSwitchFragment acts; it returns to the gallery fragment.
	 */
	private StoreView.OnOpenNewFragmentListener ViewListener = new StoreView.OnOpenNewFragmentListener() {

		@Override
		public void onSwitchFragment() {
			mActivity.showFragment(PhotoFlairFragType.GALLERY, mFragment);
		}

		@Override
		public void onChoosePictureTouched() {

		}

		@Override
		public void onTakePictureTouched() {

		}
	};

	/**
	 * One detail view is reused for every pack: a tap re-initializes it with the tapped tile's
	 * object, type and id, then requestLayout and invalidate make it re-measure and redraw.
	 * mDetailView is only created when the bar has at least one tile, and taps can only come from
	 * tiles, so it exists by then.
	 */
	private StorePackBarView.OnPackSelectedListener PackBarListener = new StorePackBarView.OnPackSelectedListener() {

		@Override
		public void onPackSelected(View view, PackTypes type, String id) {
			mDetailView.initialize(((StorePackView) view).getObject(),
					type,
					id);
			mDetailView.requestLayout();
			mDetailView.invalidate();
		}
	};

	public StoreFragment() {
		super();

		mFragment = this;

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Fails at attach time with ClassCastException rather than at a later use of mActivity.
		if (activity instanceof BasePhotoFlairActivity) {
			mActivity = (BasePhotoFlairActivity) activity;
		} else {
			throw new ClassCastException(activity.getClass().getSimpleName()
					+ " must implement "
					+ BasePhotoFlairActivity.class.getSimpleName());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view;
		// With no container there is no view, and the options menu is not registered.
		if (container == null) {
			view = null;
		} else {
			setHasOptionsMenu(true);
			mRootLayout = new StoreView(getActivity(), ViewListener);
			view = mRootLayout;
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The scripts path is a format template; formatting it with the local assets file name
		// gives the JSON file that is parsed into the assets shown in the bar.
		AssetsObject assets = PfFileUtils
				.convertFileToAssetsObject(new File(String.format(
						PfFileUtils.getPfScriptsJSONPath(mActivity),
						Constants.STRING_LOCAL_ASSETS_JSON_FILE)));
		// Read once here; onCreateOptionsMenu uses it to decide whether to offer Update All.
		mDownloadQueue = PfFileUtils.fetchCurrentDownloadQueue(mActivity);

		// Enable the up caret
		mActivity.getSupportActionBar().setHomeButtonEnabled(true);
		mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Call order matters: initialize stores the assets and adds the scroll view,
		// loadDateSlider creates the inner row, and populatedPackBar fills that row and marks the
		// first tile selected.
		StorePackBarView packBarSlider = new StorePackBarView(mActivity);
		packBarSlider.initialize(assets);
		packBarSlider.setOnPackBarSelectedListener(PackBarListener);
		packBarSlider.loadDateSlider();
		packBarSlider.populatedPackBar();
		packBarSlider.setId(PACKBAR_ID);

		RelativeLayout.LayoutParams sliderlp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		mRootLayout.addView(packBarSlider, sliderlp);

		// populatedPackBar has already marked the first tile selected, so the detail view opens on
		// that same pack.
		if (packBarSlider.getNumPackbarChildren() > 0) {
			GenericObject object = ((StorePackView) packBarSlider
					.getScrollLayout().getChildAt(0)).getObject();
			PackTypes type = ((StorePackView) packBarSlider.getScrollLayout()
					.getChildAt(0)).getType();
			String id = ((StorePackView) packBarSlider.getScrollLayout()
					.getChildAt(0)).getUniqueID();

			mDetailView = new StorePackDetailView(mActivity);

			// If the first tile has no object, the detail view is created but never added to the
			// layout.
			if (object != null) {
				mDetailView.initialize(object, type, id);

				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				lp.addRule(RelativeLayout.BELOW, packBarSlider.getId());
				mRootLayout.addView(mDetailView, lp);
			}
		}
	}

	/**
	 * Update All appears only when the queue was loaded and holds at least one entry; it is always
	 * shown in the action bar at order 1.
	 */
	@Override
	public Menu onCreateOptionsMenu(Menu menu) {

		// If there are items in the download queue, add in the update all button
		if(mDownloadQueue != null && mDownloadQueue.getSize() > 0)
			menu.add(Menu.NONE, UPDATE_ALL_ITEM, 1, "Update All").setVisible(true).setShowAsAction(android.view.MenuItem.SHOW_AS_ACTION_ALWAYS);

		return menu;
	}

	@Override
	public MenuItem onOptionsItemSelected(MenuItem item) {

		// The item is returned whether or not its id matched either case.
		switch (item.getItemId()) {
		
		case UPDATE_ALL_ITEM:
			downloadAllPressed();
			break;
			
		// Home button
		case android.R.id.home:
			mActivity.showFragment(PhotoFlairFragType.GALLERY, mFragment);
			break;
		}

		return item;
	}

	/**
	 * Each queued entry becomes a URL of server url + type folder + key + ".zip" and a local path
	 * from the type's path template formatted with the key. For example a sticker keyed k gives
	 * <server>stickers/k.zip. Stickers come first, then frames, then stock photos, each in hash
	 * map iteration order.
	 */
	private void downloadAllPressed()
	{
		String url, path;
		DownloadObject download;

		ArrayList<DownloadObject> downloads = new ArrayList<DownloadObject>();

		HashMap<String, StickerObject> craftyStickers = mDownloadQueue
				.getStickerHash();
		for (Map.Entry<String, StickerObject> entry : craftyStickers.entrySet()) {
			url = PhotoFlairInstance.getInstance()
					.getServerUrlString()
					+ "stickers/"
					+ entry.getKey() + ".zip";
			path = String.format(
					PfFileUtils.getPfStickersPath(getActivity()),
					entry.getKey());

			download = new DownloadObject(url, path, (GenericObject) entry
					.getValue());
			downloads.add(download);
		}

		HashMap<String, FrameObject> frames = mDownloadQueue.getFrameHash();
		for (Map.Entry<String, FrameObject> entry : frames.entrySet()) {
			url = PhotoFlairInstance.getInstance().getServerUrlString()
					+ "frames/" + entry.getKey() + ".zip";
			path = String.format(
					PfFileUtils.getPfFramesPath(getActivity()),
					entry.getKey());

			download = new DownloadObject(url, path, (GenericObject) entry
					.getValue());
			downloads.add(download);
		}

		HashMap<String, StockPhotoObject> stockPhotos = mDownloadQueue
				.getStockPhotoHash();
		for (Map.Entry<String, StockPhotoObject> entry : stockPhotos
				.entrySet()) {
			url = PhotoFlairInstance.getInstance().getServerUrlString()
					+ "stockPhotos/" + entry.getKey() + ".zip";
			path = String.format(
					PfFileUtils.getPfStockPhotosPath(getActivity()),
					entry.getKey());

			download = new DownloadObject(url, path, (GenericObject) entry
					.getValue());
			downloads.add(download);
		}

		// The task starts before the modal exists, but progress callbacks are posted to the main
		// thread and cannot run until this method returns, so the modal is set by then.
		mDownloadAsyncTask = new DownloadPacks(getActivity());
		mDownloadAsyncTask.execute(downloads);

		mDownloadModal = new PhotoFlairModal(getActivity(), this);
		mDownloadModal.setDownloadProgress(0);
		mDownloadModal.show();
	}

	@Override
	public void dismissDialog() {

	}

	/**
	 * After cancel(true), AsyncTask calls onCancelled instead of onPostExecute, so the fragment is
	 * not replaced.
	 */
	@Override
	public void cancelDownload() {
		mDownloadAsyncTask.cancel(true);
		mDownloadModal.dismiss();
	}

	/**
	 * Inner, non-static class so its callbacks can reach the fragment's modal and activity.
	 */
	private class DownloadPacks extends PackDownloadAsyncTask {

		public DownloadPacks(Context context) {
			super(context);
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);

			// Only the first progress value is shown.
			mDownloadModal.setDownloadProgress(progress[0]);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			mDownloadModal.dismiss();
			mActivity.replaceCurrentFragment(PhotoFlairFragType.STORE);

			// Download is complete
			// Prompt a refresh.
		}
	}

	/**
	 * Identifies this fragment to the activity as the store type.
	 */
	@Override
	public PhotoFlairFragType getFragType() {
		return PhotoFlairFragType.STORE;
	}

}
