/*
 * Drives full races through Phone's key presses and frame painting, all on one canvas that the
 * class setup brings to the main menu. The setup also swaps in a Random whose nextInt draws spawn
 * nothing. Tests read and set the canvas's private fields by reflection to check and shorten play.
 * They read and overwrite records of the "Speed" record store: record 4 holds the saved game and
 * record 1 the high score. Because the canvas is shared, each test must end on the main menu or
 * the next test's key presses land on the wrong screen.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

import app.ui.AppManager;

/** Each test starts on the main menu and goes back to it. Traffic never spawns here. */
public class RaceTest {

    /**
     * Shared by every test, so the level, money and car a test leaves behind are what the next
     * test starts from unless it sets them.
     */
    private static SpeedCanvas canvas;

    /**
     * Runs once for the class, since Phone starts the MIDlet only once per JVM.
     */
    @BeforeClass
    public static void start() {
        canvas = Phone.toMainMenu();
        noTraffic();
    }

    private static void noTraffic() {
        // Only nextInt is overridden; any other Random method the game calls still draws normally.
        canvas.random = new Random() {
            public int nextInt() {
                return 5; // a draw that spawns nothing
            }
        };
    }

    /**
     * gameScreen is private, so it is read by reflection and unboxed.
     */
    private static int gameScreen() {
        return ((Integer) Phone.field(canvas, "gameScreen")).intValue();
    }

    /**
     * Eight UP presses are enough for every car to reach its top speed, as the top-speed test
     * checks with 12, 14 and 16.
     */
    private static void accelerate() {
        for (int i = 0; i < 8; i++) {
            Phone.press(Phone.UP);
        }
    }

    private static void finish() {
        accelerate();
        Phone.framesUntil("the level's end", canvas, () -> gameScreen() == 7);
    }

    /**
     * Opening with false throws if the store does not exist yet, so this is only called after a
     * save has created it.
     */
    private static String savedGame() throws Exception {
        return new String(RecordStore.openRecordStore("Speed", false).getRecord(4));
    }

    /**
     * The canvas opens its store first, then record 4 is overwritten; the char length serves as
     * the byte count, so the strings must be plain ASCII.
     */
    private static void save(String game) throws Exception {
        canvas.openRecordStore();
        RecordStore.openRecordStore("Speed", false).setRecord(4, game.getBytes(), 0, game.length());
    }

    @Test
    public void carSelectStoryAndChallengerLeadIntoTheRace() {
        SpeedCanvas.carSel = 1;
        Phone.select(canvas, 1);
        assertEquals(15, canvas.loadState);
        // RIGHT steps the car from 1 to 2 to 3 and wraps back to 1, and LEFT from 1 wraps to 3.
        int[] right = { 2, 3, 1 };
        for (int i = 0; i < right.length; i++) {
            Phone.press(Phone.RIGHT);
            assertEquals(right[i], SpeedCanvas.carSel);
        }
        Phone.press(Phone.LEFT);
        assertEquals(3, SpeedCanvas.carSel);
        Phone.press(Phone.LEFT_SOFT);
        Phone.framesUntil("the story", canvas, () -> canvas.loadState == -1);
        assertEquals(1, gameScreen());
        // Pairs of a key and the story page expected after it; the second DOWN on page 3 stays on
        // 3, the last page.
        int[] pages = { Phone.DOWN, 2, Phone.DOWN, 3, Phone.DOWN, 3, Phone.UP, 2 };
        for (int i = 0; i < pages.length; i += 2) {
            Phone.press(pages[i]);
            assertEquals(pages[i + 1], SpeedCanvas.storyPage);
        }
        // Skipping the story shows the first challenger screen; the next RIGHT_SOFT starts the
        // race on screen 0.
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(2, gameScreen());
        assertEquals(1, canvas.levelNum);
        Phone.press(Phone.RIGHT_SOFT);
        assertTrue(canvas.gamePlaying);
        assertEquals(0, gameScreen());
        Phone.pause(canvas);
    }

