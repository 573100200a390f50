/*
 * Runs a street-racing game on one full-screen canvas. A background thread repaints every 125 ms,
 * and paint dispatches on loadState to the logo, splash, menu, settings, high-score and car-select
 * screens. For -1 it calls renderGame, which draws either the race or the info screen named by
 * gameScreen. Keys follow the same split, through menuKey for menu states and gameKey during play,
 * and mostly change state fields that the next frame acts on. Images live in static fields, loaded
 * lazily per screen and nulled with System.gc when it is left. One record store keeps three high
 * scores and a saved game.
 */
package unnamed;

import app.ui.AppManager;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

/**
 * Every pass through paint is one frame; run supplies the frames, and commandAction handles the
 * name form shown after a qualifying final score.
 */
public class SpeedCanvas extends Canvas implements Runnable, CommandListener{

	public String			retvalue				= "";
	/**
	 * Entry 0 is "" until displayMainMenu sets it to "Resume" while isPause is true. Blank entries
	 * are skipped when drawn but still take a row. menuPos indexes this array, so this order is
	 * the order selectMenuItem's cases expect.
	 */
	private String			menu[]					= { "", "New Game",
			"Load Game", "Instructions", "High Score", "Settings", "About Us"	};
	/**
	 * Left x of each menu label, set in the constructor to centre the text at 4 px per character,
	 * half the 8-px yellow glyph width. On a 176-px-wide screen, "New Game" (8 chars) starts at 88
	 * - 32 = 56.
	 */
	private static int		x[]						= new int[7];
	/**
	 * Read in pairs as ambulance start points: ambulances[i] takes x from y[2i] and y from
	 * y[2i+1], both in sprites and again in resetAllVariables.
	 */
	public static int		y[]						= { 196, 30, 196, 60, 196, 80,
			0, 90																};
	/**
	 * Only three entries are read here: c[0] and c[2] are the first y of the truckers and the
	 * stick cars, and c[5] (196) is their start x.
	 */
	public int				c[]						= { 50, 65, 80, 95, 110, 196 };
	/**
	 * d[8] is the start x (196) for roadside items, truckers and stick cars. The other entries are
	 * the per-level y positions picked in resetAllVariables, such as d[4] for trees and d[3] or
	 * d[5] for startLights.
	 */
	public int				d[]						= { 40, 55, 71, 85, 100, 115,
			90, 115, 196														};
	/**
	 * d3[1] gives the trees their first y in sprites; d3[0] and d3[6] place buildings at (-20,
	 * 155) on levels 2 and 9.
	 */
	public int				d3[]					= { -20, 218, 208, 200, 178, 168,
			155																	};
	public int				depthOrder				= 0;
	public int				forestBitPos			= 0;
	public int				buttCount				= 0;
	public boolean			getBurn					= true;
	public boolean			initFirst				= true;
	public boolean			ambulanceHit			= false;
	public boolean			smokeBlink				= false;
	/**
	 * Screen state read by paint and keyPressed: 1 logo, 2 splash, 3 main menu, 5 new game, 6 load
	 * game, 7 instructions, 8 sound settings, 9 high scores, 10 about, 15 car select. -1 and any
	 * other value hand the frame to renderGame.
	 */
	public int				loadState				= -1;
	/**
	 * Car choice 1-3. It sets the top speed in gameKey (12, 14 or 16), one needle position in
	 * screenPanel and the time table in setGameData, and it is stored in the saved game.
	 */
	public static int		carSel					= 1;
	/**
	 * Menu cursor. 0 (Resume) is reachable only while isPause is true; otherwise wrapping keeps it
	 * within 1-6.
	 */
	private static int		menuPos					= 1;
	public SpeedDemons		midlet					= null;

	public TrafficCar		laneMarks[]				= null;
	public TrafficCar		lowerEdge[]				= null;
	public TrafficCar		upperEdge[]				= null;
	public TrafficCar		ambulances[]			= null;
	public TrafficCar		truckers[]				= null;
	public TrafficCar		sticks[]				= null;

	public Roadside			trees					= null;
	public Roadside			startLights				= null;
	public Roadside			houses					= null;
	public Roadside			buildings				= null;
	public PlayerCar		playerCar				= null;

	public boolean			ambulanceOn[]			= null;
	public boolean			initCars[]				= null;
	public boolean			roadsideOn[]			= null;

	public Random			random					= new Random();
	public static Image		VillageBg				= null;
	public static Image		HouseBg					= null;
	public static Image		ShopBg					= null;
	public static Image		Lpole					= null;
	public static Image		Tree					= null;
	public static Image		roadyo					= null;
	public static Image		strips					= null;
	public static Image		Crossroad				= null;
	public static Image		village					= null;
	public static Image		parkedCars				= null;
	public static Image		parkedCars2				= null;
	public static Image		Buldozer				= null;
	private static Image	introImage				= null;
	private static Image	menulist				= null;
	private static Image	bettingBoy				= null;
	private static Image	font1					= null;
	private static Image	yellFont				= null;
	private static Image	buffer					= null;
	private static Image	bg_tile					= null;
	private static Image	loseImage				= null;
	private static Image	winImage				= null;
	private static Image	youTxt					= null;
	private static Image	selectCar				= null;
	private static Image	openScreen				= null;
	private static Image	screenBg				= null;
	private static Image	selectCarBg				= null;
	private static Image	getsetgo				= null;
	private static Image	signalPole				= null;
	private static Image	road					= null;
	private static Image	forestRoad				= null;
	private static Image	scrollCursor			= null;
	private Graphics		bufferGraphics			= null;

	public Thread			repaintThread			= null;

	/**
	 * timeStart is the moment the countdown began, levelTime the allowance in seconds from
	 * setGameData, and extraTime the whole seconds spent paused, added back when timeLeft is
	 * computed. pauseStart set to -1 marks a menu visit rather than a real pause.
	 */
	private long			timeStart				= 0, timeStamp = 0, timeLeft = 0,
			levelTime								= 0, pauseStart = 0, resumeTime = 0,
			extraTime								= 0;

	public byte				segmentLimit			= 3;
	public byte				segmentCount			= 0;
	/**
	 * Runs from 0 to 5. The HUD shows 5 - livesLost, and at 5 the accident or time-over screen
	 * leads on to the lost screen.
	 */
	public byte				livesLost				= 0;
	/**
	 * Money, starting at 5000. Fines and lost lives lower it, clamped at 0, and each finished
	 * level doubles it or more.
	 */
	public int				kitty					= 5000;
	public int				levelNum				= 1;
	/**
	 * Changes only in steps of 2 from 0, so it stays even. Each race frame adds it to distance and
	 * moves the crossing by it.
	 */
	public int				speed					= 0;
	/**
	 * A value of 1-4 picks where the smoke blinks on the player car and starts the countdown that
	 * costs a life; renderGame sets it back to 0 when that countdown ends.
	 */
	public int				smokeSpot				= 0;
	public int				nPlayerCarPositionX		= 0;
	public int				nPlayerCarPositionY		= 0;
	private int				fineTimer				= 0;
	private int				upperPanelY				= 0;
	private int				lowerPanelY				= 0;
	private int				drop					= 0;
	private int				distance				= 0;
	private int				saScreenXMax			= 0;
	private int				saScreenYMax			= 0;
	/**
	 * Which screen renderGame shows when gamePlaying is false: 1 story, 2 challenger, 4 accident,
	 * 5 time over, 6 lost, 7 level complete, 16 game won, 17 game over. It is 0 while racing and
	 * -1 after returnToMenu.
	 */
	private int				gameScreen				= -1;
	/**
	 * A steering tap loads steerX and steerY as a per-frame step and steerTime as the frames left;
	 * renderGame applies and clamps them.
	 */
	private int				steerX					= 0;
	private int				steerY					= 0;
	private int				steerTime				= 0;
	private int				laneCheck				= 0;
	private int				spawnTimer				= 0;
	private int				rightDist				= 0;
	/**
	 * Position of the crossing drawing. It starts just past the right edge, at the same point as
	 * the first lane mark, and slides left and down each frame.
	 */
	private int				gaOffScreenPanX			= 0;
	private int				gaOffScreenPanY			= 0;
	private int				xPos					= 0;
	private int				yPos					= 0;
	private static boolean	soundOptions			= true;
	private static boolean	needleBlink				= true;
	private static boolean	playingSound			= false;
	private static boolean	saveAllowed				= true;
	private boolean			isSoundOn				= true;
	private boolean			levelPassed				= false;
	private boolean			firstPlay				= true;
	private boolean			finishReached			= false;
	private boolean			showGetSetGo			= false;
	private boolean			timerRunning			= false;
	private boolean			crossingSoon			= false;
	private boolean			crossingVisible			= false;
	private boolean			crossingTrigger			= false;
	private boolean			noFine					= true;
	public boolean			layerSwap				= false;
	public boolean			initAccess				= false;
	public boolean			isStartGame				= false;
	public boolean			gamePlaying				= false;
	public boolean			isCrashed				= false;
	public boolean			isPause					= false;
	public static int		signalTimer				= 0;
	public static int		storyPage				= 1;

	/**
	 * One MIDI Player per cue, each created by loadSound: ap for index 0, sop 1, gwp 2, go 3, po
	 * 4, mp 5. closeSounds closes and nulls them all before each new cue.
	 */
	public Player			ap, sop, gwp, go, po, mp;
	private Command			backCmd;
	private TextField		nameField;

	private static Form			scoreForm;
	/**
	 * Shared store handle. The method that opens it leaves it open for the next step, which must
	 * close it: the high-score screen's Back key, saveScore, or the game-end branch in gameKey.
	 */
	private static RecordStore	rs						= null;
	private static String		recordStoreName			= "Speed";
	private static String		scoreText;
	/**
	 * Score in record 1, read by showHighScores. Since saveScore writes the records highest first,
	 * it holds the best score and decides whether the Reset label shows.
	 */
	private static int			topScore				= 0;
	public int					count					= 0;

	/**
	 * Builds everything later frames dereference before the repaint thread starts. spawnCars and
	 * sprites create the car and roadside arrays that renderGame and resetAllVariables use without
	 * null checks.
	 */
	public SpeedCanvas( SpeedDemons dmanMid )
	{
		try
		{
			midlet = dmanMid;
			setFullScreenMode( true );

			saScreenXMax = getWidth( );
			saScreenYMax = getHeight( );
			// Layout uses a height 22 px greater than getHeight reports. Every position derived
			// from saScreenYMax, such as the bottom labels at saScreenYMax - 13, follows that
			// larger value.
			saScreenYMax += 22;

			spawnCars( );
			sprites( );

			// Entry 0 is still "" here, so the loop skips it; below, it gets the position for
			// "Resume": 6 chars × 4 = 24 px left of centre.
			for( int var = 1; var < menu.length; var++ )
			{
				x[var] = ( ( saScreenXMax / 2 ) - menu[var].length( ) * 4 );
			}
			x[0] = ( ( saScreenXMax / 2 ) - ( "Resume".length( ) * 4 ) );
			// Start on the logo screen; keyPressed ignores all keys until the splash ends.
			loadState = 1;

			gaOffScreenPanX = saScreenXMax + 20;
			gaOffScreenPanY = ( saScreenYMax / 2 ) - 10;
			// run only requests repaints, so this thread sets the frame rate while the drawing
			// itself happens in paint.
			repaintThread = new Thread( this );
			repaintThread.start( );
		} catch( Exception e )
		{}
	}

	/**
	 * Acts only for Back on the name form, and only if saveScore wrote the table. saveScore closes
	 * the store, so it is opened again here: the high-score screen (state 9) reads rs on every
	 * frame and its Back key closes it. If saving fails, the form stays on screen.
	 */
	public void commandAction( Command c, Displayable s )
	{
		if( ( c == backCmd ) && ( s == scoreForm ) && saveScore( nameField.getString( ) ) )
		{
			isPause = false;

			rs = null;
			System.gc( );
			openRecordStore( );
			loadState = 9;
			menuPos = 1;
			AppManager.setCurrent( this );
			repaint( );
		}
	}

