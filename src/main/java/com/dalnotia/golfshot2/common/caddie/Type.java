package com.dalnotia.golfshot2.common.caddie;

/** Club type values, as the ints that the caddie code passes. */
public final class Type {
    public static final int UNKNOWN = 0;
    public static final int ANY = 1;
    public static final int DRIVER = 2;
    public static final int WOOD = 3;
    public static final int HYBRID = 4;
    public static final int IRON = 5;
    public static final int WEDGE = 6;
    public static final int PUTTER = 7;
}
