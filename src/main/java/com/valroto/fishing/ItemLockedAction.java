/*
 * An Action that does nothing when performed and ignores its screen.
 */
package com.valroto.fishing;

import unnamed.Action;

final class ItemLockedAction implements Action {
    ItemLockedAction(FishingScreen screen) {
    }

    public final void perform() {
    }
}