    @Test
    public void eachCarHasItsTopSpeedAndBrakingStops() {
        Phone.newRace(canvas);
        int[] tops = { 12, 14, 16 };
        for (int car = 1; car <= 3; car++) {
            // The car is switched mid-race, and braking to 0 before each switch lets every car's
            // climb start from a standstill.
            SpeedCanvas.carSel = car;
            accelerate();
            assertEquals(tops[car - 1], canvas.speed);
            for (int i = 0; i < 8; i++) {
                Phone.press(Phone.DOWN);
            }
            assertEquals(0, canvas.speed);
        }
        Phone.pause(canvas);
    }

    @Test
    public void pauseGoesToTheMenuWithResumeAndResumeAddsThePausedSeconds() throws Exception {
        Phone.newRace(canvas);
        Phone.pause(canvas);
        assertTrue(canvas.isPause);
        // After a pause the cursor sits on Resume at 0, so UP wraps to the last entry, 6, and DOWN
        // wraps back.
        Phone.press(Phone.UP);
        assertEquals(6, Phone.field(canvas, "menuPos"));
        Phone.press(Phone.DOWN);
        assertEquals(0, Phone.field(canvas, "menuPos"));
        // Sleeping over a second makes Resume add at least one whole paused second to extraTime.
        Thread.sleep(1100);
        Phone.press(Phone.FIRE);
        assertEquals(-1, canvas.loadState);
        assertTrue(canvas.gamePlaying);
        assertTrue(((Long) Phone.field(canvas, "extraTime")).longValue() >= 1);

        AppManager.setCurrent(new Form("call")); // hiding the canvas pauses too
        Phone.waitFor("the pause", () -> canvas.isPause);
        AppManager.setCurrent(canvas);
        // Showing the canvas again lands on the main menu, where the next test expects to start.
        assertEquals(3, canvas.loadState);
    }

    @Test
    public void theDistanceEndsTheLevelWithTheBonusThenTheNextChallengerAndItsMenu() {
        Phone.newRace(canvas);
        finish();
        assertEquals(12500, canvas.kitty); // 2.5 times, with over 30 s left
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(2, gameScreen());
        assertEquals(2, canvas.levelNum);
        Phone.press(Phone.LEFT_SOFT); // Menu, and Resume comes back to the challenger
        assertEquals(3, canvas.loadState);
        Phone.moveTo(canvas, 0);
        Phone.press(Phone.FIRE);
        assertEquals(2, gameScreen());
        Phone.press(Phone.LEFT_SOFT);
    }

    @Test
    public void thirtySecondsLeftOrLessOnlyDoublesTheMoney() {
        Phone.newRace(canvas);
        // With 30 s left the bonus falls from 2.5 to 2 times: both 12500 and 10000 imply 5000
        // before the bonus.
        Phone.setField(canvas, "levelTime", new Long(30));
        finish();
        assertEquals(10000, canvas.kitty);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.press(Phone.LEFT_SOFT);
    }

    @Test
    public void saveStoresTheNextLevelOnceAndLoadBringsItBack() throws Exception {
        SpeedCanvas.carSel = 2;
        Phone.newRace(canvas);
        finish();
        // Done at the level's end saves the next level as level#money*livesLost$car: here level 2,
        // 12500, 0 lost, car 2.
        Phone.press(Phone.LEFT_SOFT);
        assertEquals("2#12500*0$2", savedGame());
        // Overwriting the record and pressing Done again shows that the second press writes
        // nothing.
        save("saved");
        Phone.press(Phone.LEFT_SOFT);
        assertEquals("saved", savedGame());
        save("3#7000*2$3");
        Phone.press(Phone.RIGHT_SOFT);
        Phone.press(Phone.LEFT_SOFT);

        // Entry 2 loads the save; "3#7000*2$3" comes back as level 3, 7000, 2 lives lost and car
        // 3, checked below.
        Phone.select(canvas, 2);
        Phone.framesUntil("the challenger", canvas, () -> gameScreen() == 2);
        assertEquals(3, canvas.levelNum);
        assertEquals(7000, canvas.kitty);
        assertEquals(2, canvas.livesLost);
        assertEquals(3, SpeedCanvas.carSel);
        Phone.press(Phone.LEFT_SOFT);

        save("1#5000*5$1"); // the store's first save: no progress
        Phone.select(canvas, 2);
        // A level 1 save goes to car select rather than to the challenger screen.
        Phone.framesUntil("car select", canvas, () -> canvas.loadState == 15);
        Phone.press(Phone.LEFT_SOFT);
        Phone.framesUntil("the story", canvas, () -> canvas.loadState == -1);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.press(Phone.LEFT_SOFT);
    }

