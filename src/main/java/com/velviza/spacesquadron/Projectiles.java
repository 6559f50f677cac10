package com.velviza.spacesquadron;

import java.util.ArrayList;

import android.content.res.Resources;
import android.graphics.Canvas;

public final class Projectiles {
	public ArrayList<Bullet> bullet = new ArrayList<Bullet>();
	public ArrayList<Missile> missile = new ArrayList<Missile>();

	public Projectiles(Resources res) { throw new UnsupportedOperationException("issue 5"); }
	public void move(Particles particles, Units units, Asteroids asteroids) throws Exception { throw new UnsupportedOperationException("issue 5"); }
	public void collide(Particles particles, Sounds sounds, Units units, Asteroids asteroids, Screen screen, GameThread gameThread) throws Exception { throw new UnsupportedOperationException("issue 5"); }
	public void drawProjectiles(Canvas canvas, Screen screen) throws Exception { throw new UnsupportedOperationException("issue 5"); }
	public void fire(Unit owner, int weaponType, float angle, GameThread gameThread) throws Exception { throw new UnsupportedOperationException("issue 5"); }
	public Missile missileTrackingUnit(Unit unit) { throw new UnsupportedOperationException("issue 5"); }
	public String getSaveString(Units units) throws Exception { throw new UnsupportedOperationException("issue 5"); }
	public void restoreFromSaveString(String s, Units units) throws Exception { throw new UnsupportedOperationException("issue 5"); }
	public void convertIDsToReferences(Units units) throws Exception { throw new UnsupportedOperationException("issue 5"); }
}
