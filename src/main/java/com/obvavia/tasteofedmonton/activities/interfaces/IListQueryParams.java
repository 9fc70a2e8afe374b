/*
 * Supplies list query parameters: data types, projection columns, sort order, parent id, type
 * index and instance id.
 */
package com.obvavia.tasteofedmonton.activities.interfaces;

import com.obvavia.tasteofedmonton.enums.DataType;

public interface IListQueryParams {

    DataType getDataType();

    DataType getParentDataType();

    String[] getProjection();

    String getSort();

    long getParentId();

    int getDataTypeIndex();

    long getInstanceID();
}
