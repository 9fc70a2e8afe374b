/*
 * Callback told whether a notification was made, along with an Android Bundle.
 */
package com.obvavia.tasteofedmonton.gimbal.interfaces;

import android.os.Bundle;

public interface BeaconNotificationListener {
	void onResult(boolean didNotify, Bundle bundle);
}
