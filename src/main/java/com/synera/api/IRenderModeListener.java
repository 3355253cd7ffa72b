/*
 * Callback that carries the render mode a view switched to.
 */
package com.synera.api;

public interface IRenderModeListener {
    void onRenderModeChanged(int renderMode);
}
