/*
 * Builds a bottom toolbar: a vertical LinearLayout pinned by rule to the bottom of its
 * RelativeLayout parent. The constructor loads the selected skin's settings, sets layout params,
 * padding and the background image, then calls init() last. Each added child loses its vertical
 * margins, and any non-null background sets the toolbar height to that drawable's bounds height.
 */
package com.obvavia.tasteofedmonton.ctcontrols.containers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvavia.tasteofedmonton.R;
import com.obvavia.tasteofedmonton.util.FileUtils;
import com.obvavia.tasteofedmonton.util.SeedPreferences;

/**
 * CTContainer derived class for creating a vertical LinearLayout view that is
 * placed along the bottom of its RelativeLayout parent as a toolbar
 */
public class CTContainerToolbar extends CTContainerBase {

	private SeedPreferences mSettings;
	private String mSkin;
	private String mSkinPath;

	public CTContainerToolbar(Context context) {
		super(context, (AttributeSet) null);
		// Set the id of the Toolbar control so it can be positioned using
		// rules in a RelativeLayout
		setId(R.id.ct_container_toolbar);

		setOrientation(LinearLayout.VERTICAL);

		mSkin = SeedPreferences.getSelectedSkin(context);
		setSettings(SeedPreferences.getSettings(context, mSkin));
		setGravity(Gravity.CENTER_VERTICAL);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		setLayoutParams(lp);
		setBottomPadding(0);
		setXPaddingForChildren(15);
		setTopMargin(0);

		StringBuilder temp = new StringBuilder(FileUtils.getCacheDirectory(
				context, "skins", false, true).getPath());
		temp.append("/");
		temp.append(SeedPreferences.getSelectedSkin(context));
		// The "%1$s" stays in the string so a later String.format can fill in a file name inside
		// the skin folder.
		temp.append("/%1$s");
		mSkinPath = temp.toString();

		this.setBackgroundDrawable(FileUtils.getDrawable(context,
				"back_toolbar.png"));

		init();
	}

	@Override
	protected void setSettings(SeedPreferences settings) {
		mSettings = settings;
	}

	@Override
	protected SeedPreferences getSettings() {
		return mSettings;
	}

	/**
	 * Each child must already carry MarginLayoutParams; otherwise the cast throws.
	 */
	@Override
	public void addView(View child) {
		((ViewGroup.MarginLayoutParams) child.getLayoutParams()).topMargin = 0;
		((ViewGroup.MarginLayoutParams) child.getLayoutParams()).bottomMargin = 0;
		super.addView(child);
	}

	@Override
	public void setBackgroundDrawable(Drawable d) {
		super.setBackgroundDrawable(d);
		if (d != null) {
			ViewGroup.LayoutParams lp = getLayoutParams();
			// A drawable whose bounds were never set has an empty rect, which gives a height of 0.
			lp.height = d.getBounds().height();
			setLayoutParams(lp);
		}
	}

}
