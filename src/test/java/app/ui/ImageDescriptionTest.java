/*
 * Opens the second start-page option, Preview, whose description is a single image. A plain
 * FormScreen must show it, any key must lead into the game, and nothing may be stored.
 */
package app.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import unnamed.Phone;
import unnamed.SpeedCanvas;

public class ImageDescriptionTest {

    @Test
    public void anImageAloneShowsUntilAnyKeyThenTheGameStarts() {
        Phone.start();
        Phone.press(Phone.DOWN);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE); // Preview: a description of one image
        assertSame(FormScreen.class, Phone.current().getClass());
        Phone.press('7');
        Phone.waitFor("the game", () -> Phone.current() instanceof SpeedCanvas);
        assertFalse(Responses.stored());
    }
}
