package com.obvavia.tasteofedmonton.views;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvavia.tasteofedmonton.contactcapture.ContactCaptureActivity;
import com.obvavia.tasteofedmonton.fragments.SettingsFragment.SettingsComponentType;
import com.obvavia.tasteofedmonton.sociallogin.SocialLoginApiType;
import com.obvavia.tasteofedmonton.util.SeedPreferences;
import com.obvavia.tasteofedmonton.util.SeedUtils;
import com.obvavia.tasteofedmonton.util.StringUtils;

/**
 * A settings section of rows (_id, Name, URL). A tap opens what the section is for: the
 * contact-capture form, the sign-in screen of the row's account (URL holds its type's name), or
 * the row's page.
 */
public class SettingsListsView extends LinearLayout {
	private final SettingsComponentType mType;

	public SettingsListsView(Context context, SeedPreferences settings, String skin, SettingsComponentType type) {
		super(context);
		setOrientation(VERTICAL);
		mType = type;
	}

	/**
	 * The cursor needs URL and Name columns. It is read from its current position to the end and
	 * closed here, so the caller must not use it afterwards.
	 */
	public void initializeCells(Cursor cells) {
		while (cells.moveToNext()) {
			// Read now, because the cursor is closed before any tap.
			final String url = cells.getString(cells.getColumnIndex("URL"));
			TextView cell = new TextView(getContext());
			cell.setText(cells.getString(cells.getColumnIndex("Name")));
			int padding = SeedUtils.getScaledPixels(12, getContext());
			cell.setPadding(padding, padding, padding, padding);
			cell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					open(url);
				}
			});
			addView(cell);
		}
		cells.close();
	}

	private void open(String url) {
		Context context = getContext();
		switch (mType) {
			case ContactCapture:
				context.startActivity(new Intent(context, ContactCaptureActivity.class)
						.putExtra(ContactCaptureActivity.INTENT_EXTRA_INITIAL_PRESENTATION, false));
				break;
			case SocialLogin:
				// The activity is named by its class name under the app's package. The row's URL
				// must be exactly the name of a SocialLoginApiType constant, or valueOf throws.
				context.startActivity(new Intent().setClassName(context, context.getPackageName() + ".sociallogin.SocialLoginActivity")
						.putExtra(context.getPackageName() + ".sociallogin.apiType", SocialLoginApiType.valueOf(url).toInt()));
				break;
			case PrivatePolicyTandC:
				// A row with no URL does nothing when tapped.
				if (!StringUtils.isNullOrEmpty(url)) {
					SeedUtils.launchUrl(context, url);
				}
				break;
			// Rows of other section types do nothing when tapped.
			default:
				break;
		}
	}
}
