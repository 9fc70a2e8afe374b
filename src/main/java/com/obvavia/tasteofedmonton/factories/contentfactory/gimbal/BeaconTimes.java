/*
 * Builds a query for the start and end dates of the time ranges linked to one beacon.
 * BeaconTimesContentInterface.getItems puts the beacon id under "BeaconId", queryArguments reads
 * it, and getWhere splices it into the SQL text.
 */
package com.obvavia.tasteofedmonton.factories.contentfactory.gimbal;

import android.content.Context;

import com.obvavia.tasteofedmonton.enums.DataType;
import com.obvavia.tasteofedmonton.factories.contentfactory.Content;

import java.util.HashMap;

public class BeaconTimes extends Content {


    public String[] mProjections = {"Times.StartDate",
            "Times.EndDate"
    };
    int mBeaconId = 0;

    @Override
    protected void queryArguments(Context context,
                                  HashMap<String, Object> items)
    {
        this.mBeaconId = (Integer) items
                .get(("BeaconId"));
    }

    @Override
    public String[] getProjection() {
        return this.mProjections;
    }

    @Override
    public String getTableJoins() {
        // Inner joins mean a beacon with no time associations yields no rows, and a beacon with
        // several yields one row per associated time.
        return "Beacons"
                + " JOIN TimeAssociations on Beacons._id = TimeAssociations.ParentID AND TimeAssociations.ParentType = "
                + DataType.Beacon + " JOIN Times on TimeAssociations.TimeID = Times._id";
    }

    @Override
    public String getWhere() {
        // With mBeaconId 5 the clause is "Beacons._id = 5". The default of 0 stays in effect until
        // queryArguments runs.
        return "Beacons" + "."
                + "_id" + " = " + this.mBeaconId;
    }

    @Override
    public String getOrderBy() {
        return null;
    }

    public static abstract class BeaconTimesContentInterface extends
            ContentBundle {
        public abstract int getBeaconId();

        @Override
        protected void getItems(java.util.HashMap<String, Object> items) {
            items.put("BeaconId",
                    getBeaconId());
        }
    }
}
