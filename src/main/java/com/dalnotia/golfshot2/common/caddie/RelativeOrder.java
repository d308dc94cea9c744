package com.dalnotia.golfshot2.common.caddie;

/** Club relative order values, as the ints that the caddie code passes. */
public final class RelativeOrder {
    public static final int SHORTER = 0;
    public static final int LONGER = 1;
    public static final int CLOSEST = 2;
}
