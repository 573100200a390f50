package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Roadside
{
	// Types: 0 trees, 1 startLights, 2 houses, 3 buildings. Each draws the image its level has
	// loaded. moveCount counts the moves of the level, and every 8 of them animCount turns the
	// lights to their other frame, the right half of the image.
	public static int		animCount	= 0;
	public static int		moveCount	= 0;

	public int				x			= 0;
	public int				y			= 0;
	private int				startX		= 0;
	private int				startY		= 0;
	private int				screenH		= 0;
	private byte			type		= 0;
	private SpeedCanvas		canvas		= null;

	public Roadside( int x, int y, int screenW, int screenH, SpeedCanvas canvas, byte type )
	{
		this.x = startX = x;
		this.y = startY = y;
		this.screenH = screenH;
		this.canvas = canvas;
		this.type = type;
	}

	private Image image( )
	{
		switch( type )
		{
			case 0:
				return ( canvas.levelNum == 8 ) ? SpeedCanvas.village : SpeedCanvas.Tree;
			case 1:
				return SpeedCanvas.Lpole;
			case 2:
				return ( canvas.levelNum == 2 || canvas.levelNum == 3 || canvas.levelNum == 6 ) ? SpeedCanvas.VillageBg
						: SpeedCanvas.HouseBg;
			default:
				return SpeedCanvas.ShopBg;
		}
	}

	public void move( )
	{
		x -= canvas.speed;
		y += canvas.speed / 2;
		if( ++moveCount % 8 == 0 )
			animCount++;
		Image image = image( );
		int w = ( image == null ) ? 0 : image.getWidth( ) / ( ( type == 1 ) ? 2 : 1 );
		int h = ( image == null ) ? 0 : image.getHeight( );
		if( x + w < 0 || y > screenH )
		{
			// Off the screen the item goes back to where it was built and waits for its next spawn.
			x = startX;
			y = startY;
			canvas.roadsideOn[type] = false;
			return;
		}
		if( canvas.playerCar.meets( x, y, w, h ) )
		{
			// For the next frame: an item standing higher than the car is behind it, all of them
			// then (1); a tree lower down is in front, the rest behind (2); else all in front (0).
			canvas.layerSwap = true;
			if( y + h < canvas.playerCar.y + PlayerCar.HEIGHT )
				canvas.depthOrder = 1;
			else
				canvas.depthOrder = ( type == 0 ) ? 2 : 0;
		}
	}

	public void paint( Graphics g )
	{
		Image image = image( );
		if( image == null )
			return;
		if( type == 1 )
		{
			int w = image.getWidth( ) / 2;
			canvas.useImage( g, x, y, image, ( animCount % 2 ) * w, 0, w, image.getHeight( ) );
		} else
			g.drawImage( image, x, y, Graphics.TOP | Graphics.LEFT );
	}
}
