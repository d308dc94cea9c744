package com.dalnotia.golfshot2.web.core.responses;

import com.dalnotia.golfshot2.courses.CourseBinary;
import com.dalnotia.golfshot2.courses.CourseBinaryStreamReader;
import com.dalnotia.golfshot2.web.WebResponse;

import java.io.IOException;
import java.io.InputStream;

/**
 * The answer to FindCourseData: a course binary stream (see CourseBinaryStreamReader), read into
 * the encrypted binary of each course.
 */
public class FindCourseDataResponse extends WebResponse {

    private CourseBinary[] courseBinaryData;

    @Override
    protected void parse(InputStream stream) throws IOException {
        courseBinaryData = CourseBinaryStreamReader.readBinaryCourseData(stream);
    }

    public CourseBinary[] getCourseBinaryData() {
        return courseBinaryData;
    }

}
