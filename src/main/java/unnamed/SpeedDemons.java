/*
 * Runs a game as a MIDlet whose constructor registers itself in AppManager.midlet and whose
 * startApp only starts AppManager.engine. The canvas is built once, on the first showScreen call,
 * and made current through AppManager. handleError reports type 1 problems as an alert and tears
 * the application down for any other type. The static helpers translate between this handset's key
 * codes, converted soft-key codes and Canvas game actions.
 */
package unnamed;

import app.ui.AppManager;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class SpeedDemons
        extends MIDlet
{
    public Display display;
    private SpeedCanvas screen;

    private boolean initialized = false;

    public void createScreen()
    {
        // Clearing both references makes showScreen's display == null test treat the screen as not
        // yet shown; if the SpeedCanvas constructor throws, screen stays null and the failure is
        // reported as an alert.
        display = null;
        screen = null;

        try
        {
            screen = new SpeedCanvas(this);
        }
        catch (Exception e)
        {
            // handle the exception
            handleError(1, "midlet constructor - " + e.toString());
        }
    }

    public void showScreen()
        throws MIDletStateChangeException
    {
        // The flag keeps createScreen to a single run, so repeated showScreen calls reuse the same
        // canvas.
        if (! initialized)
        {
            initialized = true;
            createScreen();
        }

        try
        {
            // if this is the first time we've run
            // show the main screen.
            if (display == null)
            {
                // Fetched only while display is null, so after the first successful call later
                // calls change nothing; destroyApp resets display to null.
                display = Display.getDisplay(this);
                AppManager.setCurrent(screen);
            }
        }
        catch (Exception e)
        {
            // handle the exception
            handleError(1, "startApp - " + e.toString());
        }
    }

    public void pauseApp()
    {
    }

    public void destroyApp(boolean expectedDestroyState)
    {
        // unset the screen
        AppManager.setCurrent(null);
        display = null;
        AppManager.shutdown(4);
    }

    public void handleError(int type, String message)
    {
        try
        {
            switch (type)
            {
                case 1:
                    Alert alert = new Alert("ERROR", message, null, AlertType.ERROR);
                    Displayable currentScreen = AppManager.getCurrent();
                    // An alert is not shown while another alert is already current, so a second
                    // error does not stack alerts.
                    if (currentScreen instanceof Alert == false) 
                        AppManager.showAlert(alert, currentScreen);
                    break;
                default:
                    // Any type other than 1 is treated as fatal and ends the application.
                    destroyApp(false);
                    AppManager.shutdown(4);
                    break;
            }
        }
        catch (Exception e)
        {
            // errors while reporting an error are ignored
        }
    }

    public void startApp()
    {
        // The canvas is not created here; that happens only when showScreen is called.
        AppManager.engine.start();
    }

    public SpeedDemons()
    {
        // Publishes this instance to the static field before any lifecycle method runs.
        AppManager.midlet = this;
    }

    // convert the "key" from the minisoyo ultraedge to
    // a soft key.
    static public int minisoyoKeyConvert(int i)
    {
        // Raw codes are mapped to the soft-key range, e.g. -6 becomes -21, -7 becomes -22 and -5
        // becomes -20; -1 maps to itself and unmatched codes pass through unchanged.
        if (i == -6)
            return -21;
        else if (i == -7)
            return -22;
        else if (i == -5)
            return -20;
        else if (i == -1)
            return -1;
        else if (i == -2)
            return -6;
        else if (i == -3)
            return -2;
        else if (i == -4)
            return -5;
        else
            return i;
    }

    // convert a key code of the minisoyo ultraedge to
    // a "standardized" game action.
    static public int minisoyoGameAction(int i)
    {
        // Expects codes already passed through minisoyoKeyConvert: raw -7 becomes -22 and gives 0
        // (no action), while raw -2 becomes -6 and gives DOWN; keypad digits 2, 4, 5, 6 and 8 give
        // the same actions as the direction keys.
        if (i == -21)
            return 0;
        else if (i == -22)
            return 0;
        else if (i == -20 || i == Canvas.KEY_NUM5)
            return Canvas.FIRE;
        else if (i == -1 || i == Canvas.KEY_NUM2)
            return Canvas.UP;
        else if (i == -6 || i == Canvas.KEY_NUM8)
            return Canvas.DOWN;
        else if (i == -2 || i == Canvas.KEY_NUM4)
            return Canvas.LEFT;
        else if (i == -5 || i == Canvas.KEY_NUM6)
            return Canvas.RIGHT;
        else if (i == Canvas.KEY_POUND)
        {
            return Canvas.GAME_D;
        }
        else if (i == Canvas.KEY_STAR)
        {
            return Canvas.GAME_C;
        }
        else if (i == Canvas.KEY_NUM9)
        {
            return Canvas.GAME_B;
        }
        else if (i == Canvas.KEY_NUM7)
        {
            return Canvas.GAME_A;
        }
        else
        {
            return 0;
        }
    }

    static public int minisoyoKeyCode(int i)
    {
        // Reverses minisoyoGameAction, e.g. UP gives -1, which minisoyoGameAction maps back to UP;
        // actions not listed give 0.
        if (i == Canvas.UP)
        {
            return -1;
        }
        else if (i == Canvas.DOWN)
        {
            return -6;
        }
        else if (i == Canvas.LEFT)
        {
            return -2;
        }
        else if (i == Canvas.RIGHT)
        {
            return -5;
        }
        else if (i == Canvas.FIRE)
        {
            return -20;
        }
        else if (i == Canvas.GAME_A)
        {
            return Canvas.KEY_NUM7;
        }
        else if (i == Canvas.GAME_B)
        {
            return Canvas.KEY_NUM9;
        }
        else if (i == Canvas.GAME_C)
        {
            return Canvas.KEY_STAR;
        }
        else if (i == Canvas.GAME_D)
        {
            return Canvas.KEY_POUND;
        }
        else
        {
            return 0;
        }
    }
}
