/*
 * Keeps the live asteroids in one list, together with one shared image for each of the three
 * sizes. makeAsteroid adds an asteroid with fixed radii for its type, and move advances every
 * asteroid and drops those that leave the map. collide pushes overlapping pairs apart and
 * exchanges speed along the line between their centres. draw positions and paints every asteroid,
 * and outside real-time mode it adds motion arrows. lineIntersectAsteroid finds the nearest
 * asteroid crossed by a segment and leaves it in resultAsteroid. The whole list saves as a count
 * followed by each asteroid's own string, all joined with "A".
 */
package com.velviza.spacesquadron;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

//asteroids
public final class Asteroids {
    /**
     * These type codes choose the radii in makeAsteroid and the image in draw, and each asteroid
     * saves its code as its first field.
     */
    public static final int ASTEROID_SMALLROUND = 0,
                            ASTEROID_MEDIUMROUND = 1,
                            ASTEROID_LARGEROUND = 2;

    /**
     * restoreFromSaveString replaces this list with a new object, so a reference held from before
     * a restore keeps pointing at the old list.
     */
    public ArrayList<Asteroid> asteroid = new ArrayList<Asteroid>();
    /**
     * Set by lineIntersectAsteroid to the nearest hit, or null when nothing was hit.
     */
    public Asteroid resultAsteroid;

    // gfx
    private Drawable asteroidSmall, asteroidMedium, asteroidLarge;

    public Asteroids(Resources res) throws Exception {
        try {
            // One Drawable is shared by all asteroids of a size; Asteroid.draw sets its bounds
            // before every draw, so sharing it works.
            asteroidSmall = res.getDrawable(R.drawable.asteroidsmall);
            asteroidMedium = res.getDrawable(R.drawable.asteroidmedium);
            asteroidLarge = res.getDrawable(R.drawable.asteroidlarge);
        }
        catch (Exception e) { throw e; }
    }

    // make
    public void makeAsteroid(int type, float x, float y, float travelAng, float speed) throws Exception {
        try {
            switch (type) {
                case ASTEROID_SMALLROUND:
                    // Collision radii are slightly smaller than visual radii. An unknown type adds
                    // nothing.
                    asteroid.add(new Asteroid(type, x, y, travelAng, speed, 25, 23));
                    break;
                case ASTEROID_MEDIUMROUND:
                    asteroid.add(new Asteroid(type, x, y, travelAng, speed, 40, 38));
                    break;
                case ASTEROID_LARGEROUND:
                    asteroid.add(new Asteroid(type, x, y, travelAng, speed, 50, 47));
                    break;
            }
        }
        catch (Exception e) { throw e; }
    }

    // movement
    public void move(Map map) throws Exception {
        try {
            // An index loop is used because entries are removed while the loop runs.
            for (int i=0; i<asteroid.size(); i++) {
                Asteroid a = asteroid.get(i);
                if (a.moveStillAlive(map) == false) {
                    asteroid.remove(i);
                    i--;    // the next asteroid has shifted into this slot
                }
            }
        }
        catch (Exception e) { throw e; }
    }

    // collisions
    public void collide() throws Exception {
        try {
            // j starts at i+1, so each unordered pair is tested once and no asteroid is tested
            // against itself.
            for (int i=0; i<asteroid.size(); i++) {
                Asteroid a1 = asteroid.get(i);
                for (int j=i+1; j<asteroid.size(); j++) {
                    Asteroid a2 = asteroid.get(j);

                    // check
                    int radius = a1.intColRadius + a2.intColRadius;
                    if (Functions.inCircle(a1.dblWorldX, a1.dblWorldY, a2.dblWorldX, a2.dblWorldY, radius)== true) {
                        // project
                        double midX = (a1.dblWorldX + a2.dblWorldX) / 2;
                        double midY = (a1.dblWorldY + a2.dblWorldY) / 2;
                        float halfRadius = radius / 2f;
                        a1.projectAway(midX, midY, halfRadius);
                        a2.projectAway(midX, midY, halfRadius);

                        // speed transfer
                        float xdiff = (float)(a2.dblWorldX - a1.dblWorldX);
                        float ydiff = (float)(a2.dblWorldY - a1.dblWorldY);
                        float ang = Functions.aTanFull(xdiff, ydiff);
                        float angDiff = Math.abs(Functions.angDiff(a1.travelAng, ang));
                        float speedToTransfer = 0;
                        float amountTransferred = 0;
                        float returnAng = 0;
                        // a1 gives up speed only while it heads within 90 degrees of a2.
                        if (angDiff < 90) {
                            // With a 30 degree difference the ratio is 1/3. A speed of 3 leaves a1
                            // with 1 on its old heading and passes 2 on to a2 along the line of
                            // centres.
                            float ratio = angDiff / 90f;
                            amountTransferred = (1f - ratio) * a1.speed;
                            speedToTransfer = ratio * a1.speed;
                            a1.setSpeed(speedToTransfer);
                        }
                        // returnAng points from a2 back to a1, and a2 follows the same rule as a1.
                        returnAng = Functions.wrapAngle(ang + 180);
                        angDiff = Math.abs(Functions.angDiff(a2.travelAng, returnAng));
                        float returnSpeedToTransfer = 0;
                        float returnAmountTransferred = 0;
                        if (angDiff <90) {
                            float ratio = angDiff / 90f;
                            returnAmountTransferred = (1f - ratio) * a2.speed;
                            returnSpeedToTransfer = ratio * a2.speed;
                            a2.setSpeed(returnSpeedToTransfer);
                        }
                        // transfer x,y
                        if (amountTransferred > 0) {
                            a2.addSpeed(LookUp.sin(ang) * amountTransferred, LookUp.cos(ang) * amountTransferred);
                        }
                        if (returnAmountTransferred > 0) {
                            a1.addSpeed(LookUp.sin(returnAng) * returnAmountTransferred, LookUp.cos(returnAng) * returnAmountTransferred);
                        }
                    }
                }
            }
        }
        catch (Exception e) { throw e; }
    }

