package com.obvavia.tasteofedmonton.ticketing;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvavia.tasteofedmonton.util.SeedPreferences;

/**
 * One purchased ticket as a card: its event, tier and code.
 */
public class TicketSliderFragment extends Fragment {
	private static final String EVENT_INDEX = "eventIndex";
	private static final String TICKET_POSITION = "ticketPosition";

	public static Fragment newInstance(int eventIndex, int ticketPosition) {
		TicketSliderFragment fragment = new TicketSliderFragment();
		Bundle args = new Bundle();
		args.putInt(EVENT_INDEX, eventIndex);
		args.putInt(TICKET_POSITION, ticketPosition);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		EventJSON event = TicketingUtils.getMyTickets(SeedPreferences.getSettings(getActivity()))
				.get(getArguments().getInt(EVENT_INDEX));
		TicketJSON ticket = event.getTicketsList().get(getArguments().getInt(TICKET_POSITION));
		TextView card = new TextView(getActivity());
		card.setGravity(Gravity.CENTER);
		card.setTextSize(20);
		card.setText(event.name + "\n" + ticket.tier + "\n" + ticket.code);
		return card;
	}
}
