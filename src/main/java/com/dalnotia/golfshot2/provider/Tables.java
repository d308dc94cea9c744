/*
 * Gathers SQLite table names as string constants, so table classes and the content provider refer
 * to each table by one shared name.
 */
package com.dalnotia.golfshot2.provider;

/**
 * Constant values holding table names.
 */
public class Tables {

    public static final String AUTO_HANDICAPS = "auto_handicaps";

	/**
	 * The provider's settings URI reads and writes this table through delete, insert, bulkInsert,
	 * query and update.
	 */
	public static final String APP_SETTING = "app_setting";

    public static final String CLUB = "club";

    public static final String CLUBSET = "clubset";
    
    /**
     * The provider's facilities delete and courses bulkInsert both act on this table; bulkInsert
     * replaces a row on conflict.
     */
    public static final String COURSE = "course";
    
    public static final String EQUIPMENT = "equipment";

    public static final String GAME_TYPE = "game_type";
    
    public static final String LAYUP = "layup";
    
    public static final String GOLFER = "golfer";

    public static final String HOLE = "hole";

    public static final String PROFILE_PHOTO = "profile_photo";

    /**
     * Shot's foreign key points at this table's unique_id column.
     */
    public static final String ROUND = "round";
    
    public static final String ROUND_GROUP = "round_group";
    
    public static final String ROUND_GROUP_UPLOAD = "round_group_upload";
    
    public static final String ROUND_HOLE = "round_hole";
    
    public static final String SCORING_SYSTEM = "scoring_system";

    public static final String SHOT = "shot";

    public static final String SUBSCRIPTION = "subscription";

    public static final String USER_ACCOUNT = "useraccount";

    public static final String USER_EQUIPMENT = "user_equipment";
        	
}
