package com.dalnotia.golfshot2.common.caddie;

/** Club sort order values, as the ints that the caddie code passes. */
public final class Order {
    public static final int NONE = 0;
    public static final int SHORTEST = 1;
    public static final int LONGEST = 2;
}
