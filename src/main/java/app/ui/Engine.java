package app.ui;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * The content engine: it shows the content pack's start pages before the game and hands each
 * option's description to the handler registered for the option's slot. It extends AppManager so
 * that Engine.midlet is the one MIDlet that AppManager holds.
 */
public class Engine extends AppManager implements Runnable {

    // The slot that the content pack's options name for FormScreen.
    private static final int FORM_SLOT = 1;

    public static ContentManager session = new ContentManager();

    private static Hashtable handlers = new Hashtable();

    // What the engine showed last: a page menu, or the form or image of an option opened from one.
    private static Displayable shown;

    public void start() {
        new Thread(this).start();
    }

    /**
     * Shows the start pages (index 0) and returns once they end, then starts the game.
     */
    public void run() {
        FormScreen.show(FORM_SLOT);
        GameMenu.launch(0, session.pageCount(0), false);
        returnToGame();
    }

    public static void registerHandler(int slot, ContentHandler handler) {
        handlers.put(new Integer(slot), handler);
    }

    static ContentHandler handler(int slot) {
        return (ContentHandler) handlers.get(new Integer(slot));
    }

    public static DataInputStream openStream(byte[] data, int offset, int length) {
        return new DataInputStream(new ByteArrayInputStream(data, offset, length));
    }

    /**
     * Engine canvases fill the screen and keep their commands, so this always answers unlocked.
     */
    public static boolean initCanvas(Canvas canvas) {
        canvas.setFullScreenMode(true);
        return false;
    }

    public static void show(Displayable displayable) {
        shown = displayable;
        setCurrent(displayable);
    }

    /**
     * Brings the game's screen up, building it the first time. Once the MIDlet is closing, the
     * game does not come back: an option's form or image closes the MIDlet, while a page menu has
     * closed it already as it ended.
     */
    public static void returnToGame() {
        if (closing) {
            if (!(shown instanceof GameMenu)) {
                midlet.notifyDestroyed();
            }
            return;
        }
        try {
            midlet.showScreen();
        } catch (MIDletStateChangeException ex) {}
    }
}
