/*
 * Draws the scrolling backdrop for a world of worldSizeX by worldSizeY units: a background bitmap
 * that moves slower than the camera, 47 parallax stars in three depth bands, and translucent red
 * strips where the view nears the world edges. The constructor sets up only a 1 by 1 screen, so
 * setScreenSize must run with the real surface size before drawMap. That call rescales the bitmap,
 * works out the pan limits and regenerates the stars. drawMap then paints the bitmap, the stars
 * and the borders in that order. The star pass keeps the camera position from the previous frame
 * to know how far to scroll.
 */
package com.velviza.spacesquadron;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.SurfaceHolder;

public final class Map {

	private Bitmap rawMapImage;
	private Bitmap mapImage;
	public int worldSizeX;
	public int worldSizeY;
	private float fltOldScreenX;
	private float fltOldScreenY;
	
	private float[] starField;
	private int starFieldSize;
	private int maxStarFieldX;
	private int maxStarFieldY;
	private Paint starPaint;
	private Paint borderPaint;
	
	public static final int CLOSE_FIELD_SIZE = 5;
	public static final int MEDIUM_FIELD_SIZE = 12;
	public static final int FAR_FIELD_SIZE = 30;
	
	public static final int MAP_BORDER_WIDTH = 150;
	
	private int screenWidth;
	private int screenHeight;
	private float maxScreenX;
	private float maxScreenY;
	private float maxMapImageX;
	private float maxMapImageY;

	public Map(Resources res, int imageID, int sizeX, int sizeY) throws Exception {
		
        try {
        	
	        rawMapImage = BitmapFactory.decodeResource(res, imageID);
	        worldSizeX = sizeX;
	        worldSizeY = sizeY;

	        setScreenSize(1, 1);

	        starFieldSize = CLOSE_FIELD_SIZE + MEDIUM_FIELD_SIZE + FAR_FIELD_SIZE;

	        starField = new float[starFieldSize * 3];  // x, y and distance multipler
	        starPaint = new Paint();
	        starPaint.setARGB(255, 200, 200, 200);
	        
	        borderPaint = new Paint();
	        borderPaint.setARGB(40, 255, 0, 0);

	        generateStarFields();
	        
        } catch (Exception e) {throw e;}	
	}

	public void setScreenSize(int width, int height) throws Exception {
        
        try {

        	screenWidth = width;
        	screenHeight = height;
        	
        	maxStarFieldX = screenWidth + 100;
        	maxStarFieldY = screenHeight + 100;
        	
        	if (rawMapImage != null) {
        		
        		// The target size is 1.5 times the screen, and one side is grown to keep the
        		// bitmap's aspect ratio, so the image covers at least that much on both axes.
        		// Example: an 800x480 screen aims at 1200x720 (ratio 1.67); a square bitmap has
        		// ratio 1, so the height becomes 1200 and the image is 1200x1200.
        		float imgRatio = (float) rawMapImage.getWidth() / (float) rawMapImage.getHeight();
        	
        		int imageWidth = (int) (width * 1.5);
        		int imageHeight = (int) (height * 1.5);
        		
        		float calcRatio = (float) imageWidth / (float) imageHeight;
        		
        		if (imgRatio != calcRatio) {
        			if (calcRatio > imgRatio) {
        				imageHeight = (int) (((float) imageWidth * 1 / imgRatio));
        			} else {
        				imageWidth = (int) (((float) imageHeight * imgRatio));
        			}
        		}
	        	
	        	mapImage = Bitmap.createScaledBitmap(rawMapImage, imageWidth, imageHeight, true);
	        	
	        	maxScreenX = worldSizeX - width;
	        	maxScreenY = worldSizeY - height;
	        	
	        	// These are the negative overhangs the image can pan through, and both take the
	        	// smaller overhang. In the example they are -400 and -720; both become -400, and
	        	// the Y limit is then flipped to +400.
	        	maxMapImageX = width - imageWidth;
	        	maxMapImageY = height - imageHeight;
	        	
	        	if (maxMapImageX < maxMapImageY) {
	        		maxMapImageX = maxMapImageY;
	        	} else {
	        		maxMapImageY = maxMapImageX;
	        	}
	        	maxMapImageY = -maxMapImageY;
	        	
	        	generateStarFields();
        	}
    		
        } catch (Exception e) {throw e;}
	}
	
	private void generateStarFields() throws Exception {
		
		try {
			float multiplier;

			// Triplets 0 to 29 are the far band (multiplier 0.1 to 0.3), 30 to 41 the medium band
			// (0.3 to 0.5) and 42 to 46 the close band (0.5 to 0.6). Each position falls within
			// 100 pixels beyond the screen on every side.
			for (int x = 0; x < starFieldSize * 3; x += 3) {
				if (x < FAR_FIELD_SIZE * 3) {
					multiplier = (float) 0.1 + (float) (Math.random() * 0.2);
				} else if (x < (FAR_FIELD_SIZE + MEDIUM_FIELD_SIZE) * 3) {
					multiplier = (float) 0.3 + (float) (Math.random() * 0.2);
				} else {
					multiplier = (float) 0.5 + (float) (Math.random() * 0.1);
				}
				
				starField[x] = (float) (-100 + (Math.random() * (screenWidth + 200)));
				starField[x+1] = (float) (-100 + (Math.random() * (screenHeight + 200)));
				starField[x+2]  = multiplier;
			}
		} catch (Exception e) {throw e;}

	}

