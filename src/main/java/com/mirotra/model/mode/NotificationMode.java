package com.mirotra.model.mode;

//what we should show in app
public enum NotificationMode {
	/**
	 * Stored by name in settings, so renaming a constant breaks saved values.
	 */
	All, //all events
	ExceptOngoing, //playing music, finding gps, etc
	None, //no notifications at all
}
