package com.velviza.spacesquadron;

/**
 * Camera over the world. intScreenX/Y is the bottom-left world corner and y grows upward. Zoomed
 * out, the view spans twice the holder's width and height.
 */
public final class Screen {
	public boolean zoomedIn = false;
	
	// Constant for the number of pixels a finger must drag on the screen
	// to cancel a selection of multiple units.
	public final static int DRAG_DESELECT_THRESHHOLD = 20;
	
	// Camera properties /////////////////////////////////////////////////////
	
	// The holder dimensions
	public int  intScreenWidth = 0,
				intScreenHeight = 0;
	
	// Integer values
	public int 	intScreenX = 0,
				intScreenY = 0;
	public int	intScreenRight = 0,
				intScreenTop = 0;
	
	// Middle
	public int 	intMiddleX = 0,
				intMiddleY = 0;
	
	// Camera fix properties
	private float firstDragX = 0, firstDragY = 0;
	private float preDragX = 0, preDragY = 0;
	
	// Double values to allow smooth scrolling
	public double fltScreenX = 0,
				 fltScreenY = 0;
	
	private int intMaxScreenX = 0,
				intMaxScreenY = 0;
	
	private int intMaxWorldX = 0,
				intMaxWorldY = 0;
	
	public int lastCameraDrag = 0;
	public boolean dragging = false;
	
	/////////////////////////////////////////////////////////////////////////

	
	public Screen(int maxX, int maxY) throws Exception
	{
		try
		{
			intMaxWorldX = maxX;
			intMaxWorldY = maxY;
			
			this.calcMaxScreenSize();
		} catch(Exception e) {throw e;}
	}
	
	// Toggle mode between strategic and normal
	public void toggleZoom() throws Exception
	{
		try
		{
			if (zoomedIn)
			{
				zoomedIn = false;
				// Limits are recalculated before repositioning so the clamp uses the new zoom's
				// bounds. The shift keeps the view centre fixed: zoomed out the centre is X+W,
				// zoomed in it is X+W/2. Example with W=800: out X=1000 gives centre 1800, and in
				// X=1400 also gives 1800.
				this.calcMaxScreenSize();
				this.positionCamera(fltScreenX - (intScreenWidth / 2), fltScreenY - (intScreenHeight / 2));
			} else {
				zoomedIn = true;
				this.calcMaxScreenSize();
				this.positionCamera(fltScreenX + (intScreenWidth / 2), fltScreenY + (intScreenHeight / 2));
			}
		} catch(Exception e){throw e;}
	}
	
	// Focuses the screen on a particular position
	public void centerOn(double x, double y) throws Exception
	{
		try
		{
			if (zoomedIn)
			{
				positionCamera(x - ((float)intScreenWidth / 2f), y - ((float)intScreenHeight / 2f));
			} else {
				// Half the visible span, which is the full holder size when zoomed out.
				positionCamera(x - ((float)intScreenWidth), y - ((float)intScreenHeight));
			}
		} catch(Exception e){throw e;}
	}
	
	// Sets the screen window dimensions
	public void setScreenSize(int width, int height) throws Exception
	{
		try
		{
			intScreenWidth = width;
			intScreenHeight = height;
			
			// Order matters: the new limits first, then the clamp, then borders from the clamped
			// position.
			calcMaxScreenSize();
			checkScreenPosition();
			calculateBorders();
		} catch(Exception e){ throw e; }
	}
	
	// Calculates the maximum screen dimensions based on world dims
	// Used for keeping the camera on the map
	private void calcMaxScreenSize() throws Exception
	{
		try
		{
			// Area of the world, minus the visible screen area (doubled when zoomed out)
			if (zoomedIn)
			{
				// If the world is smaller than the view this goes negative. checkScreenPosition
				// applies the upper clamp last, so the position then ends negative.
				intMaxScreenX = intMaxWorldX - intScreenWidth;
				intMaxScreenY = intMaxWorldY - intScreenHeight;
			} else {
				intMaxScreenX = intMaxWorldX - (intScreenWidth * 2);
				intMaxScreenY = intMaxWorldY - (intScreenHeight * 2);
			}
			
		} catch(Exception e){throw e;}
	}
	
