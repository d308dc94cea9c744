package com.dalnotia.golfshot.round;

/**
 * Preference keys for round state. The strings are the stored keys, so changing one loses values
 * saved under the old key.
 */
public class RoundPrefs {
    /**
     * Preference key for the active round group.
     */
    public static final String ACTIVE_ROUND_GROUP = "active_round_group";
    
    /**
     * Preference key for the new round group in Edit Round Mode.
     */
    public static final String EDIT_ROUND_GROUP_NEW = "edit_round_group_new";
    
    /**
     * Preference key for the old round group in Edit Round Mode.
     */
    public static final String EDIT_ROUND_GROUP_OLD = "edit_round_group_old";
    
    /**
     * Preference key for the active hole.
     */
    public static final String ACTIVE_HOLE = "active_hole";
}
