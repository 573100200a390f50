package app.ui;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;

import unnamed.Phone;

public class ExitContinueTest {

    @Test
    public void continuePastTheLastExitPageClosesTheMidletOnceAndTheLauncherStays() throws Exception {
        Phone.toMainMenu();
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor("the exit page", () -> Phone.current() instanceof GameMenu);

        Phone.press(Phone.DOWN);
        Phone.press('4'); // Continue, past the only exit page
        Phone.waitFor("the launcher", () -> MIDletBridge.getCurrentMIDlet() instanceof Launcher);
        // A second close would be taken as the launcher's, and would end it too.
        Thread.sleep(500);
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Launcher);
    }
}
