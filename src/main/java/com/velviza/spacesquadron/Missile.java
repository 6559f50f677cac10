/*
 * A fired projectile that flies straight or homes in on the nearest unit or asteroid ahead of it.
 * move runs once per tick: on every sixth call, while fuel lasts, it rescans for a target. It then
 * turns toward targetAng by at most maxTurn, burns fuel, advances and leaves smoke. Owner and
 * target are saved as unit indexes; restoring fills loadOwnerID and loadTargetID but leaves owner
 * and target as they were, so the caller has to resolve them.
 */
package com.velviza.spacesquadron;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public final class Missile {

public double x;
public double y;
public Unit owner;
public int loadOwnerID;
public Unit target;
public int loadTargetID;
public int smokeCounter = 2;
public int AICount = 0;

public float xspd;
public float yspd;
public float ang;
public float speed;
public float maxTurn;
public int fuel;
public int damage;
public float targetAng;
public int searchArc;
public int type;

public int width;
public int height;
public int halfwidth;
public int halfheight;

public Missile(double xs,  double ys, float yang, Unit own, float s, float t, int f, int d, int sa, int ty, int lwidth, int lheight) throws Exception {

	try {
		
		x = xs;
		y = ys;
		ang = yang;
		targetAng = ang;
		owner = own;
		speed = s;
		maxTurn = t;
		fuel = f;
		damage = d;
		searchArc = sa;
		
		type = ty;
		
		// width and height hold half the image size, and halfwidth and halfheight a quarter; for
		// an image 20 wide, the missile draws 20 pixels wide zoomed in and 10 zoomed out.
		width = lwidth / 2;
		height = lheight / 2;
		halfwidth = width/2;
		halfheight = height/2;
		
		// The same angle feeds canvas.rotate in draw, so it is in degrees; the velocity is
		// recomputed only when the heading changes.
		xspd = (LookUp.sin(ang) * speed);
		yspd = (LookUp.cos(ang) * speed);
		
	    } catch (Exception e) {throw e;}	
}

public boolean isGuided() {
	// move decides whether to scan by searchArc, not by this check.
	return (type == InventorySlot.INV_HEAVYMISSILE || type == InventorySlot.INV_MISSILE);
}

public void move(Particles part, Units mainUnits, Asteroids asteroids) throws Exception {

	try {
	    // AICount counts down from 5 to 0, so a scan happens on one call in six. Once fuel is
	    // gone, target is cleared but targetAng keeps its last value.
	    if (AICount == 0) {
	    	AICount = 5;
	    	if (searchArc > 0 && fuel > 0) {
				setTargetAng(mainUnits, asteroids);
			} else {
				target = null;
			}
	    } else {
	    	AICount--;
	    }
	
		if (targetAng != ang) {
			float turn = Functions.angDiff(targetAng, ang);
			
			// The signed gap from Functions.angDiff is clamped to plus or minus maxTurn, so a
			// sharp turn takes several ticks to complete.
			if (turn > maxTurn) {
				turn = maxTurn;
			} else if  (turn < -maxTurn) {
				turn = -maxTurn;
			}
			
			ang = Functions.wrapAngle(ang + turn);
			
			xspd = (LookUp.sin(ang) * speed);
			yspd = (LookUp.cos(ang) * speed);
		}
		
		if (fuel > 0) {
			fuel--;
		}
		
		x += xspd;
		y += yspd;
	
		smokeCounter--;
		// A puff comes every second tick while fuel lasts. If the counter reaches 0 after fuel has
		// run out, it is not reset and goes negative, and smoke stops for good.
		if (smokeCounter == 0 && fuel > 0) {
			part.makeRocketSmoke(x, y, ang, -5);
			smokeCounter = 2;
		}


    } catch (Exception e) {throw e;}
	
}

public void draw(Canvas canvas, Screen screen, boolean zoomed, Drawable img) throws Exception {
	
	try {
		int intScreenX = screen.canvasX((int) x);
		int intScreenY = screen.canvasY((int) y);
		
		if (screen.inScreenWorldValues(x, y, 1, 1)) {
			
			canvas.save();
			canvas.rotate(ang, intScreenX, intScreenY);
			if (zoomed) {
				img.setBounds(intScreenX - width, intScreenY - height, intScreenX + width, intScreenY + height);
			} else {
				img.setBounds(intScreenX - halfwidth, intScreenY - halfheight, intScreenX + halfwidth, intScreenY + halfheight);
			}			
			img.draw(canvas);
			canvas.restore();				
			
		}
	}catch (Exception e) { throw e;}
}

private void setTargetAng(Units mainUnits, Asteroids asteroids) throws Exception {
	
	try {

		final int SCAN_DISTANCE = 400;
		
		float xdist;
		float ydist;
		float currentDist;
		float currentAng;
		// The start value is 1000 squared, beyond the 400 scan radius squared, so any candidate in
		// range can win; distances stay squared to avoid square roots.
		float closestDist = 1000000;
		// With no candidate, targetAng stays at the current heading and the missile flies
		// straight.
		targetAng = ang;
		target = null;
		
		// do units first
		for (int i = 0; i < mainUnits.unit.size(); i++) {
			
			Unit u = mainUnits.unit.get(i);
			
			if (u.inGameZone() && Functions.inCircle(x, y, u.fltWorldX, u.fltWorldY, SCAN_DISTANCE)) {	    
				xdist = (float) 	 (u.fltWorldX - x);
				ydist = (float)(u.fltWorldY - y);
				currentDist = (xdist * xdist) + (ydist * ydist);
				if (currentDist < closestDist) {
					currentAng =  Functions.aTanFull(xdist, ydist);
					// A candidate counts only if it lies within searchArc degrees on either side
					// of the current heading.
					if (Math.abs(Functions.angDiff(ang, currentAng)) < searchArc) {
						closestDist = currentDist;
						targetAng =  currentAng;
						target = u;
					}
				}
		
			}
		}

		// now do asteroids
		for (int i = 0; i < asteroids.asteroid.size(); i++) {
				
			Asteroid a = asteroids.asteroid.get(i);
			
			// Asteroids compete against the closest unit on the same closestDist; a winning
			// asteroid clears target, so the missile steers at it without holding a reference.
			if (Functions.inCircle(x, y, a.dblWorldX, a.dblWorldY, SCAN_DISTANCE)) {	    
				xdist = (float) 	(a.dblWorldX - x);
				ydist = (float)(a.dblWorldY - y);
				currentDist = (xdist * xdist) + (ydist * ydist);
				if (currentDist < closestDist) {
					currentAng = Functions.aTanFull(xdist, ydist);
					if (Math.abs(Functions.angDiff(ang, currentAng)) < searchArc) {
						closestDist = currentDist;
						targetAng = currentAng;
						target = null;
					}
				}
		
			}
		}

	} catch (Exception e) {throw e;}

}

public String getSaveString(Units mainUnits) throws Exception {
	
	try {
		// Fields are joined with B in the exact order restoreFromSaveString reads them. Positions
		// and angles are truncated to int; speeds and turn rate are multiplied by
		// GameThread.SAVE_FLOAT_MODIFIER before truncation, so part of their fraction survives.
		String save = String.valueOf((int) x);
		save += "B" + String.valueOf((int) y);
		save += "B" + String.valueOf((int) (xspd * GameThread.SAVE_FLOAT_MODIFIER));
		save += "B" + String.valueOf((int) (yspd * GameThread.SAVE_FLOAT_MODIFIER));
		save += "B" + String.valueOf((int) ang);
		save += "B" + String.valueOf((int) targetAng);
		save += "B" + String.valueOf(mainUnits.getUnitIndex(owner));
		
		save += "B" + String.valueOf(width);
		save += "B" + String.valueOf(height);
		save += "B" + String.valueOf(halfwidth);
		save += "B" + String.valueOf(halfheight);
		
		save += "B" + String.valueOf((int) (speed * GameThread.SAVE_FLOAT_MODIFIER));
		save += "B" + String.valueOf((int) (maxTurn * GameThread.SAVE_FLOAT_MODIFIER));
		save += "B" + String.valueOf(fuel);
		save += "B" + String.valueOf(damage);
		save += "B" + String.valueOf(searchArc);
		
		save += "B" + String.valueOf(AICount);
		save += "B" + String.valueOf(type);
		save += "B" + String.valueOf(smokeCounter);	
		save += "B" + String.valueOf(mainUnits.getUnitIndex(target));
		return save;
	} catch (Exception e) {
		throw e;
	}
}

public void restoreFromSaveString(String saveString, Units mainUnits) throws Exception {

	try {
		String[] data = saveString.split("B");
		
		int pos = 0;
		x = Integer.parseInt(data[pos++]);
		y = Integer.parseInt(data[pos++]);
		xspd = Integer.parseInt(data[pos++]) / GameThread.SAVE_FLOAT_MODIFIER;
		yspd = Integer.parseInt(data[pos++]) / GameThread.SAVE_FLOAT_MODIFIER;
		ang = Integer.parseInt(data[pos++]);
		targetAng = Integer.parseInt(data[pos++]);
		loadOwnerID = Integer.parseInt(data[pos++]);
		
		width = Integer.parseInt(data[pos++]);
		height = Integer.parseInt(data[pos++]);
		halfwidth = Integer.parseInt(data[pos++]);
		halfheight = Integer.parseInt(data[pos++]);
		
		speed = Integer.parseInt(data[pos++]) / GameThread.SAVE_FLOAT_MODIFIER;
		maxTurn = Integer.parseInt(data[pos++]) / GameThread.SAVE_FLOAT_MODIFIER;
		
		fuel = Integer.parseInt(data[pos++]);
		damage = Integer.parseInt(data[pos++]);
		searchArc = Integer.parseInt(data[pos++]);
		
		AICount = Integer.parseInt(data[pos++]);
		type = Integer.parseInt(data[pos++]);
		smokeCounter = Integer.parseInt(data[pos++]);	
		loadTargetID = Integer.parseInt(data[pos++]);

	} catch (Exception e) {
		throw e;
	}
}

}
