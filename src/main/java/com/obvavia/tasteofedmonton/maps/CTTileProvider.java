package com.obvavia.tasteofedmonton.maps;

import android.util.Log;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;
import com.obvavia.tasteofedmonton.asynctasks.Downloads;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * A map's own tiles, 256-pixel PNGs at &lt;base&gt;/&lt;zoom&gt;/&lt;x&gt;/&lt;y&gt;.png, from a
 * folder or a web address.
 */
public class CTTileProvider implements TileProvider {
	private static final String TAG = "CTTileProvider";
	private static final int TILE_SIZE = 256;

	/** Where the tiles come from. */
	public enum CTTileProtocol {
		Http,
		File
	}

	private final CTTileProtocol mProtocol;
	private final String mBase;

	public CTTileProvider(CTTileProtocol protocol, String base) {
		mProtocol = protocol;
		// Normalised to end in '/', so "tiles" and "tiles/" both give "tiles/15/3/7.png".
		mBase = base.endsWith("/") ? base : base + "/";
	}

	@Override
	public Tile getTile(int x, int y, int zoom) {
		// Base "/sdcard/m/", zoom 15, x 3, y 7 gives "/sdcard/m/15/3/7.png".
		String path = mBase + zoom + "/" + x + "/" + y + ".png";
		try {
			byte[] data;
			if (mProtocol == CTTileProtocol.File) {
				File file = new File(path);
				// A missing file is not an error: it yields NO_TILE and nothing is logged.
				data = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
			} else {
				data = Downloads.read(path);
			}
			// Every tile is taken as 256 by 256 whatever the PNG's real size.
			return data == null ? NO_TILE : new Tile(TILE_SIZE, TILE_SIZE, data);
		} catch (IOException e) {
			Log.w(TAG, "No tile " + path, e);
			return NO_TILE;
		}
	}
}
