package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TrafficCar
{
	// Types: 0 laneMarks; 1 lowerEdge and 2 upperEdge, the rows along the road's edges; 3-5
	// ambulances, 6-7 truckers and 8-9 sticks, the traffic that spawns.
	public static final int	WIDTH		= 36;
	public static final int	HEIGHT		= 20;

	public int				x			= 0;
	public int				y			= 0;
	private int				startX		= 0;
	private int				startY		= 0;
	private int				screenH		= 0;
	private byte			type		= 0;
	private SpeedCanvas		canvas		= null;

	public TrafficCar( int x, int y, int screenW, int screenH, SpeedCanvas canvas, byte type )
	{
		this.x = startX = x;
		this.y = startY = y;
		this.screenH = screenH;
		this.canvas = canvas;
		this.type = type;
	}

	public void move( )
	{
		// Everything moves with the road: left by the speed and down by half of it.
		x -= canvas.speed;
		y += canvas.speed / 2;
		if( x + WIDTH < 0 || y > screenH )
		{
			// Off the screen the car goes back to where it was built, and a spawned one switches
			// its flag off until the next spawn draw.
			x = startX;
			y = startY;
			if( type >= 3 && type <= 5 )
				canvas.ambulanceOn[type - 3] = false;
			else if( type >= 6 )
				canvas.initCars[type - 6] = false;
			return;
		}
		PlayerCar player = canvas.playerCar;
		if( type >= 3 && canvas.smokeSpot == 0 && player.meets( x, y, WIDTH, HEIGHT ) )
		{
			// The smoke spot is the corner of the player car that was hit: 3 front top, 4 front
			// bottom, 2 rear top, 1 rear bottom.
			boolean front = x + WIDTH / 2 > player.x + PlayerCar.WIDTH / 2;
			boolean top = y + HEIGHT / 2 < player.y + PlayerCar.HEIGHT / 2;
			canvas.smokeSpot = front ? ( top ? 3 : 4 ) : ( top ? 2 : 1 );
			canvas.isCrashed = true;
			if( type <= 5 )
				canvas.ambulanceHit = true;
			canvas.startSound( 1 );
		}
	}

	public void paint( Graphics g )
	{
		if( type == 0 )
		{
			// a lane mark on the road's 2:1 slope, in the colour displayRoad sets
			g.drawLine( x, y, x + 20, y - 10 );
			return;
		}
		// Level 6 parks cars along both edges, and level 7 digs up the upper one. Elsewhere each
		// type has its 36x20 frame in the Elements sheet.
		Image image = null;
		if( canvas.levelNum == 6 && type <= 2 )
			image = ( type == 1 ) ? SpeedCanvas.parkedCars2 : SpeedCanvas.parkedCars;
		else if( canvas.levelNum == 7 && type == 2 )
			image = SpeedCanvas.Buldozer;
		if( image != null )
			g.drawImage( image, x, y, Graphics.TOP | Graphics.LEFT );
		else
			canvas.useImage( g, x, y, SpeedCanvas.strips, ( type - 1 ) * WIDTH, 0, WIDTH, HEIGHT );
	}
}
