/*
 * Marker interface with no methods; UpdateChecker casts its listener to MainActivityBase.
 */
package com.mirotra.model.update;

public interface UpdateListener {
}
