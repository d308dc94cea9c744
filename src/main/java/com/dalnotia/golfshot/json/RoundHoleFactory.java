/*
 * Builds the JSON objects that describe one hole of a golf round, using the key names in
 * RoundHoleFields. The three lighter overloads copy from a shared template only the keys named by
 * one of the private field lists, then put the values they are given. The longest overload starts
 * from a new object and writes every key itself, using null where a value is flagged invalid. All
 * methods are static, and the template is built once in the static block when the class loads,
 * before any factory call can run.
 */
package com.dalnotia.golfshot.json;

import com.dalnotia.golfshot.round.scorecard.entry.FairwayResult;

import org.json.JSONException;
import org.json.JSONObject;

public class RoundHoleFactory {
	
	// Base object that all round hole objects are copied from, with every field put as null.
	private static JSONObject empty = new JSONObject();
	
	static {
		// The try is needed because put declares JSONException; if one is thrown, the trace is
		// printed and class loading still completes, so the factories copy from whatever keys were
		// put before the failure.
		try {
			empty.put(RoundHoleFields.FAIRWAY_HIT, null);
			empty.put(RoundHoleFields.GIR, null);
			empty.put(RoundHoleFields.HANDICAP, null);
			empty.put(RoundHoleFields.HOLE_NUMBER, null);
			empty.put(RoundHoleFields.LOGGED_ON_DATE_TIME, null);
			empty.put(RoundHoleFields.NET_SCORE, null);
			empty.put(RoundHoleFields.PAR, null);
			empty.put(RoundHoleFields.PENALTIES, null);
			empty.put(RoundHoleFields.PUTTS, null);
			empty.put(RoundHoleFields.ROUND_SCORE, null);
			empty.put(RoundHoleFields.SAND_SAVE, null);
			empty.put(RoundHoleFields.SAND_SHOTS, null);
			empty.put(RoundHoleFields.SCORE, null);
			empty.put(RoundHoleFields.SCRAMBLE, null);
			empty.put(RoundHoleFields.TEE_CLUB, null);
			empty.put(RoundHoleFields.YARDAGE, null);
			empty.put(RoundHoleFields.PICKED_UP_BALL, null);
			empty.put(RoundHoleFields.HANDICAP_STROKES, null);
			empty.put(RoundHoleFields.SHOTS, null);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Key names for hole objects; the arrays below choose which of these keys each factory
	 * overload copies from the template before it puts its own values.
	 */
	public static class RoundHoleFields {
		
		public static final String FAIRWAY_HIT = "FairwayHit";
		public static final String GIR = "GIR";
		public static final String HANDICAP = "Handicap";
		public static final String HANDICAP_STROKES = "HandicapStrokes";
		public static final String HOLE_NUMBER = "HoleNumber";
		public static final String LOGGED_ON_DATE_TIME = "LoggedOnDateTime";
		public static final String NET_SCORE = "NetScore";
		public static final String PAR = "Par";
		public static final String PENALTIES = "Penalties";
		public static final String PICKED_UP_BALL = "PickedUpBall";
		public static final String PUTTS = "Putts";
		public static final String ROUND_SCORE = "RoundScore";
		public static final String SAND_SAVE = "SandSave";
		public static final String SAND_SHOTS = "SandShots";
		public static final String SCORE = "Score";
		public static final String SCRAMBLE = "Scramble";
		public static final String SHOTS = "Shots";
		public static final String TEE_CLUB = "TeeClub";
		public static final String YARDAGE = "Yardage";
		
		/**
		 * All 19 keys, copied by the no-argument factory.
		 */
		private static final String[] ALL_FIELDS = {
			FAIRWAY_HIT, GIR, HANDICAP, HANDICAP_STROKES, HOLE_NUMBER,
			LOGGED_ON_DATE_TIME, NET_SCORE, PAR, PENALTIES, PUTTS,
			ROUND_SCORE, SAND_SHOTS, SAND_SAVE, SCORE, SCRAMBLE,
			TEE_CLUB, YARDAGE, PICKED_UP_BALL, SHOTS
		};
		
		/**
		 * Every key except HOLE_NUMBER, PAR and YARDAGE, which the four-value overload puts
		 * itself; HANDICAP is listed here and also put afterwards, so the put value replaces the
		 * copied one.
		 */
		private static final String[] ALL_BUT_BASIC = {
			FAIRWAY_HIT, GIR, HANDICAP, HANDICAP_STROKES, LOGGED_ON_DATE_TIME,
			NET_SCORE, PENALTIES, PUTTS, ROUND_SCORE, SAND_SHOTS,
			SAND_SAVE, SCORE, SCRAMBLE, TEE_CLUB, PICKED_UP_BALL,
			SHOTS
		};
		
		/**
		 * Leaves out the six keys the seven-value overload puts (HOLE_NUMBER, PAR, YARDAGE, SCORE,
		 * NET_SCORE, ROUND_SCORE); PICKED_UP_BALL stays listed, and the overload's put overwrites
		 * it.
		 */
		private static final String[] ALL_BUT_SCORE = {
			FAIRWAY_HIT, GIR, HANDICAP, HANDICAP_STROKES, LOGGED_ON_DATE_TIME,
			PENALTIES, PUTTS, SAND_SHOTS, SAND_SAVE, SCRAMBLE,
			TEE_CLUB, PICKED_UP_BALL, SHOTS
		};
		
		/**
		 * ALL_BUT_SCORE with PUTTS also left out, because the overload that takes putts puts it
		 * directly.
		 */
		private static final String[] ALL_BUT_PUTTS = {
			FAIRWAY_HIT, GIR, HANDICAP, HANDICAP_STROKES, LOGGED_ON_DATE_TIME,
			PENALTIES, SAND_SHOTS, SAND_SAVE, SCRAMBLE, TEE_CLUB,
			PICKED_UP_BALL, SHOTS
		};
	}
	
	/**
	 * Uses the org.json constructor that copies from the template only the keys named in fields;
	 * the template stays private to this class, so callers can change the result without touching
	 * the shared object.
	 */
	private static JSONObject createRoundHoleObject(String[] fields) throws JSONException {
		return new JSONObject(empty, fields);
	}
	
	public static JSONObject createRoundHoleObject() throws JSONException {
		return createRoundHoleObject(RoundHoleFields.ALL_FIELDS);
	}
	
	/**
	 * Hole set-up before play: for example (7, 4, 385, 11) gives HoleNumber 7, Par 4, Yardage 385
	 * and Handicap 11 on top of the copied keys.
	 */
	public static JSONObject createRoundHoleObject(int holeNumber, int par, int yardage, int handicap) throws JSONException {
		JSONObject roundHole = createRoundHoleObject(RoundHoleFields.ALL_BUT_BASIC);
		roundHole.put(RoundHoleFields.HOLE_NUMBER, holeNumber);
		roundHole.put(RoundHoleFields.PAR, par);
		roundHole.put(RoundHoleFields.YARDAGE, yardage);
		roundHole.put(RoundHoleFields.HANDICAP, handicap);
		return roundHole;
	}
	
	/**
	 * Scored hole without putts; put boxes the ints and the boolean, so the JSON holds numbers and
	 * a true/false value.
	 */
	public static JSONObject createRoundHoleObject(int holeNumber, int par, int yardage, int score, int netScore, int roundScore, boolean pickedUp) throws JSONException {
		JSONObject roundHole = createRoundHoleObject(RoundHoleFields.ALL_BUT_SCORE);
		roundHole.put(RoundHoleFields.HOLE_NUMBER, holeNumber);
		roundHole.put(RoundHoleFields.PAR, par);
		roundHole.put(RoundHoleFields.YARDAGE, yardage);
		roundHole.put(RoundHoleFields.SCORE, score);
		roundHole.put(RoundHoleFields.NET_SCORE, netScore);
		roundHole.put(RoundHoleFields.ROUND_SCORE, roundScore);
		roundHole.put(RoundHoleFields.PICKED_UP_BALL, pickedUp);
		return roundHole;
	}
	
	public static JSONObject createRoundHoleObject(int holeNumber, int par, int yardage, int score, int netScore, int roundScore, boolean pickedUp, int putts) throws JSONException {
		JSONObject roundHole = createRoundHoleObject(RoundHoleFields.ALL_BUT_PUTTS);
		roundHole.put(RoundHoleFields.HOLE_NUMBER, holeNumber);
		roundHole.put(RoundHoleFields.PAR, par);
		roundHole.put(RoundHoleFields.YARDAGE, yardage);
		roundHole.put(RoundHoleFields.SCORE, score);
		roundHole.put(RoundHoleFields.NET_SCORE, netScore);
		roundHole.put(RoundHoleFields.ROUND_SCORE, roundScore);
		roundHole.put(RoundHoleFields.PICKED_UP_BALL, pickedUp);
		roundHole.put(RoundHoleFields.PUTTS, putts);
		return roundHole;
	}
	
	/**
	 * Builds the full record from scratch rather than from the template, so only the keys written
	 * below can appear; each valid flag decides whether its value or null is put, and the values
	 * themselves are not range-checked.
	 */
	public static JSONObject createRoundHole(int holeNumber, int par, int yardage, int score, int netScore,
			int roundScore, boolean pickedUp, int putts, FairwayResult fairwayResult, boolean gir, boolean validGir,
			int handicap, int handicapStrokes, String loggedOnDate, int penalties, boolean validPenalties,
			int sandShots, boolean validSandShots, boolean sandSave, boolean validSandSave, boolean scramble,
			boolean validScramble, String teeClub) throws JSONException {
		JSONObject roundHole = new JSONObject();
		roundHole.put(RoundHoleFields.HOLE_NUMBER, holeNumber);
		roundHole.put(RoundHoleFields.PAR, par);
		roundHole.put(RoundHoleFields.YARDAGE, yardage);
		roundHole.put(RoundHoleFields.SCORE, score);
		roundHole.put(RoundHoleFields.NET_SCORE, netScore);
		roundHole.put(RoundHoleFields.ROUND_SCORE, roundScore);
		roundHole.put(RoundHoleFields.PICKED_UP_BALL, pickedUp);
		roundHole.put(RoundHoleFields.PUTTS, putts);
		// fairwayResult must not be null, because toString is called on it; the key holds its
		// string form.
		roundHole.put(RoundHoleFields.FAIRWAY_HIT, fairwayResult.toString());
		// In org.json, put with a null value leaves the key out of the object, so an invalid GIR
		// appears as a missing key rather than as false.
		if (validGir == true) {
			roundHole.put(RoundHoleFields.GIR, gir);
		} else {
			roundHole.put(RoundHoleFields.GIR, null);
		}
		roundHole.put(RoundHoleFields.HANDICAP, handicap);
		roundHole.put(RoundHoleFields.LOGGED_ON_DATE_TIME, loggedOnDate);
		if (validPenalties == true) {
			roundHole.put(RoundHoleFields.PENALTIES, penalties);
		} else {
			roundHole.put(RoundHoleFields.PENALTIES, null);
		}
		if (validSandSave == true) {
			roundHole.put(RoundHoleFields.SAND_SAVE, sandSave);
		} else {
			roundHole.put(RoundHoleFields.SAND_SAVE, null);
		}
		if (validSandShots == true) {
			roundHole.put(RoundHoleFields.SAND_SHOTS, sandShots);
		} else {
			roundHole.put(RoundHoleFields.SAND_SHOTS, null);
		}
		// Scramble is kept only when it is flagged valid, par and score are both non-zero and gir
		// is false; gir is read here even when validGir is false. Example: valid, par 4, score 5,
		// gir false puts the scramble flag; the same call with gir true puts null.
		if (validScramble == true && par != 0 && score != 0 && gir == false) {
			roundHole.put(RoundHoleFields.SCRAMBLE, scramble);
		} else {
			roundHole.put(RoundHoleFields.SCRAMBLE, null);
		}
		roundHole.put(RoundHoleFields.TEE_CLUB, teeClub);
		// A handicap stroke count of zero is treated as no value, so both 0 and absent end up as
		// null.
		if (handicapStrokes != 0) {
			roundHole.put(RoundHoleFields.HANDICAP_STROKES, handicapStrokes);
		} else {
			roundHole.put(RoundHoleFields.HANDICAP_STROKES, null);
		}
		return roundHole;
	}

}
