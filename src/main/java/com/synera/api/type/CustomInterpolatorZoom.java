package com.synera.api.type;

/**
 * Accelerate-decelerate progress for zoom animations, from 0 at input 0 to 1 at input 1.
 */
public class CustomInterpolatorZoom {
    public float getInterpolation(float input) {
        if (input >= 1f) return 1f;
        // Input 0 gives cos(π)/2 + 0.5 = 0, and input 0.5 gives 0.5.
        return (float) (Math.cos((input + 1) * Math.PI) / 2.0) + 0.5f;
    }
}
