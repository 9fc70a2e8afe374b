/*
 * Builds the query that fetches one beacon by its identifier, along with its group's limits and
 * its image name. BeaconContentInterface.getItems puts the identifier into the item map under
 * "BeaconIdentifier", queryArguments reads it back, and getWhereArgs binds it to the single
 * placeholder in getWhere. queryArguments therefore has to run before getWhereArgs, or the empty
 * default is bound instead.
 */
package com.obvavia.tasteofedmonton.factories.contentfactory.gimbal;

import android.content.Context;

import com.obvavia.tasteofedmonton.enums.DataType;
import com.obvavia.tasteofedmonton.factories.contentfactory.Content;

import java.util.HashMap;

public class Beacon extends Content {

	public String[] mProjections = { "Beacons._id",
			"Beacons.BeaconGroupId", "Beacons.Name",
			"Beacons.Description", "Beacons.PushMessage",
			"Beacons.DispatchUri", "Beacons.ShowDialog",
			"Beacons.BeaconType", "Beacons.Identifier",
			"Beacons.MajorID", "Beacons.MinorID",
			"Beacons.SignalThreshold", "Beacons.PromptFrequency",
			"Beacons.ActionText", "Beacons.Lat", "Beacons.Long",
			"Beacons.CustomAtt1", "Beacons.CustomAtt2",
			"Beacons.CustomAtt3", "Beacons.CustomAtt4",
			"Beacons.CustomAtt5", "BeaconGroups.Name as GroupName",
			"BeaconGroups.MaxMessages",
			"BeaconGroups.TimeFrame",
			"BeaconGroups.GroupMessageFrequency", "Images.Name AS ImageName"

	};

	String mBeaconIdentifier = "";

	@Override
	protected void queryArguments(Context context,
			HashMap<String, Object> items) {
		// The cast lets a missing key through as null, but getWhereArgs then calls replaceAll on
		// the value, so the key must be present.
		this.mBeaconIdentifier = (String) items
				.get(("BeaconIdentifier"));
	}

	@Override
	public String[] getProjection() {
		return this.mProjections;
	}

	@Override
	public String getTableJoins() {
		// The LEFT JOINs keep a beacon that has no group or no image, leaving those columns null.
		// A beacon with several associated images yields one row per image.
		return "Beacons"
				+ " LEFT JOIN BeaconGroups on Beacons.BeaconGroupId = BeaconGroups._id"
				+ " LEFT JOIN ImageAssociations on Beacons._id = ImageAssociations.parentid AND ImageAssociations.parenttype = "
				+ DataType.Beacon + " LEFT JOIN Images on ImageAssociations.ImageId = Images._id";
	}

	@Override
	public String getWhere() {
		return "Beacons.Identifier = ?";
	}

	/**
	 * The identifier comes quoted for SQL; the parameter takes it bare.
	 */
	@Override
	public String[] getWhereArgs() {
		// Only one leading and one trailing quote are removed, so "'B7'" becomes "B7" and an
		// unquoted "B7" is left as it is.
		return new String[]{mBeaconIdentifier.replaceAll("^'|'$", "")};
	}

	@Override
	public String getOrderBy() {
		return null;
	}

	public static abstract class BeaconContentInterface extends ContentBundle {
		public abstract String getBeaconIdentifier();

		@Override
		protected void getItems(java.util.HashMap<String, Object> items) {
			items.put("BeaconIdentifier", getBeaconIdentifier());
		}
	}

}
