/*
 * Starts a sync fetch by id, with generic callbacks for cancellation and for results.
 */
package com.obvavia.tasteofedmonton.activities.interfaces;

public interface iRestfulInterface {
    public void startRestfulFetch(Long iSyncId);

    public <T> void restfulCancelled(T threadObject);

    public <T> void restfulResults(T threadObject);
}
