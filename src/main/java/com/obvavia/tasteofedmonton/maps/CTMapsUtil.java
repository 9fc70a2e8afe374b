package com.obvavia.tasteofedmonton.maps;

import android.content.Context;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.obvavia.tasteofedmonton.maps.model.CTMapAnnotationModel;
import com.obvavia.tasteofedmonton.maps.model.CTMapModel;
import com.obvavia.tasteofedmonton.maps.model.CTMapOverlayModel;
import com.obvavia.tasteofedmonton.util.FileUtils;
import com.obvavia.tasteofedmonton.util.SeedPreferences;

import java.io.File;

/**
 * Turns map models into what the map draws.
 */
public final class CTMapsUtil {

	/**
	 * Holds only static helpers, so it is never instantiated.
	 */
	private CTMapsUtil() {
	}

	/**
	 * The overlay's image, from the folder its map was installed in, over its rectangle.
	 */
	public static GroundOverlayOptions createOverlayOption(Context context, CTMapOverlayModel overlay, int mapId) {
		// The image name is resolved against the selected skin's maps cache folder, not against
		// the map id.
		File maps = FileUtils.getCacheDirectory(context, "maps", SeedPreferences.getSelectedSkin(context), true, true);
		// LatLngBounds takes the southwest corner first, so south and west go in the first LatLng;
		// south 53.5, west -113.6, north 53.6, east -113.4 spans those edges.
		return new GroundOverlayOptions().image(BitmapDescriptorFactory.fromPath(new File(maps, overlay.image).getPath()))
				.positionFromBounds(new LatLngBounds(new LatLng(overlay.south, overlay.west), new LatLng(overlay.north, overlay.east)));
	}

	/**
	 * The marker of the map's annotation of that id at the position, titled with its name.
	 */
	public static MarkerOptions generateAnnotation(Context context, CTMapModel map, LatLng position, int annotationId) {
		MarkerOptions marker = new MarkerOptions().position(position);
		// The loop does not stop at a match: when several annotations share the id the last one's
		// name wins, and with none the marker has no title.
		for (CTMapAnnotationModel annotation : map.activeAnnotations) {
			if (annotation._id == annotationId) {
				marker.title(annotation.name);
			}
		}
		return marker;
	}
}
