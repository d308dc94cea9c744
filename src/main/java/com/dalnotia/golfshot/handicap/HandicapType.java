/*
 * Lists the supported handicap systems, each with a stored string value and a label for display.
 * fromValue turns a stored value back into a constant, and an empty, null or unrecognised value
 * falls to UNKNOWN. getEntries and getEntryValues return parallel arrays in the same order, so the
 * label at index i belongs with the value at index i. Keep both arrays in step when adding a
 * system.
 */
package com.dalnotia.golfshot.handicap;

import org.apache.commons.lang3.StringUtils;

/**
 * The {@code HandicapType} enum represents the available handicap types for a golfer.
 */
public enum HandicapType {
  
  USGA("USGA", "USGA"),
  EGA("EGA", "EGA (Europe)"),
  CONGU("CONGU", "CONGU (UK)"),
  RCGA("RCGA", "RCGA (Canada)"),
  AUS("AUS", "USGA (Australia)"),
  SAGA("SAGA", "SAGA (South Africa)"),
  UNKNOWN("Unknown", "Other / Not Known");
  
  private String value = "";
  private String displayName = "";
  
  private HandicapType(String value, String displayName) {
    this.value = value;
    this.displayName = displayName;
  }
  
  public String getValue() {
    return this.value;
  }
  
  public String getDisplayName() {
    return this.displayName;
  }
  
  public static HandicapType fromValue(String value) {
    // StringUtils.isEmpty is true for both null and "", so a null value returns UNKNOWN instead of
    // throwing on equals.
    if(StringUtils.isEmpty(value)) return UNKNOWN;
    else if(value.equals(USGA.getValue())) return USGA;
    else if(value.equals(EGA.getValue())) return EGA;
    else if(value.equals(CONGU.getValue())) return CONGU;
    else if(value.equals(RCGA.getValue())) return RCGA;
    else if(value.equals(AUS.getValue())) return AUS;
    else if(value.equals(SAGA.getValue())) return SAGA;
    else return UNKNOWN;
  }
  
  /**
   * Same order as getEntryValues; the two arrays are meant to be read index by index together.
   */
  public static String[] getEntries() {
    return new String[] {
      USGA.getDisplayName(),
      EGA.getDisplayName(),
      CONGU.getDisplayName(),
      RCGA.getDisplayName(),
      AUS.getDisplayName(),
      SAGA.getDisplayName(),
      UNKNOWN.getDisplayName()
    };
  }
  
  /**
   * UNKNOWN's value "Unknown" round-trips through fromValue to UNKNOWN, as any unmatched string
   * does.
   */
  public static String[] getEntryValues() {
    return new String[] {
      USGA.getValue(),
      EGA.getValue(),
      CONGU.getValue(),
      RCGA.getValue(),
      AUS.getValue(),
      SAGA.getValue(),
      UNKNOWN.getValue()
    };
  }

}
