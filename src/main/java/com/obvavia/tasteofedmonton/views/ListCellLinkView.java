package com.obvavia.tasteofedmonton.views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obvavia.tasteofedmonton.util.SeedPreferences;
import com.obvavia.tasteofedmonton.util.SeedUtils;

/**
 * A list row with a link's text, which opens the link when tapped.
 */
public class ListCellLinkView extends TextView {
	private final String mUrl;

	public ListCellLinkView(Context context, SeedPreferences settings, String skinPath, String linkText, String linkUrl) {
		super(context);
		// A null link becomes "", so getDataUrl never returns null.
		mUrl = linkUrl == null ? "" : linkUrl;
		setText(linkText);
		// 12 dp on every side, so 18 px at density 1.5.
		int padding = SeedUtils.getScaledPixels(12, context);
		setPadding(padding, padding, padding, padding);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SeedUtils.launchUrl(getContext(), mUrl);
			}
		});
	}

	public String getDataUrl() {
		return mUrl;
	}
}
