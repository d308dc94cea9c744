/*
 * Integer codes stored in an upload row's method column, checked at compile time through the
 * IntDef; the annotation is not kept at runtime.
 */
package com.dalnotia.golfshot2.teetimes.upload;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({
		TeeTimesUploadMethodType.UNKNOWN,
		TeeTimesUploadMethodType.GET,
		TeeTimesUploadMethodType.POST,
		TeeTimesUploadMethodType.PUT,
		TeeTimesUploadMethodType.DELETE
})
@Retention(RetentionPolicy.SOURCE)
public @interface TeeTimesUploadMethodType {

	int UNKNOWN = 0;
	int GET = 1;
	int POST = 2;
	int PUT = 3;
	int DELETE = 4;

}
