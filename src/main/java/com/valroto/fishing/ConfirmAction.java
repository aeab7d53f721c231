package com.valroto.fishing;

import unnamed.Action;

final class ConfirmAction implements Action {
    private FishingScreen owner;

    ConfirmAction(FishingScreen screen) {
        owner = screen;
    }

    public final void perform() {
        // getOptions() must hold at least two entries. The second one is selected before the
        // switch to state 16.
        owner.shop.select(owner.shop.getOptions()[1]);
        owner.setState((byte) 16);
    }
}
