/*
 * Exposes the current search string that is used for predicate matching.
 */
package com.obvavia.tasteofedmonton.activities.interfaces;

public interface IPredicateSearchable {
    public String getSearchString();
}
