package com.obvavia.tasteofedmonton.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obvavia.tasteofedmonton.models.Story;

import java.util.Vector;

/**
 * The home screen's news ticker: the titles of the ticker feed's stories scroll by, one after
 * another, in the ticker's text view.
 */
public class Ticker {
	/**
	 * Spaces and a bullet go between titles, never before the first.
	 */
	private static final String SEPARATOR = "   \u2022   ";

	private final TextView mText;
	private boolean mStarted;

	public Ticker(Context context, View tickerView, int textColor) {
		mText = (TextView) tickerView;
		mText.setTextColor(textColor);
		mText.setSingleLine(true);
		// A marquee scrolls only on a single line and only while the view is selected. A repeat
		// limit of -1 repeats forever.
		mText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		mText.setMarqueeRepeatLimit(-1);
	}

	public boolean isStarted() {
		return mStarted;
	}

	/**
	 * Shows the stories and starts them scrolling.
	 */
	public void startTicking(Vector<Story> stories) {
		resetData(stories);
		// Selecting the view is what starts the marquee.
		mText.setSelected(true);
		mStarted = true;
	}

	/**
	 * Swaps the stories for new ones.
	 */
	public void resetData(Vector<Story> stories) {
		StringBuilder text = new StringBuilder();
		for (Story story : stories) {
			// Two stories give "A   •   B". No stories leave the text empty.
			text.append(text.length() == 0 ? "" : SEPARATOR).append(story.getTitle());
		}
		mText.setText(text);
	}
}
