/*
 * Two display themes; AppSettings.applyTheme maps the dark_theme preference onto them.
 */
package com.mirotra.model.mode;

public enum Theme {
	Light,
	Dark
}