	/**
	 * Each call draws one frame for the current loadState, and some cases also change loadState so
	 * the next frame shows another screen. Exceptions are swallowed, so a failed frame leaves
	 * whatever was drawn so far.
	 */
	public void paint( Graphics g )
	{
		// Set only when a screen image fails to load; in that case a 1×1 image is drawn and text
		// lines are added instead.
		boolean firstLoad = false;
		try
		{
			switch( loadState )
			{
				case 1:
					g.setColor( 0xffffff );
					g.fillRect( 0, 0, saScreenXMax, saScreenYMax );

					// Loaded once, on the first logo frame, which also starts the 2-second clock.
					// If loading fails, timeStart keeps its earlier value (0 on first start), so
					// the elapsed check passes on that same frame.
					if( introImage == null )
					{
						try
						{
							introImage = Image.createImage( "/Logo.png" );
							timeStart = System.currentTimeMillis( );
						} catch( Exception e )
						{
							introImage = Image.createImage( 1, 1 );
							firstLoad = true;
						}
					}

					g.drawImage( introImage, ( saScreenXMax - introImage.getWidth( ) ) / 2,
							( saScreenYMax - introImage.getHeight( ) ) / 2,
							Graphics.TOP | Graphics.LEFT );
					if( firstLoad )
					{
						g.setColor( 0x000000 );
						g.setFont( Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN,
								Font.SIZE_SMALL ) );
						drawCentered( "Rapid Pixel", ( saScreenYMax / 2 ) - 10, g, 0 );
						drawCentered( "Presents....", ( saScreenYMax / 2 ) + 10, g, 0 );
						g.drawString( "Loading...", ( saScreenXMax - 60 ),
								( saScreenYMax - 20 ), 0 );
					}
					timeStamp = System.currentTimeMillis( );

					// Whole seconds, so the logo stays at least 2000 ms: at 1999 ms the quotient
					// is still 1. The start tune begins here, before the splash.
					if( ( timeStamp - timeStart ) / 1000 >= 2 ) //seconds on screen
					{
						if( isSoundOn )
							startSound( 0 );
						timeStamp = 0;
						timeStart = 0;
						introImage = null;

						System.gc( );
						loadState = 2;
					}
					break;
				case 2:
					if( introImage == null )
					{
						try
						{
							introImage = Image.createImage( "/SplashScreen.png" );
							timeStart = System.currentTimeMillis( );
						} catch( Exception e )
						{
							introImage = Image.createImage( 1, 1 );
							firstLoad = true;
						}
					}

					g.drawImage( introImage, 0, 0, Graphics.TOP | Graphics.LEFT );
					if( firstLoad )
					{
						g.setColor( 0x000000 );
						drawCentered( "Rapid Pixel", ( saScreenYMax / 2 ) - 10, g, 0 );
						drawCentered( "Presents....", ( saScreenYMax / 2 ) + 10, g, 0 );
					}

					timeStamp = System.currentTimeMillis( );

					// The splash follows the same rule for 3 seconds. Unlike the logo case, this
					// one also requests its own repaint on top of the thread's.
					if( ( timeStamp - timeStart ) / 1000 >= 3 ) //seconds on screen
					{
						timeStamp = 0;
						timeStart = 0;
						introImage = null;
						loadState = 3;
						gamePlaying = false;
						System.gc( );
					}
					repaint( );
					break;
				case 3:
					try
					{
						if( font1 == null )
							font1 = Image.createImage( "/Font8x8.png" );
						if( yellFont == null )
							yellFont = Image.createImage( "/Font8x8yellow.png" );
						if( menulist == null )
							menulist = Image.createImage( "/MenuPanel.png" );
						if( screenBg == null )
							screenBg = Image.createImage( "/Screen_panel.png" );
						if( youTxt == null )
							youTxt = Image.createImage( "/You.png" );
					} catch( Exception e )
					{}

					// Menu images load only once. A failed load leaves the field null, and the
					// drawing then fails inside displayMainMenu's own catch.
					if( ! displayMainMenu( g ) )
					{
						log( "paint : displayMainMenu" );
					}

					drawYellowText( g, "Ok".toCharArray( ), 4, saScreenYMax - 13 );
					drawYellowText( g, "Quit".toCharArray( ), saScreenXMax - 33, saScreenYMax - 13 );
					break;
				case 5:
				case 6:
					// Cleared first so the next paint goes to renderGame whatever happens below.
					// Car select confirms with menuPos still 1 (new game); Load Game arrives with
					// menuPos 2.
					loadState = -1;
					// The player car is made once and reused; placePlayerCar makes a new one after
					// an info screen has set it to null.
					if( playerCar == null )
					{
						try
						{
							nPlayerCarPositionX = 30;
							nPlayerCarPositionY = 160;

							playerCar = new PlayerCar( nPlayerCarPositionX,
									nPlayerCarPositionY, saScreenXMax,
									saScreenYMax, this );
							playerCar.init( );
						} catch( Exception e )
						{}
					}
					// Dropping the buffer makes renderGame create a fresh off-screen image on its
					// first frame.
					buffer = null;
					bufferGraphics = null;
					// loadGame can send the player back to car select by setting loadState 15
					// after this case has set -1.
					if( menuPos == 1 )//New Game
					{
						gameScreen = 1;
						if( ! newGame( 1 ) )
						{
							log( "menuKey 3" );
						}
						break;
					}
					if( menuPos == 2 && ! loadGame( ) )//Load Game
					{
						log( "menuKey loadGame()" );
					}
					break;
				case 7://instructions
					if( ! displayInstructions( g ) )
					{
						log( "paint : !instructionScreen()" );
					}
					drawYellowText( g, "Back".toCharArray( ), saScreenXMax - 32, saScreenYMax - 13 );
					break;
				case 8://Sound Settings
					if( ! displaySoundSettings( g ) )
					{
						firstLoad = false;
					}
					drawYellowText( g, "Back".toCharArray( ), saScreenXMax - 32, saScreenYMax - 13 );
					break;
				case 9://High Scores
					// showHighScores refreshes topScore before this check, so Reset appears only
					// when the best stored score is above 0.
					showHighScores( g );
					if( topScore > 0 )
						drawYellowText( g, "Reset".toCharArray( ), 3, saScreenYMax - 13 );
					drawYellowText( g, "Back".toCharArray( ), saScreenXMax - 32, saScreenYMax - 13 );
					break;
				case 10://About Us
					if( ! displayAboutScreen( g ) )
					{
						log( "paint : !displayAboutScreen()" );
					}
					drawYellowText( g, "Back".toCharArray( ), saScreenXMax - 32, saScreenYMax - 13 );
					break;
				case 15://Select Car
					if( selectCarBg == null )
						selectCarBg = Image.createImage( "/SelectCarBg.png" );
					if( selectCar == null )
						selectCar = Image.createImage( "/SelectCar.png" );
					if( font1 == null )
						font1 = Image.createImage( "/Font8x8.png" );
					if( yellFont == null )
						yellFont = Image.createImage( "/Font8x8yellow.png" );
					g.drawImage( selectCarBg, 0, 0, Graphics.TOP | Graphics.LEFT );
					// Any carSel outside 1-3 shows the first car's picture and figures.
					switch( carSel )
					{
						case 1:
							if( ! useImage( g, 12, 33, selectCar, 0, 0, 97, 56 ) )
							{
								firstLoad = false;
							}
							drawText( g, "150 KM/Hr".toCharArray( ), 85, ( saScreenYMax / 2 ) + 3 );
							drawText( g, "VI4 256 MP".toCharArray( ), 85, ( saScreenYMax / 2 ) + 19 );
							drawText( g, "1400 KG".toCharArray( ), 85, ( saScreenYMax / 2 ) + 35 );
							break;
						case 2:
							if( ! useImage( g, 4, 30, selectCar, 97, 0, 100, 60 ) )
							{
								firstLoad = false;
							}
							drawText( g, "200 KM/Hr".toCharArray( ), 85, ( saScreenYMax / 2 ) + 3 );
							drawText( g, "I8 236 KP".toCharArray( ), 85, ( saScreenYMax / 2 ) + 19 );
							drawText( g, "1450 KG".toCharArray( ), 85, ( saScreenYMax / 2 ) + 35 );
							break;
						case 3:
							if( ! useImage( g, 14, 25, selectCar, 197, 0, 98, 63 ) )
							{
								firstLoad = false;
							}
							drawText( g, "300 KM/Hr".toCharArray( ), 85, ( saScreenYMax / 2 ) + 3 );
							drawText( g, "SI4 269 RD".toCharArray( ), 85, ( saScreenYMax / 2 ) + 19 );
							drawText( g, "1600 KG".toCharArray( ), 85, ( saScreenYMax / 2 ) + 35 );
							break;
						default:
							if( ! useImage( g, 12, 33, selectCar, 0, 0, 97, 56 ) )
							{
								firstLoad = false;
							}
							drawText( g, "150 KM/Hr".toCharArray( ), 85, ( saScreenYMax / 2 ) + 3 );
							drawText( g, "VI4 256 MP".toCharArray( ), 85, ( saScreenYMax / 2 ) + 19 );
							drawText( g, "1400 KG".toCharArray( ), 85, ( saScreenYMax / 2 ) + 35 );
							break;
					}
					drawYellowText( g, "Done".toCharArray( ), 4, saScreenYMax - 13 );
					break;
				default:
					// While paused, nothing is drawn over the last frame. A renderGame failure
					// ends the game through the midlet's handleError.
					if( ! isPause && ! renderGame( g ) )
					{
						repaintThread = null;
						midlet.handleError( 2, "paint : !paintGame() ERROR" );
					}
					break;
			}
		} catch( Exception f )
		{}
	}

	/**
	 * Key codes pass through SpeedDemons.minisoyoKeyConvert first, and every case compares the
	 * converted value. The logo and splash states take no keys.
	 */
	public void keyPressed( int keyCode )
	{
		try
		{
			keyCode = SpeedDemons.minisoyoKeyConvert( keyCode );
			switch( loadState )
			{
				case 1:
				case 2:
					break;
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
				// All menu-type screens share menuKey, which switches again on loadState.
				case 15:
					if( ! menuKey( keyCode ) )
					{
						log( "keyPressed : !menuKey(keyCode)" );
					}
					break;
				// State -1 (the race and its info screens) goes to gameKey.
				default:
					if( ! gameKey( keyCode ) )
					{
						log( "keyPressed : !gameKey(keyCode)" );
					}
					break;
			}
		} catch( Exception npe )
		{}
	}

	public void keyRepeated( int keyCode )
	{
		try
		{
			keyCode = SpeedDemons.minisoyoKeyConvert( keyCode );
			switch( keyCode )
			{
				// Only the accelerate and brake keys repeat, so holding one keeps changing the
				// speed in the race and moving the cursor on the main menu; other screens ignore
				// repeats.
				case -6:
				case -1:
				case 1:
				case 6:
				case KEY_NUM2:
				case KEY_NUM8:
					// The conditional picks the handler: menuKey on the main menu, gameKey in game
					// state -1, and nothing in any other state.
					if( loadState == 3 ? ! menuKey( keyCode ) : loadState == -1 && ! gameKey( keyCode ) )
					{
						log( "keyRepeated : !gameKey(keyCode) in keyPressed" );
					}
					break;
				default:
					break;
			}
		} catch( Exception npe )
		{}
	}

	/**
	 * Runs after a select key on the main menu, mostly freeing menu images and setting loadState
	 * for the next frame. Returns false only if an exception escaped, such as a missing image in
	 * the Resume path.
	 */
	public boolean selectMenuItem( )
	{
		boolean getReturn = true;
		try
		{
			switch( menuPos )
			{
				case 0://Resume
					loadState = -1;
					isPause = false;
					timerRunning = true;
					// -1 marks a return to the menu from the challenger screen
					if( pauseStart != -1 )
					{
						gamePlaying = true;
						resumeTime = System.currentTimeMillis( );
						// Whole seconds paused go into extraTime, which renderGame adds back to
						// timeLeft; a 12.7 s pause adds 12 s.
						extraTime += ( resumeTime - pauseStart ) / 1000;
						font1 = null;
						yellFont = null;
						menulist = null;
						screenBg = null;
						youTxt = null;
						System.gc( );
						// Level images were freed when the game paused, so they are loaded again
						// before racing resumes.
						getReturn = loadLevelImages( );
						break;
					}
					font1 = null;
					yellFont = null;
					menulist = null;
					screenBg = null;
					youTxt = null;
					System.gc( );
					// The fields were nulled just above, so these loads always run. renderGame
					// then shows the challenger screen (gameScreen 2) because gamePlaying is still
					// false.
					if( font1 == null )
						font1 = Image.createImage( "/Font8x8.png" );
					if( yellFont == null )
						yellFont = Image.createImage( "/Font8x8yellow.png" );
					if( screenBg == null )
						screenBg = Image.createImage( "/Screen_panel.png" );
					if( bettingBoy == null )
						bettingBoy = Image.createImage( "/BettingBoy.png" );
					gameScreen = 2;
					smokeSpot = 0;
					break;
				case 1://New Game
					// Rebuilds the traffic and roadside objects, frees the menu images and moves
					// on to car select.
					sprites( );
					font1 = null;
					yellFont = null;
					menulist = null;
					screenBg = null;
					youTxt = null;
					System.gc( );
					loadState = 15;
					break;
				case 2://Load Game
					// Stops the start tune; state 6 makes paint call loadGame on the next frame.
					if( ap != null )
						stopSound( 0 );
					sprites( );
					font1 = null;
					yellFont = null;
					menulist = null;
					screenBg = null;
					youTxt = null;
					System.gc( );
					loadState = 6;
					break;
				case 3:
					loadState = 7;
					break;
				case 4:
					// The store opened here stays open while the high-score screen reads it, and
					// menuKey closes it on Back.
					openRecordStore( );
					loadState = 9;
					break;
				case 5:
					loadState = 8;
					break;
				case 6:
					loadState = 10;
					break;
				default:
					break;
			}
		} catch( Exception npe )
		{
			getReturn = false;
		}
		return getReturn;
	}

	/**
	 * Draws the non-racing screen chosen by gameScreen, loading each image it needs if missing.
	 * Cases 4-7 free the level images and the player car on every frame they show; when the level
	 * restarts, setGameData's placePlayerCar makes a new car.
	 */
	private boolean paintInfoScreen( Graphics g )
	{
		boolean getReturn = true;
		try
		{
			switch( gameScreen )
			{
				case 1://storyline
					if( scrollCursor == null )
						scrollCursor = Image.createImage( "/scrollcursor.png" );
					if( font1 == null )
						font1 = Image.createImage( "/Font8x8.png" );
					if( yellFont == null )
						yellFont = Image.createImage( "/Font8x8yellow.png" );
					if( screenBg == null )
						screenBg = Image.createImage( "/Screen_panel.png" );
					if( ! displayStoryLine( g ) )
						getReturn = false;
					break;
				case 2://challenger
					if( bettingBoy == null )
						bettingBoy = Image.createImage( "/BettingBoy.png" );
					if( font1 == null )
						font1 = Image.createImage( "/Font8x8.png" );
					if( yellFont == null )
						yellFont = Image.createImage( "/Font8x8yellow.png" );
					if( screenBg == null )
						screenBg = Image.createImage( "/Screen_panel.png" );
					if( ! displayChallenger( g ) )
						getReturn = false;
					break;
				case 4://accident
					// Freed while levelNum still names the level just played, so
					// releaseLevelImages frees the set that level loaded.
					getReturn = releaseLevelImages( );
					playerCar = null;
					System.gc( );
					if( font1 == null )
						font1 = Image.createImage( "/Font8x8.png" );
					if( yellFont == null )
						yellFont = Image.createImage( "/Font8x8yellow.png" );
					if( screenBg == null )
						screenBg = Image.createImage( "/Screen_panel.png" );
					if( ! displayAccident( g ) )
						getReturn = false;
					break;
				case 5://time over
					getReturn = releaseLevelImages( );
					playerCar = null;
					System.gc( );
					if( font1 == null )
						font1 = Image.createImage( "/Font8x8.png" );
					if( yellFont == null )
						yellFont = Image.createImage( "/Font8x8yellow.png" );
					if( screenBg == null )
						screenBg = Image.createImage( "/Screen_panel.png" );
					if( ! displayTimeOver( g ) )
						getReturn = false;
					break;
				case 6://lost
					getReturn = releaseLevelImages( );
					playerCar = null;
					System.gc( );
					if( font1 == null )
						font1 = Image.createImage( "/Font8x8.png" );
					if( yellFont == null )
						yellFont = Image.createImage( "/Font8x8yellow.png" );
					if( screenBg == null )
						screenBg = Image.createImage( "/Screen_panel.png" );
					if( ! displayLose( g ) )
						getReturn = false;
					break;
				case 7://level complete
					getReturn = releaseLevelImages( );
					playerCar = null;
					System.gc( );
					if( font1 == null )
						font1 = Image.createImage( "/Font8x8.png" );
					if( yellFont == null )
						yellFont = Image.createImage( "/Font8x8yellow.png" );
					if( screenBg == null )
						screenBg = Image.createImage( "/Screen_panel.png" );
					if( ! displayLevelComplete( g ) )
						getReturn = false;
					break;
				case 16://game won
					if( winImage == null )
						winImage = Image.createImage( "/Win.png" );
					if( youTxt == null )
						youTxt = Image.createImage( "/You.png" );
					if( ! displayGameWin( g ) )
						getReturn = false;
					break;
				case 17://game over
					if( loseImage == null )
						loseImage = Image.createImage( "/Lose.png" );
					if( youTxt == null )
						youTxt = Image.createImage( "/You.png" );
					if( ! displayGameOver( g ) )
						getReturn = false;
					break;
				default:
					break;
			}
		} catch( Exception e )
		{
			getReturn = false;
		}
		return getReturn;
	}

	/**
	 * Page text is fixed; storyPage changes in gameKey, where the brake key moves a page forward
	 * and the accelerate key a page back.
	 */
	public boolean displayStoryLine( Graphics g )
	{
		boolean getReturn = true;
		try
		{
			int lineY = 30;
			int row = 3;
			int lineGap = 15;
			if( ! drawTitle( "StoryLine", row, g, 2 ) )
			{
				getReturn = false;
			}
			// Lines start at y 30 and step 15, so the ninth sits at 150. Each page shows a
			// different cut of the scrollCursor sheet: x 11-21 on page 1, the full 22 px on page
			// 2, x 0-10 on page 3.
			switch( storyPage )
			{
				case 1:
					drawCentered( "You are a docile guy", lineY, g, 0 );
					lineY += lineGap;
					drawCentered( "living in a street", lineY, g, 0 );
					lineY += lineGap;
					drawCentered( "inhabited by these", lineY, g, 0 );
					lineY += lineGap;
					drawCentered( "speedy goons who always", lineY, g, 0 );
					lineY += lineGap;
					drawCentered( "taunt you for your", lineY, g, 0 );
					lineY += lineGap;
					drawCentered( "demeanor. Fed up one day", lineY, g, 0 );
					lineY += lineGap;
					drawCentered( "you throw the gauntlet", lineY, g, 0 );
					lineY += lineGap;
					drawCentered( "and challenge them to", lineY, g, 0 );
					drawCentered( "race through the city", lineY + lineGap, g, 0 );
					if( ! useImage( g, saScreenXMax / 2, saScreenYMax - 30, scrollCursor, 11, 0, 11, 9 ) )
					{
						getReturn = false;
					}
					drawYellowText( g, "Skip".toCharArray( ), saScreenXMax - 32, saScreenYMax - 13 );
					break;
				case 2:
					drawCentered( "streets!!! You bet big", lineY, g, 0 );
					lineY += lineGap;
					drawCentered( "time money, but you are", lineY, g, 0 );
					lineY += lineGap;
					drawCentered( "those cool dudes who are", lineY, g, 0 );
					lineY += lineGap;
					drawCentered( "sure of themselves. Now", lineY, g, 0 );
					lineY += lineGap;
					drawCentered( "begins the saga of a", lineY, g, 0 );
					lineY += lineGap;
					drawCentered( "demon that speeds", lineY, g, 0 );
					lineY += lineGap;
					drawCentered( "through the city streets", lineY, g, 0 );
					lineY += lineGap;
					drawCentered( "in a no-holds-barred", lineY, g, 0 );
					drawCentered( "situation. The fearful", lineY + lineGap, g, 0 );
					if( ! useImage( g, saScreenXMax / 2, saScreenYMax - 30, scrollCursor, 0, 0, 22, 9 ) )
					{
						getReturn = false;
					}
					drawYellowText( g, "Skip".toCharArray( ), saScreenXMax - 32, saScreenYMax - 13 );
					break;
				case 3:
					drawCentered( "has turned fearless and", lineY, g, 0 );
					lineY += lineGap;
					drawCentered( "the city roads are now on", lineY, g, 0 );
					lineY += lineGap;
					drawCentered( "fire. Only one thought is", lineY, g, 0 );
					lineY += lineGap;
					drawCentered( "in your mind as you", lineY, g, 0 );
					lineY += lineGap;
					drawCentered( "burn the asphalt -", lineY, g, 0 );
					drawCentered( "STOP ME IF YOU CAN !!!", lineY + lineGap, g, 0 );
					if( ! useImage( g, saScreenXMax / 2, saScreenYMax - 30, scrollCursor, 0, 0, 11, 9 ) )
					{
						getReturn = false;
					}
					drawYellowText( g, "Ok".toCharArray( ), saScreenXMax - 25, saScreenYMax - 13 );
					break;
				default:
					break;
			}
		} catch( Exception e )
		{
			getReturn = false;
		}
		return getReturn;
	}

	/**
	 * Draws the picture, level number and briefing for levelNum. The bottom labels match gameKey,
	 * where code 21 returns to the menu and code 22 starts the level.
	 */
	public boolean displayChallenger( Graphics g )
	{
		boolean getReturn = true;

		try
		{
			try
			{
				g.drawImage( bettingBoy, 0, 25, 0 );
			} catch( Exception nyaa )
			{
				getReturn = false;
			}
			int pagelay = 3;
			// Briefing lines start at y 92 and step 14. Level 1 steps once before its first line,
			// so its text starts at 106.
			int v2 = 92;
			int lay1 = 14;
			drawTitle( "Challenger", pagelay, g, 2 );
			g.setColor( 255, 255, 255 );
			switch( levelNum )
			{
				case 1:
					v2 += lay1;
					drawCentered( "Your mission begins now.", v2, g, 0 );
					v2 += lay1;
					drawCentered( "This leg of speeding is,", v2, g, 0 );
					v2 += lay1;
					drawCentered( "cool only if you are not", v2, g, 0 );
					v2 += lay1;
					drawCentered( "drunk!!!", v2, g, 0 );
					break;
				case 2:
					drawCentered( "Watch out for the", v2, g, 0 );
					v2 += lay1;
					drawCentered( "dreadful manholes and", v2, g, 0 );
					v2 += lay1;
					drawCentered( "give way to the", v2, g, 0 );
					v2 += lay1;
					drawCentered( "ambulance. There is a", v2, g, 0 );
					v2 += lay1;
					drawCentered( "lot of money at stake.", v2, g, 0 );
					break;
				case 3:
					drawCentered( "You are now approaching", v2, g, 0 );
					v2 += lay1;
					drawCentered( "a crowded city street.", v2, g, 0 );
					v2 += lay1;
					drawCentered( "Over speeding is", v2, g, 0 );
					v2 += lay1;
					drawCentered( "prohibited, and the", v2, g, 0 );
					v2 += lay1;
					drawCentered( "cops are on the hunt", v2, g, 0 );
					v2 += lay1;
					drawCentered( "for people not", v2, g, 0 );
					v2 += lay1;
					drawCentered( "obeying the rules.", v2, g, 0 );
					break;
				case 4:
					drawCentered( "You have decided to take", v2, g, 0 );
					v2 += lay1;
					drawCentered( "the No Entry zone to", v2, g, 0 );
					v2 += lay1;
					drawCentered( "reach your babe in the", v2, g, 0 );
					v2 += lay1;
					drawCentered( "market. But hey, this is", v2, g, 0 );
					v2 += lay1;
					drawCentered( "cheating, and cheaters", v2, g, 0 );
					v2 += lay1;
					drawCentered( "need to be extra careful.", v2, g, 0 );
					break;
				case 5:
					drawCentered( "While you look for your", v2, g, 0 );
					v2 += lay1;
					drawCentered( "babe, keep an eye on", v2, g, 0 );
					v2 += lay1;
					drawCentered( "the road too. Be careful", v2, g, 0 );
					v2 += lay1;
					drawCentered( "& don't jump the traffic", v2, g, 0 );
					v2 += lay1;
					drawCentered( "light, you may not be", v2, g, 0 );
					v2 += lay1;
					drawCentered( "second time lucky.", v2, g, 0 );
					break;
				case 6:
					drawCentered( "Didn't find your babe?", v2, g, 0 );
					v2 += lay1;
					drawCentered( "Then enter the most busy", v2, g, 0 );
					v2 += lay1;
					drawCentered( "road of the city. Keep", v2, g, 0 );
					v2 += lay1;
					drawCentered( "cool while you are", v2, g, 0 );
					v2 += lay1;
					drawCentered( "driving in the hustle", v2, g, 0 );
					v2 += lay1;
					drawCentered( "and bustle of the crowd.", v2, g, 0 );
					break;
				case 7:
					drawCentered( "Those guys are behind", v2, g, 0 );
					v2 += lay1;
					drawCentered( "you to take the money", v2, g, 0 );
					v2 += lay1;
					drawCentered( "what you just won. You", v2, g, 0 );
					v2 += lay1;
					drawCentered( "have an escape route but", v2, g, 0 );
					v2 += lay1;
					drawCentered( "the road is under", v2, g, 0 );
					v2 += lay1;
					drawCentered( "construction. Beware of", v2, g, 0 );
					v2 += lay1;
					drawCentered( "the dug-up areas.", v2, g, 0 );
					break;
				case 8:
					drawCentered( "Hey, you took the wrong", v2, g, 0 );
					v2 += lay1;
					drawCentered( "turn it seems. You are", v2, g, 0 );
					v2 += lay1;
					drawCentered( "now into a dense forest", v2, g, 0 );
					v2 += lay1;
					drawCentered( "area. Anyway, don't stop", v2, g, 0 );
					v2 += lay1;
					drawCentered( "anywhere, you need to", v2, g, 0 );
					v2 += lay1;
					drawCentered( "reach the freeway to", v2, g, 0 );
					v2 += lay1;
					drawCentered( "make good your escape.", v2, g, 0 );
					break;
				case 9:
					drawCentered( "You have almost made", v2, g, 0 );
					v2 += lay1;
					drawCentered( "it, dude. You are now on", v2, g, 0 );
					v2 += lay1;
					drawCentered( "the freeway and even God", v2, g, 0 );
					v2 += lay1;
					drawCentered( "can't stop you (unless", v2, g, 0 );
					v2 += lay1;
					drawCentered( "you mess it up)!!! Hurry", v2, g, 0 );
					v2 += lay1;
					drawCentered( "but be careful, the cops", v2, g, 0 );
					v2 += lay1;
					drawCentered( "have an eye on you.", v2, g, 0 );
					break;
				default:
					break;
			}

			drawCentered( "Level : " + levelNum, 80, g, 0 );
			drawYellowText( g, "Menu".toCharArray( ), 4, saScreenYMax - 13 );
			drawYellowText( g, "Go".toCharArray( ), saScreenXMax - 25, saScreenYMax - 13 );
		} catch( Exception i )
		{
			getReturn = false;
		}
		return getReturn;
	}

	/**
	 * Message chosen by levelNum. Next (code 22) is handled by gameKey case 4, which restarts the
	 * level or moves on to the lost screen.
	 */
	public boolean displayAccident( Graphics g )
	{
		boolean getReturn = true;
		try
		{
			g.setColor( 0xffff00 );
			drawTitle( "Accident", 3, g, 2 );
			int lineGap = 15;
			g.setColor( 255, 255, 255 );
			int lineY = 62;
			switch( levelNum )
			{
				case 1:
				case 2:
					drawCentered( "Watch where you", lineY + lineGap, g, 0 );
					drawCentered( "are going dude!!!", lineY + 2 * lineGap, g, 0 );
					break;
				case 3:
					drawCentered( "You were warned", lineY + lineGap, g, 0 );
					drawCentered( "not to speed!!!", lineY + 2 * lineGap, g, 0 );
					break;
				case 4:
					drawCentered( "You got to pay a price", lineY + lineGap, g, 0 );
					drawCentered( "for breaking the", lineY + 2 * lineGap, g, 0 );
					drawCentered( "rules!!!", lineY + 3 * lineGap, g, 0 );
					break;
				case 5:
					drawCentered( "Don't say you were", lineY + lineGap, g, 0 );
					drawCentered( "not warned!!!", lineY + 2 * lineGap, g, 0 );
					break;
				case 6:
					drawCentered( "Oops!!! Be careful.", lineY + 2 * lineGap, g, 0 );
					break;
				case 7:
					drawCentered( "Keep your steering", lineY + lineGap, g, 0 );
					drawCentered( "under control.", lineY + 2 * lineGap, g, 0 );
					break;
				case 8:
					drawCentered( "We warned you buddy!!!", lineY + 2 * lineGap, g, 0 );
					break;
				case 9:
					drawCentered( "Damn it!!! Cool down", lineY + lineGap, g, 0 );
					drawCentered( "& be in control.", lineY + 2 * lineGap, g, 0 );
					break;
				default:
					break;
			}
			drawYellowText( g, "Next".toCharArray( ), saScreenXMax - 32, saScreenYMax - 13 );
		} catch( Exception e )
		{
			getReturn = false;
		}
		return getReturn;
	}

	public boolean displayTimeOver( Graphics g )
	{
		boolean getReturn = true;
		try
		{
			drawTitle( "Time Over", 3, g, 2 );
			int lineGap = 15;
			g.setColor( 255, 255, 255 );
			// 38 + 3 × 15 = 83 is the first message line.
			int lineY = 38 + 3 * lineGap;
			switch( levelNum )
			{
				case 1:
				case 2:
					drawCentered( "You are a lazy snail.", lineY, g, 0 );
					drawCentered( "You need to be quicker.", lineY + lineGap, g, 0 );
					break;
				case 3:
					drawCentered( "Scared to press", lineY, g, 0 );
					drawCentered( "the pedal?", lineY + lineGap, g, 0 );
					break;
				case 4:
					drawCentered( "Go and join some", lineY, g, 0 );
					drawCentered( "driving class.", lineY + lineGap, g, 0 );
					break;
				case 5:
					drawCentered( "You are good, but not", lineY, g, 0 );
					drawCentered( "as good as it takes.", lineY + lineGap, g, 0 );
					break;
				case 6:
					drawCentered( "Come on, don't", lineY, g, 0 );
					drawCentered( "give up.", lineY + lineGap, g, 0 );
					break;
				case 7:
					drawCentered( "Give it another try,", lineY, g, 0 );
					drawCentered( "there is too much", lineY + lineGap, g, 0 );
					drawCentered( "at stake.", lineY + 2 * lineGap, g, 0 );
					break;
				case 8:
					drawCentered( "Don't give up,", lineY, g, 0 );
					drawCentered( "man!!!", lineY + lineGap, g, 0 );
					break;
				case 9:
					drawCentered( "Hey, just one last", lineY, g, 0 );
					drawCentered( "hurdle and you", lineY + lineGap, g, 0 );
					drawCentered( "are there.", lineY + 2 * lineGap, g, 0 );
					break;
				default:
					break;
			}
			drawYellowText( g, "Next".toCharArray( ), saScreenXMax - 32, saScreenYMax - 13 );
		} catch( Exception e )
		{
			getReturn = false;
		}
		return getReturn;
	}

	public boolean displayLose( Graphics g )
	{
		boolean getReturn = true;
		try
		{
			g.setColor( 0xffff00 );
			drawTitle( "You Lose!!!", 3, g, 2 );
			g.setColor( 255, 255, 255 );
			int lineY = 65;
			int lineGap = 15;
			switch( levelNum )
			{
				case 1:
				case 2:
					drawCentered( "You are still a", lineY, g, 0 );
					lineY += lineGap;
					drawCentered( "rookie...", lineY, g, 0 );
					lineY += lineGap;
					drawCentered( "Try Again...", lineY, g, 0 );
					break;
				case 3:
					drawCentered( "Sorry Dude, you got", lineY, g, 0 );
					lineY += lineGap;
					drawCentered( "to pump your", lineY, g, 0 );
					lineY += lineGap;
					drawCentered( "adrenalin more.", lineY, g, 0 );
					break;
				case 4:
					drawCentered( "Bad Luck, man!!!", lineY, g, 0 );
					lineY += lineGap;
					drawCentered( "Try Again...", lineY, g, 0 );
					break;
				case 5:
					drawCentered( "Try your luck", lineY, g, 0 );
					lineY += lineGap;
					drawCentered( "again.", lineY, g, 0 );
					break;
				case 6:
					drawCentered( "Keep trying,", lineY, g, 0 );
					lineY += lineGap;
					drawCentered( "you will make it.", lineY, g, 0 );
					break;
				case 7:
					drawCentered( "Come on fighter,", lineY, g, 0 );
					lineY += lineGap;
					drawCentered( "give it another shot.", lineY, g, 0 );
					break;
				case 8:
					drawCentered( "When the going gets", lineY, g, 0 );
					lineY += lineGap;
					drawCentered( "tough, the tough", lineY, g, 0 );
					lineY += lineGap;
					drawCentered( "get going!!!", lineY, g, 0 );
					break;
				case 9:
					drawCentered( "Luck could not have", lineY, g, 0 );
					lineY += lineGap;
					drawCentered( "played more cruel joke", lineY, g, 0 );
					lineY += lineGap;
					drawCentered( "on you. You were", lineY, g, 0 );
					lineY += lineGap;
					drawCentered( "almost there!!!", lineY, g, 0 );
					lineY += lineGap;
					break;
				default:
					break;
			}
			// Placed two gaps below the last line: for level 1, lineY ends at 95, so the money
			// line sits at 125.
			drawCentered( "You Just won $" + kitty, lineY + lineGap + lineGap, g, 0 );
			drawYellowText( g, "Next".toCharArray( ), saScreenXMax - 32, saScreenYMax - 13 );
		} catch( Exception e )
		{
			getReturn = false;
		}
		return getReturn;
	}

	public boolean displayLevelComplete( Graphics g )
	{
		boolean getReturn = true;
		try
		{
			drawTitle( "Congratulations", 3, g, 2 );
			int lineY = 78;
			int lineGap = 15;
			switch( levelNum )
			{
				case 1:
					drawCentered( "Great Start!!!", lineY, g, 0 );
					drawCentered( "You Just won $" + kitty, lineY + lineGap, g, 0 );
					break;
				case 2:
					drawCentered( "Great Going!!!", lineY, g, 0 );
					lineY += lineGap;
					drawCentered( "You have $" + kitty, lineY, g, 0 );
					drawCentered( "in your kitty!!!", lineY + lineGap, g, 0 );
					break;
				case 3:
					drawCentered( "That was cool!!!", lineY, g, 0 );
					lineY += lineGap;
					drawCentered( "Your balance just", lineY, g, 0 );
					lineY += lineGap;
					drawCentered( "swelled", lineY, g, 0 );
					drawCentered( "to $" + kitty, lineY + lineGap, g, 0 );
					break;
				case 4:
					drawCentered( "You got it in you!!!", lineY, g, 0 );
					lineY += lineGap;
					drawCentered( "Your money bag", lineY, g, 0 );
					drawCentered( "says $" + kitty, lineY + lineGap, g, 0 );
					break;
				case 5:
					drawCentered( "Bravo!!! ", lineY, g, 0 );
					lineY += lineGap;
					drawCentered( "You need a new chest", lineY, g, 0 );
					drawCentered( "to stack $" + kitty, lineY + lineGap, g, 0 );
					break;
				case 6:
					drawCentered( "You are rich!!!", lineY, g, 0 );
					drawCentered( "You have $" + kitty, lineY + lineGap, g, 0 );
					break;
				case 7:
					drawCentered( "Wow!!! $" + kitty, lineY, g, 0 );
					lineY += lineGap;
					drawCentered( "and still more", lineY, g, 0 );
					drawCentered( "to come!!!", lineY + lineGap, g, 0 );
					break;
				case 8:
					drawCentered( "Amazing!!! ", lineY, g, 0 );
					lineY += lineGap;
					drawCentered( "Think what all", lineY, g, 0 );
					lineY += lineGap;
					drawCentered( "you gonna", lineY, g, 0 );
					drawCentered( "do with $" + kitty, lineY + lineGap, g, 0 );
					break;
				case 9:
					drawCentered( "INCREDIBLE!!! You", lineY, g, 0 );
					lineY += lineGap;
					drawCentered( "have hit the ", lineY, g, 0 );
					lineY += lineGap;
					drawCentered( "Jackpot $" + kitty, lineY, g, 0 );
					lineY += lineGap;
					drawCentered( "with your babe on", lineY, g, 0 );
					lineY += lineGap;
					drawCentered( "on your side.", lineY, g, 0 );
					drawCentered( "CONGRATULATIONS!!!", lineY + lineGap, g, 0 );
					break;
				default:
					break;
			}
			drawYellowText( g, "Next".toCharArray( ), saScreenXMax - 32, saScreenYMax - 13 );
			// Same test gameKey makes before saving, so the label shows exactly when code 21 will
			// save.
			if( saveAllowed && levelNum < 9 )
			{
				drawYellowText( g, "Save".toCharArray( ), 4, saScreenYMax - 13 );
			}
		} catch( Exception e )
		{
			getReturn = false;
		}
		return getReturn;
	}

	/**
	 * paintInfoScreen's game-over case does not load screenBg; it is still held from the lost
	 * screen that leads here.
	 */
	public boolean displayGameOver( Graphics g )
	{
		boolean getReturn = true;
		try
		{
			g.drawImage( screenBg, 0, 0, Graphics.TOP | Graphics.LEFT );
			g.drawImage( youTxt, 0, 23, Graphics.TOP | Graphics.LEFT );
			g.drawImage( loseImage, 45, 63, Graphics.TOP | Graphics.LEFT );
			drawYellowText( g, "Ok".toCharArray( ), 5, saScreenYMax - 13 );
		} catch( Exception e )
		{
			getReturn = false;
		}
		return getReturn;
	}

	/**
	 * Like the game-over screen, this relies on screenBg still being held, here from the
	 * level-complete screen that leads to it.
	 */
	public boolean displayGameWin( Graphics g )
	{
		boolean getReturn = true;
		try
		{
			g.drawImage( screenBg, 0, 0, Graphics.TOP | Graphics.LEFT );
			g.drawImage( youTxt, 0, 23, Graphics.TOP | Graphics.LEFT );
			g.drawImage( winImage, 44, 62, Graphics.TOP | Graphics.LEFT );
			drawYellowText( g, "Ok".toCharArray( ), 5, saScreenYMax - 13 );
		} catch( Exception e )
		{
			getReturn = false;
		}
		return getReturn;
	}

	/**
	 * Draws the menu over a black screen: a header strip from the top of menulist, a bar per item
	 * from lower parts of the same sheet, labels in yellow text, and a bottom strip at y 185.
	 */
	private boolean displayMainMenu( Graphics g )
	{
		boolean getReturn = true;
		try
		{
			int moveMenuDistY = 28;
			int menuGap = 23;
			try
			{
				g.setColor( 0, 0, 0 );
				g.fillRect( 0, 0, saScreenXMax, saScreenYMax );
				g.drawImage( youTxt, 0, 23, Graphics.TOP | Graphics.LEFT );

				useImage( g, 0, 0, menulist, 0, 0, saScreenXMax, 19 );

				// Refreshed every frame, so Resume appears as soon as isPause is set.
				menu[0] = ( ( isPause ) ? ( "Resume" ) : ( "" ) );

				// Text y (moveMenuDistY) and bar y (refDist) both advance 23 per entry, blank ones
				// included. When not paused, entry 1's bar sits at 49 and its label at 51.
				for( int i = 0, refDist = 26; i < menu.length; i++, refDist += 23 )
				{
					// Compares references; it matches because entry 0 holds a literal, and equal
					// string literals are interned.
					if( menu[i] == "" )
					{
						moveMenuDistY += menuGap;
						continue;
					}

					if( i == menuPos )
					{
						// The selected item gets the full-width bar cut from y 54 of menulist; the
						// others get a 150-px bar from y 40.
						useImage( g, 0, refDist, menulist, 0, 54, saScreenXMax, 16 );
						if( menu[i] == "Instructions" )
						{
							if( ! drawYellowText( g, menu[i].toCharArray( ), x[i], moveMenuDistY ) )
							{
								getReturn = false;
							}
						} else
							if( ! drawYellowText( g, menu[i].toCharArray( ), x[i], moveMenuDistY ) )
							{
								getReturn = false;
							}
					} else
					{
						useImage( g, 11, refDist, menulist, 13, 40, 150, 13 );
						if( menu[i] == "Instructions" )
						{
							if( ! drawYellowText( g, menu[i].toCharArray( ), x[i], moveMenuDistY ) )
							{
								getReturn = false;
							}
						} else
							if( ! drawYellowText( g, menu[i].toCharArray( ), x[i], moveMenuDistY ) )
							{
								getReturn = false;
							}
					}
					moveMenuDistY += menuGap;
				}

				if( ! useImage( g, 0, 185, menulist, 0, 19, saScreenXMax, 19 ) )
					log( "displayMainMenu : get_Image()" );
			} catch( Exception e )
			{
				getReturn = false;
			}
		} catch( Exception npe )
		{
			getReturn = false;
		}
		return getReturn;
	}

	/**
	 * Handles keys while loadState is -1. With no race running (gamePlaying false), codes 21 and
	 * 22 step through the info screens. During a race, 22 pauses, up and down change speed, and
	 * left and right start a steering move. Every call ends with a repaint.
	 */
	public boolean gameKey( int keyCode )
	{
		boolean getReturn = true;
		try
		{
			switch( keyCode )
			{
				case -22:
				case 22:
					// Code 22 with no race running advances the current info screen.
					if( ! gamePlaying )
					{
						switch( gameScreen )
						{
							case 1://storyline
								if( ap != null )
									stopSound( 0 );
								gameScreen = 2;
								smokeSpot = 0;
								System.gc( );
								break;
							case 2://challenger: start the level
								// The order matters: info images are freed and level images loaded
								// before setGameData places the car and spawnCars lays out the
								// rows. showGetSetGo then holds speed and steering off until the
								// start animation ends.
								scrollCursor = null;
								font1 = null;
								yellFont = null;
								screenBg = null;
								bettingBoy = null;
								System.gc( );
								getReturn = loadLevelImages( );
								segmentCount = 0;
								levelPassed = false;
								if( ! setGameData( ) )
								{
									getReturn = false;
									log( "SetGameData -- 1" );
								}
								if( ! spawnCars( ) )
								{
									getReturn = false;
									log( "SetGameData -- 2" );
								}
								gamePlaying = true;
								showGetSetGo = true;
								timerRunning = true;
								gameScreen = 0;
								if( gwp != null )
									stopSound( 2 );
								repaint( );
								break;
							case 4://accident
								if( ! releaseCars( ) )
								{
									getReturn = false;
									log( "resetAllVariables() : gameKey - 1" );
								}
								// Below 5 lives lost the level restarts with fresh
								// traffic. At 5 the lost screen (6) follows, and after it game
								// over (17).
								if( livesLost < 5 )
								{
									segmentCount = 0;
									levelPassed = false;
									if( ! setGameData( ) )
									{
										log( "SetGameData -- 1" );
									}
									if( ! spawnCars( ) )
									{
										log( "SetGameData -- 2" );
									}
									gamePlaying = true;
									timerRunning = true;
									gameScreen = 0;
									font1 = null;
									yellFont = null;
									screenBg = null;
									System.gc( );
									getReturn = loadLevelImages( );
									System.gc( );
									break;
								}
								font1 = null;
								yellFont = null;
								screenBg = null;
								System.gc( );
								gameScreen = 6;
								livesLost = 0;
								break;
							case 5://time over
								if( ! releaseCars( ) )
								{
									getReturn = false;
									log( "resetAllVariables() : gameKey - 2" );
								}
								if( livesLost < 5 )
								{
									segmentCount = 0;
									levelPassed = false;
									if( ! setGameData( ) )
									{
										log( "SetGameData -- 1" );
									}
									if( ! spawnCars( ) )
									{
										log( "SetGameData -- 2" );
									}
									gamePlaying = true;
									timerRunning = true;
									gameScreen = 0;
									font1 = null;
									yellFont = null;
									screenBg = null;
									System.gc( );
									getReturn = loadLevelImages( );
									System.gc( );
									break;
								}
								gameScreen = 6;
								livesLost = 0;
								font1 = null;
								yellFont = null;
								screenBg = null;
								System.gc( );
								break;
							case 6:
								levelPassed = false;
								// From the lost screen to game over; livesLost was already reset
								// to 0 on the way in.
								gameScreen = 17;
								startSound( 4 );
								break;
							case 7://next screen
								levelPassed = true;
								if( ! releaseCars( ) )
								{
									getReturn = false;
									log( "resetAllVariables() : gameKey - 3" );
								}
								// Finishing level 9 makes levelNum 10, so the won screen (16)
								// follows with its tune; any other level leads to the next
								// challenger screen.
								gameScreen = ( ( ++levelNum > 9 ) ? ( 16 ) : ( 2 ) );
								if( gameScreen == 16 )
									startSound( 5 );
								if( ! resetAllVariables( ) )
									getReturn = false;
								break;
							default:
								break;
						}
					} else
					{
						//pause and go back to the menu
						loadState = 3;
						// Pausing a running race: pauseStart later feeds extraTime on Resume, and
						// the level images stay freed until then.
						menuPos = 0;
						isPause = true;
						timerRunning = false;
						pauseStart = System.currentTimeMillis( );
						getReturn = releaseLevelImages( );
					}
					break;

				case -21:
				case 21:
					if( ! gamePlaying )
					{
						switch( gameScreen )
						{
							case 2:
								scrollCursor = null;
								font1 = null;
								yellFont = null;
								screenBg = null;
								bettingBoy = null;
								System.gc( );
								loadState = 3;
								menuPos = 0;
								isPause = true;
								// isPause is set so the menu offers Resume, which then leads back
								// to this challenger screen instead of restarting the timer.
								pauseStart = -1;
								break;
							case 7:
								if( saveAllowed && levelNum < 9 )
								{
									// The saved level is the next one, so loading resumes after
									// the level just finished. saveAllowed allows one save per
									// finished level and is set again by resetAllVariables. There
									// is no save after level 9.
									getReturn = saveGame( levelNum + 1, kitty, livesLost, carSel );
									saveAllowed = false;
									if( ! getReturn )
									{
										log( "error in Saving" );
										System.out.println( "Error" );
									}
								}
								break;
							case 16:
							case 17:
								// Game end on code 21: the end images and tune are released. A
								// score above any stored one opens the name form and leaves the
								// store open for saveScore; otherwise the store is closed and the
								// menu shown. If the store cannot be opened, the screen stays.
								youTxt = null;
								loseImage = null;
								winImage = null;
								System.gc( );
								if( gameScreen == 17 )
								{
									if( po != null )
										stopSound( 4 );
								} else if( mp != null )
									stopSound( 5 );
								try
								{
									if( openRecordStore( ) )
									{
										if( isOnHighest( ) )
										{
											addHighScore( );
											break;
										}
										rs.closeRecordStore( );
										returnToMenu( );
										repaint( );
									}
								} catch( Exception e )
								{}
								break;
							default:
								break;
						}
					}
					break;

				case -6:
				case 6:
				case KEY_NUM8:
					// On the story screen, the brake key also turns a page forward.
					if( gameScreen == 1 )
					{
						if( storyPage == 1 )
							storyPage = 2;
						else if( storyPage == 2 )
							storyPage = 3;
					}
					// speed > 1 keeps it from going below 0: 2 becomes 0, and 0 stays 0.
					if( gamePlaying && speed > 1 && ! showGetSetGo )
						speed -= 2;
					break;

				case -5:
				case 5:
				case KEY_NUM6:
					// Lane limits are y 144 to 177. A tap starts a 4-frame move of 2 px across and
					// 1 px down per frame, 8 and 4 px in total, and renderGame clamps y back into
					// range. Steering needs a speed above 0 and is blocked while isCrashed is
					// set.
					if( gamePlaying && playerCar.y < 177 && speed > 0 && ! showGetSetGo )
					{
						steerX = ! isCrashed ? 2 : 0;
						steerY = ! isCrashed ? 1 : 0;
						steerTime = ! isCrashed ? 4 : 0;
					}
					break;

				case -2:
				case 2:
				case KEY_NUM4:
					// Mirror of the right move: the car may start moving up while y > 145, and
					// renderGame's clamp stops it at 144.
					if( gamePlaying && playerCar.y > 145 && speed > 0 && ! showGetSetGo )
					{
						steerX = ! isCrashed ? -2 : 0;
						steerY = ! isCrashed ? -1 : 0;
						steerTime = ! isCrashed ? 4 : 0;
					}
					break;

				case -1:
				case 1:
				case KEY_NUM2:
					if( gameScreen == 1 )
					{
						if( storyPage == 2 )
							storyPage = 1;
						else if( storyPage == 3 )
							storyPage = 2;
					}
					// Testing below the limit before adding 2 sets the top speed. Car 1 goes 0, 2,
					// …, 10, 12 and stops, since 12 is not below 11; car 2 tops out at 14 and car
					// 3 at 16. Any other carSel uses car 1's limit.
					switch( carSel )
					{
						case 1:
							if( gamePlaying && speed < 11 && ! isCrashed && ! showGetSetGo )
								speed += 2;
							break;
						case 2:
							if( gamePlaying && speed < 13 && ! isCrashed && ! showGetSetGo )
								speed += 2;
							break;
						case 3:
							if( gamePlaying && speed < 15 && ! isCrashed && ! showGetSetGo )
								speed += 2;
							break;
						default:
							if( gamePlaying && speed < 11 && ! isCrashed && ! showGetSetGo )
								speed += 2;
							break;
					}
					break;
				default:
					break;
			}
			repaint( );
		} catch( Exception npe )
		{
			getReturn = false;
		}
		return getReturn;
	}

	/**
	 * Handles keys in menu-type states. Screens opened from the menu return on codes 20 or 22
	 * (either sign), putting menuPos back on the item that opened them. Car select and the main
	 * menu handle their own keys below.
	 */
	public boolean menuKey( int keyCode )
	{
		boolean getReturn = true;
		try
		{
			switch( loadState )
			{
				case 7://instructions
					if( keyCode != 22 && keyCode != 20 && keyCode != -22 && keyCode != -20 )
						break;
					menuPos = 3;
					loadState = 3;
					break;
				case 8://sound options
					if( keyCode != 22 && keyCode != 20 && keyCode != -22 && keyCode != -20 )
					{
						switch( keyCode )
						{
							case -6:
							case -1:
							case 1:
							case 6:
							case KEY_NUM2:
							case KEY_NUM8:
								// Sound can be toggled only while soundOptions allows it;
								// otherwise it is forced off. Off closes the players, since
								// stopSound does nothing once sound is off.
								isSoundOn = soundOptions ? ! isSoundOn : false;
								if( ! isSoundOn )
									closeSounds( );
								break;
							default:
								break;
						}
						break;
					}
					menuPos = 5;
					loadState = 3;
					break;
				case 9://high score
					// On the high-score screen, code 21 wipes the table through resetScores. Codes
					// 20 or 22 leave and close the store that selectMenuItem or commandAction
					// opened.
					if( keyCode != 22 && keyCode != 20 && keyCode != -22 && keyCode != -20 )
					{
						if( keyCode != 21 && keyCode != -21 )
							break;
						resetScores( );
						break;
					}
					loadState = 3;
					rs.closeRecordStore( );
					break;
				case 10://about
					if( keyCode != 22 && keyCode != 20 && keyCode != -22 && keyCode != -20 )
						break;
					menuPos = 6;
					loadState = 3;
					break;
				case 15://select car
					switch( keyCode )
					{
						case -5:
						case 5:
						case KEY_NUM6:
							// Right and left cycle the car 1 → 2 → 3 → 1 and back; code 21 then
							// confirms the choice.
							if( carSel == 1 )
							{
								carSel = 2;
								break;
							}
							if( carSel == 2 )
							{
								carSel = 3;
								break;
							}
							if( carSel == 3 )
								carSel = 1;
							break;
						case -2:
						case 2:
						case KEY_NUM4:
							if( carSel == 3 )
							{
								carSel = 2;
								break;
							}
							if( carSel == 2 )
							{
								carSel = 1;
								break;
							}
							if( carSel == 1 )
								carSel = 3;
							break;
						default:
							break;
					}
					if( keyCode != 21 && keyCode != -21 )
						break;
					selectCarBg = null;
					selectCar = null;
					font1 = null;
					yellFont = null;
					System.gc( );
					// State 5 makes paint build the player car and start a new game on the next
					// frame.
					loadState = 5;
					break;
				default://main menu
					switch( keyCode )
					{
						case -21:
						case -20:
						case 20:
						case 21:
							if( ! selectMenuItem( ) )
							{
								getReturn = false;
								log( "menuKey 1" );
							}
							break;
						case -6:
						case 6:
						case KEY_NUM8:
							menuPos++;
							// The wrap range depends on pause: 0-6 while paused, otherwise 1-6.
							// When not paused, down from 6 gives 7 and wraps to 1, and up from 1
							// gives 0 and wraps to 6.
							if( isPause && menuPos >= menu.length )
							{
								menuPos = 0;
								break;
							}
							if( ! isPause && menuPos >= menu.length )
								menuPos = 1;
							break;
						case -1:
						case 1:
						case KEY_NUM2:
							menuPos--;
							if( isPause && menuPos < 0 )
							{
								menuPos = menu.length - 1;
								break;
							}
							if( ! isPause && menuPos < 1 )
								menuPos = menu.length - 1;
							break;
						default:
							// Code 22 on the main menu ends the application through handleError.
							if( keyCode != 22 && keyCode != -22 )
								break;
							repaintThread = null;
							midlet.handleError( 2, "Closing application" );
							break;
					}
					break;
			}
			repaint( );
		} catch( Exception npe )
		{
			getReturn = false;
		}
		return getReturn;
	}

	/**
	 * Shows On and Off with a » marker beside whichever matches isSoundOn. menuKey flips the
	 * value, so the marker moves on the next frame.
	 */
	public boolean displaySoundSettings( Graphics g )
	{
		boolean getReturn = true;
		try
		{
			int c = 80;
			int d = 70;
			int e = 20;
			g.setColor( 0 );
			g.fillRect( 0, 0, saScreenXMax, saScreenYMax );
			g.setColor( 0xffff00 );
			drawTitle( "Sound Settings", 3, g, 2 );
			if( isSoundOn )
			{
				g.setColor( 0x7fff7f );
				g.drawString( "\u00bb", c - 15, d - 4, Graphics.TOP | Graphics.LEFT );
				drawText( g, "On".toCharArray( ), c, d );
				drawText( g, "Off".toCharArray( ), c, d + e );
				drawText( g, "Sound ON".toCharArray( ), 55, d + e + 30 );
			} else
			{
				g.setColor( 0x7fff7f );
				g.drawString( "\u00bb", c - 15, d + e - 4, Graphics.TOP | Graphics.LEFT );
				drawText( g, "On".toCharArray( ), c, d );
				drawText( g, "Off".toCharArray( ), c, d + e );
				drawText( g, "Sound OFF".toCharArray( ), 55, d + e + 30 );
			}
		} catch( Exception ex )
		{
			getReturn = false;
		}
		return getReturn;
	}

	/**
	 * Rows start at y 45 and step 18. The fines listed match renderGame's 500 for passing the
	 * signal and loseLife's 1000, plus 500 when ambulanceHit is set.
	 */
	public boolean displayInstructions( Graphics g )
	{
		boolean getReturn = true;

		try
		{
			int d = 17;
			int e = 45;
			int f = 18;
			int row = 3;

			g.setColor( 0 );
			g.fillRect( 0, 0, saScreenXMax, saScreenYMax );

			drawTitle( "Instructions", row, g, 2 );

			drawText( g, "2 or UP - Accelerate".toCharArray( ), d, e + 0 * f );
			drawText( g, "8 or DOWN - Brake".toCharArray( ), d, e + 1 * f );
			drawText( g, "4 or LEFT - LeftMove".toCharArray( ), d, e + 2 * f );
			drawText( g, "6 or RIGHT - RightMove".toCharArray( ), d, e + 3 * f );
			drawText( g, "Jump Traffic Lights-".toCharArray( ), d, e + 4 * f );
			drawText( g, "         Fine $500".toCharArray( ), d, e + 5 * f );
			drawText( g, "Ambulance Collision-".toCharArray( ), d, e + 6 * f );
			drawText( g, "         Fine $1500".toCharArray( ), d, e + 7 * f );
		} catch( Exception ex )
		{
			getReturn = false;
		}
		return getReturn;
	}

	public boolean displayAboutScreen( Graphics g )
	{
		boolean getReturn = true;
		g.setColor( 0 );
		g.fillRect( 0, 0, saScreenXMax, saScreenYMax );
		g.setColor( 0xffff00 );
		drawTitle( "About Us", 3, g, 2 );

		int top = 50;
		int e = 15;
		try
		{
			drawCentered( "Rapid Pixel is a", top, g, 0 );
			drawCentered( "company dedicated to", top + e, g, 0 );
			drawCentered( "making fun games.", top + 2 * e, g, 0 );
			drawCentered( "Log on to ", top + 3 * e, g, 0 );
			drawCentered( "for more details.", top + 5 * e, g, 0 );
			drawCentered( "www.rapidpixel.example", top + 4 * e, g, 0 );
		} catch( Exception ex )
		{
			getReturn = false;
		}
		return getReturn;
	}

	/**
	 * Resets to level 1 with 5000 money and no lives lost. paint sets gameScreen 1 before calling,
	 * so the story screen shows first.
	 */
	public boolean newGame( int choice )
	{
		boolean getReturn = true;
		try
		{
			levelNum = 1;
			storyPage = 1;
			livesLost = 0;
			gamePlaying = false;
			isPause = false;
			if( ! resetAllVariables( ) )
			{
				getReturn = false;
			}
			speed = 0;
			kitty = 5000;
		} catch( Exception e )
		{
			getReturn = false;
		}
		return getReturn;
	}

	/**
	 * Requests a repaint every 125 ms, about 8 frames per second. Every per-frame count in
	 * renderGame (distance, signalTimer, fineTimer, drop) is measured in these frames. The loop
	 * has no exit condition.
	 */
	public void run( )
	{
		try
		{
			while( true )
			{
				try
				{
					Thread.sleep( 125 );
				} catch( Exception e )
				{}
				repaint( );
			}
		} catch( Exception e )
		{}
	}

	/**
	 * Puts the car at (30, 160), inside the lane range 144-177 that renderGame enforces, and
	 * creates it if an info screen had set it to null.
	 */
	public boolean placePlayerCar( int levelGet )
	{
		boolean getReturn = true;
		nPlayerCarPositionX = 30;
		nPlayerCarPositionY = 160;
		if( playerCar == null )
		{
			try
			{
				playerCar = new PlayerCar( nPlayerCarPositionX, nPlayerCarPositionY,
						saScreenXMax, saScreenYMax, this );
				playerCar.init( );
			} catch( Exception e )
			{
				getReturn = false;
			}
		} else
		{
			playerCar.x = nPlayerCarPositionX;
			playerCar.y = nPlayerCarPositionY;
		}
		return getReturn;
	}

	/**
	 * Loads only missing images for the current level. Levels 1-4 and 9 share the house and garage
	 * set, 5 uses the crossroad, 6 parked cars, 7 the houses plus a bulldozer, and 8 the village
	 * and forest road. The status bar, road, trees, elements, start panels, signal and font load
	 * for every level.
	 */
	public boolean loadLevelImages( )
	{
		boolean getReturn = true;
		try
		{
			switch( levelNum )
			{
				case 1:
				case 2:
				case 3:
				case 4:
				case 9:
					if( ShopBg == null )
						ShopBg = Image.createImage( "/Garage.png" );
					if( VillageBg == null )
						VillageBg = Image.createImage( "/House1.png" );
					if( Lpole == null )
						Lpole = Image.createImage( "/House2.png" );
					if( HouseBg == null )
						HouseBg = Image.createImage( "/shoppingComplex.png" );
					break;
				case 5:
					if( Crossroad == null )
						Crossroad = Image.createImage( "/Crossroad.png" );
					break;
				case 6:
					if( Lpole == null )
						Lpole = Image.createImage( "/House2.png" );
					if( parkedCars == null )
						parkedCars = Image.createImage( "/Parked_cars.png" );
					if( parkedCars2 == null )
						parkedCars2 = Image.createImage( "/Parked_cars2.png" );
					break;
				case 7:
					if( Buldozer == null )
						Buldozer = Image.createImage( "/Buldozer.png" );
					if( ShopBg == null )
						ShopBg = Image.createImage( "/Garage.png" );
					if( VillageBg == null )
						VillageBg = Image.createImage( "/House1.png" );
					if( Lpole == null )
						Lpole = Image.createImage( "/House2.png" );
					if( HouseBg == null )
						HouseBg = Image.createImage( "/shoppingComplex.png" );
					break;
				case 8:
					if( village == null )
						village = Image.createImage( "/Village.png" );
					if( forestRoad == null )
						forestRoad = Image.createImage( "/Road1.png" );
					break;
				default:
					break;
			}
			if( bg_tile == null )
				bg_tile = Image.createImage( "/StatusBar.png" );
			if( Tree == null )
				Tree = Image.createImage( "/Tree.png" );
			if( road == null )
				road = Image.createImage( "/Road.png" );
			if( strips == null )
				strips = Image.createImage( "/Elements.png" );
			if( openScreen == null )
				openScreen = Image.createImage( "/openScreen.png" );
			if( getsetgo == null )
				getsetgo = Image.createImage( "/getSetGo.png" );
			if( signalPole == null )
				signalPole = Image.createImage( "/SignalPole.png" );
			if( font1 == null )
				font1 = Image.createImage( "/Font8x8.png" );
		} catch( Exception f )
		{
			getReturn = false;
		}
		return getReturn;
	}

	/**
	 * Frees the set loadLevelImages took for the current levelNum, plus the shared images and
	 * font1, so it must run before levelNum changes. Freeing font1 is why each info screen loads
	 * it again.
	 */
	public boolean releaseLevelImages( )
	{
		boolean getReturn = true;
		try
		{
			switch( levelNum )
			{
				case 1:
				case 2:
				case 3:
				case 4:
				case 9:
					ShopBg = null;
					VillageBg = null;
					Lpole = null;
					HouseBg = null;
					break;
				case 5:
					Crossroad = null;
					break;
				case 6:
					Lpole = null;
					parkedCars = null;
					parkedCars2 = null;
					break;
				case 7:
					Buldozer = null;
					ShopBg = null;
					VillageBg = null;
					Lpole = null;
					HouseBg = null;
					break;
				case 8:
					village = null;
					forestRoad = null;
					break;
				default:
					break;
			}
			Tree = null;
			road = null;
			strips = null;
			openScreen = null;
			getsetgo = null;
			signalPole = null;
			bg_tile = null;
			font1 = null;
			System.gc( );
		} catch( Exception f )
		{
			getReturn = false;
		}
		return getReturn;
	}

	/**
	 * Draws one frame. With gamePlaying set, it advances the race and draws it to an off-screen
	 * buffer; otherwise it paints the info screen. Race order: road and lane marks, upper row,
	 * crossing, steering, ambulances and trucks, spawning, roadside and player, stick cars, lower
	 * row, then timing, smoke, fine banner, HUD and start animation.
	 */
	public boolean renderGame( Graphics g )
	{
		boolean getReturn = true;
		// Created on first use, and again after paint drops it when a new or loaded game starts.
		if( bufferGraphics == null )
		{
			try
			{
				buffer = Image.createImage( getWidth( ), getHeight( ) );
				bufferGraphics = buffer.getGraphics( );
			} catch( Exception pe )
			{
				getReturn = false;
			}
		}
		// While the timer is stopped, including on the info screens, timeStart follows the clock
		// every frame, so elapsed time counts from the frame before timerRunning turns true.
		if( ! timerRunning )
			timeStart = System.currentTimeMillis( );

		if( gamePlaying )
		{
			//Draw Display Buffer
			bufferGraphics.setColor( 7320617 );
			bufferGraphics.fillRect( 0, 0, saScreenXMax, saScreenYMax );
			displayRoad( bufferGraphics );
			bufferGraphics.setColor( 255, 255, 0 );
			// Each frame adds the current speed to distance, and
			// every 1000 units one road segment is counted in segmentCount. At speed 10 a segment
			// takes 100 frames, about 12.5 s at the 125 ms repaint period.
			distance += speed;

			if( distance > 190 && distance < 200 && levelNum == 5 && ( segmentCount == 2 || segmentCount == 5 ) )
				crossingTrigger = true;
			else if( distance > 200 )
				crossingTrigger = false;

			for( int i = 0; i < upperEdge.length; i++ )
			{
				try
				{
					upperEdge[i].move( );
					upperEdge[i].paint( bufferGraphics );
				} catch( Exception a )
				{}
			}

			// A level ends when segmentCount exceeds segmentLimit, so level 1 (segmentLimit 7) needs
			// 8 full segments. Levels 4 and 7 both end up with 7, because case 7 runs on into case 4,
			// which sets the same value.
			if( distance > 1000 )
			{
				segmentCount++;
				switch( levelNum )
				{
					case 1:
					case 2:
						segmentLimit = 7;
						break;
					case 3:
					case 5:
					case 6:
						segmentLimit = 8;
						break;
					case 7:
						segmentLimit = 7;
					case 4:
						segmentLimit = 7;
						break;
					case 8:
					case 9:
						segmentLimit = 9;
						break;
					default:
						segmentLimit = 9;
						break;
				}
				if( segmentCount > segmentLimit )
				{
					finishReached = true;
					segmentCount = 0;
				}
				distance = 0;
			}

			// End-of-level crossing. In the last segment (segmentCount >= segmentLimit), crossingSoon
			// is set once distance passes 790, and that stops new traffic from spawning. Past 850
			// the crossing becomes visible, entering at the right edge. On level 5,
			// crossingTrigger also brings it in mid-level, around distance 190-200 of segments 2
			// and 5.
			if( crossingVisible )
			{
				// The crossing moves left by speed and down by half of it. That is the same 2:1
				// slant as the rows spawnCars lays out (30 left per 15 down, 70 per 35).
				gaOffScreenPanX -= speed;
				gaOffScreenPanY += speed / 2;
				if( gaOffScreenPanX < -220 )
					crossingVisible = false;
				if( gaOffScreenPanX < -255 )
				{
					gaOffScreenPanX = saScreenXMax + 20;
					gaOffScreenPanY = saScreenYMax / 2 - 10;
				}
				// signalTimer counts frames while the crossing shows: 0-99 the first light,
				// 100-109 the second, 110-199 the third, then back to 0. At 125 ms per frame, that
				// is about 12.5 s, 1.25 s and 11.25 s.
				signalTimer++;
				if( crossingSoon && distance > 790 )
				{
					bufferGraphics.setColor( 255, 255, 0 );
				} else if( levelNum == 5 && ! crossingSoon )
				{
					bufferGraphics.setColor( 255, 255, 255 );
					bufferGraphics.drawImage( Crossroad, gaOffScreenPanX - 220, gaOffScreenPanY - 216, 0 );
					useImage( bufferGraphics, gaOffScreenPanX - 25, gaOffScreenPanY - 85, signalPole, 0, 0, 7, 55 );
					if( signalTimer < 100 )
					{
						// first signal phase: passing the pole now costs a fine
						useImage( bufferGraphics, gaOffScreenPanX - 23, gaOffScreenPanY - 82, signalPole, 8, 2, 3, 3 );
						// The fine applies while the crossing's x is 29-42 and the car is moving.
						// noFine then blocks a second fine until the banner clears.
						if( gaOffScreenPanX < 43 && gaOffScreenPanX > 28 && speed > 0 && noFine )
						{
							kitty -= 500;
							if( kitty < 0 )
								kitty = 0;
							startSound( 3 );
							noFine = false;
						}
					} else if( signalTimer < 110 )
					{
						useImage( bufferGraphics, gaOffScreenPanX - 23, gaOffScreenPanY - 76, signalPole, 8, 8, 3, 3 );
					} else if( signalTimer < 200 )
					{
						useImage( bufferGraphics, gaOffScreenPanX - 23, gaOffScreenPanY - 71, signalPole, 8, 14, 3, 3 );
					} else
					{
						signalTimer = 0;
					}
				}
				// Nine pairs of parallel strokes, each 10 px right and 5 px down of the last,
				// drawn along the same slant.
				int lineX = gaOffScreenPanX - 50;
				int lineY = gaOffScreenPanY - 15;
				for( int i = 0; i < 9; i++ )
				{
					bufferGraphics.drawLine( lineX, lineY, lineX + 20, lineY - 10 );
					bufferGraphics.drawLine( lineX + 1, lineY + 1, lineX + 21, lineY - 9 );
					lineX += 10;
					lineY += 5;
				}
			} else if( ! crossingSoon && segmentCount > segmentLimit - 1 && distance > 790 )
			{
				crossingSoon = true;
			} else if( segmentCount > segmentLimit - 1 && distance > 850 || crossingTrigger )
			{
				crossingVisible = true;
				crossingTrigger = false;
				gaOffScreenPanX = saScreenXMax + 20;
				gaOffScreenPanY = saScreenYMax / 2 - 10;
			}

			//steer the player car between the lane limits
			if( steerTime > 0 && ! isCrashed )
			{
				// One step per frame. Reaching either lane limit cancels the rest of the move.
				steerTime--;
				playerCar.x += steerX;
				playerCar.y += steerY;
				if( playerCar.y < 144 )
				{
					steerTime = 0;
					steerX = 0;
					steerY = 0;
					playerCar.y = 144;
				} else if( playerCar.y > 177 )
				{
					steerTime = 0;
					steerX = 0;
					steerY = 0;
					playerCar.y = 177;
				}
			}

			for( int i = 0; i < ambulanceOn.length; i++ )
			{
				try
				{
					if( ambulanceOn[i] )
					{
						ambulances[i].move( );
						// The flag is read again after move, so a move that clears it skips the
						// paint.
						if( ambulanceOn[i] )
							ambulances[i].paint( bufferGraphics );
					}
				} catch( Exception a )
				{}
			}
			// Truckers use initCars 0-1 and stick cars 2-3, matching spawn values 16-17 and 18-19.
			for( int i = 0; i < 2; i++ )
			{
				try
				{
					if( initCars[i] )
					{
						truckers[i].move( );
						if( initCars[i] )
							truckers[i].paint( bufferGraphics );
					}
				} catch( Exception a )
				{}
			}

			// One draw from 0-29 per frame. Values 0-3 switch on a roadside item, 11 the first
			// ambulance, 16-19 a trucker or stick car; all other values spawn nothing, so each item
			// has a 1 in 30 chance per frame. Math.abs of Integer.MIN_VALUE stays negative, so the
			// remainder is negative and falls to default.
			int spawn = Math.abs( random.nextInt( ) ) % 30;
			if( ! crossingSoon && speed > 0 )
			{
				switch( spawn )
				{
					case 0:
					case 1:
					case 2:
					case 3:
						if( ! roadsideOn[spawn] )
							roadsideOn[spawn] = true;
						break;
					case 11:
						if( ! ambulanceOn[spawn - 11] )
							ambulanceOn[spawn - 11] = true;
						break;
					case 16:
					case 17:
					case 18:
					case 19:
						if( ! initCars[spawn - 16] )
							initCars[spawn - 16] = true;
						break;
					default:
						break;
				}
			}

			// layerSwap lasts only one frame. depthOrder picks the order: 1 draws every
			// roadside item behind the player, 2 puts trees in front and the rest behind, and any
			// other value puts all roadside items in front.
			if( layerSwap )
			{
				layerSwap = false;
				switch( depthOrder )
				{
					case 1:
						drawRoadside( bufferGraphics, true, true, true, true );
						try
						{
							playerCar.paint( bufferGraphics );
						} catch( Exception e )
						{}
						break;
					case 2:
						try
						{
							drawRoadside( bufferGraphics, false, true, true, true );
							playerCar.paint( bufferGraphics );
							drawRoadside( bufferGraphics, true, false, false, false );
						} catch( Exception e )
						{}
						break;
					default:
						try
						{
							playerCar.paint( bufferGraphics );
							drawRoadside( bufferGraphics, true, true, true, true );
						} catch( Exception e )
						{}
						break;
				}
			} else
			{
				playerCar.paint( bufferGraphics );
				drawRoadside( bufferGraphics, true, true, true, true );
			}
			// On level 3, while getBurn is false, houses are painted a second time after the
			// player car, so they cover it.
			if( levelNum == 3 && ! getBurn )
				houses.paint( bufferGraphics );

			for( int i = 0; i < 2; i++ )
			{
				try
				{
					if( initCars[i + 2] )
					{
						sticks[i].move( );
						if( initCars[i + 2] )
							sticks[i].paint( bufferGraphics );
					}
				} catch( Exception a )
				{}
			}

			// After a collision sets smokeSpot to 1-4, the smoke blinks for 11 frames, then a
			// life is lost and the accident screen (4) shows. drop is both this countdown and the
			// get-set-go offset; resetAllVariables clears it for both uses.
			if( smokeSpot >= 1 && smokeSpot <= 4 && ++drop > 10 )
			{
				smokeSpot = 0;
				drop = 0;
				if( ! loseLife( 4 ) )
					getReturn = false;
			}
			// The lower row is drawn after the player and roadside items, so it overlaps them.
			drawLowerCars( bufferGraphics );

			timeStamp = System.currentTimeMillis( );
			// Example: levelTime 120, 30 s since timeStart and 5 s of pauses give 95. The value
			// turns negative only past the allowance, and levelTimeOut then costs a life and shows
			// the time-over screen (5).
			timeLeft = levelTime - ( timeStamp - timeStart ) / 1000 + extraTime;
			if( timeLeft < 0 && timerRunning && ! levelTimeOut( ) )
			{
				getReturn = false;
				log( "paintGame - 20" );
			}
			if( finishReached )
			{
				finishReached = false;
				if( ! finishLevel( ) )
				{
					getReturn = false;
					log( "paintGame - 21" );
				}
			}

			//blinking accident effect
			if( smokeSpot == 3 )
			{
				// Smoke shows on alternate frames, at an offset picked by smokeSpot. It is cut
				// from the 26×23 region at y 20 of PlayerCar.sprite.
				if( smokeBlink )
				{
					if( ! useImage( bufferGraphics, playerCar.x + 12, playerCar.y - 10, PlayerCar.sprite, 0, 20, 26, 23 ) )
						getReturn = false;
					smokeBlink = false;
				} else
					smokeBlink = true;
			} else if( smokeSpot == 1 )
			{
				if( smokeBlink )
				{
					if( ! useImage( bufferGraphics, playerCar.x, playerCar.y, PlayerCar.sprite, 0, 20, 26, 23 ) )
						getReturn = false;
					smokeBlink = false;
				} else
					smokeBlink = true;
			} else if( smokeSpot == 2 )
			{
				if( smokeBlink )
				{
					if( ! useImage( bufferGraphics, playerCar.x + 3, playerCar.y - 6, PlayerCar.sprite, 0, 20, 26, 23 ) )
						getReturn = false;
					smokeBlink = false;
				} else
					smokeBlink = true;
			} else if( smokeSpot == 4 )
			{
				if( smokeBlink )
				{
					if( ! useImage( bufferGraphics, playerCar.x + 7, playerCar.y - 5, PlayerCar.sprite, 0, 20, 26, 23 ) )
						getReturn = false;
					smokeBlink = false;
				} else
					smokeBlink = true;
			}

			if( ! noFine )
			{
				bufferGraphics.fillRect( 0, ( saScreenYMax / 2 ) - 18, saScreenXMax, 35 );
				drawText( bufferGraphics, "You are fined 500 $".toCharArray( ), ( saScreenXMax / 21 ), ( saScreenYMax / 2 ) - 10 );
				drawText( bufferGraphics, "Pls follow rules !!!".toCharArray( ), ( saScreenXMax / 11 ), ( saScreenYMax / 2 ) + 2 );
				// The banner stays while fineTimer counts up to 21 frames, about 2.6 s; then
				// noFine is set and a new fine becomes possible.
				fineTimer++;
				if( fineTimer > 20 )
				{
					noFine = true;
					fineTimer = 0;
				}
			}

			if( ! screenPanel( bufferGraphics ) )
				getReturn = false;

			//get set go: the start panels slide apart
			if( showGetSetGo )
			{
				// Two openScreen panels meet at mid-screen and part by drop, which grows 3 per
				// frame. The first getsetgo picture shows for 9 frames (drop 3-27) and the second
				// for 9 (30-54). The third then slides 6 px right and 4 px up per frame until drop
				// passes half the height; for a height of 230, that is frame 39.
				upperPanelY = ( saScreenYMax / 2 ) - openScreen.getHeight( );
				lowerPanelY = ( saScreenYMax / 2 );
				upperPanelY -= drop;
				lowerPanelY += drop;
				drop += 3;
				if( drop < 30 )
				{
					if( ! useImage( bufferGraphics, ( saScreenXMax / 2 ), ( saScreenYMax / 2 ) - 12, getsetgo, 0, 0,
							24, 25 ) )
						getReturn = false;
				} else if( drop < 55 )
				{
					if( ! useImage( bufferGraphics, ( saScreenXMax / 2 ) + 5,
							( saScreenYMax / 2 ) - 3, getsetgo, 24, 0, 24, 25 ) )
						getReturn = false;
				} else if( drop <= saScreenYMax / 2 )
				{
					if( ! useImage( bufferGraphics, ( saScreenXMax / 2 ) + xPos, ( saScreenYMax / 3 ) * 2 - yPos - 20,
							getsetgo, 48, 0, 17, 25 ) )
						getReturn = false;
					xPos += 6;
					yPos += 4;
				} else
				{
					xPos = 0;
					yPos = 0;
				}
				bufferGraphics.drawImage( openScreen, 0, upperPanelY, 0 );
				bufferGraphics.drawImage( openScreen, 0, lowerPanelY, 0 );
				if( drop > saScreenYMax / 2 )
				{
					showGetSetGo = false;
					drop = 0;
					timerRunning = true;
				}
			}
			try
			{
				// Everything is drawn to the off-screen buffer first and copied in a single call,
				// so each frame appears whole.
				g.drawImage( buffer, 0, 0, Graphics.TOP | Graphics.LEFT );
			} catch( Exception e )
			{}
		} else
		{
			g.setColor( 0, 0, 0 );
			g.fillRect( 0, 0, saScreenXMax, saScreenYMax );
			if( ! paintInfoScreen( g ) )
			{
				getReturn = false;
				log( "paintGame - 22" );
			}
		}
		return getReturn;
	}

	/**
	 * Rebuilds the ambulances, truckers and stick cars and the four Roadside items, with every
	 * spawn flag false. resetAllVariables later moves these same objects to per-level spots and
	 * needs them to exist.
	 */
	public boolean sprites( )
	{
		boolean getReturn = true;
		try
		{
			if( ambulances != null )
			{
				ambulances = null;
				System.gc( );
			}
			ambulances = new TrafficCar[3];
			ambulanceOn = new boolean[ambulances.length];
			for( int i = 0, pos = 0; i < ambulances.length; i++, pos += 2 )
			{
				// ambulances[i] starts at (y[2i], y[2i+1]): (196,30), (196,60) and (196,80). Each
				// group gets its own type byte: 3-5 here, 6-7 for truckers and 8-9 for sticks.
				ambulances[i] = new TrafficCar( y[pos], y[pos + 1], saScreenXMax, saScreenYMax, this, ( byte )( i + 3 ) );
				ambulanceOn[i] = false;
			}
			if( truckers != null )
			{
				truckers = null;
				System.gc( );
			}
			// Four flags for two arrays: 0-1 for truckers, 2-3 for stick cars. Truckers start at x
			// 196 with y 50 and 80, stick cars at y 80 and 110.
			initCars = new boolean[4];
			truckers = new TrafficCar[2];
			int truckY = c[0];
			int truckX = c[5];
			for( int i = 0; i < truckers.length; i++ )
			{
				truckers[i] = new TrafficCar( truckX, truckY, saScreenXMax, saScreenYMax, this, ( byte )( 6 + i ) );
				initCars[i] = false;
				truckY += 30;
			}
			if( sticks != null )
			{
				sticks = null;
				System.gc( );
			}
			sticks = new TrafficCar[2];
			int stickY = c[2];
			int stickX = c[5];
			for( int i = 0; i < sticks.length; i++ )
			{
				sticks[i] = new TrafficCar( stickX, stickY, saScreenXMax, saScreenYMax, this, ( byte )( 8 + i ) );
				initCars[i + 2] = false;
				stickY += 30;
			}
			if( trees != null || startLights != null || houses != null || buildings != null )
			{
				trees = null;
				startLights = null;
				houses = null;
				buildings = null;
				System.gc( );
			}
			roadsideOn = new boolean[4];
			roadsideOn[0] = false;
			roadsideOn[1] = false;
			roadsideOn[2] = false;
			roadsideOn[3] = false;
			// Start spots: trees at (196, 218), startLights and buildings at (196, 40), houses at
			// (196, 90). Each type byte 0-3 matches the roadsideOn index that switches that item
			// on.
			trees = new Roadside( d[8], d3[1], saScreenXMax, saScreenYMax, this, ( byte ) 0 );
			startLights = new Roadside( d[8], d[0], saScreenXMax, saScreenYMax, this, ( byte ) 1 );
			houses = new Roadside( d[8], d[6], saScreenXMax, saScreenYMax, this, ( byte ) 2 );
			buildings = new Roadside( d[8], d[0], saScreenXMax, saScreenYMax, this, ( byte ) 3 );
		} catch( Exception e )
		{
			getReturn = false;
		}
		return getReturn;
	}

	/**
	 * Lays out the scrolling rows: 7 lane marks from (width + 20, height/2 - 10), stepping 30 left
	 * and 15 down. It also lays out upper and lower rows of 3, stepping 70 left and 35 down from y
	 * height/2 - 70 and height/2 + 20. It runs in the constructor and before each level start or
	 * restart, after releaseCars has dropped the old rows.
	 */
	public boolean spawnCars( )
	{
		boolean getReturn = true;

		try
		{
			laneMarks = new TrafficCar[7];
			int scrnLength = saScreenXMax + 20;
			int scrnHeight = ( saScreenYMax / 2 ) - 10;
			for( int vX = 0; vX < laneMarks.length; vX++ )
			{
				laneMarks[vX] = new TrafficCar( scrnLength, scrnHeight, saScreenXMax,
						saScreenYMax, this, ( byte ) 0 );
				scrnLength -= 30;
				scrnHeight += 15;
			}
			lowerEdge = new TrafficCar[3];
			scrnLength = saScreenXMax + 20;
			scrnHeight = saScreenYMax / 2 + 20;
			for( int vX = 0; vX < lowerEdge.length; vX++ )
			{
				lowerEdge[vX] = new TrafficCar( scrnLength, scrnHeight, saScreenXMax,
						saScreenYMax, this, ( byte ) 1 );
				scrnLength -= 70;
				scrnHeight += 35;
			}
			upperEdge = new TrafficCar[3];
			scrnLength = saScreenXMax + 20;
			scrnHeight = ( saScreenYMax / 2 ) - 70;
			for( int vX = 0; vX < upperEdge.length; vX++ )
			{
				upperEdge[vX] = new TrafficCar( scrnLength, scrnHeight, saScreenXMax,
						saScreenYMax, this, ( byte ) 2 );
				scrnLength -= 70;
				scrnHeight += 35;
			}
		} catch( Exception f )
		{
			getReturn = false;
		}
		return getReturn;
	}

	/**
	 * Drops the three rows spawnCars made. spawnCars must run again before the next race frame,
	 * because renderGame, displayRoad and drawLowerCars use these rows without null checks.
	 */
	public boolean releaseCars( )
	{
		boolean getReturn = true;
		try
		{
			for( int i = 0; i < laneMarks.length; i++ )
				laneMarks[i] = null;
			laneMarks = null;
			for( int i = 0; i < lowerEdge.length; i++ )
				lowerEdge[i] = null;
			lowerEdge = null;
			for( int i = 0; i < upperEdge.length; i++ )
				upperEdge[i] = null;
			upperEdge = null;
			System.gc( );
		} catch( Exception e )
		{
			System.gc( );
			getReturn = false;
		}
		return getReturn;
	}

	public boolean displayRoad( Graphics g )
	{
		boolean getReturn = true;
		try
		{
			// Level 8 uses the forest road image; every other level uses the common road.
			if( levelNum == 8 )
				g.drawImage( forestRoad, 0, 0, Graphics.TOP | Graphics.LEFT );
			else
				g.drawImage( road, 0, 0, Graphics.TOP | Graphics.LEFT );
			g.setColor( 0xffffff );
			for( int vehicleCount = 0; vehicleCount < laneMarks.length; vehicleCount++ )
			{
				try
				{
					laneMarks[vehicleCount].move( );
					laneMarks[vehicleCount].paint( g );
				} catch( Exception a )
				{
					getReturn = false;
				}
			}
		} catch( Exception e )
		{
			getReturn = false;
		}
		return getReturn;
	}

	public boolean drawLowerCars( Graphics g )
	{
		boolean getReturn = true;
		try
		{
			for( int vX = 0; vX < lowerEdge.length; vX++ )
			{
				try
				{
					lowerEdge[vX].move( );
					lowerEdge[vX].paint( g );
				} catch( Exception a )
				{
					getReturn = false;
				}
			}
		} catch( Exception wandering )
		{
			getReturn = false;
		}
		return getReturn;
	}

	/**
	 * Each enabled item is painted at its current spot and then moved, so the move shows on the
	 * next frame. The flags let renderGame split the items around the player car. On levels 2 and
	 * 9, buildings are drawn first, behind the rest; on level 8, startLights are drawn before the
	 * trees.
	 */
	public boolean drawRoadside( Graphics g, boolean showTrees, boolean showLights, boolean showHouses, boolean showBuildings )
	{
		boolean getReturn = false;

		try
		{
			if( showBuildings && roadsideOn[3] && ( levelNum == 2 || levelNum == 9 ) )
			{
				buildings.paint( g );
				buildings.move( );
			}
			if( showLights && roadsideOn[1] && levelNum == 8 )
			{
				startLights.paint( g );
				startLights.move( );
			}
			if( showTrees && roadsideOn[0] )
			{
				trees.paint( g );
				trees.move( );
			}
			if( showLights && roadsideOn[1] && levelNum != 8 )
			{
				startLights.paint( g );
				startLights.move( );
			}
			if( showHouses && roadsideOn[2] )
			{
				houses.paint( g );
				houses.move( );
			}
			if( showBuildings && roadsideOn[3] && levelNum != 2 && levelNum != 9 )
			{
				buildings.paint( g );
				buildings.move( );
			}
		} catch( Exception f )
		{
			getReturn = false;
		}
		return getReturn;
	}

	/**
	 * Sets the screen fields to show the main menu with New Game selected.
	 */
	public void returnToMenu( )
	{
		menuPos = 1;
		gameScreen = -1;
		gamePlaying = false;
		loadState = 3;
	}

	/**
	 * Draws the HUD over the buffer: status bar, money, time left, level, remaining lives and a
	 * speed needle.
	 */
	public boolean screenPanel( Graphics g )
	{
		boolean getReturn = true;
		g.setFont( Font.getFont( Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL ) );
		// Time shows as 0 when no race is running.
		if( ! gamePlaying )
			timeLeft = 0;
		try
		{
			if( getReturn )
			{
				int panelX = ( saScreenXMax - bg_tile.getWidth( ) ) / 2;
				g.drawImage( bg_tile, 0, 0, Graphics.TOP | Graphics.LEFT );
				g.setColor( 0, 0, 0 );

				//money, six digits with leading zeros
				String money = "" + kitty;
				// Padded to six digits: kitty 4500 gives pad 2, so two 0 glyphs come before 4, 5,
				// 0, 0.
				int pad = 6 - money.length( );
				for( int i = 0, posX = 45; i < 6; i++, posX += 9 )
				{
					if( i < pad )
					{
						drawText( g, "0".toCharArray( ), posX, 2 );
						drawText( g, "0".toCharArray( ), posX, 1 );
					} else
					{
						drawText( g, ( "" + money.charAt( i - pad ) ).toCharArray( ), posX, 1 );
					}
				}

				//time left, three digits
				String time = "" + timeLeft;
				pad = 3 - time.length( );
				// Red for the last ten seconds: timeLeft 7 draws "007" in red.
				if( timeLeft <= 10 && timeLeft > 0 )
					g.setColor( 255, 0, 0 );
				for( int i = 0, posX = 58; i < 3; i++, posX += 9 )
				{
					if( i < pad )
						drawText( g, "0".toCharArray( ), posX, 12 );
					else
						drawText( g, ( "" + time.charAt( i - pad ) ).toCharArray( ), posX, 12 );
				}
				g.setColor( 0, 0, 0 );

				//level, two digits
				String level = "" + levelNum;
				// Two digits, so level 3 draws "03".
				pad = 2 - level.length( );
				for( int i = 0, posX = 57; i < 2; i++, posX += 9 )
				{
					if( i < pad )
						drawText( g, "0".toCharArray( ), posX, 23 );
					else
						drawText( g, ( "" + level.charAt( i - pad ) ).toCharArray( ), posX, 23 );
				}
				drawText( g, ( "LIFE " + ( 5 - livesLost ) ).toCharArray( ), saScreenXMax - 50,
						saScreenYMax - 9 );

				//speedometer needle
				g.setColor( 255, 255, 255 );
				// The needle pivots at (12, 13) and moves in steps of two speed units. At 5-6 and
				// 9-10 it alternates between two positions each frame, and at 11-12 car 1, whose
				// top speed is 12, gets its own end line.
				switch( speed )
				{
					case 1:
					case 2:
						g.drawLine( 12, 13, 6, 17 );
						break;
					case 3:
					case 4:
						g.drawLine( 12, 13, 5, 13 );
						break;
					case 5:
					case 6:
						if( needleBlink )
						{
							g.drawLine( 12, 13, 6, 10 );
							needleBlink = false;
							break;
						}
						g.drawLine( 12, 13, 9, 7 );
						needleBlink = true;
						break;
					case 7:
					case 8:
						g.drawLine( 12, 13, 12, 6 );
						break;
					case 9:
					case 10:
						if( needleBlink )
						{
							g.drawLine( 12, 13, 19, 10 );
							needleBlink = false;
							break;
						}
						g.drawLine( 12, 13, 20, 13 );
						needleBlink = true;
						break;
					case 11:
					case 12:
						if( carSel == 1 )
						{
							g.drawLine( 10, 17, 16, 20 );
							break;
						}
						g.drawLine( 12, 13, 18, 16 );
						break;
					case 13:
					case 14:
					case 15:
					case 16:
						g.drawLine( 12, 13, 16, 20 );
						break;
					default:
						g.drawLine( 12, 13, 9, 20 );
						break;
				}
			}
		} catch( Exception e )
		{
			getReturn = false;
		}
		return getReturn;
	}

	/**
	 * Runs when the canvas is hidden. A race in progress is paused like the pause key does, except
	 * that level images stay loaded, and all sound players are closed.
	 */
	public void hideNotify( )
	{
		try
		{
			if( gamePlaying )
			{
				loadState = 3;
				menuPos = 0;
				isPause = true;
				timerRunning = false;
				pauseStart = System.currentTimeMillis( );
			}
			try
			{
				closeSounds( );
			} catch( Exception e )
			{}
		} catch( Exception e )
		{}
	}

	/**
	 * screen becomes the info screen shown next: 4 accident, 5 time over. Example: kitty 1200 with
	 * ambulanceHit set drops by 1500 and is clamped to 0. resetAllVariables then clears the level
	 * state for the restart.
	 */
	public boolean loseLife( int screen )
	{
		boolean getReturn = true;
		try
		{
			if( livesLost < 5 )
				livesLost++;
			// Each lost life costs 1000, plus another 500 when ambulanceHit is set. livesLost stops
			// at 5.
			kitty -= 1000;
			if( ambulanceHit )
				kitty -= 500;
			if( kitty < 0 )
				kitty = 0;
			gamePlaying = false;
			gameScreen = screen;
			speed = 0;
			steerX = 0;
			steerY = 0;
			steerTime = 0;
			if( ! resetAllVariables( ) )
				getReturn = false;
		} catch( Exception e )
		{
			getReturn = false;
		}
		return getReturn;
	}

	/**
	 * Time ran out: costs a life and shows the time-over screen.
	 */
	public boolean levelTimeOut( )
	{
		boolean getReturn = true;

		try
		{
			if( ! loseLife( 5 ) )
			{
				getReturn = false;
				log( "levelTimeOut() : 1 " );
			}
		} catch( Exception e )
		{
			getReturn = false;
		}
		return getReturn;
	}

	/**
	 * Ends a race: the time left sets the reward, gameScreen 7 shows the result, and
	 * resetAllVariables clears the level state.
	 */
	public boolean finishLevel( )
	{
		boolean getReturn = true;
		try
		{
			speed = 0;
			steerX = 0;
			steerY = 0;
			gamePlaying = false;
			// More than 30 s left multiplies kitty by 2.5, otherwise by 2. With 5000, 40 s left
			// gives 5000 + 7500 = 12500 and 20 s left gives 10000. kitty * 3 / 2 rounds down, so
			// 4501 becomes 4501 + 6751 = 11252.
			if( timeLeft > 30 )
				kitty += kitty * 3 / 2;
			else
				kitty += kitty;
			gameScreen = 7;
			// No tune after level 9; gameKey plays the win tune when it moves on to screen 16.
			if( levelNum < 9 )
				startSound( 2 );
			if( ! resetAllVariables( ) )
			{
				getReturn = false;
				log( "finishLevel() : 1" );
			}
		} catch( Exception e )
		{
			getReturn = false;
		}
		return getReturn;
	}

	/**
	 * Sets the time allowance for carSel and levelNum, then places the player car. Each faster car
	 * gets 5 s less; level 1 allows 120, 115 or 110 s. Levels outside 1-9 get a per-car fallback,
	 * and an unknown car only logs, leaving levelTime as it was.
	 */
	public boolean setGameData( )
	{
		boolean getReturn = true;
		try
		{
			//time limit in seconds per car and level
			switch( carSel )
			{
				case 1:
					switch( levelNum )
					{
						case 1:
							levelTime = 120;
							break;
						case 2:
							levelTime = 110;
							break;
						case 3:
							levelTime = 105;
							break;
						case 4:
							levelTime = 160;
							break;
						case 5:
							levelTime = 110;
							break;
						case 6:
							levelTime = 95;
							break;
						case 7:
							levelTime = 175;
							break;
						case 8:
							levelTime = 85;
							break;
						case 9:
							levelTime = 100;
							break;
						default:
							levelTime = 200;
							break;
					}
					break;
				case 2:
					switch( levelNum )
					{
						case 1:
							levelTime = 115;
							break;
						case 2:
							levelTime = 105;
							break;
						case 3:
							levelTime = 100;
							break;
						case 4:
							levelTime = 155;
							break;
						case 5:
							levelTime = 105;
							break;
						case 6:
							levelTime = 90;
							break;
						case 7:
							levelTime = 170;
							break;
						case 8:
							levelTime = 80;
							break;
						case 9:
							levelTime = 95;
							break;
						default:
							levelTime = 150;
							break;
					}
					break;
				case 3:
					switch( levelNum )
					{
						case 1:
							levelTime = 110;
							break;
						case 2:
							levelTime = 100;
							break;
						case 3:
							levelTime = 95;
							break;
						case 4:
							levelTime = 150;
							break;
						case 5:
							levelTime = 100;
							break;
						case 6:
							levelTime = 85;
							break;
						case 7:
							levelTime = 165;
							break;
						case 8:
							levelTime = 75;
							break;
						case 9:
							levelTime = 90;
							break;
						default:
							levelTime = 120;
							break;
					}
					break;
				default:
					log( "No car selects : 1" );
					break;
			}
			if( ! placePlayerCar( levelNum ) )
			{
				getReturn = false;
				log( "setGameData() : 1" );
			}
			System.gc( );
		} catch( Exception e )
		{
			getReturn = false;
		}
		return getReturn;
	}

	/**
	 * Clears per-level state: timers, speed, flags, spawn flags and counters. It sets timerRunning
	 * false, so renderGame keeps moving timeStart forward until a key starts the race.
	 */
	public boolean resetAllVariables( )
	{
		boolean getReturn = true;
		try
		{
			timeStart = 0;
			timeStamp = 0;
			levelTime = 0;
			timeLeft = 0;
			pauseStart = 0;
			resumeTime = 0;
			extraTime = 0;
			timerRunning = false;
			speed = 0;
			drop = 0;
			showGetSetGo = false;
			depthOrder = 0;
			forestBitPos = 0;
			buttCount = 0;
			Roadside.animCount = 0;
			Roadside.moveCount = 0;
			crossingTrigger = false;
			noFine = true;
			// saveAllowed is static and set here, giving each finished level one chance to save.
			saveAllowed = true;
			ambulanceHit = false;
			signalTimer = 0;
			try
			{
				// The spawn arrays may be absent. A failure here is caught, so the fields below
				// are still reset.
				for( int i = 0; i < ambulanceOn.length; i++ )
					ambulanceOn[i] = false;
				for( int i = 0; i < initCars.length; i++ )
					initCars[i] = false;
				for( int i = 0; i < roadsideOn.length; i++ )
					roadsideOn[i] = false;
			} catch( Exception e )
			{}
			isCrashed = false;
			segmentCount = 0;
			crossingVisible = false;
			crossingSoon = false;
			distance = 0;
			// Level 8 keeps the ambulances where they are; every other level returns them to their
			// sprites() start points. Further down: startLights sit at y 115 on levels 7-9 and at
			// 85 otherwise. Buildings go to (-20, 155) on levels 2 and 9, where drawRoadside draws
			// them first. Houses sit at 71 on levels 2, 3 and 6 and at 55 otherwise.
			if( levelNum != 8 )
			{
				ambulances[0].x = y[0];
				ambulances[0].y = y[1];
				ambulances[1].x = y[2];
				ambulances[1].y = y[3];
				ambulances[2].x = y[4];
				ambulances[2].y = y[5];
			}
			// Truckers return to (196, 50) and (196, 34). Stick car 0's y depends on the level: 50
			// on level 3, 55 on level 6, 115 otherwise. Stick car 1 goes to (196, 38) and trees to
			// (196, 100).
			truckers[0].x = c[5];
			truckers[0].y = c[0];
			truckers[1].x = d[8];
			truckers[1].y = 34;
			if( levelNum == 3 )
				sticks[0].y = d[1] - 5;
			else if( levelNum == 6 )
				sticks[0].y = d[1];
			else
				sticks[0].y = d[7];
			sticks[0].x = d[8];
			sticks[1].x = d[8];
			sticks[1].y = 38;
			trees.x = d[8];
			trees.y = d[4];
			startLights.x = d[8];
			if( levelNum != 1 && levelNum != 3 && levelNum != 2 && levelNum != 4 && levelNum != 5 && levelNum != 6 )
				startLights.y = d[5];
			else
				startLights.y = d[3];
			if( levelNum != 9 && levelNum != 2 )
			{
				buildings.x = d[8];
				buildings.y = d[0];
			} else
			{
				buildings.x = d3[0];
				buildings.y = d3[6];
			}
			houses.x = d[8];
			if( levelNum != 3 && levelNum != 6 )
			{
				if( levelNum == 2 )
					houses.y = d[2];
				else
					houses.y = d[1];
			} else
				houses.y = d[2];
		} catch( Exception e )
		{
			getReturn = false;
		}
		System.gc( );
		return getReturn;
	}

	/**
	 * Draws the imgWidth × imgHeight region at (imgX, imgY) of a sprite sheet at (posX, posY). The
	 * clip limits drawing to that rectangle, and the whole sheet is drawn shifted so the region
	 * lands on it; for cut x 11, the sheet goes at posX - 11. The clip is then reset to the full
	 * screen.
	 */
	public boolean useImage( Graphics g, int posX, int posY, Image imgName,
					int imgX, int imgY, int imgWidth, int imgHeight )
	{
		boolean getReturn = true;
		try
		{
			g.setClip( posX, posY, imgWidth, imgHeight );
			g.drawImage( imgName, posX - imgX, posY - imgY, 0 );
			g.setClip( 0, 0, saScreenXMax, saScreenYMax );
		} catch( Exception e )
		{
			getReturn = false;
		}
		return getReturn;
	}

	public void log( String message )
	{
		System.out.println( message );
	}

	/**
	 * Draws text with font1, a sheet of 7 × 9 cells, 8 per row, starting at the space character.
	 * 'A' (65) is glyph 33, column 1, row 4, cut from sheet x 7, y 36. Each character advances 7
	 * px.
	 */
	public boolean drawText( Graphics g, char[] text, int posX, int posY )
	{
		boolean getReturn = true;
		int charWidth = 7;
		int charHeight = 9;
		try
		{
			int index = 0;
			while( index++ < text.length )
			{
				// font sheet: 8 glyphs per row, starting at the space character
				int glyph = text[index - 1] - 32;
				int glyphX = glyph % 8 * charWidth;
				int glyphY = glyph / 8 * charHeight;
				try
				{
					g.setClip( posX, posY, charWidth, charHeight );
					g.drawImage( font1, posX - glyphX, posY - glyphY, Graphics.TOP | Graphics.LEFT );
					g.setClip( 0, 0, saScreenXMax, saScreenYMax );
				} catch( Exception s )
				{
					getReturn = false;
				}
				posX += charWidth;
			}
		} catch( Exception a )
		{
			getReturn = false;
		}
		return getReturn;
	}

	/**
	 * Same scheme with yellFont's 8 × 8 cells: 'A' is cut from x 8, y 32, and each character
	 * advances 8 px.
	 */
	public boolean drawYellowText( Graphics g, char[] text, int posX, int posY )
	{
		boolean getReturn = true;
		try
		{
			int index = 0;
			while( index++ < text.length )
			{
				int glyph = text[index - 1] - 32;
				int glyphX = glyph % 8 * 8;
				int glyphY = glyph / 8 * 8;
				try
				{
					g.setClip( posX, posY, 8, 8 );
					g.drawImage( yellFont, posX - glyphX, posY - glyphY, Graphics.TOP | Graphics.LEFT );
					g.setClip( 0, 0, saScreenXMax, saScreenYMax );
				} catch( Exception s )
				{
					getReturn = false;
				}
				posX += 8;
			}
		} catch( Exception a )
		{
			getReturn = false;
		}
		return getReturn;
	}

	/**
	 * Draws the screenBg panel over the whole screen, then centres the text in 8-px yellow glyphs;
	 * "High Score" (10 chars) takes 80 px. Since the panel covers everything, callers draw body
	 * text after the title.
	 */
	public boolean drawTitle( String text, int posY, Graphics g, int anchor )
	{
		boolean getReturn = false;
		try
		{
			g.drawImage( screenBg, 0, 0, Graphics.TOP | Graphics.LEFT ); //show Message Bar
			drawYellowText( g, text.toCharArray( ), ( saScreenXMax - text.length( ) * 8 ) / 2, posY );
			getReturn = true;
		} catch( Exception h )
		{}
		return getReturn;
	}

	/**
	 * Centres a line of 7-px font1 glyphs: "drunk!!!" (8 chars) is 56 px wide, so on a 176-px
	 * screen it starts at 60.
	 */
	public boolean drawCentered( String text, int posY, Graphics g, int anchor )
	{
		boolean getReturn = false;
		try
		{
			drawText( g, text.toCharArray( ), ( saScreenXMax - text.length( ) * 7 ) / 2, posY );
			getReturn = true;
		} catch( Exception c )
		{}
		return getReturn;
	}

	/**
	 * Reads record 4, closes the store and restores level, money, lives and car. A saved level of
	 * 1 goes to car select (state 15) with menuPos 1, as a new game would. Higher levels, capped
	 * at 9, go straight to the challenger screen.
	 */
	public boolean loadGame( )
	{
		boolean getReturn = true;
		try
		{
			isPause = false;
			gamePlaying = false;
			levelPassed = true;
			getReturn = openRecordStore( );
			String saved = readRecord( 4 );
			try
			{
				rs.closeRecordStore( );
			} catch( Exception e )
			{}
			// saved game record: level#money*livesLost$car
			int levelEnd = saved.indexOf( '#' );
			int moneyEnd = saved.indexOf( '*' );
			int livesEnd = saved.indexOf( '$' );
			byte level = Byte.parseByte( saved.substring( 0, levelEnd ) );
			int money = Integer.parseInt( saved.substring( levelEnd + 1, moneyEnd ) );
			byte lives = Byte.parseByte( saved.substring( moneyEnd + 1, livesEnd ) );
			int savedCar = Integer.parseInt( saved.substring( livesEnd + 1 ) );
			if( level == 1 )
			{
				loadState = 15;
				if( selectCarBg == null )
					selectCarBg = Image.createImage( "/SelectCarBg.png" );
				if( selectCar == null )
					selectCar = Image.createImage( "/SelectCar.png" );
				if( font1 == null )
					font1 = Image.createImage( "/Font8x8.png" );
				if( yellFont == null )
					yellFont = Image.createImage( "/Font8x8yellow.png" );
				menuPos = 1;
				getReturn = true;
			} else
			{
				levelNum = level;
				if( levelNum > 9 )
					levelNum = 9;
				kitty = money;
				livesLost = lives;
				carSel = savedCar;
				switch( levelNum )
				{
					case 1:
						gameScreen = 1;
						break;
					default:
						gameScreen = 2;
						smokeSpot = 0;
						break;
				}
			}
			if( ! resetAllVariables( ) )
				getReturn = false;
		} catch( Exception e )
		{}
		return getReturn;
	}

	/**
	 * Opens the store, overwrites record 4 and closes it. It returns false if setRecord throws.
	 */
	public boolean saveGame( int level, int money, int lives, int savedCar )
	{
		boolean getReturn = false;
		openRecordStore( );
		// Example: after finishing level 3 with 25000, one life lost and car 2, gameKey saves
		// "4#25000*1$2".
		String data = level + "#" + money + "*" + lives + "$" + savedCar;
		byte[] bytes = data.getBytes( );
		try
		{
			rs.setRecord( 4, bytes, 0, bytes.length );
			getReturn = true;
			rs.closeRecordStore( );
		} catch( Exception e )
		{}
		return getReturn;
	}

	/**
	 * Overwrites records 1-3 with "Player:0"; topScore then reads 0 on the next frame, and the
	 * Reset label disappears.
	 */
	public boolean resetScores( )
	{
		String empty = "Player:0";
		boolean getReturn;
		try
		{
			// The store the high-score screen opened is closed first, so Back's one close
			// closes the store opened here.
			try
			{
				rs.closeRecordStore( );
			} catch( Exception e )
			{}
			rs = RecordStore.openRecordStore( recordStoreName, true );
			for( int i = 1; i <= 3; i++ )
			{
				rs.setRecord( i, empty.getBytes( ), 0, empty.length( ) );
			}
			getReturn = true;
		} catch( Exception e )
		{
			getReturn = false;
		}
		return getReturn;
	}

	/**
	 * Opens or creates the store. An empty store gets three "Player:0" scores and the default save
	 * "1#5000*5$1"; a new store numbers records from 1, so ids 1-4 then exist. The caller must
	 * close rs.
	 */
	public boolean openRecordStore( )
	{
		String empty = "Player:0";
		boolean getReturn;
		try
		{
			rs = RecordStore.openRecordStore( recordStoreName, true );
			if( rs.getNumRecords( ) == 0 )
			{
				//records 1-3: high scores, record 4: saved game
				for( int i = 1; i <= 3; i++ )
				{
					rs.addRecord( empty.getBytes( ), 0, empty.length( ) );
				}
				String newSave = "1#5000*5$1";
				rs.addRecord( newSave.getBytes( ), 0, newSave.length( ) );
			}
			getReturn = true;
		} catch( Exception e )
		{
			getReturn = false;
		}
		return getReturn;
	}

	/**
	 * Reads one record as text in the platform's default encoding. If getRecord throws, the string
	 * is built from the 20-byte buffer made here instead, and callers' parsing then fails into
	 * their catch.
	 */
	public String readRecord( int recordId )
	{
		byte[] data = new byte[20];
		try
		{
			data = rs.getRecord( recordId );
		} catch( Exception e )
		{}
		return new String( data );
	}

	/**
	 * True when kitty is strictly greater than at least one of the three stored scores; a tie does
	 * not count. Any record that fails to parse makes the whole result false.
	 */
	public boolean isOnHighest( )
	{
		boolean getReturn = false;
		try
		{
			for( int i = 1; i <= 3; i++ )
			{
				String record = readRecord( i );
				int score = Integer.parseInt( record.substring( record.indexOf( ':' ) + 1 ) );
				if( kitty > score )
					getReturn = true;
			}
		} catch( Exception e )
		{
			getReturn = false;
		}
		return getReturn;
	}

	/**
	 * Merges the new entry into the top three: reads records 1-3, adds name:kitty as a fourth
	 * entry, sorts the four by score and writes back the first three, so the lowest drops out. rs
	 * must be open on entry, and the method closes it.
	 */
	public boolean saveScore( String name )
	{
		boolean getReturn = false;
		int filled = 0;
		int scores[] = new int[10];
		String entries[] = new String[10];
		// A ':' would end the name early when the record is read, so it becomes a space. Empty or
		// blank names are stored as "Player".
		name = name.replace( ':', ' ' );
		if( name.trim( ).length( ) == 0 )
			name = "Player";
		String entry = name + ":" + kitty;
		try
		{
			for( int i = 0; i < 3; i++ )
			{
				String record = readRecord( i + 1 );
				scores[filled] = Integer.parseInt( record.substring( record.indexOf( ':' ) + 1 ) );
				entries[filled] = record;
				filled++;
			}
			entries[filled] = entry;
			scores[filled] = kitty;
			//sort the four entries, highest first
			for( int i = 0; i <= 3; i++ )
			{
				for( int j = i + 1; j <= 3; j++ )
				{
					// Swapping on <= lets a later equal score move ahead: an existing 500 and a
					// new 500 end with the new entry first. Stored 900, 500, 0 plus a new 700 are
					// written as 900, 700, 500.
					if( scores[i] <= scores[j] )
					{
						int score = scores[i];
						scores[i] = scores[j];
						scores[j] = score;
						String record = entries[i];
						entries[i] = entries[j];
						entries[j] = record;
					}
				}
			}
			for( int i = 0; i < 3; i++ )
			{
				byte[] bytes = entries[i].getBytes( );
				rs.setRecord( i + 1, bytes, 0, bytes.length );
			}
			rs.closeRecordStore( );
			getReturn = true;
		} catch( Exception e )
		{}
		return getReturn;
	}

	/**
	 * Shows a name form with a 6-character field preset to "Player". commandAction handles its
	 * Back command, saving the score and returning to this canvas.
	 */
	public boolean addHighScore( )
	{
		boolean getReturn = false;
		try
		{
			backCmd = new Command( "Back", Command.BACK, 1 );
			scoreForm = new Form( "High Score" );
			nameField = new TextField( "Enter Name", "Player", 6, TextField.ANY );
			scoreForm.append( nameField );
			scoreForm.addCommand( backCmd );
			scoreForm.setCommandListener( this );
			AppManager.setCurrent( scoreForm );
			getReturn = true;
		} catch( Exception h )
		{}
		return getReturn;
	}

	/**
	 * Reads and draws records 1-3 on every frame, so rs must stay open while loadState is 9. Rows
	 * start at rowY + height/4 and step height/8, under headers at rowY + height/8, with names at
	 * x width/7 + 8 and scores at 4 × width/7.
	 */
	public boolean showHighScores( Graphics g )
	{
		boolean getReturn = false;
		int rowY = saScreenYMax / 5 - 20;
		int colX = saScreenXMax / 7;
		g.setColor( 0 );
		g.fillRect( 0, 0, saScreenXMax, saScreenYMax );
		g.setColor( 0xffff00 );
		drawTitle( "High Score", 3, g, 2 );
		g.setColor( 255, 255, 0 );
		drawYellowText( g, "Name".toCharArray( ), colX + 8, rowY + saScreenYMax / 8 );
		drawYellowText( g, "Score".toCharArray( ), colX * 4, rowY + saScreenYMax / 8 );
		byte[] data = new byte[30];
		try
		{
			for( int i = 1; i <= 3; i++ )
			{
				try
				{
					data = rs.getRecord( i );
				} catch( Exception e )
				{}
				String record = new String( data );
				int sep = record.indexOf( ':' );
				String name = record.substring( 0, sep );
				scoreText = record.substring( sep + 1 );
				if( i == 1 )
					topScore = Integer.parseInt( scoreText );
				g.setColor( 0, 255, 255 );
				drawText( g, name.toCharArray( ), colX + 8, rowY + saScreenYMax / 4 );
				drawText( g, scoreText.toCharArray( ), colX * 4, rowY + saScreenYMax / 4 );
				rowY += saScreenYMax / 8;
			}
			getReturn = true;
		} catch( Exception e )
		{}
		return getReturn;
	}

	/**
	 * Creates, without starting, the MIDI player for one cue index and stores it in the matching
	 * field. If creation fails, isSoundOn is turned off.
	 */
	public boolean loadSound( int sndLoad )
	{
		boolean getReturn = false;

		playingSound = true;
		try
		{
			String soundType = "audio/midi";
			switch( sndLoad )
			{
				case 0:
					ap = Manager.createPlayer( getClass( ).getResourceAsStream( "/GameStart.mid" ), soundType );
					break;
				case 1:
					sop = Manager.createPlayer( getClass( ).getResourceAsStream( "/Accident.mid" ), soundType );
					break;
				case 2:
					gwp = Manager.createPlayer( getClass( ).getResourceAsStream( "/LevelComplete.mid" ), soundType );
					break;
				case 3:
					go = Manager.createPlayer( getClass( ).getResourceAsStream( "/CrossSignal.mid" ), soundType );
					break;
				case 4:
					po = Manager.createPlayer( getClass( ).getResourceAsStream( "/GameOver.mid" ), soundType );
				case 5:
					mp = Manager.createPlayer( getClass( ).getResourceAsStream( "/GameWin.mid" ), soundType );
					break;
				default:
					break;
			}
			getReturn = true;
		} catch( Exception e5 )
		{
			playingSound = false;
			isSoundOn = false;
		}
		return getReturn;
	}

	/**
	 * Closes every player first, so only the newly started cue can be playing, then loads and
	 * starts the requested one. Index 0 and any unlisted index start ap. If loading failed, the
	 * player is null, start throws and the catch closes everything. With sound off it does nothing
	 * and reports success.
	 */
	public boolean startSound( int sound )
	{
		boolean getReturn = false;

		if( isSoundOn )
		{
			try
			{
				closeSounds( );
				loadSound( sound );

				switch( sound )
				{
					case 1:
						if( sop.getState( ) != Player.STARTED )
						{
							sop.start( );
						}
						break;
					case 2:
						if( gwp.getState( ) != Player.STARTED )
						{
							gwp.start( );
						}
						break;
					case 3:
						if( go.getState( ) != Player.STARTED )
						{
							go.start( );
						}
						break;
					case 4:
						if( po.getState( ) != Player.STARTED )
						{
							po.start( );
						}
						break;
					case 5:
						if( mp.getState( ) != Player.STARTED )
						{
							mp.start( );
						}
						break;
					default:
						if( ap.getState( ) != Player.STARTED )
						{
							ap.start( );
						}
						break;
				}
				getReturn = true;
			} catch( Exception e4 )
			{
				closeSounds( );
			}
		} else
		{
			getReturn = true;
		}
		return getReturn;
	}

	/**
	 * Stops the cue's player only if sound is on and the player is started. With sound off nothing
	 * is stopped and false is returned.
	 */
	public boolean stopSound( int sound )
	{
		boolean getReturn = false;

		if( isSoundOn )
		{
			try
			{
				switch( sound )
				{
					case 1:
						if( sop.getState( ) == Player.STARTED )
						{
							sop.stop( );
						}
						break;
					case 2:
						if( gwp.getState( ) == Player.STARTED )
						{
							gwp.stop( );
						}
						break;
					case 3:
						if( go.getState( ) == Player.STARTED )
						{
							go.stop( );
						}
						break;
					case 4:
						if( po.getState( ) == Player.STARTED )
						{
							po.stop( );
						}
						break;
					case 5:
						if( mp.getState( ) == Player.STARTED )
						{
							mp.stop( );
						}
						break;
					default:
						if( ap.getState( ) == Player.STARTED )
						{
							ap.stop( );
						}
						break;
				}
				getReturn = true;
			} catch( Exception e3 )
			{}
		}
		return getReturn;
	}

	/**
	 * Each player is closed in its own try, so a null or failing one does not stop the rest. A
	 * closed player is set to null, and the next startSound creates a new one.
	 */
	public boolean closeSounds( )
	{
		boolean getReturn = false;
		try
		{
			try
			{
				ap.close( );
				ap = null;
			} catch( Exception e )
			{}
			try
			{
				sop.close( );
				sop = null;
			} catch( Exception e1 )
			{}
			try
			{
				gwp.close( );
				gwp = null;
			} catch( Exception e2 )
			{}
			try
			{
				go.close( );
				go = null;
			} catch( Exception e )
			{}
			try
			{
				po.close( );
				po = null;
			} catch( Exception e )
			{}
			try
			{
				mp.close( );
				mp = null;
			} catch( Exception e )
			{}
			getReturn = true;
		} catch( Exception ah )
		{
			ap = null;
			sop = null;
			gwp = null;
			go = null;
			po = null;
			mp = null;
		}
		return getReturn;
	}
}
