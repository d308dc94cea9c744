package com.dalnotia.golfshot.caddie.clubs;

public enum Type {
    UNKNOWN,
    ANY,
    DRIVER,
    WOOD,
    HYBRID,
    IRON,
    WEDGE,
    PUTTER,
}
