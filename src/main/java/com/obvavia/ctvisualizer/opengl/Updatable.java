package com.obvavia.ctvisualizer.opengl;

/**
 * Abstraction for anything that will need to get periodically updated
 *
 */

public interface Updatable {
    void update();
}
