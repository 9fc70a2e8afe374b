package com.obvavia.tasteofedmonton.ticketing;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvavia.tasteofedmonton.R;
import com.obvavia.tasteofedmonton.activities.CardSliderActivity;
import com.obvavia.tasteofedmonton.util.SeedPreferences;

import java.io.IOException;
import java.util.UUID;

import stubs.billing.PaymentClient;

/**
 * The order of com.obvavia.ticketing.tiers for the event of com.obvavia.ticketing.event: its
 * tickets and total, and a button that pays it. Paid, each ticket gets a code, the tickets are
 * kept with the user's tickets and their cards open; unpaid, nothing is kept.
 */
public class TicketPurchaseFragment extends Fragment {
	private static final String TAG = "TicketPurchase";

	private EventJSON mOrder;
	private TextView mStatus;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout page = new LinearLayout(getActivity());
		page.setOrientation(LinearLayout.VERTICAL);
		try {
			mOrder = EventJSON.fromJson(getActivity().getIntent().getStringExtra(TicketPurchaseActivity.INTENT_EXTRA_TICKETING_TICKET_PAIRS));
		} catch (IOException | RuntimeException e) {
			Log.w(TAG, "No order", e);
			return page;
		}
		TextView order = new TextView(getActivity());
		StringBuilder text = new StringBuilder(getActivity().getIntent().getStringExtra(TicketPurchaseActivity.INTENT_EXTRA_TICKETING_EVENT_NAME));
		for (TicketJSON ticket : mOrder.getTicketsList()) {
			text.append('\n').append(getString(R.string.ticket_tier, ticket.tier, ticket.price));
		}
		text.append('\n').append(getString(R.string.ticket_total, total()));
		order.setText(text);
		page.addView(order);
		Button pay = new Button(getActivity());
		pay.setText(R.string.ticket_pay);
		pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pay();
			}
		});
		page.addView(pay);
		mStatus = new TextView(getActivity());
		page.addView(mStatus);
		return page;
	}

	private double total() {
		double total = 0;
		for (TicketJSON ticket : mOrder.getTicketsList()) {
			total += ticket.price;
		}
		return total;
	}

	private void pay() {
		if (!PaymentClient.charge(mOrder.name, total())) {
			mStatus.setText(R.string.ticket_unpaid);
			return;
		}
		try {
			for (TicketJSON ticket : mOrder.getTicketsList()) {
				ticket.code = UUID.randomUUID().toString().substring(0, 8).toUpperCase();
			}
			int index = TicketingUtils.addMyTickets(SeedPreferences.getSettings(getActivity()), mOrder);
			startActivity(new Intent(getActivity(), CardSliderActivity.class)
					.putExtra(CardSliderActivity.INTENT_EXTRA_CARDSLIDER_TITLE, mOrder.name)
					.putExtra(CardSliderActivity.INTENT_EXTRA_CARDSLIDER_TYPE, CardSliderActivity.CardSliderType.TicketingSlider.name())
					.putExtra(CardSliderActivity.INTENT_EXTRA_CARDSLIDER_EVENT_INDEX_ID, index));
		} catch (IOException e) {
			Log.w(TAG, "Tickets not kept", e);
		}
	}
}
