package com.dalnotia.golfshot2.aerialimagery.imageview;

/**
 * Animation curves that map elapsed time onto a value between the given bounds.
 */
public interface Easing {
    //time = current, start = beginning value, end = ending value, duration = time to animate
    public double easeOut(double time, double start, double end, double duration);
    public double easeIn(double time, double start, double end, double duration);
    public double easeInOut(double time, double start, double end, double duration);
}
