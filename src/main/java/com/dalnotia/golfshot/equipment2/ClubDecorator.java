/*
 * Contract for objects that take a Club, return a Club, and report a name.
 */
package com.dalnotia.golfshot.equipment2;

public interface ClubDecorator {

    Club decorate(Club club);
    
    String getName();

}
