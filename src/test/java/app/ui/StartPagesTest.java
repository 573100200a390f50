package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.Phone;
import unnamed.SpeedCanvas;

public class StartPagesTest {

    @Test
    public void theStartPagesListOpensHidesAndContinuesIntoTheGame() {
        Phone.start();
        GameMenu menu = (GameMenu) Phone.current();
        assertEquals(-1, Phone.field(menu, "selected"));

        Phone.press('9'); // the first key only opens the list
        assertEquals(0, Phone.field(menu, "selected"));
        Phone.press(Phone.DOWN);
        assertEquals(1, Phone.field(menu, "selected"));
        Phone.press('9'); // past Continue: nothing
        assertEquals(1, Phone.field(menu, "selected"));
        Phone.press('3'); // Hide
        assertEquals(-1, Phone.field(menu, "selected"));
        assertSame(menu, Phone.current());

        Phone.press(Phone.FIRE);
        Phone.press('4'); // Continue: the one start page comes round again, so the game starts
        Phone.waitFor("the game", () -> Phone.current() instanceof SpeedCanvas);
        assertTrue(((SpeedCanvas) Phone.current()).loadState >= 1);
    }
}
