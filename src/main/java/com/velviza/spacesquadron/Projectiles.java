package com.velviza.spacesquadron;

import java.util.ArrayList;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Every bullet and missile in flight: firing, moving, hitting ships, pods and asteroids, drawing
 * and saving.
 */
public final class Projectiles {
	public ArrayList<Bullet> bullet = new ArrayList<Bullet>();
	public ArrayList<Missile> missile = new ArrayList<Missile>();

	// Speeds match the ones Unit.AI_CheckFireWeapons aims with.
	private static final float BULLET_SPEED = 12f;
	private static final int BULLET_DAMAGE = 5;

	private Drawable imgBullet, imgRocket, imgMissile, imgHeavyRocket, imgHeavyMissile;

	public Projectiles(Resources res) {
		imgBullet = res.getDrawable(R.drawable.bullet);
		imgRocket = res.getDrawable(R.drawable.rocket);
		imgMissile = res.getDrawable(R.drawable.missile);
		imgHeavyRocket = res.getDrawable(R.drawable.heavyrocket);
		imgHeavyMissile = res.getDrawable(R.drawable.heavymissile);
	}

	// Bullets fly until their life ends; missiles until their fuel runs out.
	public void move(Particles particles, Units units, Asteroids asteroids) throws Exception {
		try {
			for (int i = bullet.size() - 1; i >= 0; i--) {
				if (bullet.get(i).move() <= 0) bullet.remove(i);
			}
			for (int i = missile.size() - 1; i >= 0; i--) {
				Missile m = missile.get(i);
				m.move(particles, units, asteroids);
				if (m.fuel <= 0) missile.remove(i);
			}
		} catch (Exception e) { throw e; }
	}

	// A projectile that meets a ship, a pod or an asteroid is spent.
	public void collide(Particles particles, Sounds sounds, Units units, Asteroids asteroids, Screen screen, GameThread gameThread) throws Exception {
		try {
			for (int i = bullet.size() - 1; i >= 0; i--) {
				Bullet b = bullet.get(i);
				if (hit(b.x, b.y, b.xspd, b.yspd, b.owner, BULLET_DAMAGE, InventorySlot.INV_GUN, units, asteroids, particles, sounds, screen, gameThread)) {
					particles.makeBulletHitSmoke(b.x, b.y);
					sounds.playSound(Sounds.SND_BULLETHITMETAL, b.x, b.y, screen, gameThread);
					bullet.remove(i);
				}
			}
			for (int i = missile.size() - 1; i >= 0; i--) {
				Missile m = missile.get(i);
				if (hit(m.x, m.y, m.xspd, m.yspd, m.owner, m.damage, m.type, units, asteroids, particles, sounds, screen, gameThread)) {
					particles.makeSmallExplosion(m.x, m.y);
					sounds.playSound(Sounds.SND_EXPLOSION, m.x, m.y, screen, gameThread);
					missile.remove(i);
				}
			}
		} catch (Exception e) { throw e; }
	}

	public void drawProjectiles(Canvas canvas, Screen screen) throws Exception {
		try {
			for (int i = 0; i < bullet.size(); i++) {
				bullet.get(i).draw(canvas, screen, screen.zoomedIn, imgBullet);
			}
			for (int i = 0; i < missile.size(); i++) {
				Missile m = missile.get(i);
				m.draw(canvas, screen, screen.zoomedIn, image(m.type));
			}
		} catch (Exception e) { throw e; }
	}

