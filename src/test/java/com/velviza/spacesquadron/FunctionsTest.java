/*
 * Plain unit checks, with no Android runtime, of the angle, geometry and save-string helpers in
 * Functions and LookUp. They cover heading round trips in every quadrant, signed turns across 0,
 * segment crossings, the distance of a segment from a circle, and booleans written into save
 * strings.
 */
package com.velviza.spacesquadron;

import static org.junit.Assert.*;
import org.junit.Test;

public class FunctionsTest {
	@Test public void headingsRoundTripInEveryQuadrantAndWrap() {
		// sin gives x and cos gives y: heading 0 is +y, 90 is +x
		assertEquals(1f, LookUp.sin(90), 1e-5f);
		assertEquals(1f, LookUp.cos(0), 1e-5f);
		// The x component comes first: (1, 0) points along +x, which is heading 90.
		assertEquals(90f, Functions.aTanFull(1, 0), 1e-3f);
		assertEquals(180f, Functions.aTanFull(0, -5), 1e-3f);
		assertEquals(270f, Functions.aTanFull(-3, 0), 1e-3f);
		// The angles cover every quadrant and values outside 0 to 360: -450 wraps to 270, and 765
		// to 45.
		for (float a : new float[] { -450, -90, -1, 30, 135, 225, 315, 359, 765 }) {
			float h = Functions.aTanFull(LookUp.sin(a) * 7f, LookUp.cos(a) * 7f);
			// Comparing through angDiff lets 359.99 and 0 count as equal.
			assertEquals("heading " + a, 0f, Functions.angDiff(h, Functions.wrapAngle(a)), 0.01f);
		}
		// wrapAngle maps into 0 to 360: -30 + 360 = 330, and 720 gives 0.
		assertEquals(330f, Functions.wrapAngle(-30), 1e-4f);
		assertEquals(0f, Functions.wrapAngle(720), 1e-4f);
		assertEquals(5f, LookUp.sqrt(25), 1e-5f);
	}

	@Test public void angDiffIsTheSignedShortestTurnAcrossZero() {
		// angDiff(a, b) is the signed turn from b to a, within 180 either way: 10 lies 20 degrees
		// on from 350.
		assertEquals(20f, Functions.angDiff(10, 350), 1e-4f);
		assertEquals(-20f, Functions.angDiff(350, 10), 1e-4f);
		assertEquals(-90f, Functions.angDiff(0, 90), 1e-4f);
		// -100 is 260, and 260 - 90 = 170.
		assertEquals(170f, Functions.angDiff(-100, 90), 1e-4f);
		// current + angDiff(target, current) reaches the target
		assertEquals(15f, Functions.wrapAngle(300 + Functions.angDiff(15, 300)), 1e-3f);
	}

	@Test public void segmentsCrossOnlyWithinTheirEnds() {
		// A nonzero first element of the result means that the segments cross.
		assertTrue(Functions.linesIntersect(0, 0, 10, 10, 0, 10, 10, 0)[0] != 0);
		assertEquals(0.0, Functions.linesIntersect(0, 0, 10, 0, 0, 5, 10, 5)[0], 0); // parallel
		assertEquals(0.0, Functions.linesIntersect(0, 0, 4, 4, 0, 10, 10, 0)[0], 0); // short of the crossing
	}

	@Test public void segmentNearCircleUsesTheClosestPointOfTheSegment() {
		// For a segment along the x axis from 0 to 100, a centre 9 above it is within radius 10
		// and one 11 above is not; 115,0 lies on the line but 15 past the end.
		assertTrue(Functions.lineIntersectsCircle(0, 0, 100, 0, 50, 9, 10));
		assertFalse(Functions.lineIntersectsCircle(0, 0, 100, 0, 50, 11, 10));
		assertFalse(Functions.lineIntersectsCircle(0, 0, 100, 0, 115, 0, 10)); // beyond the end
		// 3,4 is exactly 5 from the origin, so a point on the edge counts as inside; 3,4.1 is
		// about 5.08 away.
		assertTrue(Functions.inCircle(3, 4, 0, 0, 5));
		assertFalse(Functions.inCircle(3, 4.1, 0, 0, 5));
	}

	@Test public void booleansSurviveSaveStrings() {
		String s = "7B" + Functions.toStr(true) + "B" + Functions.toStr(false);
		String[] d = s.split("B");
		assertEquals(3, d.length);
		assertTrue(Functions.toBoolean(d[1]));
		assertFalse(Functions.toBoolean(d[2]));
		// Neither boolean's text may hold A, B, C or ~, so it can sit between the save strings'
		// separators.
		assertFalse((Functions.toStr(true) + Functions.toStr(false)).matches(".*[ABC~].*"));
	}
}
