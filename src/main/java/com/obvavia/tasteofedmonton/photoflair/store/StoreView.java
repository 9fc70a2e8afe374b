package com.obvavia.tasteofedmonton.photoflair.store;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * The store screen's root, which holds the pack bar and the pack detail.
 */
public class StoreView extends RelativeLayout {
	private OnOpenNewFragmentListener mListener;

	public StoreView(Context context, OnOpenNewFragmentListener listener) {
		super(context);
		mListener = listener;
	}

	/**
	 * Told when the user leaves the store for another screen of the photo feature.
	 */
	public interface OnOpenNewFragmentListener {
		void onSwitchFragment();

		void onChoosePictureTouched();

		void onTakePictureTouched();
	}
}
