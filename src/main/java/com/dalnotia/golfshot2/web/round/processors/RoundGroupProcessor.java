/*
 * Copies a round group fetched from the web service into the local database. processResponse
 * checks the response and hands its round group to processRoundGroup. That method writes the group
 * row, then each round through processRound, which writes the golfer if needed, the round, its
 * holes (with their shots via processShot) and its resources (photos and notes). Each method
 * writes through the shared Golfshot DAOs and reports a rejected item by setting a failure message
 * and returning false, which stops the whole walk. The exists field carries the result of the
 * latest existence lookup to the insert-or-update choice that follows it.
 */
package com.dalnotia.golfshot2.web.round.processors;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.dalnotia.golfshot2.aa.db.entity.GolferEntity;
import com.dalnotia.golfshot2.aa.db.entity.RoundEntity;
import com.dalnotia.golfshot2.aa.db.entity.RoundGroupEntity;
import com.dalnotia.golfshot2.aa.db.entity.RoundHoleEntity;
import com.dalnotia.golfshot2.aa.db.entity.RoundPhotosEntity;
import com.dalnotia.golfshot2.aa.db.entity.RoundPlayingNotesEntity;
import com.dalnotia.golfshot2.aa.db.entity.ShotEntity;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.statistics.data.StatisticsService;
import com.dalnotia.golfshot2.utils.ImageUtils;
import com.dalnotia.golfshot2.web.DalnotiaWebResponseProcessor;
import com.dalnotia.golfshot2.web.round.json.Detail;
import com.dalnotia.golfshot2.web.round.json.Round;
import com.dalnotia.golfshot2.web.round.json.RoundGroup;
import com.dalnotia.golfshot2.web.round.json.RoundHole;
import com.dalnotia.golfshot2.web.round.json.RoundResource;
import com.dalnotia.golfshot2.web.round.json.Shot;
import com.dalnotia.golfshot2.web.round.responses.FindRoundGroupResponse;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

/**
 * Used to add round group data to the local database.
 */
public class RoundGroupProcessor extends DalnotiaWebResponseProcessor<FindRoundGroupResponse> {

	/**
	 * Log tag for the golfer values written by processGolfer.
	 */
	static final String TAG = "RoundGroupProcessor";
	
	/**
	 * Passed on to golfer writes and to the statistics service.
	 */
	private final Context context;
	/**
	 * When false, a round group already stored locally is left as it is and counted as success.
	 * When true, existing group, round and hole rows are updated in place instead of inserted.
	 */
	private final boolean forceUpdate;
	/**
	 * When true, round statistics are generated after a group is stored.
	 */
	private final boolean startServices;
	
	/**
	 * Set by each lookup just before the insert-or-update choice that reads it. processRoundGroup
	 * resets it to false first, so a null cursor there leads to an insert.
	 */
	private boolean exists;
	
	/**
	 * Defaults to no forced update, with statistics generation on.
	 */
	public RoundGroupProcessor(Context context) {
		super();
		this.context = context;
		this.forceUpdate = false;
		this.startServices = true;
	}

	/**
	 * Statistics generation stays on.
	 */
	public RoundGroupProcessor(Context context, boolean forceUpdate) {
		super();
		this.context = context;
		this.forceUpdate = forceUpdate;
		this.startServices = true;
	}

	public RoundGroupProcessor(Context context, boolean forceUpdate, boolean startServices) {
		super();
		this.context = context;
		this.forceUpdate = forceUpdate;
		this.startServices = startServices;
	}

	/**
	 * Notes are dated with the start time of their round group.
	 * 
	 * @param golfshot
	 * @param roundGroupId
	 * @return the round group start time, or 0 if it is not found
	 */
	private long getNoteDate(Golfshot golfshot, String roundGroupId) {
		
		// Stays 0 when the cursor is null or has no row.
		long time = 0;
		
		Cursor cursor = golfshot.roundDao.getRoundGroupStartTime(roundGroupId);
		
		if(cursor != null) {
			if(cursor.moveToFirst()) {
				time = cursor.getLong(cursor.getColumnIndexOrThrow("start_time"));
			}
			cursor.close();
		}
		
		return time;
	}

