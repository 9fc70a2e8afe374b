package com.obvavia.tasteofedmonton.advertisements;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.obvavia.tasteofedmonton.util.SeedUtils;
import com.obvavia.tasteofedmonton.util.StringUtils;

/**
 * A sponsor's ad from the Ads table: its image, which opens the sponsor's page when tapped.
 */
public class Advertisement {
	private static final long SLIDE_MILLIS = 500;

	private final AdType mAdType;
	private final Bitmap mImage;
	private final String mUrl;
	/**
	 * Made on the first getView and kept, so the ad has one view that sits in one container at a
	 * time.
	 */
	private ImageView mView;

	public Advertisement(AdType adType, Bitmap image, String url) {
		mAdType = adType;
		mImage = image;
		mUrl = url;
	}

	public AdType getAdType() {
		return mAdType;
	}

	/**
	 * @return the ad's view, made once; null when the ad has no image
	 */
	public View getView(final Context context) {
		// Later calls return the same view even with another context; with no image there is never
		// a view.
		if (mView == null && mImage != null) {
			mView = new ImageView(context);
			mView.setImageBitmap(mImage);
			mView.setAdjustViewBounds(true);
			if (!StringUtils.isNullOrEmpty(mUrl)) {
				mView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SeedUtils.launchUrl(context, mUrl);
					}
				});
			}
		}
		return mView;
	}

	/**
	 * Shows the ad in the container, sliding it in from below when animate is set; the listener
	 * hears when it is in place.
	 */
	public void addToLayout(Context context, ViewGroup container, boolean animate, Animation.AnimationListener listener) {
		View view = getView(context);
		// An ad without an image adds nothing, and the listener is never called.
		if (view == null) {
			return;
		}
		container.addView(view);
		// Y starts one own height below and ends in place. Without animate the same animation has
		// no travel and no duration, so the listener is set on both paths.
		Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, animate ? 1 : 0, Animation.RELATIVE_TO_SELF, 0);
		slide.setDuration(animate ? SLIDE_MILLIS : 0);
		slide.setAnimationListener(listener);
		view.startAnimation(slide);
	}

	/**
	 * Takes the ad off the screen, sliding it out when animate is set.
	 */
	public void removeFromLayout(boolean animate) {
		final View view = mView;
		// Not shown, or already taken off: nothing to do.
		if (view == null || !(view.getParent() instanceof ViewGroup)) {
			return;
		}
		if (!animate) {
			((ViewGroup) view.getParent()).removeView(view);
			return;
		}
		// Slides down by its own height, out of the container's bottom.
		Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
		slide.setDuration(SLIDE_MILLIS);
		view.startAnimation(slide);
		// Removal waits for the slide to end. The non-animated call checks the parent again, so a
		// view removed in the meantime is left alone.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				removeFromLayout(false);
			}
		}, SLIDE_MILLIS);
	}
}
