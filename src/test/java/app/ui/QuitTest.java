/*
 * Quits from the main menu to the exit page, sends the exit form with its default inputs, and
 * checks that the MIDlet closes and what the first stored record holds.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;

import javax.microedition.lcdui.Form;

import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.Phone;
import unnamed.SpeedDemons;

public class QuitTest {

    @Test
    public void quitShowsTheExitPageAndItsFormThenTheMidletCloses() throws Exception {
        Phone.toMainMenu();
        // Kept so that the close shows as the emulator's current MIDlet changing.
        SpeedDemons midlet = AppManager.midlet;
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor("the exit page", () -> Phone.current() instanceof GameMenu);

        Phone.press(Phone.DOWN);
        Phone.press('1');
        assertTrue(Phone.current() instanceof Form);
        Phone.command("OK"); // the text field left empty, the box unchecked, the first choice
        Phone.waitFor("the close", () -> MIDletBridge.getCurrentMIDlet() != midlet);

        Hashtable pairs = Responses.pairs(1);
        // An empty text field stores no name pair, and an unchecked box stores F.
        assertFalse(pairs.containsKey("name"));
        assertEquals("F", pairs.get("news"));
        assertEquals("roadster", pairs.get("car"));
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
