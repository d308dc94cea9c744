/*
 * Maps each game type to a fixed name used by toString and fromName, and to a string resource for
 * display text.
 */
package com.dalnotia.golfshot.games;

import android.content.res.Resources;

import com.dalnotia.golfshot2.R;

import org.apache.commons.lang3.StringUtils;

public enum GameType {
  
  NONE("None", R.string.stroke),
  MATCH("Match", R.string.match),
  NASSAU("Nassau", R.string.nassau),
  SKINS("Skins", R.string.skins);
  
  private String name;
  private int stringResource;
  
  GameType(String name, int stringResource) {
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
   * Compares by exact, case-sensitive name; null or an unknown name such as "match" yields NONE.
   */
  public static final GameType fromName(String name) {
    return StringUtils.equals(name, NONE.getName()) ? NONE :
      StringUtils.equals(name, MATCH.getName()) ? MATCH :
        StringUtils.equals(name, NASSAU.getName()) ? NASSAU :
          StringUtils.equals(name, SKINS.getName()) ? SKINS : NONE;
  }
  
}
