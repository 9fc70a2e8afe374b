package com.obvavia.tasteofedmonton.ctcontrols.modals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.obvavia.tasteofedmonton.R;
import com.obvavia.tasteofedmonton.activities.interfaces.ICTParentContainer;
import com.obvavia.tasteofedmonton.ctcontrols.containers.CTContainerClear;

/**
 * A modal fragment in the guise of a View as a dialog
 */
public class CTModal extends DialogFragment implements ICTParentContainer {

	private Context mContext = null;
	protected int mDefaultOverlayPadding = 0;
	protected int mXPaddingForChildren = mDefaultOverlayPadding;
	private int mBackgroundColor = 0;
	private CTContainerClear mBaseView;
	private boolean mCancellable;

	/**
	 * For the system, which recreates a shown modal after a rotation or a process restore. The
	 * content that its caller gave is gone, so it comes back empty, and a tap closes it.
	 */
	public CTModal() {
		mCancellable = true;
	}

	public CTModal(Context context, Boolean cancellable) {
		mContext = context;
		mBaseView = new CTContainerClear(context);
		mBaseView.setTopPadding(mDefaultOverlayPadding);
		mBaseView.setBottomPadding(mDefaultOverlayPadding);
		mBaseView.setXPaddingForChildren(mDefaultOverlayPadding);
		mBaseView.setTopMargin(0);
		mBaseView.init();
		mCancellable = cancellable;
	}

	public CTModal(Context context, Boolean cancellable, View v) {
		mContext = context;
		mBaseView = new CTContainerClear(context);
		mBaseView.setTopPadding(mDefaultOverlayPadding);
		mBaseView.setBottomPadding(mDefaultOverlayPadding);
		mBaseView.setXPaddingForChildren(mDefaultOverlayPadding);
		mBaseView.setTopMargin(0);
		mBaseView.init();
		mCancellable = cancellable;
		mBaseView.addView(v);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (mBaseView == null) {
			mContext = getActivity();
			mBaseView = new CTContainerClear(mContext);
			mBaseView.init();
		}
		// Detach the base view from any previous parent before reusing it
		if (mBaseView.getParent() != null) {
			((ViewGroup) mBaseView.getParent()).removeView(mBaseView);
		}
		dialog.setContentView(mBaseView);
		// The window fills the screen size less the status bar, so the clear base view can catch
		// taps anywhere outside the content.
		dialog.getWindow().setLayout(getScreenSize().x, getScreenSize().y);
		return dialog;
	}

	/**
	 * Configures the dialog window. The content is set in onCreateDialog, so
	 * no view is returned here.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().getWindow().setBackgroundDrawable(
				new ColorDrawable(mBackgroundColor));
		getDialog().setCanceledOnTouchOutside(mCancellable);
		getDialog().setCancelable(mCancellable);

		// No dimming or animation, so the modal looks like an overlay drawn over the current
		// screen.
		getDialog().getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getDialog().getWindow().setWindowAnimations(R.style.DialogNoAnimation);

		// When cancellable, a tap on the base view dismisses the modal as well as taps outside the
		// window.
		if (mCancellable) {
			mBaseView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});

		}

		this.setCancelable(mCancellable);

		return null;
	}

	@Override
	public int getXMarginForChildren() {
		return mXPaddingForChildren;
	}

	public void setXPaddingForChildren(int padding) {
		this.mXPaddingForChildren = padding;
	}

	/**
	 * The view must already have LinearLayout.LayoutParams, or the cast fails; any existing
	 * content is replaced.
	 */
	public void setView(View v) {
		mBaseView.removeAllViews();
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v
				.getLayoutParams();
		lp.setMargins(0, 0, 0, 0);
		v.setLayoutParams(lp);
		mBaseView.addView(v);
	}

	public ICTParentContainer getBaseView() {
		return mBaseView;
	}

	public void setBackgroundColor(int color) {
		this.mBackgroundColor = color;
	}

	@Override
	public void setCancelable(boolean isCancelable) {
		mCancellable = isCancelable;
		super.setCancelable(isCancelable);
	}

	/**
	 * Get the size of the screen not including the status bar.
	 */
	protected Point getScreenSize() {
		// The context must be an Activity, or this cast throws.
		Display display = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay();
		/**
		 * The size of the screen without the status bar
		 */
		Point size = new Point();

		int statusBarHeight = 0;
		int navigationBarHeight = 0;

		display.getSize(size);

		// Check for status bar and subtract if necessary
		int resourceId = mContext.getResources().getIdentifier(
				"status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			statusBarHeight = mContext.getResources().getDimensionPixelSize(
					resourceId);
		}
		size.y -= statusBarHeight;

		// Look up the navigation bar height for the current orientation
		if (size.y >= size.x) {
			resourceId = mContext.getResources().getIdentifier(
					"navigation_bar_height", "dimen", "android");
		} else {
			resourceId = mContext.getResources().getIdentifier(
					"navigation_bar_height_landscape", "dimen", "android");
		}

		// The navigation bar height is read but never subtracted, so only the status bar affects
		// the returned size.
		if (resourceId > 0) {
			navigationBarHeight = mContext.getResources()
					.getDimensionPixelSize(resourceId);
		}

		return size;
	}
}