	/**
	 * Resolves the golfer id for a round and writes the golfer's details, returning that id, or
	 * null for a null round. When the round carries no account id, a golfer is looked up by email
	 * or name. A random UUID is used when that also finds nothing. The write goes through a
	 * timestamp-based add-or-update, using modifiedTime, which the caller sets to the group end
	 * time.
	 */
	private String processGolfer(Round round, long modifiedTime) {
		
		if(round == null) {
			return null;
		}
		
		boolean hasHandicap = false;
		boolean validHandicap = false;
		
		Golfshot golfshot = Golfshot.getInstance();
		
		float handicap = round.handicapBefore;
		
		// The handicap counts as present only when none of handicapBefore, handicapAfter and
		// courseHandicap equals -100.
		if(handicap != -100.0f && round.handicapAfter != -100.0f) {
			if(round.courseHandicap != -100) {
				hasHandicap = true;
			}
		}
		
		// Accepted range is above -65 up to and including 10. For example, handicapBefore 5.0 with
		// handicapAfter 4.8 and courseHandicap 6 stores has_handicap true and handicap 5.0. A
		// handicapBefore of 12 leaves both columns out of the values.
		if(handicap <= 10.0f && handicap > -65.0f) {
			validHandicap = true;
		}
		
		String golferId = round.golferAccountId;
		
		if(StringUtils.isEmpty(golferId)) {
			
			Cursor cursor = golfshot.roundDao.getGolferByEmailOrName(round.golferEmailAddress, 
																	 round.golferFirstName, 
																	 round.golferLastName);
			
			if(cursor != null) {
				if(cursor.moveToFirst()) {
					golferId = cursor.getString(cursor.getColumnIndexOrThrow("unique_id"));
				}
				cursor.close();
			}
		}
		
		// If no golfer id was found then create a new one
		if(StringUtils.isEmpty(golferId)) {
			golferId = UUID.randomUUID().toString();
		}
		
		ContentValues cv = new ContentValues();
		
		cv.put("unique_id", golferId);
		cv.put("first_name", round.golferFirstName);
		cv.put("last_name", round.golferLastName);
		cv.put("email", round.golferEmailAddress);
		cv.put("gender", round.golferGender);
		cv.put("nickname", round.golferNickname);
		cv.put("modified_time", modifiedTime);
		
		Date golferRemovedOnDate = round.golferRemovedOn;
		if (golferRemovedOnDate != null) {
			cv.put("golfer_removed_on", golferRemovedOnDate.getTime());
		} else {
			// A golfer with no removal date gets 0 in this column.
			cv.put("golfer_removed_on", 0);
		}
		
		if(hasHandicap && validHandicap) {
			cv.put("has_handicap", true);
			cv.put("handicap", round.handicapBefore);
		}
		
		Log.d(TAG, "processGolfer: " + cv.toString());
		
		GolferEntity.addOrUpdateGolferBasedOnTimeStamp(context, cv, modifiedTime, golferId);
		
		return golferId;
	}
	
