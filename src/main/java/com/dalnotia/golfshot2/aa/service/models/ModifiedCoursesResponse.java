/*
 * Holds the answer of the FindModifiedCourses call, which Gson fills from the JSON keys named in
 * SerializedName. The getters and setters read and replace the fields directly, with no checks.
 */
package com.dalnotia.golfshot2.aa.service.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModifiedCoursesResponse {

        /**
         * Boxed, so it stays null when the answer leaves out the key, and callers must tell null
         * apart from false.
         */
        @Expose
        @SerializedName("AuthenticationFailed")
        private Boolean authenticationFailed;
        /**
         * Stays null, not empty, when the answer has no Courses key, so callers must check before
         * iterating.
         */
        @Expose
        @SerializedName("Courses")
        private List<Course> courses = null;
        @Expose
        @SerializedName("Meta")
        private List<CourseMeta> meta = null;
        /**
         * Typed as Object, so Gson gives strings for JSON strings and maps for JSON objects.
         */
        @Expose
        @SerializedName("Messages")
        private List<Object> messages = null;
        @Expose
        @SerializedName("Success")
        private Boolean success;

        public Boolean getAuthenticationFailed() {
            return authenticationFailed;
        }


        public List<Course> getCourses() {
            return courses;
        }


        public List<Object> getMessages() {
            return messages;
        }

        public List<CourseMeta> getMeta() {
            return meta;
        }

        public Boolean getSuccess() {
            return success;
        }

        public void setAuthenticationFailed(Boolean authenticationFailed) {
            this.authenticationFailed = authenticationFailed;
        }

        public void setCourses(List<Course> courses) {
            this.courses = courses;
        }


        public void setMessages(List<Object> messages) {
            this.messages = messages;
        }

        public void setMeta(List<CourseMeta> meta) {
            this.meta = meta;
        }

        public void setSuccess(Boolean success) {
            this.success = success;
        }
    }
