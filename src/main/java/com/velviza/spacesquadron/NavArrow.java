/*
 * Draws the course line ahead of a unit and the arrowhead at its end. drawLine simulates the path
 * and leaves its end point and heading in fltX, fltY and fltAng for drawHead to use. With a null
 * canvas, drawLine only computes those values.
 */
package com.velviza.spacesquadron;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public final class NavArrow {

public float fltX;
public float fltY;
public float fltAng;
private Drawable arrowHead = null;
private Drawable arrowHeadRed;
private Drawable arrowHeadBlue;
private Paint arrowLine;

private int normalRadius;


public NavArrow(Resources res) throws Exception {

	try {
		
	  arrowHeadBlue = res.getDrawable(R.drawable.arrowheadblue); 
	  arrowHeadRed = res.getDrawable(R.drawable.arrowheadred); 

	  arrowHeadBlue.setAlpha(120);
	  arrowHeadRed.setAlpha(60);
	  
	  // Half the blue head's width sets the square bounds for both heads.
	  normalRadius = arrowHeadBlue.getIntrinsicWidth() / 2;
	  
	  arrowLine = new Paint();
	  arrowLine.setARGB(100, 255, 255, 255);
	  arrowLine.setStrokeWidth(2.0f);
		
	} catch (Exception e) {throw e;}

}

public void drawLine(Canvas canvas, int x, int y, float fltAngle, float fltSpeed, float fltTurn, Screen mainScreen, boolean greyed, boolean routeHidden, int side) throws Exception {

	final int ARROW_LENGTH = 60;
	float oldX;
	float oldY;
	
	try {
		
		if (!mainScreen.zoomedIn) {
			fltSpeed = fltSpeed / 2;  // half speed when zoomed out
		}
		
		fltAng = fltAngle;
		fltX = (float) x;
		fltY = (float) y;
		
		if (side == 0) {
			if (greyed) {
				arrowLine.setARGB(60, 75, 75, 200);
			} else {
				arrowLine.setARGB(120, 100, 100,  255);
			}
			
		} else {
			if (greyed) {
				arrowLine.setARGB(70, 200, 125,  125);
			} else {
				arrowLine.setARGB(120, 250, 150,  150);
			}
		}
		
		if (routeHidden) {

			// A hidden route is one straight segment of length speed times 60 along the start
			// heading, ignoring the turn rate; fltY is subtracted because canvas Y grows downward.
			fltX += LookUp.sin(fltAng) * fltSpeed * ARROW_LENGTH;
			fltY -= LookUp.cos(fltAng) * fltSpeed * ARROW_LENGTH;
			fltAng = fltAngle;  // so that the arrow doesn't rotate with the direction changes
			if (canvas != null) {
				canvas.drawLine(x, y, fltX, fltY, arrowLine);
			}

		} else {
			// Each of the 60 steps advances by fltSpeed and then turns by fltTurn, tracing the arc
			// the unit would follow. With speed 2 zoomed out (halved to 1) and a turn of 3, the
			// line is 60 pixels long and bends through 180 degrees.
			for (int i = 0; i < ARROW_LENGTH; i++) {
				oldX = fltX;
				oldY = fltY;
	
				fltX += LookUp.sin(fltAng) * fltSpeed;
				fltY -= LookUp.cos(fltAng) * fltSpeed;
				fltAng = Functions.wrapAngle(fltAng + fltTurn);
			
				if (canvas != null && !routeHidden) {
					canvas.drawLine(oldX, oldY, fltX, fltY, arrowLine);
				}
			}
		}
		
	} catch (Exception e) {throw e;}
}

public void drawHead(Canvas canvas, float x, float y, float a, int side, boolean playable) throws Exception {
	
	try {
		canvas.save();
		canvas.rotate(a, x, y);
		
		
		if (side == 0) {
			arrowHead = arrowHeadBlue; 
			if (playable) {
				arrowHead.setAlpha(120);
			} else {
				arrowHead.setAlpha(60);
			}
		} else {
			// The red head keeps the alpha of 60 set in the constructor, while setAlpha on the
			// blue head changes that shared drawable for later calls too.
			arrowHead = arrowHeadRed; 
		}

		arrowHead.setBounds((int) (x - normalRadius), (int) (y - normalRadius), (int) (x + normalRadius), (int) (y + normalRadius));
		arrowHead.draw(canvas);

		canvas.restore();

	} catch (Exception e) {
		throw e;
	}

}

}
