package com.obvavia.tasteofedmonton;

import static com.obvavia.tasteofedmonton.AppTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obvavia.tasteofedmonton.activities.CardSliderActivity;
import com.obvavia.tasteofedmonton.asynctasks.DownloadSkinAsyncTask;
import com.obvavia.tasteofedmonton.ctcontrols.components.CTComponentActionBarButton;
import com.obvavia.tasteofedmonton.ticketing.TicketPurchaseActivity;
import com.obvavia.tasteofedmonton.ticketing.TicketSelectionActivity;
import com.obvavia.tasteofedmonton.ticketing.TicketSelectionFragment;
import com.obvavia.tasteofedmonton.ticketing.TicketingUtils;
import com.obvavia.tasteofedmonton.util.SeedPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubs.billing.PaymentClient;
import stubs.server.LoopbackServer;

/**
 * The card slider of images and of purchased tickets, and the ticket selection and purchase.
 */
@RunWith(RobolectricTestRunner.class)
public class CardsAndTicketsTest {
	/**
	 * Two tiers at 25 and 60. Two General and one VIP give 2 * 25 + 60 = 110.
	 */
	private static final String SHOW = "{\"name\":\"Opening Night Concert\",\"tickets\":[{\"tier\":\"General\",\"price\":25.0},"
			+ "{\"tier\":\"VIP\",\"price\":60.0}]}";

	@After
	public void tearDown() {
		// The paid flag is static. Resetting it makes every test start unpaid.
		PaymentClient.setPaid(false);
	}

	@Test
	public void imageCardsMoveUpAndDownAndDimAtTheEnds() throws Exception {
		LoopbackServer.start();
		// get() blocks until the skin is unpacked, so the slider finds the images. nowhere.png is
		// not among them and is left out.
		new DownloadSkinAsyncTask().execute("http://127.0.0.1:8765/cloud/Skins/4767_android_mdpi.zip").get();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardSliderActivity.class)
				.putExtra("com.seedlabs.images", new String[]{"stage1.png", "nowhere.png", "stage2.png"});
		CardSliderActivity slider = Robolectric.buildActivity(CardSliderActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) slider.findViewById(R.id.pager);
		assertEquals("the unknown image is left out", 2, pager.getAdapter().getCount());
		List<View> buttons = buttons(slider.getWindow().getDecorView());
		// The buttons are gathered in view-tree order: the first is up, the second is down.
		View up = buttons.get(0);
		View down = buttons.get(1);
		// 0.5 alpha marks the button that can go no further. Up is dim on the first card, and down
		// is dim on the last.
		assertEquals(0.5f, up.getAlpha(), 0);
		down.performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(1f, up.getAlpha(), 0);
		assertEquals(0.5f, down.getAlpha(), 0);
		up.performClick();
		assertEquals(0, pager.getCurrentItem());

		find(slider.getWindow().getDecorView(), "My Schedule").performClick();
		Intent mySchedule = shadowOf(slider).getNextStartedActivity();
		assertTrue("the list of the user's favourites", mySchedule.getBooleanExtra("com.seedlabs.my_schedule", false));
	}

	@Test
	public void ticketsArePickedAndKeptOnlyWhenPaid() throws Exception {
		ActivityController<TicketSelectionActivity> controller = Robolectric.buildActivity(TicketSelectionActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TicketSelectionActivity.class)
						.putExtra(TicketSelectionActivity.INTENT_EXTRA_SHOW_OBJECT, SHOW)).setup();
		TicketSelectionActivity selection = controller.get();
		View page = selection.findViewById(R.id.ticket_selection_layout_root);
		assertTrue(find(page, "General: $25.00") != null && find(page, "VIP: $60.00") != null);
		find(page, "Continue").performClick();
		// Continue with every quantity empty starts no purchase screen.
		assertNull("no tickets picked, no purchase", shadowOf(selection).getNextStartedActivity());
		List<EditText> quantities = new ArrayList<>();
		collect(page, quantities);
		// The fields follow the tier order, so this selects two General and one VIP.
		quantities.get(0).setText("2");
		quantities.get(1).setText("1");
		find(page, "Continue").performClick();
		Intent purchase = shadowOf(selection).getNextStartedActivity();
		assertEquals(TicketPurchaseActivity.class.getName(), purchase.getComponent().getClassName());

		// A single selection fragment after recreate means it was restored, not added twice.
		controller.recreate();
		assertEquals("one selection after re-creation", 1, controller.get().getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof TicketSelectionFragment).count());

		TicketPurchaseActivity unpaid = Robolectric.buildActivity(TicketPurchaseActivity.class, purchase).setup().get();
		View order = unpaid.findViewById(R.id.ticket_purchase_layout_root);
		// One line per ticket, then the total: 25 + 25 + 60 = 110.
		assertTrue(find(order, "Opening Night Concert\nGeneral: $25.00\nGeneral: $25.00\nVIP: $60.00\nTotal: $110.00") != null);
		find(order, "Pay").performClick();
		// An unpaid order shows the unpaid message and stores no ticket.
		assertTrue(find(order, unpaid.getString(R.string.ticket_unpaid)) != null);
		assertTrue(TicketingUtils.getMyTickets(SeedPreferences.getSettings(unpaid)).isEmpty());

		PaymentClient.setPaid(true);
		// The same purchase intent again, this time with the payment going through.
		TicketPurchaseActivity paid = Robolectric.buildActivity(TicketPurchaseActivity.class, purchase).setup().get();
		find(paid.findViewById(R.id.ticket_purchase_layout_root), "Pay").performClick();
		// The one stored order holds all three tickets.
		assertEquals(3, TicketingUtils.getMyTickets(SeedPreferences.getSettings(paid)).get(0).getTicketsList().size());
		CardSliderActivity cards = Robolectric.buildActivity(CardSliderActivity.class, shadowOf(paid).getNextStartedActivity())
				.setup().get();
		assertEquals("a card per ticket", 3, ((ViewPager) cards.findViewById(R.id.pager)).getAdapter().getCount());
		// A slider of tickets has no My Schedule button, unlike the image slider.
		assertNull("no My Schedule over tickets", find(cards.getWindow().getDecorView(), "My Schedule"));
	}

	private static List<View> buttons(View view) {
		List<View> buttons = new ArrayList<>();
		if (view instanceof CTComponentActionBarButton) {
			buttons.add(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			buttons.addAll(buttons(((ViewGroup) view).getChildAt(i)));
		}
		return buttons;
	}

	private static void collect(View view, List<EditText> fields) {
		if (view instanceof EditText) {
			fields.add((EditText) view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			collect(((ViewGroup) view).getChildAt(i), fields);
		}
	}
}
