package com.synera.api;

import java.util.List;

/**
 * Result of an overlay load, on the main thread.
 */
public interface OnPinLoaderListener {
    void onLoadSuccess(List<Pin> pins);

    /**
     * Receives the exception that made the load fail.
     */
    void onFail(Exception e);
}
