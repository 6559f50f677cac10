/*
 * Checks CareerRecords against the "career" preferences. It covers the hall of fame ranked by
 * score and kept across a save and a reload, per-mission statistics folded into the running
 * career, and a record's encode and decode round trip. The mission helper follows the summary's
 * order: reset the stats, add one mission's results, then add them to the current career. By the
 * formula worked in the stats test, a success gives 200, a kill 100, a promotion 500, bravery 100
 * and each point of damage costs 10.
 */
package com.velviza.spacesquadron;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CareerRecordsTest {

	/**
	 * Every CareerRecords here reads from and saves to this same preferences file, so one built
	 * after saveCareerRecords sees the saved data as a relaunch would.
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("career", Context.MODE_PRIVATE);
	}

	// Plays one mission into the career as the mission summary does.
	private static void mission(CareerRecords c, int enemyShips, boolean success) throws Exception {
		// Resetting first leaves only this mission's kills and result to be added to the career.
		c.resetStats();
		c.getStats().addEnemyShipsKilled(enemyShips);
		if (success) c.getStats().addMissionSuccess(); else c.getStats().addMissionFailure();
		c.addStatsToCurrent();
	}

	/** Ended careers by score with position and state, kept across a relaunch. */
	@Test
	public void hallOfFameKeptAcrossLaunches() throws Exception {
		// Scores: Low has one success and one kill (200 + 100 = 300), High one success and five
		// kills (700), and Running a failure and two kills (0 + 200 = 200).
		CareerRecords c = new CareerRecords(prefs(), null);
		c.newCareer("Low");
		mission(c, 1, true);                      // 300
		c.endCurrentCareer(CareerRecords.STATE_DEAD);
		c.newCareer("High");
		mission(c, 5, true);                      // 700
		c.endCurrentCareer(CareerRecords.STATE_WON);
		c.newCareer("Running");
		mission(c, 2, false);                     // 200
		c.saveCareerRecords(prefs());

		CareerRecords d = new CareerRecords(prefs(), null);
		assertTrue(d.hasCurrentCareer());
		assertEquals("Running", d.getCurrent().getPilotName());
		// The hall holds the ended careers and the running one, ordered by score: High 700, Low
		// 300, Running 200.
		assertEquals(3, d.getHallSize());
		String[] names = {"High", "Low", "Running"};
		int[] states = {CareerRecords.STATE_WON, CareerRecords.STATE_DEAD, CareerRecords.STATE_INPROGRESS};
		String[] scores = {"700", "300", "200"};
		for (int i = 0; i < 3; i++) {
			CareerRecord r = d.getHallRecord(i);
			assertEquals(names[i], r.getPilotName());
			assertEquals(states[i], r.getState());
			assertEquals(scores[i], r.scoreString);
			assertEquals((i + 1) + ".", r.getRankPositionString());
		}

		assertFalse(d.deleteCareer(2));           // popup_cantdeletecareer
		// Removing the top record moves Low up to the first position.
		assertTrue(d.deleteCareer(0));
		assertEquals("Low", d.getHallRecord(0).getPilotName());
		// Clearing keeps only the running career.
		d.clearHall();
		assertEquals(1, d.getHallSize());
		assertSame(d.getCurrent(), d.getHallRecord(0));

		// An ended career saved is not read back as still running.
		d.endCurrentCareer(CareerRecords.STATE_QUIT);
		d.saveCareerRecords(prefs());
		CareerRecords e = new CareerRecords(prefs(), null);
		// Once saved as quit, the career is read back as an ended hall record with no current
		// career.
		assertFalse(e.hasCurrentCareer());
		assertEquals(1, e.getHallSize());
		assertEquals(CareerRecords.STATE_QUIT, e.getHallRecord(0).getState());
	}

	/** The career totals across two missions; each mission counts afresh. */
	@Test
	public void statsAddIntoCareerAcrossMissions() throws Exception {
		CareerRecords c = new CareerRecords(prefs(), null);
		c.newCareer("Ace");
		// A new career starts at rank 1.
		assertEquals(1, c.getCurrent().getRank());
		c.getStats().addPromotion();
		c.getStats().addBraveryInTheAir();
		c.getStats().addEjections(1);
		mission(c, 2, true);                      // stats reset first: the above are dropped
		assertEquals(0, c.getCurrent().getEjections());

		c.resetStats();
		c.getStats().addPromotion();
		c.getStats().addBraveryInTheAir();
		c.getStats().addDamageReceived(5);
		c.getStats().addMissionSuccess();
		// This second set of stats, with a promotion, bravery, 5 damage and a success, is added
		// whole; the following mission then adds one kill and a failure.
		c.addStatsToCurrent();
		mission(c, 1, false);

		CareerRecord r = c.getCurrent();
		// Rank 2 comes from the one promotion that was kept, not the one that the reset dropped.
		assertEquals(2, r.getRank());
		assertEquals(2, r.getMissionSuccesses());
		assertEquals(1, r.getMissionFailures());
		assertEquals(3, r.getEnemyShipsKilled());
		assertEquals("3", r.enemyShipsKilledString);
		assertEquals("5", r.damageReceivedString);
		assertEquals(1, r.getBraveryInTheAir());
		// 2*200 + 3*100 + 500 + 100 - 5*10
		assertEquals(1250, r.getScore());
		assertEquals("1250", r.scoreString);
		// The stats now hold only the last mission: one kill for 100 and a failure for nothing.
		assertEquals("100", c.getStats().scoreString);
	}

	/**
	 * Every setter's value survives encode, SpaceController's split("~") and decode, with a name
	 * holding "~" and with the empty name of a mission's statistics.
	 */
	@Test
	public void encodeDecodeRoundTrip() throws Exception {
		CareerRecords c = new CareerRecords(prefs(), null);
		CareerRecord a = new CareerRecord();
		// Each int setter gets its own value from 2 upward, so two fields swapped in the encoding
		// would show as a mismatch; setRankPosition is left out.
		int v = 2;
		for (Method m : CareerRecord.class.getMethods())
			if (m.getName().startsWith("set") && !m.getName().equals("setRankPosition")
					&& m.getParameterTypes()[0] == int.class)
				m.invoke(a, v++);
		a.setPilotName("Jo ~ 50%+~");
		// 10 hits out of 40 shots gives the 25% accuracy checked below.
		a.setBulletsFired(40);
		a.setBulletsHitEnemy(10);

		for (String name : new String[] {"Jo ~ 50%+~", ""}) {
			a.setPilotName(name);
			// The name contains ~, so this passes only if the encoding keeps the name from
			// splitting into extra fields.
			String[] fields = c.encodeCareerRecord(a).split("~");
			CareerRecord b = new CareerRecord();
			// Decoding from offset 0 must return the field count, which means every field is read
			// and no more.
			assertEquals(fields.length, c.decodeCareerRecord(fields, 0, b));
			assertEquals(name, b.getPilotName());
			// Every public no-argument getter, whether a field or a derived value, must match on
			// both records.
			for (Method m : CareerRecord.class.getMethods())
				if (m.getName().startsWith("get") && m.getParameterCount() == 0)
					assertEquals(m.getName(), m.invoke(a), m.invoke(b));
			assertEquals("25%", b.bulletsAccuracyString);
			assertEquals(a.scoreString, b.scoreString);
		}
	}
}
