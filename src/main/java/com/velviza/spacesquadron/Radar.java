/*
 * Draws a minimap of the whole world on the canvas. It shows a rectangle for the camera's visible
 * area, dots for visible units and every asteroid, a close button and the end-turn button.
 * setScreenSize fits the world into the canvas and stores the scale that draw and dragRadar both
 * use. A touch is routed by touchDown to the close button, the bottom-right end-turn corner, or a
 * pan. A pan moves the shared Screen camera as the finger moves. touchUp acts on the close button
 * or the end-turn corner only while radarMode is set, then clears the pan and press state.
 */
package com.velviza.spacesquadron;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;

public final class Radar {
    /**
     * touchUp only acts on the close and end-turn buttons while this is true, and releasing on the
     * close button clears it.
     */
    public boolean radarMode = false;
	
	private Paint radPaint, unitPaint, screenPaint;
	
	// maximum world coordinates
	private int maxWorldX, maxWorldY;
	
	// Drawing area
	private int left, right, bottom, top;
	private int drawWidth, drawHeight;
	/**
	 * Canvas pixels per world unit; world points map to left + wx * drawRatio and bottom - wy *
	 * drawRatio, so world y grows upward on screen.
	 */
	private float drawRatio;
	
	/**
	 * -1 on both axes means no pan is in progress; touchUp resets to it and dragRadar does nothing
	 * while it holds.
	 */
	public float dragX = -1, dragY = -1;
	/**
	 * Camera position when the pan began; each drag offset is applied to this, not added to the
	 * last position.
	 */
	private double startScreenX, startScreenY;
	
	public MenuButton mbClose;
	
	private final static int BUTTON_CLOSE = 0;
	/**
	 * Set only when the touch went down in the end-turn corner, so a release there ends the turn
	 * only if the press also started there.
	 */
	private boolean mEndTurnPressed = false;
	
	
	public Radar(Resources resources, int mX, int mY) throws Exception
	{
		try
		{
			maxWorldX = mX;
			maxWorldY = mY;
			
			radPaint = new Paint();
			radPaint.setARGB(200, 50, 50, 100);
			
			unitPaint = new Paint();
			
			screenPaint = new Paint();
			screenPaint.setStyle(Paint.Style.STROKE);
			screenPaint.setARGB(255, 255, 255, 200);
			
			mbClose = new MenuButton(BUTTON_CLOSE, 0, false, false);
			mbClose.setData(0, 0, 100, 100, "X", 10, 0);
			
			// In order to calculate the other stuff
			setScreenSize(100, 100);
		} catch(Exception e) {throw e;}
	}
	
	/**
	 * Fits by width first, then by height if the height overflows. For a 4000x2000 world on an
	 * 800x300 canvas: ratio 0.2 gives height 400 > 300, so ratio becomes 0.15 and width 600,
	 * centred with left 100, right 700, top 0, bottom 300.
	 */
	public void setScreenSize(int width, int height) throws Exception
	{
		try
		{
			drawWidth = width;
			drawRatio = (float) width / (float) maxWorldX;
			drawHeight = (int) ( (float) maxWorldY * drawRatio);
			
			if (drawHeight > height)
			{
				drawHeight = height;
				drawRatio = (float) height / (float) maxWorldY;
				drawWidth = (int) ((float) maxWorldX * drawRatio);
			}
			
			left = (width / 2) - (drawWidth / 2);
			right = left + drawWidth;
			
			bottom = (height / 2) + (drawHeight / 2);
			top = (height / 2) - (drawHeight / 2);
			
			// Calculate button positions
			int smallButtonWidth;
			
			// The close button is a square one sixth of the shorter canvas side, pinned to the
			// top-right corner.
			if (height > width)
			{
				smallButtonWidth = width / 6;
			} else {
				smallButtonWidth = height / 6;
			}
			
			mbClose.setDimensions(width - smallButtonWidth, 0, width, smallButtonWidth, smallButtonWidth / 3);
			
		} catch(Exception e){throw e;}
	}
	
	public void touchDown(float x, float y, Screen screen, Timer timer) throws Exception
	{
		try
		{
			mEndTurnPressed = false;
			
			// A touch that hits the close button starts neither an end-turn press nor a pan.
			if (!mbClose.press(x, y, true))
			{
				if (onEndTurnButton(x, y, screen))
				{
					mEndTurnPressed = true;
				} else {
					this.startRadarDrag(x, y, screen, timer);
				}
			} 
		} catch(Exception e) {throw e;}
	}
		
