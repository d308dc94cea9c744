package com.dalnotia.golfshot2.games;

import android.content.res.Resources;

import com.dalnotia.golfshot2.R;

import org.apache.commons.lang3.StringUtils;

/**
 * Game type names as they are stored with a round group and sent to the server, and their
 * localized labels.
 */
public final class GameTypeUtils {
	public @interface GameType {
		String NONE = "None";
		String MATCH = "Match";
		String NASSAU = "Nassau";
		String SKINS = "Skins";
	}

	@GameType
	public static String fromName(String name) {
		if (StringUtils.equals(name, GameType.MATCH)) {
			return GameType.MATCH;
		} else if (StringUtils.equals(name, GameType.NASSAU)) {
			return GameType.NASSAU;
		} else if (StringUtils.equals(name, GameType.SKINS)) {
			return GameType.SKINS;
		} else {
			return GameType.NONE;
		}
	}

	public static String getLocalizedString(Resources res, @GameType String gameType) {
		switch (fromName(gameType)) {
			case GameType.MATCH:
				return res.getString(R.string.match);
			case GameType.NASSAU:
				return res.getString(R.string.nassau);
			case GameType.SKINS:
				return res.getString(R.string.skins);
			default:
				return res.getString(R.string.stroke);
		}
	}

	private GameTypeUtils() {
		// Utility class; prevent instantiation!
	}
}
