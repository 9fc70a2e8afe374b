package com.obvavia.tasteofedmonton.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;

import com.obvavia.tasteofedmonton.R;
import com.obvavia.tasteofedmonton.advertisements.InterstitialAd;

/**
 * A sponsor's full-screen ad over the screen, with a button that closes it.
 */
public class InterstitialDialogFragment extends DialogFragment {
	private InterstitialAd mAd;

	public static InterstitialDialogFragment newInstance(InterstitialAd ad) {
		InterstitialDialogFragment fragment = new InterstitialDialogFragment();
		// The ad is kept in a field, not in the arguments. A fragment the system re-creates has no
		// ad, which is what onCreate checks.
		fragment.mAd = ad;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The ad is not kept across a re-creation of the screen: its dialog closes instead.
		if (mAd == null) {
			dismissAllowingStateLoss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
				.setPositiveButton(R.string.ad_close, null);
		View view = mAd == null ? null : mAd.getView(getActivity());
		// A view can have only one parent, and the ad's view may still be attached from an earlier
		// showing. It is detached first, because setView would fail on a view that still has a
		// parent.
		if (view != null && view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		return builder.setView(view).create();
	}
}
