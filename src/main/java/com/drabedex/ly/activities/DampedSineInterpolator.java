/*
 * Maps progress t to 1 − e^(−t/decay)·cos(freq·t), which starts at 0 and oscillates around 1 with
 * shrinking swings.
 */
package com.drabedex.ly.activities;

import android.view.animation.Interpolator;

public class DampedSineInterpolator implements Interpolator
{
    double decay = 1.0;
    double freq = 10.0;
    public DampedSineInterpolator(double decay, double freq)
    {
        this.decay = decay;
        this.freq = freq;
    }
    @Override
    public float getInterpolation(float input)
    {
        // With decay 1 and freq 10, t = 1 gives about 1 + 0.368·0.839 ≈ 1.31.
        double raw = Math.pow(Math.E, -input / decay) * -1.0 * Math.cos(freq * input) + 1.0;
        return (float)raw;
    }
}
