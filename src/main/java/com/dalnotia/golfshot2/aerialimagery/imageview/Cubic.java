/*
 * Cubic easing curves in which end is the total change added to start, so each returns start plus
 * end when time equals duration.
 */
package com.dalnotia.golfshot2.aerialimagery.imageview;

public class Cubic implements Easing {
	public double easeOut(double time, double start, double end, double duration) {
		return end * ((time = time / duration - 1) * time * time + 1) + start;
	}
	
	public double easeIn(double time, double start, double end, double duration) {
		// At half the duration this gives start plus end/8.
		return end * (time /= duration) * time * time + start;
	}
	
	public double easeInOut(double time, double start, double end, double duration) {
		if ((time /= duration / 2) < 1) return end / 2 * time * time * time + start;
		return end / 2 * ((time -= 2) * time * time + 2) + start;
	}
}
