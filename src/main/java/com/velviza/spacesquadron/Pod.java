package com.velviza.spacesquadron;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Escape pod ejected from a Unit. It starts at the unit's position on launch and flies straight to
 * the nearest map edge, where it counts as safe.
 */
public final class Pod {
	
	// Flight path
	public double dblWorldX; // World X coordinate
	public double dblWorldY;
	private float speedX; // Speed of the pod in X and Y directions
	private float speedY;
	public float travelAng;
	public float speed;

	//Screen related
    private int intScreenX;  //Display Screen X and Y coordinates of pod (rounded to integers)
    private int intScreenY;
    private float fltScreenX;  //Display Screen X and Y coordinates of pod
    private float fltScreenY;
    private boolean	inScreen; // In screen
    private int intVisualRadius = 6; 
    private int intHalfVisRadius = 3;
    public int intColRadius = 5;
    
    private float fltScreenDestX;
    private float fltScreenDestY;
    
    // Flags
    public boolean podAlive = true;
    public boolean podSafe = false; // Pod has left the map
    public boolean podLaunched = false;
    
    private int smokeCounter = 3; // Counter for generating particle

    public Unit source; // Unit that the pod ejected from
    
    //Constructor
	public Pod(Unit losingShip) throws Exception{
		try{
			speed = 3f;
			// source must be non-null before launch, drawArrowLine or drawArrowHead, since all of
			// them read it.
			source = losingShip;
		} catch (Exception e) {
			throw e;
		}
	}
	
	// Eject the pod from the parent ship
	public void launch(Map map, Sounds sounds, Screen screen, GameThread gThread) throws Exception{
		try{
			dblWorldX = source.fltWorldX;
			dblWorldY = source.fltWorldY;

			// Figure out which quadrant it's in and pick a direction to move to the nearside edge 
			float midX = (float)(dblWorldX - map.worldSizeX/2);
			float midY = (float)(dblWorldY - map.worldSizeY/2);
			// Random spread of 45 to 135 degrees. It is added to a per-edge base so the pod always
			// heads outwards from the centre.
			float SEangle = (float)(45 + Math.random()*90);
			// Pick a direction towards the nearside edge
			// Right side
			if (Math.abs(midX) > Math.abs(midY)) {
				if (midX > 0) {
					travelAng = SEangle;
				// Left side
				} else {
					travelAng = 180 + SEangle; 
				}
			} else {
				// Top side
				if (midY > 0) {
					// 270 + 135 can reach 405, so only this branch can exceed 360 and need
					// wrapping. The other branches stay within 45 to 315.
					travelAng = Functions.wrapAngle(270 + SEangle);
				// Bottom side
				} else {
					travelAng = 90 + SEangle; 
				}
			}
			// X uses sine and Y uses cosine. With speed 3 and angle 90, speedX is 3 and speedY is
			// 0.
			speedX = LookUp.sin(travelAng) * speed;
			speedY = LookUp.cos(travelAng) * speed;

			podLaunched = true;
			if (source.isPlayable) {gThread.getCareerRecords().getStats().addEjections(1);}
			sounds.playSound(Sounds.SND_ESCAPEPOD,dblWorldX,dblWorldY,screen, gThread);
    	} catch (Exception e) {
    		throw e;
    	}
	}

	// Set speed
    public void setSpeed(float newSpeed) throws Exception{
    	try{
    		speed = newSpeed;
    		// Keeps travelAng and only rescales the velocity components.
    		speedX = LookUp.sin(travelAng) * newSpeed;
    		speedY = LookUp.cos(travelAng) * newSpeed;
    	} catch (Exception e) {
    		throw e;
    	}    		
    }
	
    // Manually add to the speed
	public void addSpeed(float xspd, float yspd) throws Exception{
		try{
			speedX += xspd;
			speedY += yspd;
			// Speed and angle are rebuilt from the new components so a later setSpeed keeps this
			// direction.
			speed = LookUp.sqrt((speedX * speedX) + (speedY * speedY));
			travelAng = Functions.aTanFull(speedX, speedY);
		} catch (Exception e) {
			throw e;
		}
	}
	
