package com.velviza.spacesquadron;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules of shots in flight: whom they hit, on which side, how long they fly, saving. */
@RunWith(RobolectricTestRunner.class)
public class ProjectilesTest {
	private Context ctx;
	private Resources res;
	private GameThread gt;
	private Units units;
	private Particles particles;
	private Sounds sounds;
	private Asteroids asteroids;
	private Screen screen;

	@Before public void setUp() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		res = ctx.getResources();
		gt = new GameThread(null, ctx);
		units = new Units(res);
		particles = new Particles(res);
		sounds = new Sounds(ctx);
		asteroids = new Asteroids(res);
		screen = new Screen(4000, 4000);
	}

	// A ship 20 wide and 30 long with one armour slot (10) on each side.
	private static Unit ship(float x, float y, float ang, int team) throws Exception {
		Unit u = new Unit(1, x, y, ang, 0.9f, 0.1f, 3f, 2f, 40, 40, 20, 30, false, false, false, team, false);
		for (int s = 0; s < 4; s++) u.addArmour(s, 1);
		return u;
	}

	private static int armour(Unit u, int side) {
		for (ArmourSlot a : u.armour) if (a.side == side) return a.value;
		return -1;
	}

	private void frames(Projectiles p, int n) throws Exception {
		for (int f = 0; f < n; f++) {
			p.move(particles, units, asteroids);
			p.collide(particles, sounds, units, asteroids, screen, gt);
		}
	}

	/** A bullet leaves its own ship unharmed and hits the side of the target that faces it. */
	@Test public void bulletSparesItsOwnerAndHitsTheSideItEnters() throws Exception {
		Unit shooter = ship(1000, 1000, 0, 1);
		units.unit.add(shooter);
		// The bullet flies north; a target heading north, east, south, west shows it rear, right, front, left.
		int[] expected = { Unit.SIDE_REAR, Unit.SIDE_RIGHT, Unit.SIDE_FRONT, Unit.SIDE_LEFT };
		for (int k = 0; k < 4; k++) {
			Unit target = ship(1000, 1200, k * 90, 0);
			units.unit.add(target);
			Projectiles p = new Projectiles(res);
			p.fire(shooter, InventorySlot.INV_GUN, 0, gt);
			p.collide(particles, sounds, units, asteroids, screen, gt);
			assertEquals(1, p.bullet.size());
			frames(p, 30);
			assertEquals(0, p.bullet.size());
			for (int s = 0; s < 4; s++) {
				assertEquals("heading " + k * 90 + " side " + s, s == expected[k] ? 5 : 10, armour(target, s));
				assertEquals(10, armour(shooter, s));
			}
			units.unit.remove(target);
		}
	}

	/** A bullet flies 75 frames, a rocket as long as its fuel lasts. */
	@Test public void shotsExpire() throws Exception {
		Unit shooter = ship(1000, 1000, 0, 1);
		units.unit.add(shooter);
		Projectiles p = new Projectiles(res);
		p.fire(shooter, InventorySlot.INV_GUN, 90, gt);
		p.fire(shooter, InventorySlot.INV_ROCKET, 90, gt);
		int fuel = p.missile.get(0).fuel;
		assertTrue(fuel > 0);
		for (int f = 1; f < 75 || f < fuel; f++) {
			p.move(particles, units, asteroids);
			assertEquals(f < 75 ? 1 : 0, p.bullet.size());
			assertEquals(f < fuel ? 1 : 0, p.missile.size());
		}
		p.move(particles, units, asteroids);
		assertEquals(0, p.bullet.size() + p.missile.size());
	}

	/** The save holds every shot with its owner and target; an empty save empties the lists. */
	@Test public void saveRoundTripRestoresOwnersAndTargets() throws Exception {
		Unit a = ship(1000, 1000, 0, 0), b = ship(2000, 2000, 180, 1);
		units.unit.add(a);
		units.unit.add(b);
		Projectiles p = new Projectiles(res);
		p.fire(a, InventorySlot.INV_GUN, 45, gt);
		p.fire(b, InventorySlot.INV_MISSILE, 180, gt);
		p.fire(b, InventorySlot.INV_HEAVYROCKET, 90, gt);
		p.missile.get(0).target = a;

		Projectiles q = new Projectiles(res);
		q.restoreFromSaveString(p.getSaveString(units), units);
		q.convertIDsToReferences(units);
		assertEquals(1, q.bullet.size());
		assertEquals(2, q.missile.size());
		assertSame(a, q.bullet.get(0).owner);
		assertEquals((int)p.bullet.get(0).x, (int)q.bullet.get(0).x);
		assertEquals(p.bullet.get(0).life, q.bullet.get(0).life);
		assertSame(b, q.missile.get(0).owner);
		assertSame(a, q.missile.get(0).target);
		assertSame(q.missile.get(0), q.missileTrackingUnit(a));
		assertNull(q.missile.get(1).target);
		assertEquals(InventorySlot.INV_HEAVYROCKET, q.missile.get(1).type);
		assertEquals(p.missile.get(1).fuel, q.missile.get(1).fuel);

		q.restoreFromSaveString(new Projectiles(res).getSaveString(units), units);
		assertEquals(0, q.bullet.size() + q.missile.size());
	}

	private static Object field(Object o, String name) throws Exception {
		return GameHarness.field(o, name);
	}

	private static int armourSum(Unit u) {
		int sum = 0;
		for (ArmourSlot a : u.armour) sum += a.value;
		return sum;
	}

	/** The commander's shots hit an enemy in mission 1; armour, then the ship, goes; the stats count it. */
	@Test public void theCommandersShotsWreckAnEnemyAndCount() throws Exception {
		GameHarness game = new GameHarness(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
		GameThread g = game.launch();
		Timer timer = game.timerWithoutWait();
		SpaceController sc = game.mission(1, false);
		Units us = sc.getUnits();
		Unit p = us.unitPlayer;
		// an enemy base (it neither moves nor fires) 200 ahead of the commander
		Unit e = us.makeUnit(9, (int)(p.fltWorldX + LookUp.sin(p.fltAngle) * 200), (int)(p.fltWorldY + LookUp.cos(p.fltAngle) * 200),
				0, false, false, 1, (Map) field(sc, "map"));
		CareerRecord stats = g.getCareerRecords().getStats();
		int before = armourSum(e);

		p.getGun(0, 0).firing = true;
		for (int turn = 0; turn < 2; turn++) {
			timer.endTurn();
			do game.spaceFrame(sc, timer);
			while (timer.realTimeMode);
			if (turn == 0) {
				int hits = stats.getBulletsHitEnemy();
				assertTrue(hits > 0);
				assertEquals(before - 5 * hits, armourSum(e));
				assertTrue(e.shipAlive);
				// bare it, so that the next hit not absorbed destroys it
				for (ArmourSlot a : e.armour) a.value = 0;
				for (int i = 0; i < e.inventory.size(); i++) e.destroyInventory(i);
				p.getGun(0, 1).firing = true;
			}
		}
		assertFalse(e.shipAlive);
		assertEquals(1, stats.getRocketsFired());
		assertEquals(1, stats.getRocketsHitEnemy());
		assertEquals(1, stats.getEnemyShipsKilled());
		assertEquals(0, stats.getBulletsHitFriendly() + stats.getRocketsHitFriendly());
	}
}
