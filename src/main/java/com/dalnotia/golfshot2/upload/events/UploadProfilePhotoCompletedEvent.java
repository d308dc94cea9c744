package com.dalnotia.golfshot2.upload.events;

/**
 * Posted on the event bus once a new profile photo has been uploaded and its address stored under
 * "account_profile_photo_url".
 */
public class UploadProfilePhotoCompletedEvent {
}