	/**
	 * Writes one round and then its holes and resources, returning false at the first rejected
	 * item. Rows written before that point are not removed here.
	 */
	private boolean processRound(Round round, boolean isFirstRound, int position,
								String roundGroupId, String facilityName, 
								long roundGroupStartTime, long roundGroupEndTime) {
		
		String courseName = "";
	    String frontCourseId = "";
	    String backCourseId = "";
	    String backCourseName = "";
		
	    String frontTeeName;
	    String backTeeName;
	    
	    Cursor cursor;
	    
	    Detail outDetail;
	    Detail inDetail;
	    Detail totalDetail;
	    
	    Golfshot golfshot = Golfshot.getInstance();
	    
		if(round == null) {
			setFailedMessage("Invalid round received");
			return false;
		}
		// The caller passes the list index, so position is always 0 or more from
		// processRoundGroup.
		if(position < -1) {
			setFailedMessage("Invalid round position received");
			return false;
		}
		if (StringUtils.isEmpty(roundGroupId)) {
			setFailedMessage("Invalid round group identifier received");
			return false;
		}
		
		// Only the first round sets the group's front and back course ids and names.
		if(isFirstRound) {
			
			outDetail = round.outDetail;
			if(outDetail != null) {
				frontCourseId = outDetail.golfCourseId;
				courseName = outDetail.courseName;
			}
		    
		    inDetail = round.inDetail;
		    if(inDetail != null) {
		        backCourseId = inDetail.golfCourseId;
		        backCourseName = inDetail.courseName;
		    }
		    
		    // Only a back course is known, so use it as the front course
		    if (StringUtils.isNotEmpty(backCourseId) && StringUtils.isEmpty(frontCourseId)) {
		        frontCourseId = backCourseId;
		        courseName = backCourseName;
		        backCourseId = "";
		        backCourseName = "";
		    }
		    golfshot.roundDao.updateRoundGroupFrontIdNameAndBackIdName(frontCourseId, courseName, 
		    		backCourseId, backCourseName, roundGroupId);
		}
		
	    String golferId = round.golferAccountId;
	    
		// An account id with no stored golfer, including an empty one, goes through processGolfer.
		// Its returned id then replaces the round's own account id.
		GolferEntity golferEntity = golfshot.roundDao.getGolferEntityById(golferId);
		if(golferEntity == null) {
			golferId = processGolfer(round, roundGroupEndTime);
		}
		
	    int roundOrder = round.sortOrder;
		// A sort order of -1 falls back to the list position, so the third round in the list gets
		// 2.
		if(roundOrder == -1)
	        roundOrder = position;
		
	    outDetail = round.outDetail;
	    frontTeeName = null;
	    if(outDetail != null) {
	        frontTeeName = outDetail.teeName;
	    }
	    
	    // The front tee name falls back to the total detail's tee when the out detail gives none.
	    if (StringUtils.isEmpty(frontTeeName)) {
	        totalDetail = round.totalDetail;
	        if(totalDetail != null) {
	            frontTeeName = totalDetail.teeName;
	        }
	    }
	    
	    backTeeName = null;
	    inDetail = round.inDetail;
	    if(inDetail != null) {
	        backTeeName = inDetail.teeName;
	    }
		
		cursor = golfshot.roundDao.getRoundByRoundGroupIdAndUniqueId(roundGroupId, round.uniqueId);
		
		if(cursor != null) {
			// exists keeps its earlier value if the cursor is null.
			exists = cursor.moveToFirst();
			cursor.close();
		}
		
		RoundEntity roundEntity = new RoundEntity();
		
		roundEntity.uniqueId = round.uniqueId;
		roundEntity.golferAccountId = golferId;
		roundEntity.roundGroupdId = roundGroupId;
		roundEntity.handicapBefore = (double) round.handicapBefore;
		roundEntity.handicapAfter = (double) round.handicapAfter;
		roundEntity.sortOrder = roundOrder;
		roundEntity.teamNumber = round.gameTeamNumber;
		roundEntity.frontTeeName = frontTeeName;
		roundEntity.backTeeName = backTeeName;
		roundEntity.courseGolferHandicap = round.courseHandicap;
		roundEntity.golferEmailAddress = round.golferEmailAddress;
		roundEntity.golferFirstName = round.golferFirstName;
		roundEntity.golferLastName = round.golferLastName;
		roundEntity.golferNickname = round.golferNickname;
		roundEntity.golferGender = round.golferGender;
		roundEntity.useInStrokesGained = round.useInStrokesGained;
		
		if (exists && this.forceUpdate) {
			golfshot.roundDao.updateRound(roundGroupId, round.uniqueId, roundEntity.golferAccountId, 
					roundEntity.golferEmailAddress, roundEntity.golferFirstName, 
					roundEntity.golferLastName, roundEntity.golferNickname, 
					roundEntity.golferGender, round.handicapBefore, round.handicapAfter, roundOrder, 
					round.gameTeamNumber, frontTeeName, backTeeName, round.courseHandicap);
		} else {
			golfshot.roundDao.insertRound(roundEntity);
		}

		// Removes this round's shots stored under hole number 0, except those with lie type Green.
		golfshot.roundDao.deleteShotsByRoundIdAndHoleNumberAndNotLieType(round.uniqueId, String.valueOf(0), "Green");

		// Process the round holes of the round if they exist
		List<RoundHole> roundHoles = round.roundHoles;
		if(roundHoles != null) {
			for(RoundHole rh : roundHoles) {
				if(!processRoundHole(rh, round.uniqueId, facilityName, 
									 roundGroupStartTime, roundGroupEndTime)) {
					return false;
				}
			}
		}
		// Process the round resources of the round if they exist
		List<RoundResource> roundResources = round.roundResources;
		if(roundResources != null) {
			for(RoundResource rr : roundResources) {
				if(!processRoundResource(rr, roundGroupId)) {
					return false;
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Writes one hole of a round, replacing its non-Green shots when the hole carries a shot list.
	 * Returns false if the hole, the round id or any shot is rejected.
	 */
	private boolean processRoundHole(RoundHole roundHole, String roundId, 
			String facilityName, long roundGroupStartTime, long roundGroupEndTime) {
		
		RoundHoleEntity roundHoleEntity;
		String fairwayHit;
		
		Cursor cursor;
		
		Golfshot golfshot = Golfshot.getInstance();
		
		if(roundHole == null) {
			setFailedMessage("Invalid round hole received");
			return false;
		}
		if(StringUtils.isEmpty(roundId)) {
			setFailedMessage("Invalid round identifier received");
			return false;
		}
		
		long loggedOnDateTime = DateUtils.parseTimeInMilliseconds(roundHole.loggedOnDateTime);
		
		fairwayHit = roundHole.fairwayHit;
		
		// The service sends "Rgt", which is stored as "Right"
		if(StringUtils.equalsIgnoreCase("Rgt", fairwayHit)) {
			fairwayHit = "Right";
		}
		
		cursor = golfshot.roundDao.getRoundHolesByRoundIdAndHoleNumber(roundId, roundHole.holeNumber);
		
		if(cursor != null) {
			exists = cursor.moveToFirst();
			cursor.close();
		}
		
		roundHoleEntity = new RoundHoleEntity();
		roundHoleEntity.holeNumber = roundHole.holeNumber;
		roundHoleEntity.roundId = roundId;
		roundHoleEntity.strokes = roundHole.score;
		roundHoleEntity.putts = roundHole.putts;
		roundHoleEntity.par = roundHole.par;
		roundHoleEntity.yardage = roundHole.yardage;
		roundHoleEntity.handicap = roundHole.handicap;
		roundHoleEntity.handicapStrokes = roundHole.handicapStrokes;
		roundHoleEntity.penalties = roundHole.penalties;
		roundHoleEntity.sandShots = roundHole.sandShots;
		roundHoleEntity.teeClub = roundHole.teeClub;
		roundHoleEntity.teeShotResult = fairwayHit;
		roundHoleEntity.pickedUpBall = roundHole.pickedUpBall;
		roundHoleEntity.greenInRegulation = roundHole.gir;
		roundHoleEntity.loggedOn = loggedOnDateTime;
		// Every hole written here is marked as sent from the handheld.
		roundHoleEntity.sender = "HANDHELD";
		
		if (exists && this.forceUpdate) {
			golfshot.roundDao.updateRoundHoleByRoundIdAndHoleNumber(roundHoleEntity.golferAccountId, roundHoleEntity.greenInRegulation, 
					roundHoleEntity.handicap, roundHoleEntity.handicapStrokes, roundHoleEntity.loggedOn, 
					roundHoleEntity.par, roundHoleEntity.penalties, roundHoleEntity.pickedUpBall, roundHoleEntity.putts, 
					roundHoleEntity.sandShots, roundHoleEntity.sender, roundHoleEntity.strokes, 
					roundHoleEntity.teeClub, roundHoleEntity.teeShotResult, roundHoleEntity.yardage, 
					roundHoleEntity.roundId, roundHoleEntity.holeNumber);
		} else {
			golfshot.roundDao.insertRoundHole(roundHoleEntity);
		}

		// A null shot list leaves the hole's stored shots untouched. A non-null list, even an
		// empty one, first removes the hole's shots whose lie type is not Green.
		if (roundHole.shots != null) {
			
			golfshot.roundDao.deleteShotsByRoundIdAndHoleNumberAndNotLieType(roundId, String.valueOf(roundHole.holeNumber), "Green");
			
			for (Shot item : roundHole.shots) {
			    if(!processShot(item, roundId, roundHole.holeNumber, facilityName, roundGroupStartTime, roundGroupEndTime)) {
			    	return false;
			    }
			}
		}	
		return true;
	}
	
	/**
	 * Stores a photo or note resource for the group. Resources of any other type are skipped, and
	 * the method still returns true.
	 */
	private boolean processRoundResource(RoundResource roundResource, String roundGroupId) {
		
		String resourceType;
		
		Golfshot golfshot = Golfshot.getInstance();
		
		if(roundResource == null) {
			setFailedMessage("Invalid round resource received");
			return false;
		}
		
		if(StringUtils.isEmpty(roundGroupId)) {
			setFailedMessage("Invalid round group identifier received");
			return false;
		}
		
		resourceType = roundResource.resourceType;
		
		
		if(StringUtils.equals(resourceType, "image/jpeg")) {
			
			// Create image file for saving
			File saveFile = ImageUtils.createImageFile(roundResource.uniqueId);
			
			RoundPhotosEntity roundPhotosEntity = new RoundPhotosEntity();
	        roundPhotosEntity.uniqueId = roundResource.uniqueId;
	        roundPhotosEntity.roundGroupId = roundGroupId;
	        // Holes are stored zero-based, so a resource on hole 1 is stored as hole 0.
	        roundPhotosEntity.hole = roundResource.holeNumber - 1;
	        roundPhotosEntity.path = saveFile.getAbsolutePath();
	        roundPhotosEntity.latitude = roundResource.lat;
	        roundPhotosEntity.longitude = roundResource.lon;
	        
	        golfshot.roundDao.insertOrUpdateRoundPhoto(roundPhotosEntity);
		} else if(StringUtils.equals(resourceType, "text/plain")) {
			
			RoundPlayingNotesEntity note = new RoundPlayingNotesEntity();
			note.uniqueId = roundResource.uniqueId;
			note.roundGroupId = roundGroupId;
			note.roundHole = roundResource.holeNumber-1;
			note.note = roundResource.notes;
			note.latitude = roundResource.lat;
			note.longitude = roundResource.lon;
			// Every note in a group gets the same date, the group's stored start time, or 0 if the
			// group row is not found.
			note.date = getNoteDate(golfshot, roundGroupId);
			
			// The update comes first so that a note seen before is rewritten instead of being
			// added twice.
			long numRowsAffected = golfshot.roundPlayingNoteDao.updateRoundPlayingNote(note);
			
			// Insert the note when there was none to update
			if(numRowsAffected < 1) {
				golfshot.roundPlayingNoteDao.insertRoundPlayingNote(note);
			}
		}
		
		return true;
	}
	
	/**
	 * Appends one shot to a hole. No existence check is made, so duplicates are kept out only by
	 * the deletes the callers run first.
	 */
	private boolean processShot(Shot shot, String roundId, int holeNumber, String facilityName, 
			long roundGroupStartTime, long roundGroupEndTime) {
		
		ShotEntity shotEntity;
	    
	    Golfshot golfshot = Golfshot.getInstance();
		
		if(shot == null) {
			setFailedMessage("Invalid shot received");
			return false;
		}
		
		if(StringUtils.isEmpty(roundId)) {
			setFailedMessage("Invalid round identifier received");
			return false;
		}
		
		// Hole number 0 is accepted; only negative numbers are rejected.
		if(holeNumber < 0) {
			setFailedMessage("Invalid hole number received");
			return false;
		}
		
		String shotDirection = shot.direction;
		
		if (StringUtils.equalsIgnoreCase("Rgt", shotDirection)) {
			shotDirection = "Right";
		}
		
		shotEntity = new ShotEntity();
		shotEntity.roundId = roundId;
		shotEntity.holeNumber = holeNumber;
	    shotEntity.club = shot.club;
	    shotEntity.direction = shotDirection;
	    shotEntity.yardage = shot.yardage;
	    shotEntity.startLat = shot.startLat;
	    shotEntity.startLon = shot.startLon;
	    shotEntity.endLat = shot.endLat;
	    shotEntity.endLon = shot.endLon;
	    shotEntity.facilityName = facilityName;
	    shotEntity.roundStartTime = roundGroupStartTime;
	    shotEntity.roundEndTime = roundGroupEndTime;
		shotEntity.yardageToPin = shot.yardageToPin;
		
		// A null lie type leaves the entity's default value in place.
		if (shot.lieType != null) {
			shotEntity.lieType = shot.lieType;
		} 
		
		shotEntity.shotOrder = shot.shotOrder;
		shotEntity.shotType = shot.shotType;
		
		golfshot.roundDao.insertShot(shotEntity);
		
		return true;
	}
	
	
	/**
	 * Stores a round group and all of its rounds, returning true when the group already exists and
	 * forceUpdate is off. Returns false as soon as any round, hole, shot or resource is rejected.
	 * In that case statistics are not generated.
	 */
	public boolean processRoundGroup(RoundGroup roundGroup) {
		
		ContentValues cv;
		
		Golfshot golfshot = Golfshot.getInstance();

		exists = false;
		Cursor cursor = golfshot.roundDao.getRoundsGroupByUniqueId(roundGroup.uniqueId);
		if(cursor != null) {
			exists = cursor.moveToFirst();
			cursor.close();
			
			// A group that is already stored and not forced is left untouched, and no statistics
			// are generated for it.
			if (exists && !forceUpdate) {
				return true;
			}
		}
		
		// Both times are parsed once and reused for the group row, the golfer modified time and
		// every shot.
		long startTime = DateUtils.parseTimeInMilliseconds(roundGroup.roundStartDateTime);
		long endTime = DateUtils.parseTimeInMilliseconds(roundGroup.roundEndDateTime);
				
		cv = new ContentValues();
		cv.put("unique_id", roundGroup.uniqueId);
		cv.put("start_time", startTime);
		cv.put("end_time", endTime);
		cv.put("facility_name", roundGroup.facilityName);
		cv.put("game_type", roundGroup.gameType);
		cv.put("scoring_type", roundGroup.scoringType);
		cv.put("scoring_info", roundGroup.scoringInfo);
		cv.put("rating", roundGroup.rating);
		cv.put("slope", roundGroup.slope);
		cv.put("rate_value", roundGroup.rateValue);
		cv.put("rate_service", roundGroup.rateService);
		cv.put("rate_conditions", roundGroup.rateConditions);
		cv.put("rate_pace", roundGroup.ratePace);
		cv.put("rate_overall", roundGroup.rateOverall);
		
		RoundGroupEntity e = new RoundGroupEntity();
		e.uniqueId = roundGroup.uniqueId;
		e.startTime = startTime;
		e.endTime = endTime;
		e.facilityName = roundGroup.facilityName;
		e.gameType = roundGroup.gameType;
		e.scoringType = roundGroup.scoringType;
		e.scoringInfo = roundGroup.scoringInfo;
		
		e.rating = roundGroup.rating;
		e.slope = roundGroup.slope;
		e.rateValue = roundGroup.rateValue;
		e.rateService = roundGroup.rateService;
		e.rateConditions = roundGroup.rateConditions;
		e.ratePace = roundGroup.ratePace;
		e.rateOverall = roundGroup.rateOverall;
		
		if (exists && this.forceUpdate) {
			golfshot.roundDao.updateRoundGroupEntity(e);
		} else {
			golfshot.roundDao.insertRoundGroup(e);
		}
		
		if(roundGroup.rounds != null) {
			for(int i = 0; i < roundGroup.rounds.size(); i++) {
				Round r = roundGroup.rounds.get(i);
				// Only index 0 sets the group's course fields in processRound.
				boolean firstRound = false;
				if(i == 0) {
					firstRound = true;
				}
				
				if(!processRound(r, firstRound, i, roundGroup.uniqueId, roundGroup.facilityName, 
								 startTime, endTime)) {
					return false;
				}
			}
		}
		
		if (startServices) {
			// Runs only after every round was processed without a rejection.
			StatisticsService.generateRoundStats(context, roundGroup.uniqueId);
		}
		
		return true;
	}

	@Override
	public boolean processResponse(FindRoundGroupResponse response) {
		
		// The base class check runs first. On failure this method returns false before the round
		// group is read.
		if(!isResponseValid(response)) {
			return false;
		}
		
		// Validate the response
		if(response.getRoundGroup() == null) {
			setFailedMessage("Invalid round group received");
			return false;
		}
		
		
		return processRoundGroup(response.getRoundGroup());
	}

}
