package com.dalnotia.golfshot2.games;

/**
 * Results of a hole or a game for the user or team, as the match play summaries count them.
 */
public final class ResultUtils {
	public @interface Result {
		/**
		 * The user tied the hole or game.
		 */
		int TIE = 0;

		/**
		 * The user won the hole or game.
		 */
		int WIN = 1;

		/**
		 * The user lost the hole or game.
		 */
		int LOSE = 2;
	}

	/**
	 * Returns the opposite result of the given result. Win -&gt; Lose,
	 * Lose -&gt; Win, Tie -&gt; Tie.
	 *
	 * @param result Result
	 * @return the Result.
	 */
	@Result
	public static int getOpposite(@Result int result) {
		switch (result) {
			case Result.WIN:
				return Result.LOSE;
			case Result.LOSE:
				return Result.WIN;
			case Result.TIE:
				return Result.TIE;
		}
		return Result.TIE;
	}

	private ResultUtils() {
		// Utility class; prevent instantiation!
	}
}
