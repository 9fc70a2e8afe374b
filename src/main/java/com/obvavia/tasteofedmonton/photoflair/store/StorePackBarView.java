/*
 * Shows a horizontally scrolling row of pack tiles, one for each sticker, frame and stock photo
 * entry in an assets object, with one tile selected at a time. Callers must go in order:
 * initialize sets the background and adds the scroll view, loadDateSlider creates the inner
 * horizontal row, and populatedPackBar clears and refills that row and selects the first tile.
 * Tiles appear as stickers, then frames, then stock photos, each group in hash map iteration
 * order. Tapping a tile updates the selection and passes the view, type and id to the registered
 * listener.
 */
package com.obvavia.tasteofedmonton.photoflair.store;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvavia.tasteofedmonton.photoflair.PhotoFlairInstance;
import com.obvavia.tasteofedmonton.photoflair.enums.PackTypes;
import com.obvavia.tasteofedmonton.photoflair.objects.AssetsObject;
import com.obvavia.tasteofedmonton.photoflair.objects.FrameObject;
import com.obvavia.tasteofedmonton.photoflair.objects.StickerObject;
import com.obvavia.tasteofedmonton.photoflair.objects.StockPhotoObject;

import java.util.HashMap;
import java.util.Map;

public class StorePackBarView extends RelativeLayout implements
											AdapterView.OnItemSelectedListener
{
	private AssetsObject mLocalAssets;
	private OnPackSelectedListener mPackSelectedListener;
	private LinearLayout mScrollLayout;
	private HorizontalScrollView mScrollView;
	private Drawable mSliderBarBackground = null;
	private Drawable mSliderRight = null;
	private Drawable mSliderLeft = null;
	private String mButtonTextColor;
	private String mSelectedButtonTextColor;
	private Context mContext;
	private int mSetMargins = 0;

	public StorePackBarView(Context context) {
		super(context);
		mContext = context;
	}

	public StorePackBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	/**
	 * Must run before loadDateSlider, since it creates the scroll view that method fills.
	 */
	public void initialize(AssetsObject gridArray) {
		mLocalAssets = gridArray;
		setBackground();
	}

	private void setBackground()
	{
		// The bar's background image comes from the shared PhotoFlairInstance.
		setBackgroundDrawable(PhotoFlairInstance.getInstance().getPackBarBgImage());

		mScrollView = new HorizontalScrollView(mContext);
		LayoutParams svlp = new LayoutParams(LayoutParams.MATCH_PARENT,
										LayoutParams.WRAP_CONTENT);

		addView(mScrollView, svlp);
	}

	public void setOnPackBarSelectedListener(OnPackSelectedListener l) {
		mPackSelectedListener = l;
	}

	/**
	 * Creates the row only when the scroll view is empty, so repeated calls reuse it; a
	 * HorizontalScrollView accepts only one child.
	 */
	public void loadDateSlider() {
		int childCount = mScrollView.getChildCount();

		if (childCount == 0) {
			mScrollLayout = new LinearLayout(mContext);
			mScrollLayout.setOrientation(LinearLayout.HORIZONTAL);
			mScrollLayout.setLayoutParams(new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			// Adds 3dp of padding above and below the tiles.
			mScrollLayout.setPadding(0, getDP(3), 0, getDP(3));

			mScrollView.addView(mScrollLayout);
		}

		requestLayout();
	}

	public void populatedPackBar() {
		// Clears old tiles so refilling does not duplicate them.
		mScrollLayout.removeAllViews();
		
		setupPacks(mLocalAssets);

		// select the first item In The Packbar
		if (mScrollLayout.getChildAt(0) != null) {
			// Sets both the view's selected state and the tile's own flag. The listener is not
			// called here, so the owner must show the first pack itself.
			mScrollLayout.getChildAt(0).setSelected(true);
			((StorePackView) mScrollLayout.getChildAt(0))
					.setPackSelected(true);
		}
	}

	/**
	 * Always returns true; populatedPackBar ignores the result.
	 */
	private Boolean setupPacks(
			AssetsObject localAssets)
	{
		StorePackView packView = null;
	
		HashMap<String, StickerObject> stickers = localAssets
				.getStickerHash();
		for (Map.Entry<String, StickerObject> entry : stickers.entrySet()) {	
			packView = new StorePackView(mContext, 
											   entry.getKey(), 
											   entry.getValue(),
											   PackTypes.STICKER);
			// Walks every tile and selects those whose id equals the tapped one while clearing the
			// rest. For tiles a, b, c, tapping b leaves only b selected, then the listener, if
			// set, gets the tap.
			packView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {				
					String uniqueID = ((StorePackView) v).getUniqueID();
					PackTypes type = ((StorePackView) v).getType();

					for (int i = 0; i < mScrollLayout.getChildCount(); i++) {
						StorePackView view = (StorePackView) mScrollLayout
								.getChildAt(i);

						if (view.getUniqueID().equals(uniqueID)) {
							view.setSelected(true);
							view.setPackSelected(true);
						} else {
							view.setSelected(false);
							view.setPackSelected(false);
						}
					}

					if (mPackSelectedListener != null)
						mPackSelectedListener.onPackSelected(v, type,
								uniqueID);
				}
			});

			mScrollLayout.addView(packView);
		}
	
		HashMap<String, FrameObject> frames = localAssets
				.getFrameHash();
		for (Map.Entry<String, FrameObject> entry : frames.entrySet()) {		
			packView = new StorePackView(mContext, 
											   entry.getKey(), 
											   entry.getValue(),
											   PackTypes.FRAME);
			// Same selection handler as for stickers.
			packView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String uniqueID = ((StorePackView) v).getUniqueID();
					PackTypes type = ((StorePackView) v).getType();

					for (int i = 0; i < mScrollLayout.getChildCount(); i++) {
						StorePackView view = (StorePackView) mScrollLayout
								.getChildAt(i);

						if (view.getUniqueID().equals(uniqueID)) {
							view.setSelected(true);
							view.setPackSelected(true);
						} else {
							view.setSelected(false);
							view.setPackSelected(false);
						}
					}

					if (mPackSelectedListener != null)
						mPackSelectedListener.onPackSelected(v, type,
								uniqueID);
				}
			});

			mScrollLayout.addView(packView);
		}

		HashMap<String, StockPhotoObject> stockPhotos = localAssets
				.getStockPhotoHash();
		for (Map.Entry<String, StockPhotoObject> entry : stockPhotos
				.entrySet()) {
			packView = new StorePackView(mContext, 
											   entry.getKey(), 
											   entry.getValue(),
											   PackTypes.STOCK);
			// Same selection handler as for stickers.
			packView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String uniqueID = ((StorePackView) v).getUniqueID();
					PackTypes type = ((StorePackView) v).getType();

					for (int i = 0; i < mScrollLayout.getChildCount(); i++) {
						StorePackView view = (StorePackView) mScrollLayout
								.getChildAt(i);

						if (view.getUniqueID().equals(uniqueID)) {
							view.setSelected(true);
							view.setPackSelected(true);
						} else {
							view.setSelected(false);
							view.setPackSelected(false);
						}
					}

					if (mPackSelectedListener != null)
						mPackSelectedListener.onPackSelected(v, type,
								uniqueID);
				}
			});

			mScrollLayout.addView(packView);
		}
		
		return true;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position,
			long id) {}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Counts the tiles in the row, which is zero if the assets held no packs.
	 */
	public int getNumPackbarChildren() {
		return mScrollLayout.getChildCount();
	}

	public LinearLayout getScrollLayout() {
		return mScrollLayout;
	}

	public interface OnPackSelectedListener {
		public void onPackSelected(View view, PackTypes type, String objectTag);
	}

	/**
	 * Turns dp into pixels, rounding to nearest by adding 0.5 before truncating. For example, 3dp
	 * at density 1.5 gives 4.5 + 0.5 = 5px, and at density 2.0 gives 6.5, truncated to 6px.
	 */
	private int getDP(int desiredDP) {
		float scale = getContext().getResources().getDisplayMetrics().density;
		int dpSize = (int) ((desiredDP * scale) + 0.5f);
		return dpSize;
	}
}
