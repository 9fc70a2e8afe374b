package com.obvavia.tasteofedmonton.ctcontrols.containers;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A modal dialog with a title bar over a scrolling body container, which callers fill.
 */
public class CTContainerModal extends Dialog {
	private final LinearLayout mRoot;
	private final TextView mTitle;
	private final CTContainerClear mBody;

	public CTContainerModal(Context context, String title) {
		super(context);
		// This must come before setContentView; the window refuses features once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mRoot = new LinearLayout(context);
		mRoot.setOrientation(LinearLayout.VERTICAL);
		mTitle = new TextView(context);
		mTitle.setText(title);
		mTitle.setTextSize(20);
		mTitle.setTextColor(Color.WHITE);
		mTitle.setGravity(Gravity.CENTER);
		// 12 dp, for example 24 px at density 2.0.
		int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
		mTitle.setPadding(padding, padding, padding, padding);
		mRoot.addView(mTitle);
		mBody = new CTContainerClear(context);
		mBody.setTopMargin(0);
		// Puts the body right under the title.
		mBody.init();
		// This padding is set after init because init resets top and bottom padding. Calling init
		// again drops it.
		mBody.setPadding(0, 0, 0, padding);
		ScrollView scroller = new ScrollView(context);
		scroller.addView(mBody);
		mRoot.addView(scroller);
		setContentView(mRoot);
	}

	public void setTitleBackgroundColor(int color) {
		mTitle.setBackgroundColor(color);
	}

	public void setBackgroundColor(int color) {
		mRoot.setBackgroundColor(color);
	}

	public CTContainerClear getBodyContainer() {
		return mBody;
	}

	/**
	 * Adds the view to the modal's body.
	 */
	public void addView(View view) {
		mBody.addView(view);
	}
}
