package com.velviza.spacesquadron;

import java.util.ArrayList;

import android.content.res.Resources;
import android.graphics.Canvas;

public final class Units {
	public ArrayList<Unit> unit = new ArrayList<Unit>();
	public Unit unitPlayer;
	public Unit unitSelected;
	public boolean moveCircleSelected;
	public int moveCircleX, moveCircleY;
	public int hazardPulse;
	public boolean mPlayWarning;

	public Units(Resources res) { throw new UnsupportedOperationException("issue 6"); }
	public Unit makeUnit(int type, int x, int y, int angle, boolean player, boolean playable, int side, Map map) { throw new UnsupportedOperationException("issue 6"); }
	public Unit makeUnitEnemyCruiserTurret(Unit parent, float angle, float distance, float pivotCentre, float pivotLimit, boolean player, int side, Map map) { throw new UnsupportedOperationException("issue 6"); }
	public void startTurn(Projectiles projectiles, Map map, Units units, Asteroids asteroids, Sounds sounds, Screen screen, GameThread gameThread) throws Exception { throw new UnsupportedOperationException("issue 6"); }
	public void startRealTime() throws Exception { throw new UnsupportedOperationException("issue 6"); }
	public void move(Map map, Particles particles) throws Exception { throw new UnsupportedOperationException("issue 6"); }
	public void collide(Asteroids asteroids, Map map) throws Exception { throw new UnsupportedOperationException("issue 6"); }
	public void processRealTime(Map map, Sounds sounds, Projectiles projectiles, Screen screen, GameThread gameThread) throws Exception { throw new UnsupportedOperationException("issue 6"); }
	public void processNonRealTime(Screen screen, NavArrow navArrow) throws Exception { throw new UnsupportedOperationException("issue 6"); }
	public void draw(Canvas canvas, Timer timer, Screen screen, NavArrow navArrow) throws Exception { throw new UnsupportedOperationException("issue 6"); }
	public boolean selectUnit(float x, float y, UnitPanel unitPanel) throws Exception { throw new UnsupportedOperationException("issue 6"); }
	public boolean selectUnitMoveCircle(float x, float y) throws Exception { throw new UnsupportedOperationException("issue 6"); }
	public boolean moveUnitArrow(float x, float y, Screen screen, NavArrow navArrow) throws Exception { throw new UnsupportedOperationException("issue 6"); }
	public void touchUp(float x, float y) throws Exception { throw new UnsupportedOperationException("issue 6"); }
	public boolean allEnemiesGone() { throw new UnsupportedOperationException("issue 6"); }
	public int getUnitIndex(Unit u) { throw new UnsupportedOperationException("issue 6"); }
	public boolean inIgnoreList(Unit u, Unit[] ignoreList) { throw new UnsupportedOperationException("issue 6"); }
	public boolean lineIntersectsUnitCircle(double x1, double y1, double x2, double y2, int radius, Unit[] ignoreList) { throw new UnsupportedOperationException("issue 6"); }
	public void setAISearchZone(double x, double y, int team, Map map) { throw new UnsupportedOperationException("issue 6"); }
	public void setScreenSize(int width, int height) { throw new UnsupportedOperationException("issue 6"); }
	public String getSaveString() throws Exception { throw new UnsupportedOperationException("issue 6"); }
	public void restoreFromSaveString(String s) throws Exception { throw new UnsupportedOperationException("issue 6"); }
	public void convertIDsToReferences() throws Exception { throw new UnsupportedOperationException("issue 6"); }
}
