package com.dalnotia.golfshot2.aerialimagery.events;

/**
 * Posted when the shot editor has saved the shots of a hole on its own, before moving on.
 */
public class ShotEditorAutoSaveEvent {
}
