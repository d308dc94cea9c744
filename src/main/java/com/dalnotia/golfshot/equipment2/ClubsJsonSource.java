/*
 * Points JsonDatabaseSource at the "value" column of the AppSettings row keyed "clubSet", the same
 * row that ClubSetFactory.buildClubs(Context) reads.
 */
package com.dalnotia.golfshot.equipment2;

import android.content.Context;

import com.dalnotia.common.json.JsonDatabaseSource;
import com.dalnotia.golfshot2.provider.AppSettings;

public class ClubsJsonSource extends JsonDatabaseSource {
    
    public ClubsJsonSource(Context context) {
        super(context,
                "value",
                AppSettings.CONTENT_URI,
                null,
                "key=?",
                new String[] { "clubSet" });
    }

}
