package com.velviza.spacesquadron;

import java.util.ArrayList;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Every ship of a mission: the 22 types and their making, selection and the move circle in the
 * planning phase, movement, collisions and firing in real time, drawing and saving.
 */
public final class Units {
	public ArrayList<Unit> unit = new ArrayList<Unit>();
	public Unit unitPlayer;
	public Unit unitSelected;
	public boolean moveCircleSelected;
	public int moveCircleX, moveCircleY;
	public int hazardPulse;
	public boolean mPlayWarning;

	// items of the inventory tables
	private static final int G = InventorySlot.INV_GENERIC, P = InventorySlot.INV_PILOT,
		C = InventorySlot.INV_CPU, T = InventorySlot.INV_TURNJET, W = InventorySlot.INV_POWERJET,
		R6 = InventorySlot.INV_REACTOR, GUN = InventorySlot.INV_GUN, RKT = InventorySlot.INV_ROCKET,
		MSL = InventorySlot.INV_MISSILE, HRK = InventorySlot.INV_HEAVYROCKET, HMS = InventorySlot.INV_HEAVYMISSILE;

	// images by type, as UnitPanel.getUnitBitmap lists the types; 0 where a type has no eject
	// image, which marks the buildings
	private static final int[] IMG_FULL = {
		R.drawable.shipplayhq, R.drawable.shipplayfighter, R.drawable.shipplayturret,
		R.drawable.shipenemyscout, R.drawable.shipenemyfighter, R.drawable.shipplaycargo,
		R.drawable.shipplayfast, R.drawable.shipenemyassault, R.drawable.shipenemyturret,
		R.drawable.shipenemyhq, R.drawable.shipplayassault, R.drawable.shipenemyfast,
		R.drawable.shipplayelite, R.drawable.shipenemydefender, R.drawable.shipplaydefender,
		R.drawable.shipplayheavy, R.drawable.shipenemyfactory, R.drawable.shipenemycargo,
		R.drawable.shipenemycruiser, R.drawable.shipenemyturret, R.drawable.shipplayhq2,
		R.drawable.shipenemyhq2 };
	private static final int[] IMG_SMALL = {
		R.drawable.shipplayhqsmall, R.drawable.shipplayfightersmall, R.drawable.shipplayturretsmall,
		R.drawable.shipenemyscoutsmall, R.drawable.shipenemyfightersmall, R.drawable.shipplaycargosmall,
		R.drawable.shipplayfastsmall, R.drawable.shipenemyassaultsmall, R.drawable.shipenemyturretsmall,
		R.drawable.shipenemyhqsmall, R.drawable.shipplayassaultsmall, R.drawable.shipenemyfastsmall,
		R.drawable.shipplayelitesmall, R.drawable.shipenemydefendersmall, R.drawable.shipplaydefendersmall,
		R.drawable.shipplayheavysmall, R.drawable.shipenemyfactorysmall, R.drawable.shipenemycargosmall,
		R.drawable.shipenemycruisersmall, R.drawable.shipenemyturretsmall, R.drawable.shipplayhq2small,
		R.drawable.shipenemyhq2small };
	private static final int[] IMG_EJECT = {
		0, R.drawable.shipplayfightereject, R.drawable.shipplayturreteject,
		R.drawable.shipenemyscouteject, R.drawable.shipenemyfightereject, R.drawable.shipplaycargoeject,
		R.drawable.shipplayfasteject, R.drawable.shipenemyassaulteject, R.drawable.shipenemyturreteject,
		0, R.drawable.shipplayassaulteject, R.drawable.shipenemyfasteject,
		R.drawable.shipplayeliteeject, R.drawable.shipenemydefendereject, R.drawable.shipplaydefendereject,
		R.drawable.shipplayheavyeject, 0, R.drawable.shipenemycargoeject,
		R.drawable.shipenemycruisereject, R.drawable.shipenemyturreteject, 0,
		0 };

