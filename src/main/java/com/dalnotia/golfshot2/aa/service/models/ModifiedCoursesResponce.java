package com.dalnotia.golfshot2.aa.service.models;

import com.google.gson.w.a;
import com.google.gson.w.c;

import java.util.List;

/**
 * Response model for modified courses. Every field is a reference type, so any value missing from
 * the response stays null. Callers must check success and authenticationFailed for null before
 * unboxing them.
 */
public class ModifiedCoursesResponce {

        @a
        @c("AuthenticationFailed")
        private Boolean authenticationFailed;
        /**
         * The lists start as null, not empty, when nothing fills them.
         */
        @a
        @c("Courses")
        private List<Course> courses = null;
        @a
        @c("Meta")
        private List<CourseMeta> meta = null;
        @a
        @c("Messages")
        private List<Object> messages = null;
        @a
        @c("Success")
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
