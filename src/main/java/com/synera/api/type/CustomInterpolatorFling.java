package com.synera.api.type;

/**
 * Per-step share of a fling: flings add this value every step, so it falls from 1 at input 0 to 0
 * at input 1.
 */
public class CustomInterpolatorFling {
    public float getInterpolation(float input) {
        // Input 1 and above adds nothing; input 0.5 gives 0.25.
        if (input >= 1f) return 0f;
        float t = 1f - input;
        return t * t;
    }
}