	// Positions the screen with an integer set of coordinates
	public void positionCamera(int x, int y) throws Exception
	{
		try
		{
			intScreenX = x;
			intScreenY = y;
			
			fltScreenX = x;
			fltScreenY = y;
					
			checkScreenPosition();
			calculateBorders();
		} catch(Exception e){throw e;}
	}
	
	// Positions the screen with a floating point set of coordinates
	public void positionCamera(double x, double y) throws Exception
	{
		try
		{
			// The double is kept for smooth scrolling. The int is its rounded copy used for
			// borders and drawing.
			intScreenX = (int) Math.round(x);
			intScreenY = (int) Math.round(y);
			
			fltScreenX = x;
			fltScreenY = y;
					
			checkScreenPosition();
			calculateBorders();
		} catch(Exception e){throw e;}
	}
	
	// Moves the camera from its current position based on floating point values
	// Used to scroll the screen while processing the map
	public void moveCamera(float xDist, float yDist) throws Exception
	{
		try
		{
			if (zoomedIn)
			{
				// Distances are holder pixels. Zoomed out, one pixel covers two world units.
				fltScreenX += xDist;
				fltScreenY += yDist;
			} else {
				fltScreenX += xDist * 2;
				fltScreenY += yDist * 2;
			}
			
			intScreenX = (int) Math.round(fltScreenX);
			intScreenY = (int) Math.round(fltScreenY);
			
			checkScreenPosition();
			calculateBorders();
		} catch(Exception e){throw e;}
	}
	
	// Precalculates integer valued map borders based on the screen
	// position.
	private void calculateBorders() throws Exception
	{
		try
		{
			if (zoomedIn)
			{
				intScreenRight = intScreenX + intScreenWidth;
				intScreenTop = intScreenY + intScreenHeight;
				
				intMiddleX = intScreenX + (intScreenWidth/2);
				intMiddleY = intScreenY + (intScreenHeight/2);
			} else {
				intScreenRight = intScreenX + (intScreenWidth * 2);
				intScreenTop = intScreenY + (intScreenHeight * 2);
				
				intMiddleX = intScreenX + intScreenWidth;
				intMiddleY = intScreenY + intScreenHeight;
			}
		} catch(Exception e){throw e;}
	}
	
	// Checks the bounds of the position to ensure the screen
	// stays inside the map
	private void checkScreenPosition() throws Exception
	{
		try
		{
			// The float is reset too, so accumulated fractions cannot carry the camera past the
			// edge.
			if (intScreenX < 0)
			{
				intScreenX = 0;
				fltScreenX = 0;
			}
			
			if (intScreenY < 0)
			{
				intScreenY = 0;
				fltScreenY = 0;
			}
			
			if (intScreenX > intMaxScreenX)
			{
				intScreenX = intMaxScreenX;
				fltScreenX = intMaxScreenX;
			}
			
			if (intScreenY > intMaxScreenY)
			{
				intScreenY = intMaxScreenY;
				fltScreenY = intMaxScreenY;
			}
		} catch(Exception e){throw e;}
	}
	
	// Checks to see if an object is drawable on the current screen
	public boolean inScreenScreenValues(int screenx, int screeny, int halfWidth, int halfHeight) throws Exception
	{
		try
		{
			// Just do the values. Think of each axis separately.
			if ((screenx + halfWidth) < 0)        return false;
			if ((screeny + halfHeight) < 0)        return false;
			
			if (zoomedIn)
			{
				if ((screenx - halfWidth) > intScreenWidth) return false;
				if ((screeny - halfHeight) > intScreenHeight) return false;
			} else {
				if ((screenx - halfWidth) > (intScreenWidth * 2)) return false;
				if ((screeny - halfHeight) > (intScreenHeight * 2)) return false;
			}
			
			// All clear
			return true;
		} catch(Exception e){throw e;}
	}
	
	// Checks to see if an object is displayable on the screen
	public boolean inScreenWorldValues(double x, double y, int halfWidth, int halfHeight) throws Exception
	{
		try
		{
			// Just do the values. Think of each axis separately.
			if ((x - halfWidth)  > intScreenRight)        return false;
			if ((x + halfWidth) < intScreenX)             return false;
			if ((y - halfHeight) > intScreenTop)        return false;
			if ((y + halfHeight) < intScreenY)               return false;
			
			// All clear
			return true;
		} catch(Exception e){throw e;}
	}
	
