package com.valroto.fishing;

import unnamed.Action;

final class PurchaseSuccessAction implements Action {
    /**
     * The screen passed in is not kept.
     */
    PurchaseSuccessAction(FishingScreen screen) {
    }

    /**
     * Does nothing when performed.
     */
    public final void perform() {
    }
}