	// by type: maximum speed (per frame), acceleration (per turn), turn (degrees per frame) and
	// the friction of drift
	private static final float[][] FIGURES = {
		{0f, 0f, 0f, 0.9f},        // 0 HQ
		{4.5f, 1f, 2f, 0.92f},     // 1 fighter
		{0f, 0f, 1.5f, 0.9f},      // 2 turret
		{5.5f, 1.2f, 2.5f, 0.92f}, // 3 enemy scout
		{4.5f, 1f, 2f, 0.92f},     // 4 enemy fighter
		{5f, 0.6f, 0.5f, 0.96f},   // 5 cargo
		{6f, 1.5f, 2.5f, 0.92f},   // 6 fast
		{3.5f, 0.7f, 1.2f, 0.94f}, // 7 enemy assault
		{0f, 0f, 1.5f, 0.9f},      // 8 enemy turret
		{0f, 0f, 0f, 0.9f},        // 9 enemy HQ
		{3.5f, 0.7f, 1.2f, 0.94f}, // 10 assault
		{6f, 1.5f, 2.5f, 0.92f},   // 11 enemy fast
		{5f, 1.2f, 2.2f, 0.92f},   // 12 elite
		{3f, 0.6f, 1f, 0.95f},     // 13 enemy defender
		{3f, 0.6f, 1f, 0.95f},     // 14 defender
		{2.5f, 0.5f, 0.8f, 0.96f}, // 15 heavy
		{0f, 0f, 0f, 0.9f},        // 16 enemy factory
		{4f, 0.5f, 0.5f, 0.96f},   // 17 enemy cargo
		{3f, 0.4f, 0.6f, 0.97f},   // 18 enemy cruiser
		{0f, 0f, 2f, 0.9f},        // 19 enemy cruiser turret
		{0f, 0f, 0f, 0.9f},        // 20 HQ2
		{0f, 0f, 0f, 0.9f} };      // 21 enemy HQ2

	// armour slots by type and side (left, right, front, rear)
	private static final int[][] ARMOUR = {
		{6, 6, 6, 6}, {2, 2, 3, 2}, {3, 3, 3, 3}, {1, 1, 2, 1}, {2, 2, 3, 2}, {3, 3, 3, 3},
		{1, 1, 2, 1}, {3, 3, 4, 3}, {3, 3, 3, 3}, {6, 6, 6, 6}, {3, 3, 4, 3}, {1, 1, 2, 1},
		{3, 3, 4, 3}, {4, 4, 5, 3}, {4, 4, 5, 3}, {5, 5, 6, 4}, {5, 5, 5, 5}, {3, 3, 3, 3},
		{8, 8, 8, 6}, {3, 3, 3, 3}, {8, 8, 8, 8}, {8, 8, 8, 8} };

	// inventories as (item, value, side) triples; a weapon's value is its ammunition. Weapons sit
	// on sides 0 and 1, which the unit panel's fire buttons serve.
	private static final int[] INV_HQ = {G,0,0, G,0,0, G,0,1, G,0,1, C,0,2, G,0,2, R6,0,3, G,0,3};
	private static final int[] INV_FIGHTER = {GUN,100,0, T,0,0, RKT,4,1, T,0,1, C,0,2, P,0,2, W,0,3, W,0,3, R6,0,3};
	private static final int[] INV_TURRET = {GUN,200,0, GUN,200,1, C,0,2, P,0,2, R6,0,3};
	private static final int[] INV_CARGO = {G,0,0, G,0,0, T,0,0, G,0,1, G,0,1, T,0,1, C,0,2, P,0,2, W,0,3, W,0,3, R6,0,3};
	private static final int[] INV_FAST = {GUN,80,0, GUN,80,1, C,0,2, P,0,2, T,0,3, W,0,3, R6,0,3};
	private static final int[] INV_ASSAULT = {MSL,3,0, GUN,100,0, RKT,6,1, T,0,1, C,0,2, P,0,2, W,0,3, W,0,3, R6,0,3};
	private static final int[] INV_DEFENDER = {GUN,150,0, RKT,4,0, GUN,150,1, RKT,4,1, C,0,2, P,0,2, T,0,3, W,0,3, R6,0,3};
	private static final int[][] INVENTORY = {
		INV_HQ,
		INV_FIGHTER,
		INV_TURRET,
		{GUN,60,0, T,0,1, C,0,2, P,0,2, W,0,3, R6,0,3},                          // 3 enemy scout
		INV_FIGHTER,
		INV_CARGO,
		INV_FAST,
		INV_ASSAULT,
		INV_TURRET,
		INV_HQ,
		INV_ASSAULT,
		INV_FAST,
		{GUN,150,0, MSL,4,0, RKT,6,1, T,0,1, C,0,2, P,0,2, T,0,3, W,0,3, W,0,3, R6,0,3}, // 12 elite
		INV_DEFENDER,
		INV_DEFENDER,
		{HRK,4,0, GUN,150,0, HMS,3,1, GUN,150,1, C,0,2, P,0,2, G,0,2, T,0,3, W,0,3, W,0,3, R6,0,3}, // 15 heavy
		{G,0,0, G,0,0, G,0,0, G,0,1, G,0,1, G,0,1, C,0,2, R6,0,3},               // 16 factory
		INV_CARGO,
		{HMS,4,0, GUN,200,0, HRK,6,1, GUN,200,1, C,0,2, P,0,2, G,0,2, T,0,3, W,0,3, W,0,3, R6,0,3, G,0,3}, // 18 cruiser
		{GUN,150,0, RKT,4,1, C,0,2, P,0,2, R6,0,3},                              // 19 cruiser turret
		INV_HQ,
		INV_HQ };

