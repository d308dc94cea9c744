package com.dalnotia.golfshot2.holemenu;

/**
 * A hole whose aerial thumbnail is still to be downloaded: the course, the hole on the course and
 * the hole in the round. Two requests are the same when course and course hole match, whatever
 * the round hole.
 */
public class DownloadRequest {

    public final String uniqueCourseId;
    public final int courseHoleNumber;
    public final int roundHoleNumber;

    public DownloadRequest(String uniqueCourseId, int courseHoleNumber, int roundHoleNumber) {
        this.uniqueCourseId = uniqueCourseId;
        this.courseHoleNumber = courseHoleNumber;
        this.roundHoleNumber = roundHoleNumber;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DownloadRequest)) {
            return false;
        }
        DownloadRequest other = (DownloadRequest) o;
        return courseHoleNumber == other.courseHoleNumber && uniqueCourseId.equals(other.uniqueCourseId);
    }

    @Override
    public int hashCode() {
        return 31 * uniqueCourseId.hashCode() + courseHoleNumber;
    }
}
