package com.obvavia.tasteofedmonton.maps.model;

import com.obvavia.tasteofedmonton.enums.DataType;

/**
 * A named point of a map, from the MapAnnotations table (X the longitude, Y the latitude), and
 * the data item it marks.
 */
public class CTMapAnnotationModel {
	public int _id;
	public String name;
	public int parentId;
	public int parentType;
	public double lat;
	public double lng;

	/**
	 * @return whether this marks one of the items, of the type when one is given
	 */
	public boolean isOf(DataType dataType, int[] dataIds) {
		// An empty id array matches nothing; a null type matches items of any type.
		for (int id : dataIds) {
			if (parentId == id && (dataType == null || parentType == dataType.toInt())) {
				return true;
			}
		}
		return false;
	}
}
