package com.synera.api;

/**
 * A custom tag names the URL for each tile it covers and gets that URL's answer back on the main
 * thread.
 */
public interface ICustomTagCallback {
    /**
     * Runs on a network thread. Map fetches the returned URL once per tile.
     */
    String onRequestUrl(int zoomLevel, long tileNumber);

    void onCustomTagReady(String result, int zoomLevel, long tileNumber);
}
