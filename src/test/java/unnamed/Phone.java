package unnamed;

import java.util.Enumeration;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.SoftButton;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEInputMethod;

import app.ui.AppManager;

/**
 * Runs the MIDlet in MicroEmulator's headless host, in this JVM, and presses the default device's
 * buttons as a player would. Each test class gets a JVM of its own.
 */
public class Phone {

    // The default device's key codes.
    public static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;

    public static SpeedDemons start() {
        Headless.main(new String[] { "--usesystemclassloader", "unnamed.SpeedDemons" });
        // Display.getDisplay builds the Display on first use, so wait for the MIDlet's own.
        waitFor("the start", () -> AppManager.midlet != null
                && MIDletBridge.getMIDletAccess(AppManager.midlet).getDisplayAccess() != null
                && MIDletBridge.getMIDletAccess(AppManager.midlet).getDisplayAccess().getCurrent() != null);
        return AppManager.midlet;
    }

    public static Displayable current() {
        sync();
        return AppManager.getCurrent();
    }

    /** Presses and releases the button that sends this key code. */
    public static void press(int keyCode) {
        J2SEButton button = null;
        for (Enumeration e = DeviceFactory.getDevice().getButtons().elements(); e.hasMoreElements();) {
            J2SEButton b = (J2SEButton) e.nextElement();
            if (b.getKeyCode() == keyCode) {
                button = b;
            }
        }
        press(button);
    }

    /** Presses the soft button that shows this command's label. */
    public static void command(String label) {
        sync();
        for (Enumeration e = DeviceFactory.getDevice().getSoftButtons().elements(); e.hasMoreElements();) {
            SoftButton b = (SoftButton) e.nextElement();
            if (b.getCommand() != null && b.getCommand().getLabel().equals(label)) {
                press((J2SEButton) b);
                return;
            }
        }
        throw new AssertionError("no soft button shows " + label);
    }

    private static void press(J2SEButton button) {
        J2SEInputMethod input = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
        input.buttonPressed(button, '\0');
        input.buttonReleased(button, '\0');
        sync();
    }

    /** Waits until the MIDlet's events so far, paints among them, have run. */
    public static void sync() {
        if (MIDletBridge.getMIDletContext(AppManager.midlet) == null) {
            return; // the MIDlet has closed
        }
        final Object done = new Object();
        final boolean[] ran = { false };
        synchronized (done) {
            Display.getDisplay(AppManager.midlet).callSerially(() -> {
                synchronized (done) {
                    ran[0] = true;
                    done.notify();
                }
            });
            try {
                done.wait(10000);
            } catch (InterruptedException ex) {}
            if (!ran[0]) {
                throw new AssertionError("the MIDlet's events did not run");
            }
        }
    }

    public interface Condition {
        boolean holds() throws Exception;
    }

    /** Lets the game run (it repaints itself 8 times a second) until the condition holds. */
    public static void waitFor(String what, Condition condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (!condition.holds()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for " + what);
                }
                Thread.sleep(20);
            }
        } catch (Exception ex) {
            throw new AssertionError(ex);
        }
    }

    /** Starts the MIDlet, continues past the start page and waits for the main menu. */
    public static SpeedCanvas toMainMenu() {
        start();
        press(DOWN); // opens the page's list
        press('4'); // Continue, the row after Register, Preview and Hide
        waitFor("the game", () -> current() instanceof SpeedCanvas);
        SpeedCanvas canvas = (SpeedCanvas) current();
        waitFor("the main menu", () -> canvas.loadState == 3);
        return canvas;
    }

    /** Moves the main menu's cursor down to the entry. */
    public static void moveTo(SpeedCanvas canvas, int entry) {
        for (int i = 0; ((Integer) field(canvas, "menuPos")).intValue() != entry; i++) {
            if (i == 7) {
                throw new AssertionError("the main menu is not on screen");
            }
            press(DOWN);
        }
    }

    public static void select(SpeedCanvas canvas, int entry) {
        moveTo(canvas, entry);
        press(FIRE);
    }

    /** From the main menu: New Game with the selected car, past the story, to the end of the intro. */
    public static void newRace(SpeedCanvas canvas) {
        select(canvas, 1);
        press(LEFT_SOFT); // Done: the next frame starts the game
        framesUntil("the story", canvas, () -> canvas.loadState == -1);
        press(RIGHT_SOFT); // Skip the story
        press(RIGHT_SOFT); // Go
        framesUntil("the end of the intro", canvas, () -> !((Boolean) field(canvas, "showGetSetGo")).booleanValue());
    }

    /** Pauses the race and goes to the main menu. */
    public static void pause(SpeedCanvas canvas) {
        press(RIGHT_SOFT);
        waitFor("the main menu", () -> canvas.loadState == 3);
    }

    /**
     * Paints frames on the MIDlet's event thread, as the device does, until the condition holds,
     * then one more: the screen a player sees before pressing a key on it.
     */
    public static void framesUntil(String what, SpeedCanvas canvas, Condition condition) {
        Image buffer = Image.createImage(canvas.getWidth(), canvas.getHeight());
        try {
            for (int i = 0; !condition.holds(); i++) {
                if (i > 5000) {
                    throw new AssertionError("no frame brought " + what);
                }
                Display.getDisplay(AppManager.midlet).callSerially(() -> canvas.paint(buffer.getGraphics()));
                sync();
            }
            Display.getDisplay(AppManager.midlet).callSerially(() -> canvas.paint(buffer.getGraphics()));
            sync();
        } catch (Exception ex) {
            throw new AssertionError(ex);
        }
    }

    /** Reads a field the class keeps to itself. */
    public static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (Exception ex) {
            throw new AssertionError(ex);
        }
    }

    public static void setField(Object owner, String name, Object value) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.set(owner, value);
        } catch (Exception ex) {
            throw new AssertionError(ex);
        }
    }
}