	private void drawStarField (Canvas canvas, Screen screen) throws Exception {

		try {
			float moveX;
			float moveY;
			float x;
			float y;
			float dist;
			
			moveX = (float) screen.fltScreenX - fltOldScreenX;
			// Y is subtracted the other way round from X because world Y grows upward while canvas
			// Y grows downward.
			moveY = fltOldScreenY - (float) screen.fltScreenY;	
			
			if ((moveX != 0) || (moveY != 0)) {
				for (int z = 0; z < starFieldSize * 3; z += 3) {
					x = starField[z];
					y = starField[z+1];
					dist = starField[z + 2];
					
					// Each star moves by the camera motion times its depth multiplier, so far
					// stars drift slower, which gives the parallax.
					x -= (moveX * dist);
					y -= (moveY * dist);
		
					// stars leaving one edge wrap round to the opposite edge
					if (x < -100) {
						x = x + (screenWidth + 200);
						// Only one axis is wrapped per frame, and the other coordinate is
						// re-randomised so the returning star does not repeat its old path.
						y = -100 + (float) (Math.random() * (screenHeight + 200));
					} else if (x > maxStarFieldX) {
						x = x - (screenWidth + 200);
						y = -100 + (float) (Math.random() * (screenHeight + 200));
					} else if (y < -100) {
						y = y + (screenHeight + 200);
						x = -100 + (float) (Math.random() * (screenWidth + 200));
					} else if (y > maxStarFieldY) {
						y = y - (screenHeight + 200);
						x = -100 + (float) (Math.random() * (screenWidth + 200));
					} 
		
					starField[z] = x;
					starField[z+1] = y;
				}
			}

			// 126 is the start of the last five triplets, the close band, which are drawn as 2x2
			// squares; all other stars are single points.
			int bigBoys = starFieldSize * 3 - (15);
			
			for (int z = 0; z < starFieldSize * 3; z += 3) {
				x = starField[z];
				y = starField[z+1];
		
				if (x >= 0 && x < screenWidth) {
					if (y >= 0 && y < screenHeight) {
						if (z < bigBoys) {
							canvas.drawPoint(x, y, starPaint);
						} else {
							canvas.drawRect(x, y, (x + 2), (y+2), starPaint);
						}
					}			
				}
			}
				
			fltOldScreenX = (float) screen.fltScreenX;
			fltOldScreenY = (float) screen.fltScreenY;
			
		} catch (Exception e) {throw e;}
	}
		
	private void drawBorders (Canvas canvas, Screen screen) throws Exception {
		
		try {
			int minX = 0;
			int maxX = screen.intScreenWidth;
			// zoomModifier is the number of world units covered by one screen pixel: 2 when zoomed
			// out, 1 when zoomed in.
			int zoomModifier = 2;
	
			if (screen.zoomedIn == true) {zoomModifier = 1;}
			
	
			if (screen.intScreenX < (MAP_BORDER_WIDTH)) {
				// Example: zoomed out with the camera at X 50, the left strip is (150 - 50) / 2 =
				// 50 pixels wide.
				minX = ((MAP_BORDER_WIDTH) - screen.intScreenX) / zoomModifier;
				canvas.drawRect(0, 0, minX, screen.intScreenHeight, borderPaint);
			} else if ((screen.intScreenX + (screen.intScreenWidth * zoomModifier)) > (worldSizeX - (MAP_BORDER_WIDTH))) {
				maxX = (worldSizeX - screen.intScreenX - (MAP_BORDER_WIDTH)) / zoomModifier;
				canvas.drawRect(maxX, 0, screen.intScreenWidth, screen.intScreenHeight, borderPaint);
			}
	
			// The vertical strips span only minX to maxX, so the translucent paint is not laid
			// twice in a corner; a low world Y shows at the bottom of the canvas.
			if (screen.intScreenY < (MAP_BORDER_WIDTH)) {
				canvas.drawRect(minX, screen.intScreenHeight - (((MAP_BORDER_WIDTH) - screen.intScreenY) / zoomModifier), maxX, screen.intScreenHeight, borderPaint);
			} else if ((screen.intScreenY + (screen.intScreenHeight * zoomModifier)) > (worldSizeY - (MAP_BORDER_WIDTH))) {
				canvas.drawRect(minX, 0, maxX, ((MAP_BORDER_WIDTH) - worldSizeY + screen.intScreenY + (screen.intScreenHeight * zoomModifier)) / zoomModifier, borderPaint);
			}
			
		} catch (Exception e) {throw e;}
	}
	
	public void drawMap (Canvas canvas, SurfaceHolder surfaceHolder, Screen screen) throws Exception {

        try {

			synchronized(surfaceHolder) {

				// The image offset runs from 0 to maxMapImageX as the camera crosses the world in
				// X, and from -maxMapImageY at world Y 0 up to 0 at the far end in Y.
				int x = (int) ((screen.intScreenX / maxScreenX) * maxMapImageX);
				int y = (int) (-maxMapImageY + ((screen.intScreenY / maxScreenY) * maxMapImageY));

				canvas.drawBitmap(mapImage, x, y, null);
				
				drawStarField(canvas, screen);
				
				drawBorders(canvas, screen);
	        }

        } catch (Exception e) {
			throw e;
		}
	}

}
