package com.dalnotia.golfshot.games;

public enum Result {
  
  /**
   * The user won the hole or game.
   */
  WIN,
  
  /**
   * The user lost the hole or game.
   */
  LOSE,
  
  /**
   * The user tied the hole or game.
   */
  TIE;
  
  
  /**
   * Returns the opposite result of the given result. Win -&gt; Lose,
   * Lose -&gt; Win, Tie -&gt; Tie.
   * 
   * @param result Result
   * @return the Result.
   */
  public static Result getOpposite(Result result) {
    switch (result) {
      case WIN:
        return LOSE;
      case LOSE:
        return WIN;
      case TIE:
        return TIE;
    }
    return TIE;
  }
  
}
