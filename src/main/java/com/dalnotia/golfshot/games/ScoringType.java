/*
 * Pairs each scoring type with the fixed name that toString and fromName use and with a string
 * resource for display text.
 */
package com.dalnotia.golfshot.games;

import android.content.res.Resources;

import com.dalnotia.golfshot2.R;

import org.apache.commons.lang3.StringUtils;

public enum ScoringType {

  STROKE_PLAY("StrokePlay", R.string.stroke_play),
  STABLEFORD("Stableford", R.string.stableford);
  
  private String name;
  private int stringResource;
  
  ScoringType(String name, int stringResource) {
    this.name = name;
    this.stringResource = stringResource;
  }
  
  @Override
  public String toString() {
    return getName();
  }
  
  public String getName() {
    return name;
  }
  
  public String getLocalizedString(Resources res) {
    return res.getString(stringResource);
  }
  
  /**
   * Exact, case-sensitive match; null or any other name such as "stableford" falls back to
   * STROKE_PLAY.
   */
  public static final ScoringType fromName(String name) {
    return StringUtils.equals(name, STROKE_PLAY.getName()) ? STROKE_PLAY :
      StringUtils.equals(name, STABLEFORD.getName()) ? STABLEFORD : STROKE_PLAY;
  }
  
}
