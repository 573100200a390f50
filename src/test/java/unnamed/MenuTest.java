/*
 * Walks the main menu and its screens by key presses, and checks the high-score store, the error
 * alert and the key conversions of SpeedDemons. loadState 3 is the main menu. Rows 3 to 6 open
 * loadStates 7, 9, 8 and 10, and each screen's back key returns to the menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

import app.ui.AppManager;

/** Each test starts on the main menu and goes back to it. */
public class MenuTest {

    private static SpeedCanvas canvas;

    @BeforeClass
    public static void start() {
        canvas = Phone.toMainMenu();
    }

    private static int menuPos() {
        return ((Integer) Phone.field(canvas, "menuPos")).intValue();
    }

    private static boolean soundOn() {
        return ((Boolean) Phone.field(canvas, "isSoundOn")).booleanValue();
    }

    /**
     * Score records are stored as the bytes of name:score text.
     */
    private static String record(RecordStore store, int id) throws Exception {
        return new String(store.getRecord(id));
    }

    @Test
    public void theMenuWrapsRoundPastTheEmptyResumeAndLeftSoftSelects() {
        Phone.moveTo(canvas, 1);
        Phone.press(Phone.UP);
        // UP from row 1 wraps round to the last row, 6.
        assertEquals(6, menuPos());
        Phone.press(Phone.DOWN);
        assertEquals(1, menuPos());
        Phone.press(Phone.UP);
        Phone.press(Phone.UP);
        // The second UP lands on row 5, the settings, which LEFT_SOFT opens as loadState 8.
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(8, canvas.loadState);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(3, canvas.loadState);
    }

    @Test
    public void settingsTurnTheSoundOffAndOn() {
        Phone.select(canvas, 5);
        boolean before = soundOn();
        // In the settings, DOWN flips the sound flag, UP flips it back, and FIRE goes back to the
        // menu.
        Phone.press(Phone.DOWN);
        assertEquals(!before, soundOn());
        Phone.press(Phone.UP);
        assertEquals(before, soundOn());
        Phone.press(Phone.FIRE);
        assertEquals(3, canvas.loadState);
    }

    @Test
    public void instructionsShowUntilBack() {
        Phone.select(canvas, 3);
        assertEquals(7, canvas.loadState);
        // DOWN leaves the instructions up; RIGHT_SOFT closes them back onto row 3.
        Phone.press(Phone.DOWN);
        assertEquals(7, canvas.loadState);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(3, canvas.loadState);
        assertEquals(3, menuPos());
    }

    @Test
    public void aboutUsShowsUntilBack() {
        Phone.select(canvas, 6);
        assertEquals(10, canvas.loadState);
        Phone.press(Phone.FIRE);
        assertEquals(3, canvas.loadState);
        assertEquals(6, menuPos());
    }

    @Test
    public void highScoresShowTheTopThreeAndResetClearsThem() throws Exception {
        Phone.select(canvas, 4);
        assertEquals(9, canvas.loadState);
        RecordStore store = RecordStore.openRecordStore("Speed", false);
        // Puts a non-zero score in the first record; LEFT_SOFT then resets all three records to
        // Player:0.
        store.setRecord(1, "Ann:9000".getBytes(), 0, 8);
        Phone.press(Phone.LEFT_SOFT);
        for (int i = 1; i <= 3; i++) {
            assertEquals("Player:0", record(store, i));
        }
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(3, canvas.loadState);
    }

    @Test
    public void scoresKeepTheirOrderATieRanksTheNewScoreFirstAndABlankNameIsPlayer() throws Exception {
        canvas.openRecordStore();
        RecordStore store = RecordStore.openRecordStore("Speed", false);
        String[] scores = { "Ann:8000", "Bob:5000", "Cy:0" };
        for (int i = 0; i < 3; i++) {
            store.setRecord(i + 1, scores[i].getBytes(), 0, scores[i].length());
        }
        canvas.kitty = 5000;
        assertTrue(canvas.isOnHighest());
        // The new 5000 ties Bob's and is ranked above it, Cy's 0 drops out, and the blank name is
        // saved as Player.
        assertTrue(canvas.saveScore(" "));
        store = RecordStore.openRecordStore("Speed", false);
        assertEquals("Ann:8000", record(store, 1));
        assertEquals("Player:5000", record(store, 2));
        assertEquals("Bob:5000", record(store, 3));
        // After reloading, the lowest kept score is now 5000, and an equal kitty does not qualify.
        canvas.openRecordStore();
        canvas.kitty = 5000;
        assertFalse(canvas.isOnHighest());
        // Leaves the three records at Player:0 for later tests.
        canvas.resetScores();
    }

    @Test
    public void anErrorShowsAnAlertOverTheScreenButNeverOverAnotherAlert() {
        SpeedDemons midlet = AppManager.midlet;
        midlet.handleError(1, "boom");
        Alert alert = (Alert) Phone.current();
        assertEquals("ERROR", alert.getTitle());
        assertEquals("boom", alert.getString());
        midlet.handleError(1, "again");
        // A second error while the alert shows neither replaces the alert nor changes its text.
        assertSame(alert, Phone.current());
        assertEquals("boom", alert.getString());
        Phone.command("OK");
        // OK dismisses the alert back onto the canvas it covered.
        Phone.waitFor("the alert's end", () -> Phone.current() == canvas);
    }

    @Test
    public void deviceKeysConvertToGameActionsAndBack() {
        int[] keys = { Phone.UP, Phone.DOWN, Phone.LEFT, Phone.RIGHT, Phone.FIRE, '2', '8', '4', '6', '5' };
        int[] actions = { Canvas.UP, Canvas.DOWN, Canvas.LEFT, Canvas.RIGHT, Canvas.FIRE };
        for (int i = 0; i < keys.length; i++) {
            int code = SpeedDemons.minisoyoKeyConvert(keys[i]);
            // i % 5 pairs the digit keys 2, 8, 4, 6 and 5 with the same actions as the arrows and
            // FIRE.
            assertEquals(actions[i % 5], SpeedDemons.minisoyoGameAction(code));
            // Only the arrow and FIRE codes are checked back through minisoyoKeyCode.
            if (i < 5) {
                assertEquals(code, SpeedDemons.minisoyoKeyCode(actions[i]));
            }
        }
        int[] games = { Canvas.GAME_A, Canvas.GAME_B, Canvas.GAME_C, Canvas.GAME_D };
        for (int i = 0; i < games.length; i++) {
            // Each of GAME_A to GAME_D goes to a key code and back to itself.
            assertEquals(games[i], SpeedDemons.minisoyoGameAction(SpeedDemons.minisoyoKeyCode(games[i])));
        }
        assertEquals(-21, SpeedDemons.minisoyoKeyConvert(Phone.LEFT_SOFT));
        assertEquals(-22, SpeedDemons.minisoyoKeyConvert(Phone.RIGHT_SOFT));
        // The soft keys convert to -21 and -22, which map to no game action, 0.
        assertEquals(0, SpeedDemons.minisoyoGameAction(-21));
        assertEquals(0, SpeedDemons.minisoyoKeyCode(0));
    }
}
