/*
 * Implemented by screens that can reload their content on request.
 */
package com.mirotra.view.rules;

public interface Refreshable
{
    void refresh();
}
