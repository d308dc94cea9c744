package com.dalnotia.golfshot2.repair;

/**
 * Thrown when a club set cannot be repaired, e.g. when no club list can be made from its setting.
 */
public class ClubsetRepairException extends Exception {

    public ClubsetRepairException(String message) {
        super(message);
    }
}