	// A shot from owner's weapon of weaponType (InventorySlot 7 to 11) heading angle.
	public void fire(Unit owner, int weaponType, float angle, GameThread gameThread) throws Exception {
		try {
			boolean stats = owner.isPlayable;
			if (weaponType == InventorySlot.INV_GUN) {
				bullet.add(new Bullet(owner.fltWorldX, owner.fltWorldY, angle, owner,
						LookUp.sin(angle) * BULLET_SPEED, LookUp.cos(angle) * BULLET_SPEED));
				if (stats) gameThread.getCareerRecords().getStats().addBulletsFired(1);
				return;
			}
			float speed, turn;
			int fuel, damage, arc;
			switch (weaponType) {
				case InventorySlot.INV_ROCKET:       speed = 14f; turn = 0f; fuel = 75;  damage = 20; arc = 0;  break;
				case InventorySlot.INV_MISSILE:      speed = 13f; turn = 3f; fuel = 110; damage = 15; arc = 26; break;
				case InventorySlot.INV_HEAVYROCKET:  speed = 12f; turn = 0f; fuel = 85;  damage = 40; arc = 0;  break;
				case InventorySlot.INV_HEAVYMISSILE: speed = 14f; turn = 2f; fuel = 100; damage = 30; arc = 30; break;
				default: return;
			}
			// Launched from the edge of the ship's collision circle, so the first target scan
			// does not find the ship itself.
			float start = owner.intCollisionRadius + 1;
			Drawable img = image(weaponType);
			Missile m = new Missile(owner.fltWorldX + LookUp.sin(angle) * start, owner.fltWorldY + LookUp.cos(angle) * start,
					angle, owner, speed, turn, fuel, damage, arc, weaponType, img.getIntrinsicWidth(), img.getIntrinsicHeight());
			missile.add(m);
			if (stats) {
				if (m.isGuided()) gameThread.getCareerRecords().getStats().addMissilesFired(1);
				else gameThread.getCareerRecords().getStats().addRocketsFired(1);
			}
		} catch (Exception e) { throw e; }
	}

	public Missile missileTrackingUnit(Unit unit) {
		for (int i = 0; i < missile.size(); i++) {
			if (missile.get(i).target == unit) return missile.get(i);
		}
		return null;
	}

	// Bullet count, "A" and each bullet, then missile count, "A" and each missile. "0A0" when empty.
	public String getSaveString(Units units) throws Exception {
		try {
			StringBuilder s = new StringBuilder(String.valueOf(bullet.size()));
			for (int i = 0; i < bullet.size(); i++) s.append('A').append(bullet.get(i).getSaveString(units));
			s.append('A').append(missile.size());
			for (int i = 0; i < missile.size(); i++) s.append('A').append(missile.get(i).getSaveString(units));
			return s.toString();
		} catch (Exception e) { throw e; }
	}

	public void restoreFromSaveString(String s, Units units) throws Exception {
		try {
			bullet = new ArrayList<Bullet>();
			missile = new ArrayList<Missile>();
			String[] data = s.split("A");
			int pos = 0;
			int n = Integer.parseInt(data[pos++]);
			for (int i = 0; i < n; i++) {
				Bullet b = new Bullet(0, 0, 0, null, 0, 0);
				b.restoreFromSaveString(data[pos++], units);
				bullet.add(b);
			}
			n = Integer.parseInt(data[pos++]);
			for (int i = 0; i < n; i++) {
				Missile m = new Missile(0, 0, 0, null, 0, 0, 0, 0, 0, 0, 0, 0);
				m.restoreFromSaveString(data[pos++], units);
				missile.add(m);
			}
		} catch (Exception e) { throw e; }
	}

	// Saved unit indexes back into owner and target; -1 stands for none.
	public void convertIDsToReferences(Units units) throws Exception {
		try {
			for (int i = 0; i < bullet.size(); i++) {
				Bullet b = bullet.get(i);
				b.owner = unitAt(units, b.loadOwnerID);
			}
			for (int i = 0; i < missile.size(); i++) {
				Missile m = missile.get(i);
				m.owner = unitAt(units, m.loadOwnerID);
				m.target = unitAt(units, m.loadTargetID);
			}
		} catch (Exception e) { throw e; }
	}

	private static Unit unitAt(Units units, int index) {
		return index < 0 ? null : units.unit.get(index);
	}

	private Drawable image(int type) {
		switch (type) {
			case InventorySlot.INV_ROCKET: return imgRocket;
			case InventorySlot.INV_MISSILE: return imgMissile;
			case InventorySlot.INV_HEAVYROCKET: return imgHeavyRocket;
			case InventorySlot.INV_HEAVYMISSILE: return imgHeavyMissile;
			default: return imgBullet;
		}
	}

