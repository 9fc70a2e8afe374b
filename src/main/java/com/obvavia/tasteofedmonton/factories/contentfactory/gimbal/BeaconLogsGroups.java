/*
 * Builds a query for the logs of every beacon in one beacon group that have a given log type and
 * were written after a given time, each row carrying the group's MaxMessages. queryArguments
 * stores three integers from the item map, and getWhere splices them into the SQL text.
 */
package com.obvavia.tasteofedmonton.factories.contentfactory.gimbal;

import android.content.Context;

import com.obvavia.tasteofedmonton.factories.contentfactory.Content;

import java.util.HashMap;

public class BeaconLogsGroups extends Content {
	public String[] mProjections = {
			"lb._id",
			"lb.BeaconId",
			"lb.logType",
			"lb.createdAt",
			"g.MaxMessages",
			"lb._id"   };

	int mId = -1;
	int mCreatedAt = -1;
	int mLogType = -1;

	@Override
	public String[] getProjection() {
		return this.mProjections;
	}

	@Override
	public String getTableJoins() {
		// The subquery pairs each log with its beacon so that the outer join can reach
		// BeaconGroupId. Logs whose beacon or group has no matching row drop out of the inner
		// joins.
		return "(select * from BeaconLogs l Join Beacons b on l.BeaconId=b._id) lb Join BeaconGroups g on lb.BeaconGroupId = g._id";
	}

	@Override
	protected void queryArguments(Context context,
			HashMap<String, Object> items) {
		// the group id arrives under the "BeaconId" key
		this.mId = ((Integer) items
				.get(("BeaconId"))).intValue();
		this.mCreatedAt = (Integer) items
				.get(("CreatedAt"));
		this.mLogType = (Integer) items
				.get(("LogType"));
	}

	@Override
	public String getWhere() {
		// Group 3, CreatedAt 1000 and LogType 2 give "g._id = 3 and lb.CreatedAt > 1000 and
		// lb.LogType = 2".
		return "g._id = " + this.mId + " and lb.CreatedAt > " +  String.valueOf(this.mCreatedAt) + " and lb.LogType = " +  String.valueOf(this.mLogType);
	}

	@Override
	public String getOrderBy() {
		return null;
	}

	//MapContentInterface
	public static abstract class MapContentInterface extends ContentBundle {
        public abstract int getMapId();

        @Override
        protected void getItems(java.util.HashMap<String, Object> items) {
            items.put(("MapId"), getMapId());
        }
    }
}
