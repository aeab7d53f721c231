/*
 * An Action that returns the owning screen to state 3 and then marks the screen as no longer
 * running.
 */
package com.valroto.fishing;

import unnamed.Action;

final class ReturnToMenuAction implements Action {
    private FishingScreen owner;

    ReturnToMenuAction(FishingScreen screen) {
        owner = screen;
    }

    public final void perform() {
        owner.setState((byte) 3);
        owner.setRunning(false);
    }
}
