/*
 * Declares generic hooks to start a fetch and to receive cancellation or results. The nested
 * holder carries a result string, a last-modified date string, a file and an id.
 */
package com.obvavia.tasteofedmonton.activities.interfaces;

import java.io.File;

public interface FeedinatorInterface {

    /**
     * Plain holder with public fields and no behaviour.
     */
    public class FeedinatorInterfaceObject {
        public String lastModifiedDateString;
        public String resultString;
        public File file;
        public long id;
    }

    public <T> void startFeedinatorFetch(T id, T crowdtorchid, FeedinatorInterface iface, Long iSyncId, boolean isbulSync);

    public <T> void feedinatorCancelled(T threadObject);

    public <T> void feedinatorResults(T threadObject);
}
