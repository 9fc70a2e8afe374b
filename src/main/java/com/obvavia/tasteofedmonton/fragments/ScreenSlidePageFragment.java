package com.obvavia.tasteofedmonton.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvavia.tasteofedmonton.util.FileUtils;

/**
 * One image card: the skin's image of that name, or the drawable named by its part before the
 * first dot.
 */
public class ScreenSlidePageFragment extends Fragment {
	private static final String IMAGE = "image";

	/**
	 * The image name goes in the arguments, so it survives when the system re-creates the
	 * fragment.
	 */
	public static Fragment newInstance(String imageName) {
		ScreenSlidePageFragment fragment = new ScreenSlidePageFragment();
		Bundle args = new Bundle();
		args.putString(IMAGE, imageName);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ImageView card = new ImageView(getActivity());
		// FIT_CENTER scales the whole image into the card and keeps its aspect ratio, so nothing
		// is cropped.
		card.setScaleType(ImageView.ScaleType.FIT_CENTER);
		card.setImageDrawable(FileUtils.getDrawable(getActivity(), getArguments().getString(IMAGE)));
		return card;
	}
}