	// Place the pod at the given distance directly away from a point
    public void projectAway(double dblX, double dblY, float distance) throws Exception{
    	try {
	    	float xdiff = (float)(dblX-dblWorldX);
	    	float ydiff = (float)(dblY-dblWorldY);
	    	float hypLength = LookUp.sqrt((xdiff * xdiff) + (ydiff * ydiff));
	    	// If the pod sits exactly on the point, hypLength is 0 and the new coordinates become
	    	// NaN. The pod ends that distance away from the point.
	    	float ratio = distance / hypLength;
	    	this.dblWorldX = dblX - (xdiff * ratio);
	    	this.dblWorldY = dblY - (ydiff * ratio);
    	} catch (Exception e) {
    		throw e;
    	}
    }
    
	// Move the pod forward and generate smoke trail
	public void move(Map map, Particles particles) throws Exception{
		try{
			dblWorldX += speedX;
			dblWorldY += speedY;
			// If it has exited the map, the pod is safe
			if (dblWorldX < 0) podSafe = true;
			if (dblWorldX > map.worldSizeX) podSafe = true;
			if (dblWorldY < 0) podSafe = true;
			if (dblWorldY >map.worldSizeY) podSafe = true;

			// Generate rocket smoke trail every three loops
			smokeCounter--;
			// Counts 3, 2, 1, 0, so smoke appears on every third call.
			if (smokeCounter == 0) {
				particles.makeRocketSmoke(dblWorldX, dblWorldY, travelAng, -5f);
				smokeCounter = 3;
			}
		} catch (Exception e) {
			throw e;
		}
	}	
	
	// Calculate the screen coordinates
	public void calculateScreenPos(Screen screen) throws Exception{
		try{
			// Calculate screen coordinates
			fltScreenX = screen.canvasX((float)dblWorldX);
			fltScreenY = screen.canvasY((float)dblWorldY);
			
			// Int values
			intScreenX = (int)fltScreenX;
			intScreenY = (int)fltScreenY;
			
			// Flags 
			inScreen = screen.inScreenWorldValues(dblWorldX, dblWorldY, intVisualRadius, intVisualRadius);
		} catch (Exception e) {
			throw e;
		}
	}
	
	// Draw
	public void draw(Canvas canvas, Bitmap image) throws Exception{
		try{
			if (inScreen == true) {
				canvas.save();
				canvas.rotate(travelAng, fltScreenX, fltScreenY); 
				canvas.drawBitmap(image, intScreenX - image.getWidth() / 2, intScreenY - image.getHeight() / 2, null);
				canvas.restore();						
			} 	
		} catch (Exception e) {
			throw e;
		}
	}

	// Draw nav arrow
	public void drawArrowLine(Canvas canvas, NavArrow arrow, Screen screen) throws Exception{
		try{
			if (inScreen == true) {
				arrow.drawLine(canvas, intScreenX, intScreenY, travelAng, speed, 0f, screen, source.team != 0, false, source.team);
				// drawArrowHead reads these, so it must follow drawArrowLine.
				this.fltScreenDestX = arrow.fltX;
				this.fltScreenDestY = arrow.fltY;
			}
		} catch (Exception e) {
			throw e;
		}
	}
	
	// Draw nav arrow head
	public void drawArrowHead(Canvas canvas, NavArrow arrow) throws Exception{
		try{
			if (inScreen == true) {
				arrow.drawHead(canvas, fltScreenDestX, fltScreenDestY, travelAng, source.team, false);
			}
		} catch (Exception e) {
			throw e;
		}
	}	
	
