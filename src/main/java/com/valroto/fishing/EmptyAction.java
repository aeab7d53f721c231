/*
 * An Action that does nothing when performed and ignores its screen.
 */
package com.valroto.fishing;

import unnamed.Action;

final class EmptyAction implements Action {
    EmptyAction(FishingScreen screen) {
    }

    public final void perform() {
    }
}
