package com.dalnotia.golfshot.caddie.clubs;

public enum Order {
    NONE,
    SHORTEST,
    LONGEST,
}
