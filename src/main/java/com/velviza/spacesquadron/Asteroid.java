/*
 * Models one asteroid that drifts through world coordinates while spinning, and draws it with an
 * optional motion arrow. Velocity is kept in two forms that the travel methods keep in step: speed
 * with travelAng, and the speedX/speedY components. calculateScreenPos must run each frame before
 * draw or the arrow methods, because they use its cached screen position and inScreen flag.
 * drawArrowLine stores the end point that drawArrowHead then uses, so the line has to be drawn
 * before the head. The save methods write and read the position, motion and cached drawing state
 * as "B"-separated integers.
 */
package com.velviza.spacesquadron;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public final class Asteroid {
    public int     type = 0;
    public double  dblWorldX = 0, dblWorldY = 0;
    public float   speedX = 0, speedY = 0, travelAng = 0, speed = 0;
    private float   angSpeed = 0, ang = 0;
    private float   fltScreenX = 0, fltScreenY = 0;
    private int    intScreenX = 0, intScreenY = 0;
    private boolean inScreen = false;               // to improve performance only draw if really on screen
    private int     intVisualRadius = 0;
    private int     intHalfVisRadius = 0;
    public int     intColRadius = 0;
    private float   fltScreenDestX = 0, fltScreenDestY = 0;

    public Asteroid(int t, double x, double y, float tang, float s, int visRadius, int colRadius) throws Exception {
        try {
            dblWorldX = x;
            dblWorldY = y;
            type = t;
            // Each asteroid starts at a random rotation in [0, 360) and spins by a random step in
            // [-1, 1) on every move.
            ang = (float)(Math.random() * 360);
            angSpeed = -1f + (float)(Math.random() * 2);
            intVisualRadius = visRadius;
            intHalfVisRadius = visRadius / 2;
            intColRadius = colRadius;
            travelAng = tang;
            speed = s;
            // X takes the sine and Y the cosine of travelAng, so each component is the speed
            // scaled along that heading.
            speedX = LookUp.sin(travelAng) * speed;
            speedY = LookUp.cos(travelAng) * speed;
        }
        catch (Exception e) { throw e; }
    }

    // travel
    public void setSpeed(float s) throws Exception {                                   // zero for stopped
        // Keeps the heading and rescales both components to the new speed, so a speed of zero
        // still remembers travelAng.
        try {
            speed = s;
            speedX = LookUp.sin(travelAng) * s;
            speedY = LookUp.cos(travelAng) * s;
        }
        catch (Exception e) { throw e; }
    }
    public void addSpeed(float xspd, float yspd) throws Exception {
        try {
            speedX += xspd;
            speedY += yspd;
            // After the components change, speed and heading are derived again from them, so the
            // two forms of velocity stay consistent for later setSpeed calls and arrow drawing.
            speed = LookUp.sqrt(speedX * speedX + speedY * speedY);
            travelAng = Functions.aTanFull(speedX, speedY);
        }
        catch (Exception e) { throw e; }
    }

    // moving
    public void projectAway(double midX, double midY, float projDist) throws Exception {   // project outside a distance from mid point
        // Moves the asteroid along the line from the midpoint through its current position until
        // it is projDist from the midpoint. For example, with the midpoint at (0,0), the asteroid
        // at (3,4) and projDist 10, dist is 5 and ratio is 2, giving (6,8).
        try {
            float xdiff = (float)(midX - dblWorldX);
            float ydiff = (float)(midY - dblWorldY);
            float dist = LookUp.sqrt(xdiff * xdiff + ydiff * ydiff);
            float ratio = projDist / dist;
            dblWorldX = midX - xdiff * ratio;
            dblWorldY = midY - ydiff * ratio;
        }
        catch (Exception e) { throw e; }
    }
    public boolean moveStillAlive(Map map) throws Exception {    // returns false if not still alive - i.e. out of map
        try {
            // The position is advanced before the bounds check, so a false result reflects the new
            // position. Coordinates exactly on 0 or on the world size still count as inside.
            dblWorldX += speedX;
            dblWorldY += speedY;

            if (dblWorldX < 0) {
                return false;
            }
            else if (dblWorldX > map.worldSizeX) {
                return false;
            }
            else if (dblWorldY < 0) {
                return false;
            }
            else if (dblWorldY > map.worldSizeY) {
                return false;
            }
            else {
                // Spin only advances for an asteroid that stays alive.
                ang = Functions.wrapAngle(ang + angSpeed);
                return true;
            }
        }
        catch (Exception e) { throw e; }
    }

    // drawing
    public void calculateScreenPos(Screen screen) throws Exception {
        // The float screen position serves as the rotation pivot in draw, and the truncated int
        // copy is used for the image bounds.
        try {
            fltScreenX = screen.canvasX(dblWorldX);
            fltScreenY = screen.canvasY(dblWorldY);
            intScreenX = (int)fltScreenX;
            intScreenY = (int)fltScreenY;
            // Visibility is tested with the full visual radius in both directions, so an asteroid
            // partly off the edge still counts as on screen.
            inScreen = screen.inScreenWorldValues(dblWorldX, dblWorldY, intVisualRadius, intVisualRadius);
        }
        catch (Exception e) { throw e; }
    }
    public void draw(Canvas canvas, Boolean zoomed, Drawable img) throws Exception {
        try {
            if (inScreen == true) {
                // save and restore wrap the rotation so that it does not carry over to whatever is
                // drawn next on the canvas.
                canvas.save();
                canvas.rotate(ang, fltScreenX, fltScreenY);
                // When zoomed, the image spans twice the visual radius; otherwise it spans the
                // radius itself. A radius of 40 gives an 80 pixel square when zoomed and a 40
                // pixel square when not.
                if (zoomed == true) {
                    img.setBounds(intScreenX-intVisualRadius, intScreenY-intVisualRadius,
                                   intScreenX+intVisualRadius, intScreenY+intVisualRadius);
                }
                else {
                    img.setBounds(intScreenX-intHalfVisRadius, intScreenY-intHalfVisRadius,
                                   intScreenX+intHalfVisRadius, intScreenY+intHalfVisRadius);
                }
                img.draw(canvas);
                canvas.restore();
            }
        }
        catch (Exception e) { throw e; }
    }
    public void drawArrowLine(Canvas canvas, NavArrow navArrow, Screen screen) throws Exception {
        try {
            if (inScreen == true) {
                navArrow.drawLine(canvas, intScreenX, intScreenY, travelAng, speed, 0, screen,
                                   true, true, 0);
                // navArrow leaves the end point of the line it just drew in fltX/fltY, and it is
                // cached here for drawArrowHead.
                fltScreenDestX = navArrow.fltX;
                fltScreenDestY = navArrow.fltY;
            }
        }
        catch (Exception e) { throw e; }
    }
    public void drawArrowHead(Canvas canvas, NavArrow navArrow) throws Exception {
        try {
            if (inScreen == true) {
                // Uses the end point from the last drawArrowLine; if that was never called, the
                // head goes at the stored destination, which starts at 0,0.
                navArrow.drawHead(canvas, fltScreenDestX, fltScreenDestY, travelAng, 0, false);
            }
        }
        catch (Exception e) { throw e; }
    }
    
    // save/load
    public String  getSaveString() throws Exception {
        // Positions and angles are truncated to whole numbers. The three speeds and the spin rate
        // are first multiplied by GameThread.SAVE_FLOAT_MODIFIER so that some of their fractional
        // part survives the int cast.
        try {
            return String.valueOf(type) + "B" + String.valueOf((int)dblWorldX) + "B" + String.valueOf((int)dblWorldY) + "B" +
                    String.valueOf((int)(speedX * GameThread.SAVE_FLOAT_MODIFIER)) + "B" + String.valueOf((int)(speedY * GameThread.SAVE_FLOAT_MODIFIER)) + "B" + String.valueOf((int)travelAng) + "B" +
                    String.valueOf((int)(speed * GameThread.SAVE_FLOAT_MODIFIER)) + "B" + String.valueOf((int)(angSpeed * GameThread.SAVE_FLOAT_MODIFIER)) + "B" + String.valueOf((int)ang) + "B" +
                    String.valueOf((int)fltScreenX) + "B" + String.valueOf((int)fltScreenY) + "B" + String.valueOf(intScreenX) + "B" +
                    String.valueOf(intScreenY) + "B" + Functions.toStr(inScreen) + "B" + String.valueOf(intVisualRadius) + "B" +
                    String.valueOf(intHalfVisRadius) + "B" + String.valueOf(intColRadius) + "B" +
                    String.valueOf((int)fltScreenDestX) + "B" + String.valueOf((int)fltScreenDestY);
        }
        catch (Exception e) { throw e; }
    }
    public void    restoreFromSaveString(String saveString) throws Exception {
        try {
            // Fields are read back in exactly the order getSaveString writes them, 19 in all, so
            // the two methods must change together.
            String[] data = saveString.split("B");
            int pos = 0;
            type = Integer.parseInt(data[pos++]);
            dblWorldX = Integer.parseInt(data[pos++]);
            dblWorldY = Integer.parseInt(data[pos++]);
            // Scaled values are divided by the same modifier that the save multiplied them by.
            speedX = Integer.parseInt(data[pos++]) / GameThread.SAVE_FLOAT_MODIFIER;
            speedY = Integer.parseInt(data[pos++]) / GameThread.SAVE_FLOAT_MODIFIER;
            travelAng = Integer.parseInt(data[pos++]);
            speed = Integer.parseInt(data[pos++]) / GameThread.SAVE_FLOAT_MODIFIER;
            angSpeed = Integer.parseInt(data[pos++]) / GameThread.SAVE_FLOAT_MODIFIER;
            ang = Integer.parseInt(data[pos++]);
            fltScreenX = Integer.parseInt(data[pos++]);
            fltScreenY = Integer.parseInt(data[pos++]);
            intScreenX = Integer.parseInt(data[pos++]);
            intScreenY = Integer.parseInt(data[pos++]);
            inScreen = Functions.toBoolean(data[pos++]);
            intVisualRadius = Integer.parseInt(data[pos++]);
            intHalfVisRadius = Integer.parseInt(data[pos++]);
            intColRadius = Integer.parseInt(data[pos++]);
            fltScreenDestX = Integer.parseInt(data[pos++]);
            fltScreenDestY = Integer.parseInt(data[pos]);
        }
        catch (Exception e) { throw e; }
    }
}
