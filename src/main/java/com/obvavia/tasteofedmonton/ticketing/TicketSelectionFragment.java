package com.obvavia.tasteofedmonton.ticketing;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvavia.tasteofedmonton.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The show of com.obvavia.ticketing.show (an EventJSON listing a ticket per tier): its name and
 * tiers with their prices, a number of tickets to pick for each, and a button that goes on to the
 * purchase with the picked tickets, when there are any.
 */
public class TicketSelectionFragment extends Fragment {
	private static final String TAG = "TicketSelection";

	private EventJSON mShow;
	private final List<EditText> mQuantities = new ArrayList<EditText>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout page = new LinearLayout(getActivity());
		page.setOrientation(LinearLayout.VERTICAL);
		try {
			mShow = EventJSON.fromJson(getActivity().getIntent().getStringExtra(TicketSelectionActivity.INTENT_EXTRA_SHOW_OBJECT));
		} catch (IOException | RuntimeException e) {
			Log.w(TAG, "No show to sell", e);
			return page;
		}
		TextView name = new TextView(getActivity());
		name.setText(mShow.name);
		name.setTextSize(22);
		page.addView(name);
		for (TicketJSON tier : mShow.getTicketsList()) {
			LinearLayout row = new LinearLayout(getActivity());
			TextView label = new TextView(getActivity());
			label.setText(getString(R.string.ticket_tier, tier.tier, tier.price));
			row.addView(label, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			EditText quantity = new EditText(getActivity());
			quantity.setInputType(InputType.TYPE_CLASS_NUMBER);
			quantity.setText("0");
			mQuantities.add(quantity);
			row.addView(quantity);
			page.addView(row);
		}
		Button buy = new Button(getActivity());
		buy.setText(R.string.ticket_continue);
		buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goOn();
			}
		});
		page.addView(buy);
		return page;
	}

	/**
	 * Opens the purchase of the picked tickets, a ticket of its tier for each one picked.
	 */
	private void goOn() {
		EventJSON order = new EventJSON();
		order.name = mShow.name;
		for (int i = 0; i < mQuantities.size(); i++) {
			String text = mQuantities.get(i).getText().toString().trim();
			for (int n = text.isEmpty() ? 0 : Integer.parseInt(text); n > 0; n--) {
				order.getTicketsList().add(mShow.getTicketsList().get(i));
			}
		}
		if (order.getTicketsList().isEmpty()) {
			mQuantities.get(0).setError(getString(R.string.ticket_none));
			return;
		}
		try {
			startActivity(new Intent(getActivity(), TicketPurchaseActivity.class)
					.putExtra(TicketPurchaseActivity.INTENT_EXTRA_TICKETING_TICKET_PAIRS, order.toJson())
					.putExtra(TicketPurchaseActivity.INTENT_EXTRA_TICKETING_EVENT_NAME, order.name));
		} catch (IOException e) {
			Log.w(TAG, "Order not written", e);
		}
	}
}
