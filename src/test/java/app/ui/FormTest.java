/*
 * Checks the option labels read from the pack, then fills the Register form and sends it. The
 * stored record must hold the response header and one pair per input field, and the game must
 * follow.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import java.util.Hashtable;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Phone;
import unnamed.SpeedCanvas;

public class FormTest {

    @BeforeClass
    public static void start() {
        Phone.start();
    }

    @Test
    public void rowsShowTheTitlesOfTheirDescriptions() {
        // getLabel looks up the option's slot and reads the label through that slot's handler.
        assertEquals("Register", Engine.session.getLabel(1));
        assertEquals("Preview", Engine.session.getLabel(2));
        assertEquals("Info", Engine.handler(1).readString(new byte[] { 0, 9 }, 0, 2));
    }

    @Test
    public void okSendsTheFormsPairsAndStartsTheGame() throws Exception {
        Phone.press(Phone.DOWN);
        // DOWN opens the list, and '1' picks its first row, Register.
        Phone.press('1'); // Register: text, image, text field, checkbox, exclusive choice
        Form form = (Form) Phone.current();
        assertEquals(5, form.size());
        ((TextField) form.get(2)).setString("Ann");
        ((ChoiceGroup) form.get(3)).setSelectedIndex(0, true);
        ((ChoiceGroup) form.get(4)).setSelectedIndex(2, true);
        Phone.command("OK");

        Hashtable pairs = Responses.pairs(1);
        assertEquals(new Integer(2), pairs.get("type"));
        assertEquals(new Integer(1), pairs.get("slot"));
        assertEquals("Ann", pairs.get("name"));
        assertEquals("T", pairs.get("news"));
        assertEquals("truck", pairs.get("car"));
        // Five entries: type and slot from the header, and one pair from each of the three input
        // items. The text and image items give none.
        assertEquals(5, pairs.size());
        Phone.waitFor("the game", () -> Phone.current() instanceof SpeedCanvas);
    }
}
