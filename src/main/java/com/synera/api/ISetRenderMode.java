package com.synera.api;

/**
 * Render-mode control of the view that shows a map.
 */
public interface ISetRenderMode {
    void setRenderModeWhenNoAnimation(int renderMode, String caller);

    void setRenderModeWhenNoAnimation(int renderMode, String caller, boolean forceRenderOnce);

    int getRenderModeWhenNoAnimation();

    /**
     * Map also calls this from worker threads. requester is a reason label such as "pan".
     */
    void requestRenderOnce(String requester);

    void cancelUserFling();
}
