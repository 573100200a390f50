/*
 * Builds a pack of two index-7 pages in memory, installs it as the engine's session, and runs
 * GameMenu.launch on its own thread to check when Continue ends the pages: after loadCount pages,
 * or when the first page comes round again. Both cases share the session's next-page position, so
 * the first case must leave it on the first page.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Phone;
import unnamed.SpeedCanvas;

public class GameMenuTest {

    private static Page first;
    private static Page second;

    /** A pack with no start pages and two pages, ids 5 and 6, under index 7. */
    @BeforeClass
    public static void startWithTwoPages() throws Exception {
        InputStream in = GameMenuTest.class.getResourceAsStream("/Logo.png");
        byte[] png = new byte[in.available()];
        in.read(png);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Written in the order ContentManager reads it: two pages, each with index 7, an id, no
        // options and the PNG; then no options. Index 0 is left empty, so there are no start
        // pages.
        out.writeShort(2);
        for (int id = 5; id <= 6; id++) {
            out.writeByte(7);
            out.writeInt(id);
            out.writeByte(0);
            out.writeInt(png.length);
            out.write(png);
        }
        out.writeShort(0);
        Engine.session = new ContentManager(bytes.toByteArray());
        // Before any page is shown, loadPage gives the first page in pack order, id 5.
        first = Engine.session.loadPage(7);
        Phone.start();
        Phone.waitFor("the game", () -> Phone.current() instanceof SpeedCanvas);
    }

    private static Thread launch(int loadCount) {
        Object before = Phone.current();
        // launch returns only when the pages end, so it runs on a thread whose end marks that.
        Thread thread = new Thread(() -> GameMenu.launch(7, loadCount, false));
        thread.start();
        Phone.waitFor("the pages", () -> Phone.current() instanceof GameMenu && Phone.current() != before);
        return thread;
    }

    private static void pressContinue(Thread thread) throws Exception {
        Phone.press(Phone.DOWN); // opens the list: Hide, then Continue
        Phone.press('2');
        thread.join(2000);
    }

    @Test
    public void continueEndsOnceLoadCountIsSpent() throws Exception {
        Thread thread = launch(1);
        assertSame(first, Phone.field(Phone.current(), "page"));
        pressContinue(thread);
        assertFalse(thread.isAlive());
        second = Engine.session.loadPage(7);
        assertEquals(6, second.id);
        // With two pages, (1 + 1) % 2 sets the next position back to 0.
        Engine.session.pageShown(second); // the next launch begins with the first page again
    }

    @Test
    public void continueEndsWhenTheFirstPageComesRoundAgain() throws Exception {
        Thread thread = launch(10);
        GameMenu menu = (GameMenu) Phone.current();
        pressContinue(thread);
        assertTrue(thread.isAlive());
        assertEquals(6, ((Page) Phone.field(menu, "page")).id);
        pressContinue(thread);
        assertFalse(thread.isAlive());
    }
}
