package com.velviza.spacesquadron;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The asteroid rules that firing and sighting rest on: asteroids meeting, and sight lines past them. */
@RunWith(RobolectricTestRunner.class)
public class AsteroidsTest {
	private Asteroids asteroids;

	@Before public void setUp() throws Exception {
		asteroids = new Asteroids(RuntimeEnvironment.getApplication().getResources());
	}

	/** One heading straight at a resting one passes its speed on along the line of centres. */
	@Test public void aHeadOnAsteroidPassesItsSpeedOn() throws Exception {
		asteroids.makeAsteroid(Asteroids.ASTEROID_SMALLROUND, 1000, 1000, 0, 1f);
		asteroids.makeAsteroid(Asteroids.ASTEROID_SMALLROUND, 1000, 1040, 0, 0f);
		asteroids.collide();
		Asteroid moving = asteroids.asteroid.get(0), still = asteroids.asteroid.get(1);
		assertEquals(0f, moving.speed, 0.01f);
		assertEquals(1f, still.speed, 0.01f);
		assertEquals(0f, Functions.angDiff(still.travelAng, 0), 1f);
	}

	/** A line of sight is blocked by an asteroid within the asker's radius of it, beside the line too. */
	@Test public void anAsteroidBesideALineOfSightWithinTheRadiusBlocksIt() throws Exception {
		asteroids.makeAsteroid(Asteroids.ASTEROID_SMALLROUND, 1060, 1500, 0, 0f);
		assertFalse(asteroids.lineIntersectAsteroid(1000, 1000, 1000, 2000, 0));
		assertTrue(asteroids.lineIntersectAsteroid(1000, 1000, 1000, 2000, 40));
		assertSame(asteroids.asteroid.get(0), asteroids.resultAsteroid);
	}
}
