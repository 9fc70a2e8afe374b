package stubs.beacon;

import com.ralrelix.android.Place;
import com.ralrelix.android.PlaceManager;
import com.ralrelix.android.Visit;

/**
 * Stand-in for the device's beacon radio, which these machines lack: the start command or a test
 * tells it of a sighting, arrival or departure at a named place (a beacon's identifier), and it
 * hands that to the location SDK's PlaceManager as the device would.
 */
public final class BeaconRadio {

	private BeaconRadio() {
	}

	public static void sight(String placeName) {
		PlaceManager.getInstance().beaconSighted(new Visit(new Place(placeName)));
	}

	public static void arrive(String placeName) {
		PlaceManager.getInstance().visitStarted(new Visit(new Place(placeName)));
	}

	public static void depart(String placeName) {
		PlaceManager.getInstance().visitEnded(new Visit(new Place(placeName)));
	}
}
