/*
 * Holds one projectile's world position, heading, per-tick velocity, remaining life and owning
 * unit. It moves by its velocity each tick, draws itself rotated and fading near the end of its
 * life, and converts to and from a "B"-separated save string. The save form stores the owner as
 * its index in Units, and loading leaves that index in loadOwnerID rather than setting owner.
 */
package com.velviza.spacesquadron;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public final class Bullet {

	public double x;
	public double y;
	public float ang;
	public Unit owner;
	public float xspd;
	public float yspd;
	/**
	 * Ticks left, counted down by move and also used for the fade in draw.
	 */
	public int life;
	/**
	 * Owner index read from a save string; owner itself is not set by loading.
	 */
	public int loadOwnerID;
	
	public Bullet(double xs, double ys, float yang, Unit own, float xsp, float ysp) throws Exception {
		
		try {
			
			this.x = xs;
			this.y = ys;
			this.ang = yang;
			this.owner = own;
			this.xspd = xsp;
			this.yspd = ysp;
			// A new bullet lasts 75 calls to move.
			this.life = 75;
			
		} 
		catch (Exception e) {
			throw e;
		} 
		
	}
	
	/**
	 * Returns life after the decrement, so a new bullet returns 0 on its 75th call.
	 */
	public int move() throws Exception {
		
		try {
			
			this.x += this.xspd;
			this.y += this.yspd;
			
	        this.life--;
	        
	        return this.life;
		}
		catch (Exception e) {
			throw e;
		}
	}
	
	
	public void draw(Canvas canvas, Screen screen, boolean zoomed, Drawable img) throws Exception {
		
		try {
			
			int intScreenX = screen.canvasX((int)this.x);
			int intScreenY = screen.canvasY((int)this.y);
			
			// Culls against a 1 by 1 world area at the bullet's position before any drawing work.
			if (screen.inScreenWorldValues(this.x, this.y, 1, 1)) {
			
				// save and restore keep the rotation from affecting anything drawn after this
				// bullet.
				canvas.save();
		        canvas.rotate(this.ang, intScreenX, intScreenY);
		    
		        
		        // Zoomed bullets are 2 by 16 pixels; unzoomed ones are 1 by 8.
		        if (zoomed)
		        	img.setBounds(intScreenX - 1, intScreenY - 8, intScreenX + 1, intScreenY + 8); // rect(left,top,right,bottom)
		        else
		        	img.setBounds(intScreenX - 1, intScreenY - 4, intScreenX, intScreenY + 4); // rect(left,top,right,bottom)
		        
		        // Fades over the last ten ticks: life 10 gives alpha 250, life 4 gives 100, and
		        // life 0 gives 0.
		        if (this.life > 10)
		        	img.setAlpha(255);
		        else if (this.life <= 10)
		        	img.setAlpha(this.life * 25);
		        
		        
		        img.draw(canvas);	      
		        canvas.restore();
		        
			}
			
			return;
			
		}
		catch (Exception e) {
			throw e;
		}
	}
	
	
	
	public String getSaveString(Units units) throws Exception {
		
		try {
			
			// Writes seven fields in a fixed order; position and angle lose their fractions, and
			// speeds keep only the precision that SAVE_FLOAT_MODIFIER allows before truncation to
			// int.
			return
					String.valueOf((int)this.x) + 
					"B" + 
					String.valueOf((int)this.y) + 
					"B" + 
					String.valueOf((int)(this.xspd * GameThread.SAVE_FLOAT_MODIFIER)) + 
					"B" + 
					String.valueOf((int)(this.yspd * GameThread.SAVE_FLOAT_MODIFIER)) + 
					"B" + 
					String.valueOf((int)this.ang) + 
					"B" +
					String.valueOf(units.getUnitIndex(this.owner)) +
					"B" +
					String.valueOf(this.life) 
					;
			
		}
		catch (Exception e) {
			throw e;
		}
	}
	
	
	public void restoreFromSaveString(String saveString, Units units) throws Exception {
		
		try {
			
			// Reads the fields in the order getSaveString writes them; fewer than seven fields or
			// a non-numeric one throws, and the exception is rethrown.
			String[] data = saveString.split("B");
			int pos = 0;
			this.x = Integer.parseInt(data[pos++]);
			this.y = Integer.parseInt(data[pos++]);
			this.xspd = Integer.parseInt(data[pos++]) / GameThread.SAVE_FLOAT_MODIFIER;
			this.yspd = Integer.parseInt(data[pos++]) / GameThread.SAVE_FLOAT_MODIFIER;
			this.ang = Integer.parseInt(data[pos++]);
			this.loadOwnerID = Integer.parseInt(data[pos++]);
			this.life = Integer.parseInt(data[pos++]);
			
		}
		catch (Exception e) {
			throw e;
		}
	}
	
	
	
	
}