	// The ship an attached unit is mounted on, or the unit itself.
	private static Unit root(Unit u) {
		while (u.attachedTo != null) u = u.attachedTo;
		return u;
	}

	/**
	 * Applies a projectile at (x, y) moving (xspd, yspd) to the first ship, pod or asteroid it
	 * meets; true when it hit something. Ships of the owner's own assembly are passed through.
	 */
	private boolean hit(double x, double y, float xspd, float yspd, Unit owner, int damage, int type,
			Units units, Asteroids asteroids, Particles particles, Sounds sounds, Screen screen, GameThread gameThread) throws Exception {
		Unit ownerRoot = owner == null ? null : root(owner);
		boolean stats = owner != null && owner.isPlayable;
		for (int i = 0; i < units.unit.size(); i++) {
			Unit u = units.unit.get(i);
			if (!u.inGameZone() || root(u) == ownerRoot
					|| !Functions.inCircle(x, y, u.fltWorldX, u.fltWorldY, (int)u.cornerAngDist + 1)) continue;
			u.calcCornerCoords();
			if (!insideBox(u.cornerCoords, x, y)) continue;
			// The side is taken from where the projectile came from last frame.
			u.damage(Units.sideHit(u, x - xspd, y - yspd), damage, units, particles, sounds, screen, gameThread);
			if (stats) {
				boolean enemy = u.team != owner.team;
				addHit(gameThread.getCareerRecords().getStats(), type, enemy);
				if (!u.shipAlive) {
					if (enemy) gameThread.getCareerRecords().getStats().addEnemyShipsKilled(1);
					else gameThread.getCareerRecords().getStats().addFriendlyShipsKilled(1);
				}
			}
			return true;
		}
		for (int i = 0; i < units.unit.size(); i++) {
			Unit u = units.unit.get(i);
			Pod p = u.pod;
			if (Units.podInFlight(u) && Functions.inCircle(x, y, p.dblWorldX, p.dblWorldY, p.intColRadius)) {
				p.podAlive = false;
				if (stats) {
					boolean enemy = u.team != owner.team;
					addHit(gameThread.getCareerRecords().getStats(), type, enemy);
					if (enemy) gameThread.getCareerRecords().getStats().addEnemyPodsKilled(1);
					else gameThread.getCareerRecords().getStats().addFriendlyPodsKilled(1);
				}
				return true;
			}
		}
		for (int i = 0; i < asteroids.asteroid.size(); i++) {
			Asteroid a = asteroids.asteroid.get(i);
			if (Functions.inCircle(x, y, a.dblWorldX, a.dblWorldY, a.intColRadius)) return true;
		}
		return false;
	}

	// Guns count as bullets, guided types as missiles, the others as rockets.
	private static void addHit(CareerRecord stats, int type, boolean enemy) {
		if (type == InventorySlot.INV_GUN) {
			if (enemy) stats.addBulletsHitEnemy(1); else stats.addBulletsHitFriendly(1);
		} else if (type == InventorySlot.INV_MISSILE || type == InventorySlot.INV_HEAVYMISSILE) {
			if (enemy) stats.addMissilesHitEnemy(1); else stats.addMissilesHitFriendly(1);
		} else {
			if (enemy) stats.addRocketsHitEnemy(1); else stats.addRocketsHitFriendly(1);
		}
	}

	// Unit.cornerCoords holds the front pair then the rear pair, each in the same turn order,
	// so the way round the box is corners 0, 1, 3, 2.
	private static final int[] AROUND = { 0, 1, 3, 2 };

	// True when (x, y) lies within the box of the four corners c.
	private static boolean insideBox(double[] c, double x, double y) {
		boolean pos = false, neg = false;
		for (int k = 0; k < 4; k++) {
			int i = AROUND[k], j = AROUND[(k + 1) % 4];
			double x1 = c[i * 2], y1 = c[i * 2 + 1];
			double x2 = c[j * 2], y2 = c[j * 2 + 1];
			double cross = (x2 - x1) * (y - y1) - (y2 - y1) * (x - x1);
			if (cross > 0) pos = true;
			if (cross < 0) neg = true;
		}
		return !(pos && neg);
	}
}
