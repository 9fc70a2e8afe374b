package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stand-in for Google Maps' camera moves (see MapView). A move to bounds looks at their centre,
 * at the zoom at which their width fills one 256-pixel tile.
 */
public final class CameraUpdateFactory {

	private CameraUpdateFactory() {
	}

	public static CameraUpdate zoomTo(final float zoom) {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition current) {
				return new CameraPosition(current.target, zoom, current.tilt, current.bearing);
			}
		};
	}

	public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
		return newCameraPosition(new CameraPosition(target, zoom, 0, 0));
	}

	public static CameraUpdate newCameraPosition(final CameraPosition position) {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition current) {
				return position;
			}
		};
	}

	/**
	 * Padding and view size are ignored here, unlike Maps, which fits both.
	 */
	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
		double width = Math.max(bounds.northeast.longitude - bounds.southwest.longitude, 1e-6);
		return newLatLngZoom(bounds.getCenter(), (float) (Math.log(360 / width) / Math.log(2)));
	}
}