	// guns fire every GUN_REFIRE frames over the first GUN_FRAMES frames of a turn (the frames
	// Unit.AI_CheckFireWeapons tests); launchers fire one each, ROCKET_REFIRE frames apart
	private static final int GUN_REFIRE = 5;
	private static final int GUN_FRAMES = 50;
	private static final int ROCKET_REFIRE = 15;
	// damage of a collision per unit of closing speed
	private static final float COLLISION_DAMAGE = 4f;
	private static final int HAZARD_PULSE_STEP = 17;

	private Bitmap[] mImgFull = new Bitmap[IMG_FULL.length];
	private Bitmap[] mImgSmall = new Bitmap[IMG_FULL.length];
	private Bitmap[] mImgEject = new Bitmap[IMG_FULL.length];
	private Bitmap[] mImgEjectSmall = new Bitmap[IMG_FULL.length];
	private Bitmap mImgPod, mImgPodSmall, mImgHazard, mImgHazardSmall;
	private Paint mAlphaPaint, mHazardPaint, mCommanderPaint, mSelectPaint, mMoveCirclePaint;

	private int mCircleRadius = 30;
	private Screen mScreen;
	private Particles mParticles;
	// frames of the real-time phase since it started; -1 until startRealTime
	private int mRealTimeFrame = -1;
	private boolean mEjectPending = false;
	// collision damage found by collide, dealt by processRealTime: unit, side, damage
	private ArrayList<Unit> mHitUnit = new ArrayList<Unit>();
	private ArrayList<int[]> mHitSideDamage = new ArrayList<int[]>();
	// the player's ships whose loss is already in the mission statistics
	private ArrayList<Unit> mShipsCounted = new ArrayList<Unit>();

	public Units(Resources res) {
		for (int t = 0; t < IMG_FULL.length; t++) {
			mImgFull[t] = BitmapFactory.decodeResource(res, IMG_FULL[t]);
			mImgSmall[t] = BitmapFactory.decodeResource(res, IMG_SMALL[t]);
			if (IMG_EJECT[t] != 0) {
				mImgEject[t] = BitmapFactory.decodeResource(res, IMG_EJECT[t]);
				mImgEjectSmall[t] = Functions.getZoomedOutBitmap(res, IMG_EJECT[t], 2);
			}
		}
		mImgPod = BitmapFactory.decodeResource(res, R.drawable.escapepod);
		mImgPodSmall = Functions.getZoomedOutBitmap(res, R.drawable.escapepod, 2);
		mImgHazard = BitmapFactory.decodeResource(res, R.drawable.hazard);
		mImgHazardSmall = Functions.getZoomedOutBitmap(res, R.drawable.hazard, 2);

		mAlphaPaint = new Paint();
		mHazardPaint = new Paint();
		mCommanderPaint = strokePaint(160, 160, 160, 160);
		mSelectPaint = strokePaint(200, 100, 255, 100);
		mMoveCirclePaint = strokePaint(200, 120, 120, 255);
	}

	private static Paint strokePaint(int a, int r, int g, int b) {
		Paint p = new Paint();
		p.setARGB(a, r, g, b);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(2);
		p.setAntiAlias(true);
		return p;
	}

	//making units----------------------------------------------------------------------------------

