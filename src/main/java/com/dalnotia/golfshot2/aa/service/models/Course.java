/*
 * Gson model of one course entry of a FindModifiedCourses answer; SerializedName maps the service
 * keys to these fields.
 */
package com.dalnotia.golfshot2.aa.service.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One course of a FindModifiedCourses answer.
 */
public class Course {

        @Expose
        @SerializedName("UniqueID")
        private String uniqueId;
        @Expose
        @SerializedName("ModifiedTS")
        private String modifiedTs;
        /**
         * A Boolean, not a boolean, so an absent Deleted key stays null and must be checked before
         * unboxing.
         */
        @Expose
        @SerializedName("Deleted")
        private Boolean deleted;

        public String getUniqueId() {
            return uniqueId;
        }

        public String getModifiedTs() {
            return modifiedTs;
        }

        public Boolean getDeleted() {
            return deleted;
        }
}
