package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PlayerCar
{
	// The sheet holds the three cars side by side in its top row, one 36x20 frame each, and the
	// accident smoke below them at (0, 20), 26x23.
	public static final int	WIDTH		= 36;
	public static final int	HEIGHT		= 20;

	public static Image		sprite		= null;

	public int				x			= 0;
	public int				y			= 0;
	private SpeedCanvas		canvas		= null;

	public PlayerCar( int x, int y, int screenW, int screenH, SpeedCanvas canvas )
	{
		this.x = x;
		this.y = y;
		this.canvas = canvas;
	}

	public void init( ) throws java.io.IOException
	{
		if( sprite == null )
			sprite = Image.createImage( "/PlayerCar.png" );
	}

	public void paint( Graphics g )
	{
		// carSel is 1-3, so car n is the frame at x = (n - 1) * 36.
		canvas.useImage( g, x, y, sprite, ( SpeedCanvas.carSel - 1 ) * WIDTH, 0, WIDTH, HEIGHT );
	}

	// True when the box (bx, by, bw, bh) meets this car's box.
	public boolean meets( int bx, int by, int bw, int bh )
	{
		return bx < x + WIDTH && x < bx + bw && by < y + HEIGHT && y < by + bh;
	}
}