	public Unit makeUnit(int type, int x, int y, int angle, boolean player, boolean playable, int side, Map map) {
		try {
			Unit u = createUnit(type, x, y, angle, player, playable, side);
			addUnit(u, player, map);
			return u;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public Unit makeUnitEnemyCruiserTurret(Unit parent, float angle, float distance, float pivotCentre, float pivotLimit, boolean player, int side, Map map) {
		try {
			Unit u = createUnit(19, (float)parent.fltWorldX, (float)parent.fltWorldY, parent.fltAngle, player, false, side);
			u.attachToUnit(parent, angle, distance, pivotCentre, pivotLimit, map, this);
			parent.childrenAttached = true;
			addUnit(u, player, map);
			return u;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	// a ship of the type's figures, image size, inventory and armour
	private Unit createUnit(int type, float x, float y, float angle, boolean player, boolean playable, int side) throws Exception {
		Bitmap img = mImgFull[type];
		int w = img.getWidth(), h = img.getHeight();
		float[] f = FIGURES[type];
		// the collision box is three quarters of the image
		Unit u = new Unit(type, x, y, angle, f[3], f[1], f[0], f[2], w, h, w * 3 / 4, h * 3 / 4,
			player, playable, IMG_EJECT[type] == 0, side, false);
		int[] inv = INVENTORY[type];
		for (int i = 0; i < inv.length; i += 3)
			u.addInventory(inv[i], inv[i + 1], inv[i + 2]);
		for (int s = 0; s < 4; s++)
			u.addArmour(s, ARMOUR[type][s]);
		return u;
	}

	// a map gives the first search zone, its middle; without one the ship searches where it starts
	private void addUnit(Unit u, boolean player, Map map) throws Exception {
		if (map != null)
			u.AI_SetSearchZone(map.worldSizeX / 2, map.worldSizeY / 2, false);
		else
			u.AI_SetSearchZone(u.fltWorldX, u.fltWorldY, false);
		unit.add(u);
		if (player)
			unitPlayer = u;
	}

	//turn and real time-----------------------------------------------------------------------------

	public void startTurn(Projectiles projectiles, Map map, Units units, Asteroids asteroids, Sounds sounds, Screen screen, GameThread gameThread) throws Exception {
		try {
			mScreen = screen;
			// every projection first, as the AI reads the others' ones
			for (int i = 0; i < unit.size(); i++) {
				Unit u = unit.get(i);
				if (u.inGameZone()) {
					u.calcCornerCoords();
					u.calcNoChangeValues();
				}
			}
			for (int i = 0; i < unit.size(); i++) {
				Unit u = unit.get(i);
				if (u.inGameZone())
					u.startTurn(projectiles, map, units, asteroids, sounds, screen, gameThread);
			}
			if (mPlayWarning) {
				sounds.playSound(Sounds.SND_MISSILELOCK, screen.intMiddleX, screen.intMiddleY, screen, gameThread);
				mPlayWarning = false;
			}
			moveCircleSelected = false;
			mRealTimeFrame = -1;
			countLosses(gameThread);
		} catch (Exception e) {
			throw e;
		}
	}

	// the planning phase's orders take effect: ejections happen in this frame's processRealTime,
	// which has what a launch needs
	public void startRealTime() throws Exception {
		mRealTimeFrame = 0;
		mEjectPending = true;
		moveCircleSelected = false;
	}

	public void move(Map map, Particles particles) throws Exception {
		try {
			mParticles = particles;
			// list order moves a parent before the units attached to it
			for (int i = 0; i < unit.size(); i++) {
				Unit u = unit.get(i);
				if (u.inGameZone())
					u.move(particles, map, this);
				if (podInFlight(u))
					u.pod.move(map, particles);
			}
		} catch (Exception e) {
			throw e;
		}
	}

	public void collide(Asteroids asteroids, Map map) throws Exception {
		try {
			for (int i = 0; i < unit.size(); i++) {
				Unit a = unit.get(i);
				if (!collides(a))
					continue;
				for (int k = 0; k < asteroids.asteroid.size(); k++)
					collideAsteroid(a, asteroids.asteroid.get(k), map);
				for (int j = i + 1; j < unit.size(); j++) {
					Unit b = unit.get(j);
					if (collides(b))
						collideUnits(a, b, map);
				}
			}
		} catch (Exception e) {
			throw e;
		}
	}

	// attached units move with their parent, which collides for them
	private static boolean collides(Unit u) {
		return u.inGameZone() && u.attachedTo == null;
	}

	private void collideAsteroid(Unit u, Asteroid ast, Map map) throws Exception {
		double dx = u.fltWorldX - ast.dblWorldX, dy = u.fltWorldY - ast.dblWorldY;
		int r = u.intCollisionRadius + ast.intColRadius;
		double d2 = dx * dx + dy * dy;
		if (d2 >= r * r || d2 == 0)
			return;
		float dist = (float)Math.sqrt(d2);
		float rel = speedOf(velX(u) - ast.speedX, velY(u) - ast.speedY);
		if (u.movementClass() == 0) {
			// a fixed ship stays put and the asteroid bounces off it
			ast.projectAway(u.fltWorldX, u.fltWorldY, r + 1);
			ast.travelAng = Functions.aTanFull((float)-dx, (float)-dy);
			ast.setSpeed(ast.speed);
		} else {
			u.projectAway(ast.dblWorldX, ast.dblWorldY, r - dist + 1, map, this);
			bounce(u, (float)(dx / dist), (float)(dy / dist), rel);
		}
		hit(u, ast.dblWorldX, ast.dblWorldY, rel);
	}

	private void collideUnits(Unit a, Unit b, Map map) throws Exception {
		boolean aFixed = a.movementClass() == 0, bFixed = b.movementClass() == 0;
		if (aFixed && bFixed)
			return;
		double dx = a.fltWorldX - b.fltWorldX, dy = a.fltWorldY - b.fltWorldY;
		int r = a.intCollisionRadius + b.intCollisionRadius;
		double d2 = dx * dx + dy * dy;
		if (d2 >= r * r || d2 == 0)
			return;
		float dist = (float)Math.sqrt(d2);
		float nx = (float)(dx / dist), ny = (float)(dy / dist);
		float rel = speedOf(velX(a) - velX(b), velY(a) - velY(b));
		double ax = a.fltWorldX, ay = a.fltWorldY, bx = b.fltWorldX, by = b.fltWorldY;
		// a fixed ship is not pushed: the other one takes the whole separation
		float overlap = r - dist + 1;
		if (!aFixed) {
			a.projectAway(bx, by, bFixed ? overlap : overlap / 2, map, this);
			bounce(a, nx, ny, rel);
		}
		if (!bFixed) {
			b.projectAway(ax, ay, aFixed ? overlap : overlap / 2, map, this);
			bounce(b, -nx, -ny, rel);
		}
		hit(a, bx, by, rel);
		hit(b, ax, ay, rel);
	}

	// velocity of a ship: thrust along its heading plus drift
	private static float velX(Unit u) {
		return LookUp.sin(u.fltAngle) * u.fltSpeed + u.fltXSpd;
	}

	private static float velY(Unit u) {
		return LookUp.cos(u.fltAngle) * u.fltSpeed + u.fltYSpd;
	}

	private static float speedOf(float x, float y) {
		return (float)Math.sqrt(x * x + y * y);
	}

	// the ship loses its thrust for the turn and drifts away along (nx, ny)
	private static void bounce(Unit u, float nx, float ny, float rel) throws Exception {
		u.setSpeed(0f);
		float push = rel / 2f + 0.5f;
		u.fltXSpd = nx * push;
		u.fltYSpd = ny * push;
	}

	// queues damage on the side of u that faces the point (px, py)
	private void hit(Unit u, double px, double py, float rel) throws Exception {
		int damage = (int)(rel * COLLISION_DAMAGE);
		if (mParticles != null) {
			float ang = Functions.aTanFull((float)(px - u.fltWorldX), (float)(py - u.fltWorldY));
			mParticles.makeBulletHitSmoke(u.fltWorldX + LookUp.sin(ang) * u.intCollisionRadius,
				u.fltWorldY + LookUp.cos(ang) * u.intCollisionRadius);
		}
		if (damage > 0) {
			mHitUnit.add(u);
			mHitSideDamage.add(new int[] { sideHit(u, px, py), damage });
		}
	}

	// front and rear are the arcs through the collision box's front and rear edges
	static int sideHit(Unit u, double px, double py) {
		float ang = Functions.aTanFull((float)(px - u.fltWorldX), (float)(py - u.fltWorldY));
		float rel = Functions.angDiff(ang, u.fltAngle);
		float abs = Math.abs(rel);
		if (abs <= u.cornerAngDiff)
			return Unit.SIDE_FRONT;
		if (abs >= 180f - u.cornerAngDiff)
			return Unit.SIDE_REAR;
		return rel < 0 ? Unit.SIDE_LEFT : Unit.SIDE_RIGHT;
	}

	public void processRealTime(Map map, Sounds sounds, Projectiles projectiles, Screen screen, GameThread gameThread) throws Exception {
		try {
			mScreen = screen;
			if (mEjectPending) {
				mEjectPending = false;
				for (int i = 0; i < unit.size(); i++) {
					Unit u = unit.get(i);
					if (u.ejectOrder && u.inGameZone())
						u.eject(map, sounds, screen, gameThread);
				}
			}
			for (int i = 0; i < mHitUnit.size(); i++) {
				Unit u = mHitUnit.get(i);
				int[] sd = mHitSideDamage.get(i);
				if (u.shipAlive) {
					sounds.playSound(Sounds.SND_BULLETHITMETAL, u.fltWorldX, u.fltWorldY, screen, gameThread);
					u.damage(sd[0], sd[1], this, mParticles, sounds, screen, gameThread);
				}
			}
			mHitUnit.clear();
			mHitSideDamage.clear();
			for (int i = 0; i < unit.size(); i++) {
				Unit u = unit.get(i);
				if (u.inGameZone()) {
					if (mRealTimeFrame >= 0 && (u.firingPossible() || (!u.isPlayable && !u.isLeavingMap && !u.eliminated())))
						fireWeapons(u, sounds, projectiles, screen, gameThread);
					u.setScreenPosition(screen);
				}
				if (podInFlight(u))
					u.pod.calculateScreenPos(screen);
			}
			countLosses(gameThread);
			if (mRealTimeFrame >= 0)
				mRealTimeFrame++;
			pulseHazard();
		} catch (Exception e) {
			throw e;
		}
	}

	private static boolean readyToFire(InventorySlot inv) {
		return inv.weapon && inv.firing && !inv.loading && inv.value > 0;
	}

	private void fireWeapons(Unit u, Sounds sounds, Projectiles projectiles, Screen screen, GameThread t) throws Exception {
		// every gun toggled on fires together
		if (u.gunRefire > 0)
			u.gunRefire--;
		if (u.gunRefire == 0 && mRealTimeFrame < GUN_FRAMES) {
			boolean fired = false;
			for (int i = 0; i < u.inventory.size(); i++) {
				InventorySlot inv = u.inventory.get(i);
				if (inv.type == InventorySlot.INV_GUN && readyToFire(inv)) {
					projectiles.fire(u, inv.type, u.fltAngle, t);
					inv.value--;
					fired = true;
				}
			}
			if (fired) {
				sounds.playSound(Sounds.SND_GUN, u.fltWorldX, u.fltWorldY, screen, t);
				u.gunRefire = GUN_REFIRE;
			}
		}
		// launchers toggled on fire one shot each in inventory order; rocketFireCount counts
		// the launchers served this turn
		if (u.rocketRefire > 0)
			u.rocketRefire--;
		if (u.rocketRefire == 0) {
			int n = 0;
			for (int i = 0; i < u.inventory.size(); i++) {
				InventorySlot inv = u.inventory.get(i);
				if (!inv.weapon || inv.type == InventorySlot.INV_GUN || !inv.firing || inv.loading)
					continue;
				if (n++ < u.rocketFireCount)
					continue;
				u.rocketFireCount++;
				if (inv.value > 0) {
					projectiles.fire(u, inv.type, u.fltAngle, t);
					inv.value--;
					boolean guided = inv.type == InventorySlot.INV_MISSILE || inv.type == InventorySlot.INV_HEAVYMISSILE;
					sounds.playSound(guided ? Sounds.SND_MISSILE : Sounds.SND_ROCKET, u.fltWorldX, u.fltWorldY, screen, t);
					u.rocketRefire = ROCKET_REFIRE;
				}
				break;
			}
		}
	}

	static boolean podInFlight(Unit u) {
		return u.hasEjected && u.pod.podLaunched && u.pod.podAlive && !u.pod.podSafe;
	}

	// the player's ships and pilots lost, whatever the cause (Projectiles counts the kills its
	// shots make)
	private void countLosses(GameThread t) throws Exception {
		for (int i = 0; i < unit.size(); i++) {
			Unit u = unit.get(i);
			if (!u.isPlayable)
				continue;
			if (!u.shipAlive && !mShipsCounted.contains(u)) {
				mShipsCounted.add(u);
				t.getCareerRecords().getStats().addShipsLost(1);
			}
			if (u.pilotJustKilled())
				t.getCareerRecords().getStats().addPilotsLost(1);
		}
	}

	private void pulseHazard() {
		hazardPulse += HAZARD_PULSE_STEP;
		if (hazardPulse > 255)
			hazardPulse = -255;
	}

	public void processNonRealTime(Screen screen, NavArrow navArrow) throws Exception {
		try {
			mScreen = screen;
			for (int i = 0; i < unit.size(); i++) {
				Unit u = unit.get(i);
				if (u.inGameZone()) {
					u.setScreenPosition(screen);
					u.workOutDestination(navArrow, screen);
				}
				if (podInFlight(u))
					u.pod.calculateScreenPos(screen);
			}
			if (unitSelected != null && !unitSelected.inGameZone()) {
				unitSelected = null;
				moveCircleSelected = false;
			}
			if (unitSelected != null && !moveCircleSelected)
				placeMoveCircle(unitSelected);
			pulseHazard();
		} catch (Exception e) {
			throw e;
		}
	}

	//drawing---------------------------------------------------------------------------------------

	private boolean shown(Unit u) {
		return u.inGameZone() && (u.team == 0 || u.getVisibleToPlayer());
	}

	private boolean podShown(Unit u) {
		return podInFlight(u) && (u.team == 0 || u.getVisibleToPlayer());
	}

	private float zoom() {
		return mScreen == null || mScreen.zoomedIn ? 1f : 0.5f;
	}

	public void draw(Canvas canvas, Timer timer, Screen screen, NavArrow navArrow) throws Exception {
		try {
			mScreen = screen;
			boolean planning = !timer.realTimeMode;
			boolean zoomed = screen.zoomedIn;
			int i;
			if (planning) {
				for (i = 0; i < unit.size(); i++) {
					Unit u = unit.get(i);
					if (shown(u))
						u.drawArrowLine(canvas, navArrow, screen);
					if (podShown(u))
						u.pod.drawArrowLine(canvas, navArrow, screen);
				}
			}
			for (i = 0; i < unit.size(); i++) {
				Unit u = unit.get(i);
				if (!shown(u) || !u.inScreen)
					continue;
				// buildings have no pilot and no eject image
				Bitmap img;
				if (u.hasPilot || mImgEject[u.type] == null)
					img = zoomed ? mImgFull[u.type] : mImgSmall[u.type];
				else
					img = zoomed ? mImgEject[u.type] : mImgEjectSmall[u.type];
				u.draw(canvas, screen, img, mAlphaPaint);
				if (u.warning) {
					Bitmap hz = zoomed ? mImgHazard : mImgHazardSmall;
					mHazardPaint.setAlpha(Math.abs(hazardPulse));
					canvas.drawBitmap(hz, u.intScreenX - hz.getWidth() / 2, u.intScreenY - hz.getHeight() / 2, mHazardPaint);
				}
			}
			for (i = 0; i < unit.size(); i++) {
				Unit u = unit.get(i);
				if (podShown(u))
					u.pod.draw(canvas, zoomed ? mImgPod : mImgPodSmall);
			}
			if (planning) {
				for (i = 0; i < unit.size(); i++) {
					Unit u = unit.get(i);
					if (shown(u))
						u.drawArrowHead(canvas, navArrow);
					if (podShown(u))
						u.pod.drawArrowHead(canvas, navArrow);
				}
			}
			if (unitPlayer != null && unitPlayer.onScreen())
				canvas.drawCircle(unitPlayer.intScreenX, unitPlayer.intScreenY, unitPlayer.intVisualRadius * zoom() + 4, mCommanderPaint);
			if (unitSelected != null && unitSelected.onScreen())
				canvas.drawCircle(unitSelected.intScreenX, unitSelected.intScreenY, unitSelected.intVisualRadius * zoom() + 8, mSelectPaint);
			if (planning && unitSelected != null && unitSelected.navigationPossible())
				canvas.drawCircle(moveCircleX, moveCircleY, mCircleRadius, mMoveCirclePaint);
		} catch (Exception e) {
			throw e;
		}
	}

	//touches---------------------------------------------------------------------------------------

	// the screen radius within which a tap takes a ship
	private float tapRadius(Unit u) {
		return Math.max(u.intVisualRadius * zoom(), mCircleRadius * 2f / 3f);
	}

	// the move circle sits one radius beyond the end of the course, and clear of the ship
	private void placeMoveCircle(Unit u) {
		float dx = u.fltScreenFinishX - u.intScreenX, dy = u.fltScreenFinishY - u.intScreenY;
		float len = speedOf(dx, dy);
		if (len < 1f) {
			dx = LookUp.sin(u.fltAngle);
			dy = -LookUp.cos(u.fltAngle);
			len = 0f;
		} else {
			dx /= len;
			dy /= len;
		}
		float d = Math.max(len + mCircleRadius, tapRadius(u) + mCircleRadius);
		moveCircleX = (int)(u.intScreenX + dx * d);
		moveCircleY = (int)(u.intScreenY + dy * d);
	}

	// a tap on a ship selects it; a tap on the selected ship opens its panel
	public boolean selectUnit(float x, float y, UnitPanel unitPanel) throws Exception {
		try {
			Unit best = null;
			float bestDist = Float.MAX_VALUE;
			for (int i = 0; i < unit.size(); i++) {
				Unit u = unit.get(i);
				if (!u.available() || (u.team != 0 && !u.getVisibleToPlayer()))
					continue;
				float dx = x - u.intScreenX, dy = y - u.intScreenY;
				float d2 = dx * dx + dy * dy, r = tapRadius(u);
				if (d2 <= r * r && d2 < bestDist) {
					best = u;
					bestDist = d2;
				}
			}
			if (best == null)
				return false;
			if (best == unitSelected) {
				unitPanel.setVisible(true, best);
			} else {
				unitSelected = best;
				moveCircleSelected = false;
				placeMoveCircle(best);
			}
			return true;
		} catch (Exception e) {
			throw e;
		}
	}

	public boolean selectUnitMoveCircle(float x, float y) throws Exception {
		if (unitSelected == null || !unitSelected.navigationPossible())
			return false;
		float dx = x - moveCircleX, dy = y - moveCircleY;
		if (dx * dx + dy * dy > mCircleRadius * mCircleRadius)
			return false;
		moveCircleSelected = true;
		return true;
	}

	// the circle follows the finger and the ship's course ends one radius short of it
	public boolean moveUnitArrow(float x, float y, Screen screen, NavArrow navArrow) throws Exception {
		try {
			if (!moveCircleSelected || unitSelected == null)
				return false;
			moveCircleX = (int)x;
			moveCircleY = (int)y;
			unitSelected.calcSpeedTurn(x, y, screen, mCircleRadius);
			unitSelected.workOutDestination(navArrow, screen);
			return true;
		} catch (Exception e) {
			throw e;
		}
	}

	public void touchUp(float x, float y) throws Exception {
		moveCircleSelected = false;
	}

	//queries---------------------------------------------------------------------------------------

	public boolean allEnemiesGone() {
		for (int i = 0; i < unit.size(); i++) {
			Unit u = unit.get(i);
			if (u.team != 0 && !u.eliminated())
				return false;
		}
		return true;
	}

	public int getUnitIndex(Unit u) {
		return u == null ? -1 : unit.indexOf(u);
	}

	private Unit unitAt(int index) {
		return index >= 0 && index < unit.size() ? unit.get(index) : null;
	}

	public boolean inIgnoreList(Unit u, Unit[] ignoreList) {
		if (ignoreList == null)
			return false;
		for (int i = 0; i < ignoreList.length; i++)
			if (ignoreList[i] == u)
				return true;
		return false;
	}

	// true when the segment passes within radius of a ship in play that is not ignored
	public boolean lineIntersectsUnitCircle(double x1, double y1, double x2, double y2, int radius, Unit[] ignoreList) {
		for (int i = 0; i < unit.size(); i++) {
			Unit u = unit.get(i);
			if (!u.inGameZone() || inIgnoreList(u, ignoreList))
				continue;
			if (Functions.lineIntersectsCircle(x1, y1, x2, y2, u.fltWorldX, u.fltWorldY, u.intCollisionRadius + radius))
				return true;
		}
		return false;
	}

	// every ship of the team searches around the point, kept inside the map's borders
	public void setAISearchZone(double x, double y, int team, Map map) {
		try {
			if (map != null) {
				x = Math.max(Map.MAP_BORDER_WIDTH, Math.min(map.worldSizeX - Map.MAP_BORDER_WIDTH, x));
				y = Math.max(Map.MAP_BORDER_WIDTH, Math.min(map.worldSizeY - Map.MAP_BORDER_WIDTH, y));
			}
			for (int i = 0; i < unit.size(); i++) {
				Unit u = unit.get(i);
				if (u.team == team && u.inGameZone())
					u.AI_SetSearchZone(x, y, false);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void setScreenSize(int width, int height) {
		mCircleRadius = Math.max(16, Math.min(width, height) / 16);
	}

	//saving----------------------------------------------------------------------------------------

	// the count, then each unit's save string, separated by "A"
	public String getSaveString() throws Exception {
		try {
			StringBuilder s = new StringBuilder(String.valueOf(unit.size()));
			for (int i = 0; i < unit.size(); i++)
				s.append('A').append(unit.get(i).getSaveString(this));
			return s.toString();
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Restores into the units the mission has just made where the types match, so that the
	 * mission's own references stay on them; a unit of another type is made afresh.
	 */
	public void restoreFromSaveString(String s) throws Exception {
		try {
			String[] data = s.split("A");
			int n = Integer.parseInt(data[0]);
			ArrayList<Unit> restored = new ArrayList<Unit>();
			for (int i = 0; i < n; i++) {
				String us = data[i + 1];
				int type = Integer.parseInt(us.substring(0, us.indexOf('B')));
				Unit u = i < unit.size() && unit.get(i).type == type ? unit.get(i) : createUnit(type, 0, 0, 0, false, false, 0);
				u.restoreFromSaveString(us);
				restored.add(u);
			}
			unit.clear();
			unit.addAll(restored);
			unitPlayer = null;
			unitSelected = null;
			moveCircleSelected = false;
			mHitUnit.clear();
			mHitSideDamage.clear();
			mShipsCounted.clear();
			for (int i = 0; i < unit.size(); i++) {
				Unit u = unit.get(i);
				if (u.isPlayer)
					unitPlayer = u;
				// losses already in the restored statistics
				if (!u.shipAlive)
					mShipsCounted.add(u);
			}
		} catch (Exception e) {
			throw e;
		}
	}

	public void convertIDsToReferences() throws Exception {
		for (int i = 0; i < unit.size(); i++) {
			Unit u = unit.get(i);
			u.attachedTo = unitAt(u.loadAttachedToID);
			u.AI_MissionUnit = unitAt(u.loadAI_MissionUnitID);
			u.pod.source = u;
		}
	}
}
