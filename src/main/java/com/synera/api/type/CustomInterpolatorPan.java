package com.synera.api.type;

/**
 * Ease-out progress for map panning: 0 at the start, exactly 1 from input 1 on.
 */
public class CustomInterpolatorPan {
    public float getInterpolation(float input) {
        // Input 0.5 gives 1 - 0.125 = 0.875, and input past 1 stays at 1.
        if (input >= 1f) return 1f;
        float t = 1f - input;
        return 1f - t * t * t;
    }
}