    // draw
    public void draw(Canvas canvas, Screen screen, Timer timer, NavArrow navArrow) throws Exception {
        try {
            int i;
            for (i=0; i<asteroid.size(); i++) {
                Asteroid a = asteroid.get(i);
                // Screen positions are recalculated before any drawing, and the arrow methods
                // below rely on them. An asteroid of unknown type is positioned but not painted.
                a.calculateScreenPos(screen);
                switch (a.type) {
                    case ASTEROID_SMALLROUND:
                        a.draw(canvas, screen.zoomedIn, asteroidSmall);
                        break;
                    case ASTEROID_MEDIUMROUND:
                        a.draw(canvas, screen.zoomedIn, asteroidMedium);
                        break;
                    case ASTEROID_LARGEROUND:
                        a.draw(canvas, screen.zoomedIn, asteroidLarge);
                        break;
                }
            }
            // Every line is drawn before any head, so heads drawn later are not painted over by
            // another asteroid's line.
            if (timer.realTimeMode == false) {
                // lines
                for (i=0; i<asteroid.size(); i++) {
                    Asteroid a = asteroid.get(i);
                    a.drawArrowLine(canvas, navArrow, screen);
                }
                // heads
                for (i=0; i<asteroid.size(); i++) {
                    Asteroid a = asteroid.get(i);
                    a.drawArrowHead(canvas, navArrow);
                }
            }
        }
        catch (Exception e) { throw e; }
    }

    // line intersect
    public boolean lineIntersectAsteroid(double x, double y, double x2, double y2, int radius) throws Exception {
        // radius widens each asteroid's collision radius for both the box test and the circle
        // test.
        try {
            // bounding
            double minX = x;
            if (x2 < x) {
                minX = x2;
            }
            double maxX = x;
            if (x2 > x) {
                maxX = x2;
            }
            double minY = y;
            if (y2 < y) {
                minY = y2;
            }
            double maxY = y;
            if (y2 > y) {
                maxY = y2;
            }
            resultAsteroid = null;
            // The start is a squared distance, so an asteroid whose centre is about 31623 units or
            // more from (x, y) can never be chosen.
            double intersectDist = 1000000000;
            for (int i=0; i<asteroid.size(); i++) {
                Asteroid a = asteroid.get(i);
                // A cheap box test, widened by the same radius as the circle test, rules out
                // asteroids before the circle test.
                if ((a.dblWorldX - a.intColRadius - radius < maxX) &&
                    (a.dblWorldX + a.intColRadius + radius > minX) &&
                    (a.dblWorldY - a.intColRadius - radius < maxY) &&
                    (a.dblWorldY + a.intColRadius + radius > minY))
                {
                    // circle
                    if (Functions.lineIntersectsCircle(x, y, x2, y2, a.dblWorldX, a.dblWorldY, a.intColRadius + radius) == true) {
                        double xdist = a.dblWorldX - x;
                        double ydist = a.dblWorldY - y;
                        // The nearest hit is judged by the squared distance from (x, y) to the
                        // asteroid centre, not to the point where the segment meets it. With the
                        // strict comparison, a tie keeps the earlier entry in the list.
                        double dist = xdist * xdist + ydist * ydist;
                        if (dist < intersectDist) {
                            resultAsteroid = a;
                            intersectDist = dist;
                        }
                    }
                }
            }
            return (resultAsteroid != null);
        }
        catch (Exception e) { throw e; }
    }

    // save/load
    public String  getSaveString() throws Exception {
        try {
            // The count leads the string; two asteroids give "2A", the first asteroid's string,
            // "A", then the second's. An empty list saves as "0".
            String saveString = String.valueOf(asteroid.size());
            for (int i=0; i<asteroid.size(); i++) {
                saveString += "A" + asteroid.get(i).getSaveString();
            }
            return saveString;
        }
        catch (Exception e) { throw e; }
    }
    public void    restoreFromSaveString(String saveString) throws Exception {
        try {
            asteroid = new ArrayList<Asteroid>();
            String[] asteroidData = saveString.split("A");
            int nextSaveStringPos = 0;
            // The leading count, not the number of pieces, sets how many asteroids are read; "0"
            // restores an empty list.
            int numAsteroids = Integer.parseInt(asteroidData[nextSaveStringPos++]);
            for (int i=0; i<numAsteroids; i++) {
                // A zeroed placeholder is built first, and its restore then overwrites every saved
                // field.
                asteroid.add(new Asteroid(0, 0, 0, 0, 0, 0, 0));
                asteroid.get(i).restoreFromSaveString(asteroidData[nextSaveStringPos++]);
            }
        }
        catch (Exception e) { throw e; }
    }
}
