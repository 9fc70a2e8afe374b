package com.obvavia.tasteofedmonton.photoflair.store;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvavia.tasteofedmonton.photoflair.enums.PackTypes;
import com.obvavia.tasteofedmonton.photoflair.objects.GenericObject;

import java.io.File;

/**
 * The selected pack: its name, description and version, and a preview of its images.
 */
public class StorePackDetailView extends LinearLayout {

	public StorePackDetailView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
	}

	/**
	 * Shows the pack in place of the one shown before.
	 */
	public void initialize(GenericObject object, PackTypes type, String uniqueID) {
		removeAllViews();
		addText(object.getName());
		addText(object.getDescription());
		addText(object.getStoreVersion() > object.getVersion()
				? "Version " + object.getVersion() + " (version " + object.getStoreVersion() + " in the store)"
				: "Version " + object.getVersion());

		LinearLayout preview = new LinearLayout(getContext());
		File[] files = StorePackView.getPackFolder(getContext(), type, uniqueID).listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			if (!files[i].getName().contains("-pack")) {
				ImageView image = new ImageView(getContext());
				image.setImageBitmap(BitmapFactory.decodeFile(files[i].getPath()));
				preview.addView(image);
			}
		}
		addView(preview);
	}

	private void addText(String text) {
		if (text != null) {
			TextView view = new TextView(getContext());
			view.setText(text);
			addView(view);
		}
	}
}
