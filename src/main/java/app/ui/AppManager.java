package app.ui;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import unnamed.SpeedDemons;

/**
 * Holds the running MIDlet and the content engine, and switches what the MIDlet's Display shows.
 */
public class AppManager {

    // The MIDlet registers itself here from its constructor.
    public static SpeedDemons midlet;

    public static Engine engine = new Engine();

    // Set once the exit pages are asked for: from then on the engine never brings the game back.
    static boolean closing = false;

    public static void setCurrent(Displayable displayable) {
        Display.getDisplay(midlet).setCurrent(displayable);
    }

    public static Displayable getCurrent() {
        return Display.getDisplay(midlet).getCurrent();
    }

    /**
     * Shows the alert, then the screen given; the alert alone while there is no screen.
     */
    public static void showAlert(Alert alert, Displayable next) {
        if (next == null) {
            setCurrent(alert);
        } else {
            Display.getDisplay(midlet).setCurrent(alert, next);
        }
    }

    /**
     * Shows the pages of the given index on their own thread. The MIDlet closes when they end.
     */
    public static void shutdown(int pageIndex) {
        closing = true;
        GameMenu.launch(pageIndex, Engine.session.pageCount(pageIndex), true);
    }
}
