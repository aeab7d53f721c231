package com.valroto.fishing;

import unnamed.Action;

final class IdleAction implements Action {
    /**
     * The screen passed in is not kept.
     */
    IdleAction(FishingScreen screen) {
    }

    /**
     * Does nothing when performed.
     */
    public final void perform() {
    }
}
