/*
 * An Action that keeps no reference to the screen it receives; performing it ends the application.
 */
package com.valroto.fishing;

import unnamed.Action;
import unnamed.MainCanvas;

final class ExitAction implements Action {
    ExitAction(FishingScreen screen) {
    }

    public final void perform() {
        // Exits the application through MainCanvas.
        MainCanvas.exit();
    }
}
