package com.synera.api;

import android.graphics.Bitmap;
import android.graphics.PointF;

/**
 * A bitmap drawn above its pin while the pin shows its popup; the offset is in screen pixels,
 * y downward.
 */
public class Popup {
    Bitmap bitmap;
    PointF offset = new PointF(0f, 0f);
    boolean allowMultiple;
    int textureId;

    public Popup(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setOffset(PointF offset) {
        // The PointF is kept, not copied; changing it later changes this popup's offset.
        this.offset = offset;
    }

    /**
     * With false, showing this popup by a click hides the other popups.
     */
    public void setAllowMultiple(boolean allowMultiple) {
        this.allowMultiple = allowMultiple;
    }
}
