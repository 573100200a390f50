/*
 * Opens the first start-page option, cancels its form, and checks that the game comes up and that
 * no Responses record store exists afterwards.
 */
package app.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;

import org.junit.Test;

import unnamed.Phone;
import unnamed.SpeedCanvas;

public class FormCancelTest {

    @Test
    public void cancelStoresNothingAndStartsTheGame() {
        Phone.start();
        Phone.press(Phone.DOWN);
        Phone.press('1');
        assertTrue(Phone.current() instanceof Form);
        Phone.command("Cancel");
        Phone.waitFor("the game", () -> Phone.current() instanceof SpeedCanvas);
        assertFalse(Responses.stored());
    }
}
