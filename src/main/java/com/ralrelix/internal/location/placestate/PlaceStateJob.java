package com.ralrelix.internal.location.placestate;

import com.ralrelix.android.jobs.ScheduledJob;
import com.ralrelix.android.util.AppContext;
import com.ralrelix.android.util.JobScheduler;
import com.ralrelix.internal.async.ResultCallback;
import com.ralrelix.internal.persistence.EventBus;
import com.ralrelix.internal.persistence.EventListener;
import com.ralrelix.internal.location.services.InternalPlaceEvent;
import com.ralrelix.internal.location.services.PlaceEventService;

import java.util.List;

/**
 * Uploads the current place events on a 30-day schedule (2,592,000,000 ms), and reschedules when
 * place-state sending is switched on.
 */
public final class PlaceStateJob extends ScheduledJob implements EventListener {
	private static final String SEND_PLACE_STATE_TO_SERVER = "sendPlaceStateToServer";
	private PlaceEventUploader uploader;
	private PlaceEventService placeService;
	private EventBus eventBus;

	public PlaceStateJob(AppContext context, JobScheduler scheduler, PlaceEventService placeService, PlaceEventUploader uploader,
						 EventBus eventBus) {
		super(context, scheduler, "PlaceStateJob", 30 * 24 * 60 * 60 * 1000L);
		this.uploader = uploader;
		this.placeService = placeService;
		this.eventBus = eventBus;
		// Registered last, so onEvent never runs against unset fields.
		this.eventBus.addListener(this, SEND_PLACE_STATE_TO_SERVER);
	}

	@Override
	protected final long getInterval() {
		if (this.eventBus.shouldSendPlaceStateToServer()) {
			return super.getInterval();
		}
		else {
			// Effectively never run while sending place state is disabled
			return 4611686018427387903L;
		}
	}

	@Override
	public final void execute() throws Exception {
		// Blocks until the upload completes so the job does not finish with the upload still
		// pending.
		List<InternalPlaceEvent> currentPlaces = this.placeService.getPlaceEvents();
		ResultCallback<Void> callback = new ResultCallback<Void>();
		this.uploader.upload(currentPlaces, callback);
		callback.await();
	}

	@Override
	public final void onEvent(String eventKey, Object value) {
		// Only a true value reschedules; false or null leaves the schedule to getInterval on its
		// next read.
		if (SEND_PLACE_STATE_TO_SERVER.equals(eventKey) && value != null) {
			boolean newState = ((Boolean) value).booleanValue();
			if (newState)
				reschedule();
		}
	}
}
