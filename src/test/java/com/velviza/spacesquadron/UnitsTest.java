package com.velviza.spacesquadron;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The ships of a mission driven as GameThread drives space: its loader, the mission started
 * through setMode, then one SpaceController frame per step on a 480x800 surface.
 */
@RunWith(RobolectricTestRunner.class)
public class UnitsTest {
	private static final int DOWN = MotionEvent.ACTION_DOWN, MOVE = MotionEvent.ACTION_MOVE, UP = MotionEvent.ACTION_UP;

	private final List<String> texts = new ArrayList<>();
	private final Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)) {
		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			texts.add(text);
		}
	};
	private GameHarness game;
	private GameThread gt;
	private Timer timer;
	private SpaceController sc;
	private Units units;

	@Before
	public void start() throws Exception {
		game = new GameHarness(canvas);
		gt = game.launch();
		timer = game.timerWithoutWait();
	}

	private static Object field(Object o, String name) throws Exception {
		return GameHarness.field(o, name);
	}

	// A mission started as the briefing's Start starts it, then its first frame
	private void mission(int n, boolean tutorial) throws Exception {
		sc = game.mission(n, tutorial);
		units = sc.getUnits();
		frame();
	}

	private Map map() throws Exception {
		return (Map) field(sc, "map");
	}

	private int frame() throws Exception {
		return game.spaceFrame(sc, timer);
	}

	// An event handed over as the framework hands it: recycled once the call returns
	private void deliver(int action, float x, float y) throws Exception {
		MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
		sc.onTouch(e);
		e.recycle();
	}

	private int touch(int action, float x, float y) throws Exception {
		deliver(action, x, y);
		return frame();
	}

	private int tap(float x, float y) throws Exception {
		deliver(DOWN, x, y);
		deliver(UP, x, y);
		return frame();
	}

	private void tap(Unit u) throws Exception {
		tap(u.intScreenX, u.intScreenY);
	}

	private void tap(MenuButton b) throws Exception {
		tap((b.getX(0) + b.getX(3)) / 2, (b.getY(0) + b.getY(3)) / 2);
	}

	// The end-turn button, the real-time frames, then the frame that starts the next turn; the
	// code that frame returns
	private int endTurn() throws Exception {
		tap(470, 790);
		assertTrue(timer.realTimeMode);
		while (timer.realTimeMode)
			frame();
		return frame();
	}

	private static int armour(Unit u, int side) {
		int sum = 0;
		for (ArmourSlot a : u.armour)
			if (a.side == side)
				sum += a.value;
		return sum;
	}

	/** A tap selects, a tap again opens the panel, the move circle sets the course. */
	@Test
	public void planningSelectsOpensThePanelAndTheMoveCircleSetsTheCourse() throws Exception {
		mission(1, false);
		Unit p = units.unitPlayer;
		UnitPanel panel = (UnitPanel) field(sc, "unitPanel");
		tap(p);
		assertSame(p, units.unitSelected);
		tap(20, 20);
		assertNull(units.unitSelected);
		tap(p);
		assertFalse(panel.isVisible());
		tap(p);
		assertTrue(panel.isVisible());
		sc.backButtonPressed(false, timer, gt);
		assertFalse(panel.isVisible());

		// dragged ahead and to the right: one turn's acceleration from rest, curving right; the
		// press and the drag reach the same frame
		deliver(DOWN, units.moveCircleX, units.moveCircleY);
		touch(MOVE, p.intScreenX + 150, p.intScreenY - 200);
		assertTrue(units.moveCircleSelected);
		touch(UP, p.intScreenX + 150, p.intScreenY - 200);
		assertFalse(units.moveCircleSelected);
		assertEquals(1f, p.fltSpeed, 1e-6);
		assertTrue(p.fltScreenFinishX > p.intScreenX && p.fltScreenFinishY < p.intScreenY);

		double[] course = p.getPositionAngleAfterTurn();
		assertEquals(0, endTurn());
		assertEquals(course[0], p.fltWorldX, 0.5);
		assertEquals(course[1], p.fltWorldY, 0.5);
		assertEquals(course[2], p.fltAngle, 0.5);

		// Back between frames, with nothing open, leads to the menu on the next frame
		sc.backButtonPressed(false, timer, gt);
		assertEquals(GameThread.RETURNMODE_MENU_MAIN, frame());
	}

	/** The panel's toggles give the orders; the ejection happens as real time starts. */
	@Test
	public void panelTogglesGiveOrdersAndTheEjectionHappensAsRealTimeStarts() throws Exception {
		mission(1, false);
		Unit p = units.unitPlayer;
		UnitPanel panel = (UnitPanel) field(sc, "unitPanel");
		tap(p);
		tap(p);
		tap(panel.mbGun1);
		assertTrue(p.getGun(0, 0).firing);
		tap(panel.mbGun1);
		assertFalse(p.getGun(0, 0).firing);
		// a gun button released once the ship has left the zone closes the panel
		touch(DOWN, panel.mbGun1.x + 5, panel.mbGun1.y + 5);
		p.isSafe = true;
		touch(UP, panel.mbGun1.x + 5, panel.mbGun1.y + 5);
		assertFalse(panel.isVisible() || p.getGun(0, 0).firing);
		p.isSafe = false;
		tap(p);
		tap(p);
		tap(panel.mbEject);
		assertTrue(p.ejectOrder);
		tap(panel.mbClose);
		assertFalse(panel.isVisible());

		tap(470, 790);
		assertTrue(timer.realTimeMode);
		assertFalse(p.hasEjected);
		frame();
		assertTrue(p.hasEjected && p.pod.podLaunched && !p.hasPilot && !p.ejectOrder);
		double x = p.pod.dblWorldX, y = p.pod.dblWorldY;
		frame();
		assertTrue(p.pod.dblWorldX != x || p.pod.dblWorldY != y);
		assertEquals(1, gt.getCareerRecords().getStats().getEjections());
	}

	/** Weapons fire while toggled and loaded; a ship that leaves the map is safe. */
	@Test
	public void weaponsFireWhileToggledWithAmmoAndAShipLeavingTheMapIsSafe() throws Exception {
		mission(1, false);
		Unit p = units.unitPlayer;
		InventorySlot gun = p.getGun(0, 0), rocket = p.getGun(0, 1);
		gun.firing = true;
		rocket.firing = true;
		rocket.value = 0;
		assertEquals(0, endTurn());
		CareerRecord stats = gt.getCareerRecords().getStats();
		assertEquals(90, gun.value);
		assertEquals(10, stats.getBulletsFired());
		assertEquals(0, stats.getRocketsFired());
		assertTrue(gun.loading && !gun.firing);

		// heading north at full speed near the top edge: it turns out of the map and is safe
		p.position(1500, 2880, 10, map(), units);
		p.setSpeed(4.5f);
		assertEquals(GameThread.RETURNMODE_MENU_MISSION_FAILURE, endTurn());
		assertTrue(p.isSafe && p.isLeavingMap && p.shipAlive);
		assertTrue(p.fltWorldY > 3000);
	}

	/** Enemies show only once a friendly ship sees them, then plan and open fire. */
	@Test
	public void enemiesShowOnceSeenThenPlanAndFire() throws Exception {
		mission(1, false);
		Unit p = units.unitPlayer, scout = units.unit.get(0);
		sc.getScreen().centerOn(scout.fltWorldX, scout.fltWorldY);
		frame();
		tap(scout);
		assertNull(units.unitSelected);
		assertFalse(scout.getVisibleToPlayer());

		// still unseen from the start; seen from 500 ahead of it, where its gun reaches
		assertEquals(0, endTurn());
		assertFalse(scout.getVisibleToPlayer());
		scout.setSpeed(0);
		scout.setTurn(0);
		p.position(scout.fltWorldX, scout.fltWorldY - 500, 0, map(), units);
		assertEquals(0, endTurn());
		assertTrue(scout.getVisibleToPlayer());
		assertTrue(scout.fltSpeed > 0);
		InventorySlot gun = scout.getGun(0, 0);
		assertTrue(gun.firing);
		frame();
		tap(scout);
		assertSame(scout, units.unitSelected);

		endTurn();
		assertEquals(50, gun.value);
	}

	/** Ships that meet are pushed apart and damaged on the sides that met; a wreck counts once. */
	@Test
	public void shipsThatMeetSeparateAndTakeDamageOnTheSidesHit() throws Exception {
		mission(1, false);
		Unit p = units.unitPlayer, scout = units.unit.get(0);
		// the scout sideways 20 ahead: the fighter hits it with its front, on the scout's right
		scout.position(p.fltWorldX, p.fltWorldY + 20, 90, map(), units);
		p.setSpeed(4.5f);
		tap(470, 790);
		float dx = (float)(p.fltWorldX - scout.fltWorldX), dy = (float)(p.fltWorldY - scout.fltWorldY);
		assertTrue(dx * dx + dy * dy >= Math.pow(p.intCollisionRadius + scout.intCollisionRadius, 2));
		assertEquals(0f, p.fltSpeed, 0f);
		assertEquals(30 - 18, armour(p, Unit.SIDE_FRONT));
		assertEquals(0, armour(scout, Unit.SIDE_RIGHT));
		for (int s : new int[] { Unit.SIDE_LEFT, Unit.SIDE_RIGHT, Unit.SIDE_REAR })
			assertEquals(20, armour(p, s));
		assertEquals(10, armour(scout, Unit.SIDE_LEFT));
		assertEquals(20, armour(scout, Unit.SIDE_FRONT));
		while (timer.realTimeMode)
			frame();
		frame();

		// with nothing left on board, the next ram destroys the fighter and its pilot
		for (InventorySlot inv : p.inventory)
			inv.type = InventorySlot.INV_DESTROYED;
		for (ArmourSlot a : p.armour)
			a.value = 0;
		Unit other = units.unit.get(1);
		other.position(p.fltWorldX + 20, p.fltWorldY, 0, map(), units);
		p.position(p.fltWorldX, p.fltWorldY, 90, map(), units);
		p.setSpeed(4.5f);
		assertEquals(GameThread.RETURNMODE_MENU_MISSION_DEAD_MESSAGE, endTurn());
		assertFalse(p.shipAlive);
		endTurn();
		CareerRecord stats = gt.getCareerRecords().getStats();
		assertEquals(1, stats.getShipsLost());
		assertEquals(1, stats.getPilotsLost());
	}

	/** A saved mission comes back whole in a fresh setup, references included. */
	@Test
	public void aSavedMissionComesBackWhole() throws Exception {
		mission(10, false);
		List<Unit> before = new ArrayList<>(units.unit);
		Unit p = units.unitPlayer, base = before.get(0), cruiser = null;
		for (Unit u : before)
			if (u.type == 18)
				cruiser = u;
		p.position(1234, 2345, 33, map(), units);
		p.getGun(0, 0).value = 42;
		p.armour.get(0).value = 3;
		Field accel = Unit.class.getDeclaredField("fltMaxAccel");
		accel.setAccessible(true);
		accel.setFloat(p, 0.25f); // as a lost power jet leaves it
		base.shipAlive = false;
		sc.saveGameState(gt);

		game.setMode(GameThread.RETURNMODE_SPACE_NEW);
		Units after = sc.getUnits();
		assertEquals(before.size(), after.unit.size());
		Unit q = after.unitPlayer;
		assertEquals(before.indexOf(p), after.unit.indexOf(q));
		assertEquals(1234, (int)q.fltWorldX);
		assertEquals(2345, (int)q.fltWorldY);
		assertEquals(42, q.getGun(0, 0).value);
		assertEquals(3, q.armour.get(0).value);
		assertEquals(0.25f, accel.getFloat(q), 0.001f);
		assertEquals(19, after.unit.get(3).type);
		assertSame(after.unit.get(2), after.unit.get(3).attachedTo);
		assertSame(after.unit.get(0), after.unit.get(before.indexOf(cruiser)).AI_MissionUnit);
		// the mission's own references are the restored ships
		assertEquals(MissionData.MISSIONSTATUS_SUCCESS, gt.getMissionData().getUpdatedStatus(after));
	}

	/** Mission 1's tutorial follows the player through selecting, moving and the panel. */
	@Test
	public void theTutorialFollowsSelectionMoveCircleAndPanel() throws Exception {
		mission(1, true);
		assertTrue(texts.contains("Tap it now to select it."));
		// another mission started on this controller drops the unfinished tutorial
		gt.deleteGameState();
		texts.clear();
		mission(2, true);
		assertFalse(texts.contains("Tap it now to select it."));
		gt.deleteGameState();
		mission(1, true);
		Unit p = units.unitPlayer;
		assertTrue(texts.contains("Tap it now to select it."));
		texts.clear();
		tap(p);
		assertTrue(texts.contains("To move this ship, drag this circle."));
		touch(DOWN, units.moveCircleX, units.moveCircleY);
		touch(MOVE, units.moveCircleX, units.moveCircleY - 60);
		texts.clear();
		touch(UP, units.moveCircleX, units.moveCircleY);
		assertTrue(texts.contains("the ship again to access the inventory."));
		texts.clear();
		tap(p);
		assertTrue(texts.contains("This screen shows the status of your ship."));
	}
}
