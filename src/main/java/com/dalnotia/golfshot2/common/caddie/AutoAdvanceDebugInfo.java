package com.dalnotia.golfshot2.common.caddie;

import java.util.HashMap;

/**
 * Class containing optional debug information gathered while the auto advance logic runs.
 * Any fields in the class may or may not be null and should be checked before attempting to
 * access them.
 */
public class AutoAdvanceDebugInfo {
    // additional information
    public HashMap<Object, Object> mm = new HashMap<Object, Object>();
}
