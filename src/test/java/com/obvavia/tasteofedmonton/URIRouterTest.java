package com.obvavia.tasteofedmonton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obvavia.tasteofedmonton.activities.CTBeaconDialogActivity;
import com.obvavia.tasteofedmonton.dispatch.URIRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class URIRouterTest {

	@Test
	public void menuUriBecomesTheActionGlobalActionsRuns() {
		CTBeaconDialogActivity screen = Robolectric.buildActivity(CTBeaconDialogActivity.class).setup().get();
		// The URI is read from the Website item's data, as the menu reads it, not written out
		// here.
		String uri = AppTestSupport.first(screen, "menuitems/1", "Name = 'Website'", "Custom");

		assertTrue(URIRouter.launchClassByUri(screen, screen, screen.getSettings(), screen.getSupportFragmentManager(), "Website", uri));
		Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		// The page is served by the loopback server, so no outside server is reached.
		assertEquals("http://127.0.0.1:8765/cloud/site/index.html", web.getDataString());

		// A missing dispatch id, a URI of another table and a string that is not a URI must each
		// give false.
		for (String notDispatch : new String[]{"content://com.obvavia.tasteofedmonton/dispatch/999",
				"content://com.obvavia.tasteofedmonton/menuitems/1", "not a uri"}) {
			assertFalse(notDispatch, URIRouter.launchClassByUri(screen, screen, screen.getSettings(), null, "", notDispatch));
		}
		// None of the rejected URIs may have started an activity.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
