package com.obvavia.tasteofedmonton.photoflair.store;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvavia.tasteofedmonton.photoflair.enums.PackTypes;
import com.obvavia.tasteofedmonton.photoflair.objects.GenericObject;
import com.obvavia.tasteofedmonton.photoflair.utils.PfFileUtils;

import java.io.File;

/**
 * A pack in the pack bar: its icon (the file of its folder whose name holds "-pack") over its
 * name, highlighted while it is selected.
 */
public class StorePackView extends LinearLayout {
	private static final int COLOR_SELECTED = 0xFF1E78C8;
	private static final int COLOR_UNSELECTED = 0xFF404040;

	private String mUniqueID;
	private GenericObject mObject;
	private PackTypes mType;

	public StorePackView(Context context, String uniqueID, GenericObject object, PackTypes type) {
		super(context);
		mUniqueID = uniqueID;
		mObject = object;
		mType = type;
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		int padding = (int) (6 * context.getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);

		File[] files = getPackFolder(context, type, uniqueID).listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].getName().contains("-pack")) {
				ImageView icon = new ImageView(context);
				icon.setImageBitmap(BitmapFactory.decodeFile(files[i].getPath()));
				addView(icon);
				break;
			}
		}
		TextView name = new TextView(context);
		name.setText(object.getName());
		name.setTextColor(Color.WHITE);
		addView(name);
		setPackSelected(false);
	}

	/**
	 * @return the folder a pack's files are unpacked into
	 */
	static File getPackFolder(Context context, PackTypes type, String uniqueID) {
		String path = type == PackTypes.STICKER ? PfFileUtils.getPfStickersPath(context)
				: type == PackTypes.FRAME ? PfFileUtils.getPfFramesPath(context) : PfFileUtils.getPfStockPhotosPath(context);
		return new File(String.format(path, uniqueID));
	}

	public String getUniqueID() {
		return mUniqueID;
	}

	public PackTypes getType() {
		return mType;
	}

	public GenericObject getObject() {
		return mObject;
	}

	public void setPackSelected(boolean selected) {
		setBackgroundColor(selected ? COLOR_SELECTED : COLOR_UNSELECTED);
	}
}
