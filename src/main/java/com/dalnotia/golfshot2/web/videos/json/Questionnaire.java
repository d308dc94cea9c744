package com.dalnotia.golfshot2.web.videos.json;

import com.dalnotia.golfshot2.web.WebJsonObject;

/**
 * The catalog's questionnaire. The app reads none of its fields, so inflate skips the object.
 */
public class Questionnaire extends WebJsonObject {
}
