package com.obvavia.tasteofedmonton.controllers;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.obvavia.tasteofedmonton.R;
import com.obvavia.tasteofedmonton.enums.DataType;
import com.obvavia.tasteofedmonton.util.FileUtils;
import com.obvavia.tasteofedmonton.util.SeedPreferences;

/**
 * The app's dialogs: a title over a body (the RelativeLayout body), which subclasses fill. The
 * skin may be given by its name or as a format path of its files.
 */
public class BaseCustomDialogControl extends Dialog {
	/** The format path of the skin's files, "%1$s" the file's name. */
	protected String mSkinPath;

	public BaseCustomDialogControl(Context context, DataType dataType, SeedPreferences settings, String skinPath, String title) {
		super(context);
		// Must come before setContentView, or requestWindowFeature throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A path holding "/" is used as given. A bare name like "gold" becomes
		// <cache>/skins/gold/%1$s.
		mSkinPath = skinPath.contains("/") ? skinPath
				: FileUtils.getCacheDirectory(context, "skins", false, true).getPath() + "/" + skinPath + "/%1$s";
		setContentView(R.layout.custom_dialog);
		((TextView) findViewById(R.id.title)).setText(title);
	}
}
