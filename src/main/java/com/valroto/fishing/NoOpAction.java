package com.valroto.fishing;

import unnamed.Action;

final class NoOpAction implements Action {
    /**
     * The screen passed in is not kept.
     */
    NoOpAction(FishingScreen screen) {
    }

    /**
     * Does nothing when performed.
     */
    public final void perform() {
    }
}
