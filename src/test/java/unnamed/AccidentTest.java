/*
 * Drives races with a fixed random draw into crashes and a time-out, and checks the lives, money
 * and screens that follow. gameScreen 4 is the accident, 5 the time over and 6 the lost game.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.BeforeClass;
import org.junit.Test;

/** Each test starts on the main menu and goes back to it. */
public class AccidentTest {

    private static SpeedCanvas canvas;

    @BeforeClass
    public static void start() {
        canvas = Phone.toMainMenu();
    }

    private static int gameScreen() {
        return ((Integer) Phone.field(canvas, "gameScreen")).intValue();
    }

    /** Every frame's draw is the same: 16 spawns the first trucker, 11 the first ambulance. */
    private static void spawn(final int draw) {
        // Replaces the canvas's Random, so every nextInt call gives the same draw.
        canvas.random = new Random() {
            public int nextInt() {
                return draw;
            }
        };
    }

    /**
     * Six UP presses, then frames until the accident screen comes up.
     */
    private static void crash() {
        for (int i = 0; i < 6; i++) {
            Phone.press(Phone.UP);
        }
        Phone.framesUntil("the accident", canvas, () -> gameScreen() == 4);
    }

    @Test
    public void hittingTrafficSmokesThenCostsALifeAndAThousandAndTheLevelRestarts() {
        spawn(16);
        Phone.newRace(canvas);
        for (int i = 0; i < 6; i++) {
            Phone.press(Phone.UP);
        }
        Phone.framesUntil("the smoke", canvas, () -> canvas.smokeSpot != 0);
        assertTrue(canvas.isCrashed);
        // The crash takes the steering away, so RIGHT starts no steer and steerTime stays 0.
        Phone.press(Phone.RIGHT); // the car can't be steered now
        assertEquals(0, Phone.field(canvas, "steerTime"));
        Phone.framesUntil("the accident", canvas, () -> gameScreen() == 4);
        assertEquals(1, canvas.livesLost);
        // 4000 is the starting 5000 less the thousand that one life costs.
        assertEquals(4000, canvas.kitty);
        Phone.press(Phone.RIGHT_SOFT);
        assertTrue(canvas.gamePlaying);
        assertEquals(0, gameScreen());
        Phone.pause(canvas);
    }

    @Test
    public void hittingTheAmbulanceCostsFifteenHundred() {
        spawn(11);
        Phone.newRace(canvas);
        Phone.press(Phone.UP);
        for (int i = 0; i < 2; i++) { // up to the lane the ambulance drives in
            Phone.press(Phone.LEFT);
            // Each steer is let finish, with steerTime back at 0, before the next LEFT.
            Phone.framesUntil("the lane", canvas, () -> ((Integer) Phone.field(canvas, "steerTime")).intValue() == 0);
        }
        crash();
        assertEquals(3500, canvas.kitty);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.pause(canvas);
    }

    @Test
    public void theFifthLifeLostLosesTheGameWithNoMoneyBelowNothing() {
        spawn(16);
        Phone.newRace(canvas);
        for (int life = 1; life <= 5; life++) {
            if (life == 5) {
                // With $500 left, the fifth loss would take the kitty to -500; it stops at 0
                // instead.
                canvas.kitty = 500;
            }
            crash();
            Phone.press(Phone.RIGHT_SOFT);
        }
        assertEquals(0, canvas.kitty);
        assertEquals(6, gameScreen());
        Phone.press(Phone.RIGHT_SOFT);
        // RIGHT_SOFT moves from the lost screen to screen 17. There LEFT_SOFT skips the high score
        // with $0 and goes to the menu, loadState 3.
        assertEquals(17, gameScreen());
        Phone.press(Phone.LEFT_SOFT); // no high score with $0: back to the menu
        assertEquals(3, canvas.loadState);
    }

    @Test
    public void theClockRunningOutCostsALife() {
        spawn(5);
        Phone.newRace(canvas);
        // as if the whole limit had gone by since the start
        long limit = ((Long) Phone.field(canvas, "levelTime")).longValue();
        // levelTime is in seconds. The start is moved back by it plus one second more, so the next
        // frame finds the limit passed.
        Phone.setField(canvas, "timeStart", new Long(System.currentTimeMillis() - limit * 1000 - 1000));
        Phone.framesUntil("the time over", canvas, () -> gameScreen() == 5);
        assertEquals(1, canvas.livesLost);
        assertEquals(4000, canvas.kitty);
        Phone.press(Phone.RIGHT_SOFT);
        assertTrue(canvas.gamePlaying);
        Phone.pause(canvas);
    }
}