    @Test
    public void levelNineSavesNothingAndItsEndWinsAndEntersTheHighScore() throws Exception {
        Phone.select(canvas, 1);
        Phone.press(Phone.LEFT_SOFT);
        Phone.framesUntil("the story", canvas, () -> canvas.loadState == -1);
        Phone.press(Phone.RIGHT_SOFT);
        // Set on the challenger screen, before Go starts the race, so the race runs as level 9.
        canvas.levelNum = 9;
        Phone.press(Phone.RIGHT_SOFT);
        Phone.framesUntil("the end of the intro", canvas, () -> !((Boolean) Phone.field(canvas, "showGetSetGo")).booleanValue());
        finish();
        // A sentinel record shows that Done at level nine's end leaves record 4 untouched.
        save("none");
        Phone.press(Phone.LEFT_SOFT);
        assertEquals("none", savedGame());
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(16, gameScreen());

        // The high-score form's first item takes the name, and Back stores it in record 1 as
        // name:money.
        Phone.press(Phone.LEFT_SOFT);
        Form form = (Form) Phone.current();
        assertEquals("High Score", form.getTitle());
        ((TextField) form.get(0)).setString("Zed");
        Phone.command("Back");
        Phone.waitFor("the high scores", () -> Phone.current() == canvas && canvas.loadState == 9);
        assertEquals("Zed:12500", new String(RecordStore.openRecordStore("Speed", false).getRecord(1)));
        Phone.press(Phone.RIGHT_SOFT);
    }

    @Test
    public void spawnedItemsGoBackWhereTheyWereBuiltOnceOffScreenAndATreePassingTheCarSwapsLayers() {
        Phone.newRace(canvas);
        accelerate();
        final int[] draws = { 17, 0 }; // the second trucker, then the trees
        canvas.random = new Random() {
            int drawn = 0;

            public int nextInt() {
                // After the two scripted draws every draw is 5, the same no-spawn draw noTraffic
                // uses.
                return drawn < draws.length ? draws[drawn++] : 5;
            }
        };
        Phone.framesUntil("the spawns", canvas, () -> canvas.initCars[1] && canvas.roadsideOn[0]);
        Phone.framesUntil("the tree passing the car", canvas, () -> canvas.layerSwap);
        Phone.framesUntil("both leaving", canvas, () -> !canvas.initCars[1] && !canvas.roadsideOn[0]);
        // Once off screen, the trucker and the trees are back at these build coordinates, and the
        // smoke spot is reset.
        assertEquals(196, canvas.truckers[1].x);
        assertEquals(80, canvas.truckers[1].y);
        assertEquals(196, canvas.trees.x);
        assertEquals(218, canvas.trees.y);
        assertEquals(0, canvas.smokeSpot);
        // The scripted Random is replaced again so the remaining tests race without traffic.
        noTraffic();
        Phone.pause(canvas);
    }

    @Test
    public void jumpingLevelFivesFirstLightCostsFiveHundred() throws Exception {
        // Loading straight into level 5 with 5000 means the first light's fine brings the money to
        // 4500.
        save("5#5000*0$1");
        Phone.select(canvas, 2);
        Phone.framesUntil("the challenger", canvas, () -> gameScreen() == 2);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.framesUntil("the end of the intro", canvas, () -> !((Boolean) Phone.field(canvas, "showGetSetGo")).booleanValue());
        accelerate();
        Phone.framesUntil("the fine", canvas, () -> !((Boolean) Phone.field(canvas, "noFine")).booleanValue());
        assertEquals(4500, canvas.kitty);
        Phone.pause(canvas);
    }
}
