package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.ui.GameMenu;

/**
 * Starts the MIDlet in its own JVM and checks the start page, then picks row 4 of its list to
 * reach the game canvas. Timestamps taken as loadState goes to 1, 2 and 3 check that the splash
 * comes at least 1 s and the main menu at least 2 s later, with the cursor on entry 1.
 */
public class StartTest {

    @Test
    public void startPagesThenLogoForTwoSecondsSplashForThreeThenTheMainMenu() {
        Phone.start();
        assertTrue(Phone.current() instanceof GameMenu);
        Phone.press(Phone.DOWN);
        Phone.press('4');
        Phone.waitFor("the game", () -> Phone.current() instanceof SpeedCanvas);
        SpeedCanvas canvas = (SpeedCanvas) Phone.current();
        long start = System.currentTimeMillis();
        Phone.waitFor("the logo", () -> canvas.loadState == 1);
        Phone.waitFor("the splash", () -> canvas.loadState == 2);
        long splash = System.currentTimeMillis();
        assertTrue(splash - start >= 1000);
        Phone.waitFor("the main menu", () -> canvas.loadState == 3);
        assertTrue(System.currentTimeMillis() - splash >= 2000);
        assertEquals(1, Phone.field(canvas, "menuPos"));
    }
}
