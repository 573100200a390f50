/*
 * Shows a sequence of full-screen page images from Engine.session, each with a pop-up list of that
 * page's options plus Hide and Continue, driven by a small state machine. launch either runs run()
 * on the caller's thread and blocks until the state reaches STATE_FINISHED, or runs it on a new
 * thread. run() loads the next page while the load budget lasts and then either displays the page
 * or finishes, calling end on the session and notifying any waiting caller. keyPressed, which
 * commandAction also goes through, moves the highlight and passes a chosen option to selectOption.
 * On Continue it restarts run() on a fresh thread in STATE_NEXT.
 */
package app.ui;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.SpeedDemons;

public class GameMenu extends Canvas implements Runnable, CommandListener {

    // State machine definition
        // create
    private static final byte STATE_START = 0;

        // load the next page
    private static final byte STATE_NEXT = 1;

        // finished
    private static final byte STATE_FINISHED = 3;

    // menu actions derived from key presses
    private static final int ACTION_UP = -3;
    private static final int ACTION_DOWN = -4;
    private static final int ACTION_SELECT = -5;


    /**
     * Set by an asynchronous launch so that a second asynchronous launch returns at once;
     * synchronous launches neither check nor set it.
     */
    private static boolean running = false;

    /**
     * Moves from STATE_START to STATE_NEXT on Continue, and to STATE_FINISHED when no further page
     * is shown; launch waits on this value.
     */
    private byte state = STATE_START;

    // Parameters
    private int pageIndex;
    private boolean locked;
    /**
     * Page-load budget decremented on each run, so with a budget of 2 the third run loads nothing
     * and finishes.
     */
    private int remaining;
    private boolean exitOnFinish;

    /**
     * Id of the first page shown; meeting it again in a later run ends the menu instead of showing
     * the page.
     */
    private int lastPageId;
    
    // 画面
    private Page page;
    private Image pageImg;

    private Hashtable cache = new Hashtable();

    private Command menuCmd = new Command("Menu", Command.OK, 1);
    private Command selectCmd = new Command("Select", Command.OK, 1);
    
    /**
     * Options plus one, so the list has itemCount + 1 rows: the options, then Hide at index
     * options.length, then Continue at index itemCount.
     */
    private byte itemCount;
    /**
     * -1 while the list is hidden; otherwise the index of the highlighted row.
     */
    private int selected = -1;

    /**
     * Registers a throwaway instance with Engine.initCanvas and returns the fixed 208-pixel height
     * used throughout this class.
     */
    public static int screenHeight() {
        GameMenu menu = new GameMenu();
        Engine.initCanvas(menu);
        return 208;
    }

    public static int screenWidth() {
        new GameMenu();
        return 176;
    }

    /**
     * Shows the menu pages.
     * @param pageIndex Index of the page to load
     * @param loadCount Number of pages that may still be loaded
     * @param async Whether to run on a separate thread; the application is closed when the menu finishes
     */
    public static void launch(int pageIndex, int loadCount, boolean async) {
        if (async) {
            if (running) {
                return;
            }
            running = true;
        }
        GameMenu menu = new GameMenu(pageIndex, loadCount, async);

        // if synchronously, put it into run() ourselves
        if (!async) {
            // Runs on the caller's thread; if this first run already finishes, the state is
            // STATE_FINISHED and the loop below never waits.
            menu.run();
            // The state is rechecked after each wakeup, so the caller stays blocked across pages
            // until a later run on another thread sets STATE_FINISHED and notifies.
            while (menu.state != STATE_FINISHED) {
                try {
                    synchronized (menu) {
                        menu.wait();
                    }
                } catch (Exception ex) {}
            }
        } else {
            runInThread(menu);
        }
    }

    /**
    * Runs the menu on its own thread.
    */
    private static void runInThread(GameMenu menu) {
        new Thread(menu).start();
    }

    private GameMenu() {}

    public GameMenu(int pageIndex, int loadCount, boolean async) {
        this.pageIndex = pageIndex;
        remaining = loadCount;
        exitOnFinish = async;

        setCommandListener(this);
        setFullScreenMode(true);
    }

    public void run() {
        ContentManager events = Engine.session;

        // Only STATE_START and STATE_NEXT may load a page; a run after finishing returns at once.
        if (state != STATE_START && state != STATE_NEXT) {
            return;
        }
        // When initCanvas returns true, this class adds and swaps no soft-key commands.
        locked = Engine.initCanvas(this);
        screenHeight();
        // Each run opens with begin; the finish path below calls end, and Continue calls end
        // before the next run calls begin again.
        events.begin();
        page = null;
        pageImg = null;
        if (remaining-- > 0) {
            page = events.loadPage(pageIndex);
            if (page != null) {
                pageImg = Image.createImage(page.imageData, page.imageOffset, page.imageLength);
            }
        }
        // Finishes when the budget is spent, no page comes back, or the page id repeats the first
        // page's id.
        if (page == null || page.id == lastPageId) {
            events.end();
            if (exitOnFinish) { // close the application
                Engine.midlet.notifyDestroyed();
            }
            // Only a run reached through Continue returns to the game; a first run that finds
            // nothing just finishes.
            if (state == STATE_NEXT) {
                Engine.returnToGame();
            }
            state = STATE_FINISHED;
            synchronized (this) {
                notify();
            }
        } else {
            if (state == STATE_START) {
                lastPageId = page.id;
            }
            // For example, 3 options give itemCount 4 and five rows.
            itemCount = (byte) (1 + page.options.length);
            if (!locked) {
                addCommand(menuCmd);
            }
            // The canvas is shown only on the first run; later runs repaint the already displayed
            // canvas with the new page.
            if (state == STATE_START) {
                Engine.show(this);
            }
            repaint();
            events.pageShown(page);
        }
    }

