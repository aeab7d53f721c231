package com.valroto.fishing;

import unnamed.Action;

final class ConfirmAction implements Action {
    private FishingScreen owner;

    ConfirmAction(FishingScreen screen) {
        owner = screen;
    }

    public final void perform() {
        // The run's score goes to the ranking, which also clears level, score and items, before
        // the switch to state 16.
        owner.saveData.addTopScore(owner.saveData.getStats()[1]);
        owner.setState((byte) 16);
    }
}