	public int canvasX(int x) throws Exception
	{
		try
		{
			if (zoomedIn)
			{
				// World to canvas, halved when zoomed out. Example: intScreenX 1000 and x 1400
				// give 200 zoomed out. The int versions truncate toward zero.
				return x - intScreenX;
			} else {
				return (x - intScreenX) / 2;
			}
		} catch(Exception e){throw e;}
	}
	
	public int canvasY(int y) throws Exception
	{
		try
		{
			if (zoomedIn)
			{
				// Canvas y is flipped. Example: height 600, intScreenY 500, y 700 gives 500 zoomed
				// in.
				return intScreenHeight - (y - intScreenY);
			} else {
				return intScreenHeight - ((y - intScreenY) / 2);
			}
		} catch(Exception e){throw e;}
	}
	
	public float canvasX(double x) throws Exception
	{
		try
		{
			if (zoomedIn)
			{
				return (float) x - intScreenX;
			} else {
				return ((float) x - intScreenX) / 2;
			}
		} catch(Exception e){throw e;}
	}
	
	public float canvasY(double y) throws Exception
	{
		try
		{
			if (zoomedIn)
			{
				return intScreenHeight - ((float) y - intScreenY);
			} else {
				return intScreenHeight - (((float) y - intScreenY) / 2);
			}
		} catch(Exception e){throw e;}
	}
	
	// Start viewscreen drag operation
		public void startCameraDrag(float x, float y) throws Exception
		{
			try
			{
				firstDragX = x;
				firstDragY = y;
				 
				preDragX = (float) fltScreenX;
				preDragY = (float) fltScreenY;
				
				lastCameraDrag = 0;
				dragging = true;
			} catch(Exception e){throw e;}
		}
		
		// Pan viewscreen to keep your finger in the right place
		public void dragCamera(float x, float y) throws Exception
		{
			try 
			{
				
				// Restarting from the pre-drag position and applying the total offset from the
				// first touch avoids accumulating rounding or clamp errors. y is reversed because
				// canvas y grows downward.
				this.positionCamera(preDragX, preDragY);
				this.moveCamera(firstDragX - x, y - firstDragY);
				
				// Keeps the largest Manhattan distance seen during this drag, so a finger that
				// wanders and returns is not counted as a tap.
				int dragDist = (int) ((Math.abs(firstDragX - x)) + (Math.abs(firstDragY - y)));

				if (dragDist > lastCameraDrag)
				{
					lastCameraDrag = dragDist;
				}
			} catch(Exception e){throw e;}
		}
		
		// Check to see whether the last touch was a tap based on how many pixels it dragged
		public boolean wasTapped() throws Exception
		{
			try
			{
				if (
						(dragging) &&
						(lastCameraDrag < Screen.DRAG_DESELECT_THRESHHOLD)
				)
				{
					return true;
				} else {
					return false;
				}
			} catch(Exception e)
			{
				throw e;
			}
		}
		
		public void stopCameraDrag()
		{
			dragging = false;
		}
		
		public String getSaveString() throws Exception
		{
			try
			{
				// Format: zoom flag, then X, Y, width and height, separated by "A".
				// restoreFromSaveString reads the same order, so no field's text may contain "A".
				String saveString = Functions.toStr(zoomedIn);
				saveString += "A" + String.valueOf(intScreenX);
				saveString += "A" + String.valueOf(intScreenY);
				saveString += "A" + String.valueOf(intScreenWidth);
				saveString += "A" + String.valueOf(intScreenHeight);
				
				return saveString;
			} catch (Exception e) { throw e; }
		}
		
		public void restoreFromSaveString(String saveString) throws Exception
		{
			try
			{
				String[] data = saveString.split("A");
				
				int pos = 0;
				
				zoomedIn = Functions.toBoolean(data[pos++]);
				
				intScreenX = Integer.parseInt(data[pos++]);
				intScreenY = Integer.parseInt(data[pos++]);
				intScreenWidth = Integer.parseInt(data[pos++]);
				intScreenHeight = Integer.parseInt(data[pos++]);
				
				// The floats are resynced from the ints. Restore does not recalculate limits or
				// clamp, so intMaxScreen keeps its previous values until setScreenSize.
				fltScreenX = intScreenX;
				fltScreenY = intScreenY;
				
				calculateBorders();
			} catch (Exception e) { throw e; }
		}
}
