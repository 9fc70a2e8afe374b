package com.obvavia.tasteofedmonton.factories.contentfactory.CTMaps;

import android.content.Context;

import com.obvavia.tasteofedmonton.factories.contentfactory.Content;

import java.util.HashMap;

/**
 * The number of map annotations of a data item, in the column count.
 */
public class CTMapItemContent extends Content {
	private int mParentId;
	private int mParentType;

	@Override
	protected void queryArguments(Context context, HashMap<String, Object> items) {
		// Both keys must be present. A missing one fails on unboxing, as with no arguments at all.
		mParentId = (Integer) items.get("ParentId");
		mParentType = (Integer) items.get("ParentType");
	}

	@Override
	public String[] getProjection() {
		// One row with the column "count", read as getValue(0, "count").asInteger().
		return new String[]{"COUNT(*) AS count"};
	}

	@Override
	public String getTableJoins() {
		return "MapAnnotations";
	}

	@Override
	public String getWhere() {
		return "ParentId = ? AND ParentType = ?";
	}

	@Override
	public String[] getWhereArgs() {
		// In the order of the "?" in getWhere.
		return new String[]{String.valueOf(mParentId), String.valueOf(mParentType)};
	}

	@Override
	public String getOrderBy() {
		return null;
	}

	/** The data item whose annotations are counted. */
	public static abstract class CTMapItemContentListener extends ContentBundle {
		public abstract int getParentId();

		public abstract int getParentType();

		@Override
		protected void getItems(HashMap<String, Object> items) {
			// The keys must match the ones queryArguments reads, case included.
			items.put("ParentId", getParentId());
			items.put("ParentType", getParentType());
		}
	}
}
