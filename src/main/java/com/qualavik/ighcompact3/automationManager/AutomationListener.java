/*
 * Callback for reacting when a Displayable item is clicked.
 */
package com.qualavik.ighcompact3.automationManager;

public interface AutomationListener {
    void itemClicked(Displayable displayable);
}
