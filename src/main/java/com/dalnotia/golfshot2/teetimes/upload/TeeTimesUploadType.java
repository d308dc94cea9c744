/*
 * Integer codes stored in an upload row's type column, which the upload service uses to pick which
 * rows each pass reads.
 */
package com.dalnotia.golfshot2.teetimes.upload;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({
		TeeTimesUploadType.UNKNOWN,
		TeeTimesUploadType.COURSE_FAVORITES,
		TeeTimesUploadType.PROFILE_SETTINGS
})
@Retention(RetentionPolicy.SOURCE)
public @interface TeeTimesUploadType {

	int UNKNOWN = 0;
	int COURSE_FAVORITES = 1;
	int PROFILE_SETTINGS = 2;

}