    public void paint(Graphics g) {
        if (pageImg == null) {
            return;
        }
        int screenW = 176;
        int screenH = 208;
        g.setGrayScale(0);
        g.fillRect(0, 0, screenW, screenH);
        g.drawImage(pageImg, screenW / 2, screenH / 2, Graphics.HCENTER | Graphics.VCENTER);
        if (selected > -1) {
            // Each row is the font height plus 3 pixels; with 2 options, itemCount is 3, the list
            // has 4 rows and a height of 4h + 1, and it sits 1 pixel above the bottom of the
            // 208-pixel screen.
            Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            int h = font.getHeight() + 3;
            int height = h * (itemCount + 1) + 1;
            int y = screenH - height - 1;
            int[] items = page.options;

            g.setColor(0xFFFFFF);
            g.fillRect(0, y, screenW, height);

            g.setColor(0x8AA6FF);
            g.drawLine(0, y, screenW, y);

            // Rows below options.length take their labels from session.getLabel, row
            // options.length reads Hide, and the last row reads Continue; the drawn numbers start
            // at 1.
            for (int i = 0, y2 = 1 + y, j = page.options.length; i <= itemCount; i++, y2 += h) {
                String action = "Continue";
                if (i < j) {
                    action = Engine.session.getLabel(items[i]);
                } else if (i == j) {
                    action = "Hide";
                }
                g.setColor(i == selected ? 0x204E9D : 0xFFFFFF);
                g.fillRect(0, y2, screenW, h);
                g.setColor(i == selected ? 0xFFFFFF : 0x8AA6FF);
                g.drawString(String.valueOf(1 + i), 4, y2 + h, Graphics.LEFT | Graphics.BOTTOM);
                g.drawString(action, 4 + h, y2 + h, Graphics.LEFT | Graphics.BOTTOM);
            }
        }
    }

    /**
     * Any command acts as the select key -5.
     */
    public void commandAction(Command command, Displayable displayable) {
        this.keyPressed(-5);
    }

    public void keyPressed(int key) {
        key = SpeedDemons.minisoyoKeyConvert(key);
        int itemIndex = -2;
        int offset;

        // keys 1-9 pick items 0-8, key 0 picks item 9
        for (offset = '0'; offset <= '9'; offset++) {
            if (key == offset) {
                itemIndex = offset - '1';
            }
        }
        if (itemIndex == -1) {
            itemIndex = 9;
        }
        // Non-digit keys map to the negative action codes, and key -5 equals ACTION_SELECT, so
        // commands select; unmatched keys stay -2 and do nothing once the list is open.
        if (itemIndex < 0) {
            if (key == SpeedDemons.minisoyoKeyCode(UP) || key == SpeedDemons.minisoyoKeyCode(LEFT)) {
                itemIndex = ACTION_UP;
            } else if (key == SpeedDemons.minisoyoKeyCode(DOWN) || key == SpeedDemons.minisoyoKeyCode(RIGHT)) {
                itemIndex = ACTION_DOWN;
            } else if (key == SpeedDemons.minisoyoKeyCode(FIRE) || key == -5) {
                itemIndex = ACTION_SELECT;
            } else if (key == -1 || key == -3) {
                itemIndex = ACTION_UP;
            } else if (key == -2 || key == -4) {
                itemIndex = ACTION_DOWN;
            }
        }
        // While the list is hidden, any key just opens it with the first row highlighted.
        if (selected == -1) {
            selected = 0;
            if (!locked) {
                removeCommand(menuCmd);
                addCommand(selectCmd);
            }
        } else {
            // A digit that names an existing row highlights and selects it in one press: with
            // itemCount 3, key '4' gives 3 (Continue), while key '5' gives 4 and is ignored.
            if (itemIndex >= 0 && itemIndex <= itemCount) {
                selected = itemIndex;
                itemIndex = ACTION_SELECT;
            }
            if (itemIndex == ACTION_UP) {
                if (selected > 0) {
                    selected--;
                }
            } else if (itemIndex == ACTION_DOWN) {
                if (selected < itemCount) {
                    selected++;
                }
            } else if (itemIndex == ACTION_SELECT) {
                if (!locked) {
                    removeCommand(selectCmd);
                    addCommand(menuCmd);
                }
                // Continue calls end on the session, then loads the next page on a new thread in
                // STATE_NEXT.
                if (selected == itemCount) {
                    Engine.session.end();
                    state = STATE_NEXT;
                    runInThread(this);
                } else if (selected < page.options.length && selected >= 0) {
                    int option = page.options[selected];
                    selected = -1;
                    Engine.session.selectOption(pageIndex, page, option);
                }
                selected = -1;
            }
        }
        repaint();
    }
}