	private boolean onEndTurnButton(float x, float y, Screen screen) throws Exception
	{
		try
		{
			// The end-turn hit area is a CORNER_SIZE square in the bottom-right corner, in canvas
			// pixels.
			if (
					(x > (screen.intScreenWidth - EndTurnButton.CORNER_SIZE)) && 
					(y > (screen.intScreenHeight - EndTurnButton.CORNER_SIZE))
			) return true;
		
			return false;
		} catch(Exception e) {throw e;}
	}
	
	// Starts to process a pan operation
	public void startRadarDrag(float x, float y, Screen screen, Timer timer) throws Exception
	{
		try
		{
			dragX = x;
			dragY = y;
			 
			startScreenX = screen.fltScreenX;
			startScreenY = screen.fltScreenY;
		} catch(Exception e){throw e;}
	}
	
	public void touchUp(float x, float y, Screen screen, Timer timer) throws Exception
	{
		try
		{ 
			if (radarMode)
			{
				// The close button must have been pressed on touchDown and also be released over
				// it.
				if ((mbClose.pressed) && (mbClose.press(x, y, false))) radarMode = false;
				
				if ((onEndTurnButton(x, y, screen)) && (mEndTurnPressed))
				{
					timer.endTurn();
				}
			}
			
			dragX = -1;
			dragY = -1;
			mEndTurnPressed = false;
		} catch(Exception e){throw e;}
	}
	
	public void dragRadar(float x, float y, Screen screen) throws Exception
	{
		try 
		{
			if ((dragX != -1) || (dragY != -1))
			{
				// Finger pixels are divided by drawRatio to get world units. The y term is
				// reversed because canvas y grows downward. At ratio 0.1, a 10 px drag right moves
				// the camera 100 world units right.
				double xpos = startScreenX - ((dragX - x) / drawRatio);
				double ypos = startScreenY - ((y - dragY) / drawRatio);
				
				screen.positionCamera(xpos, ypos);
			}
		} catch(Exception e){throw e;}
	}
	
	public void draw(Canvas canvas, Screen screen, Units units, Asteroids asteroids, EndTurnButton endTurnButton, Timer timer, BitmapFontDrawer fontDrawer) throws Exception
	{
		try
		{
			canvas.drawRect(left, top, right, bottom, radPaint);
			
			int x, y, x2, y2;
			
			// Screen visible rectangle
			x = (int)(( (float) left + (float) screen.intScreenX * drawRatio));
			y = (int)(( (float) bottom - (float) screen.intScreenY * drawRatio));
			
			x2 = (int)(( (float) left + (float) screen.intScreenRight * drawRatio));
			y2 = (int)(( (float) bottom - (float) screen.intScreenTop * drawRatio));
			
			canvas.drawRect(x, y2, x2, y, screenPaint);
			
			Unit unt;
			
			for (int i = 0; i < units.unit.size(); i++)
			{
				unt = units.unit.get(i);
				
				// Only units in the game zone and visible to the player get a dot. Team 0 is drawn
				// green, with a larger, paler dot for the player's unit, and other teams are drawn
				// red.
				if (unt.inGameZone())
				{
					if (unt.getVisibleToPlayer())
					{
						x = (int)(( left + unt.fltWorldX * drawRatio));
						y = (int)(( bottom - unt.fltWorldY * drawRatio));
						
						if (unt.team == 0)
						{
							if (unt == units.unitPlayer)
							{
								unitPaint.setARGB(255, 100, 255, 100);
								canvas.drawRect(x-2, y-2, x+2, y+2, unitPaint);
							} else {
								unitPaint.setARGB(255, 0, 255, 0);
								canvas.drawRect(x-1, y-1, x+2, y+2, unitPaint);
							}
							
							if (unt.warning)
							{
								// The warning outline's alpha follows the absolute value of
								// units.hazardPulse, so it pulses.
								unitPaint.setARGB(Math.abs(units.hazardPulse), 255, 255, 0);
								canvas.drawRect(x-3, y-3, x+4, y+4, unitPaint);
							}
						} else {
							unitPaint.setARGB(255, 255, 0, 0);
							canvas.drawRect(x-1, y-1, x+2, y+2, unitPaint);
						}
					}
				}
			}
			
			unitPaint.setARGB(255, 0, 0, 0);
			Asteroid ast;
			
			// Asteroids are drawn black whether or not they are visible.
			for (int i = 0; i < asteroids.asteroid.size(); i++)
			{
				ast = asteroids.asteroid.get(i);
				x = (int)(( left + ast.dblWorldX * drawRatio));
				y = (int)(( bottom - ast.dblWorldY * drawRatio));
				
				canvas.drawRect(x-2, y-2, x+2, y+2, unitPaint);
			}
			
			mbClose.setVisible(true);
			mbClose.draw(canvas, fontDrawer);
			
			endTurnButton.drawEndTurn(canvas, screen, timer);
		} catch(Exception e){throw e;}
	}
}
