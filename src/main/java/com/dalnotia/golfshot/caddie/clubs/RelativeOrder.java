package com.dalnotia.golfshot.caddie.clubs;

public enum RelativeOrder {
    SHORTER,
    LONGER,
    CLOSEST,
}