	// Save and load
	public String getSaveString() throws Exception {
		try{
			String strSave = "";
	    	// Field order must match restoreFromSaveString. Positions and the angle are truncated
	    	// to whole numbers. Speeds keep three decimals: 2.1213 is stored as 2121 and restored
	    	// as 2.121.
	    	strSave += String.valueOf((int)this.dblWorldX) 		+ "C"; // Double
	    	strSave += String.valueOf((int)this.dblWorldY) 		+ "C"; // Double
	    	strSave += String.valueOf((int)(this.speedX * GameThread.SAVE_FLOAT_MODIFIER)) 	+ "C"; // Float
	    	strSave += String.valueOf((int)(this.speedY * GameThread.SAVE_FLOAT_MODIFIER)) 	+ "C"; // Float
	    	strSave += String.valueOf((int)this.travelAng) 		+ "C"; // Float
	    	strSave += String.valueOf((int) (this.speed * GameThread.SAVE_FLOAT_MODIFIER)) 		+ "C"; // float
	    	strSave += String.valueOf((int)this.fltScreenX)		+ "C"; // Float
	    	strSave += String.valueOf((int)this.fltScreenY)		+ "C"; // Float
	    	strSave += String.valueOf(this.intScreenX)			+ "C"; // int
	    	strSave += String.valueOf(this.intScreenY)			+ "C"; // int
	    	strSave += Functions.toStr(this.inScreen)			+ "C"; // boolean
	    	strSave += String.valueOf(this.intVisualRadius)		+ "C"; // int
	    	strSave += String.valueOf(this.intHalfVisRadius)	+ "C"; // int
	    	strSave += String.valueOf(this.intColRadius)		+ "C"; // int
	    	strSave += String.valueOf((int)this.fltScreenDestX)		+ "C"; // float
	    	strSave += String.valueOf((int)this.fltScreenDestY)		+ "C"; // float
	    	strSave += Functions.toStr(this.podAlive)			+ "C"; // boolean 
	    	strSave += Functions.toStr(this.podSafe)			+ "C"; // boolean
	    	strSave += Functions.toStr(this.podLaunched)		; // boolean

			return strSave;
    	} catch (Exception e) {
    		throw e;
    	}
	}
	
	public void restoreFromSaveString(String data) throws Exception {
		try{
			int dataPos = 0;
			// Fields are read strictly in the order written by getSaveString.
			String[] split = data.split("C");
			
			this.dblWorldX = 			Integer.parseInt(split[dataPos++]); 					// Double	
			this.dblWorldY = 			Integer.parseInt(split[dataPos++]); 					// Double
			this.speedX = 				Integer.parseInt(split[dataPos++])/ GameThread.SAVE_FLOAT_MODIFIER; 	// Float
			this.speedY =		 		Integer.parseInt(split[dataPos++])/ GameThread.SAVE_FLOAT_MODIFIER; 	// Float
			this.travelAng =			Integer.parseInt(split[dataPos++]); 					// Float
			this.speed =		 		Integer.parseInt(split[dataPos++])/ GameThread.SAVE_FLOAT_MODIFIER; 	// float
			this.fltScreenX = 			Integer.parseInt(split[dataPos++]); 					// Float
			this.fltScreenY = 			Integer.parseInt(split[dataPos++]); 					// Float
			this.intScreenX =			Integer.parseInt(split[dataPos++]); 					// int
			this.intScreenY =			Integer.parseInt(split[dataPos++]); 					// int
			this.inScreen =				Functions.toBoolean(split[dataPos++]); 		// boolean
			this.intVisualRadius =		Integer.parseInt(split[dataPos++]); 					// int
			this.intHalfVisRadius =		Integer.parseInt(split[dataPos++]); 					// int
			this.intColRadius =			Integer.parseInt(split[dataPos++]); 					// int
			this.fltScreenDestX =		Integer.parseInt(split[dataPos++]); 					// float
			this.fltScreenDestY =		Integer.parseInt(split[dataPos++]); 					// float
			this.podAlive =			Functions.toBoolean(split[dataPos++]); 		// boolean
			this.podSafe =			Functions.toBoolean(split[dataPos++]); 		// boolean
			this.podLaunched =		Functions.toBoolean(split[dataPos++]); 		// boolean  
			
		} catch (Exception e) {
			throw e;
		}
	}

	
}
