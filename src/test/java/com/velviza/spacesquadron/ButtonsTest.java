/*
 * Tests the touch rules of Radar's close button, MenuButton and EndTurnButton: each acts only when
 * both the press and its release fall on it. One Timer, built once before the class, is shared by
 * the tests, and the end-turn test resets it before reading realTimeMode. MenuButton is also
 * checked for toggling, for ignoring presses while disabled or hidden, and for the order of its
 * eight link points.
 */
package com.velviza.spacesquadron;

import static org.junit.Assert.*;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ButtonsTest {
	/**
	 * Shared by every test in the class; it is reset wherever its realTimeMode is asserted.
	 */
	private static Timer timer;

	@BeforeClass public static void makeTimer() throws Exception { timer = new Timer(); }

	@Test public void radarClosesOnlyWhenThePressIsReleasedOnTheCloseButton() throws Exception {
		Radar r = new Radar(RuntimeEnvironment.getApplication().getResources(), 2000, 2000);
		r.setScreenSize(480, 800); // close button 400,0 to 480,80
		Screen s = new Screen(2000, 2000);
		s.setScreenSize(480, 800);
		r.radarMode = true;
		// The press starts on the close button and is released elsewhere, so radar mode stays on.
		r.touchDown(440, 40, s, timer);
		r.touchUp(100, 400, s, timer);
		assertTrue(r.radarMode);
		// A press that starts elsewhere and ends on the button does not count either.
		r.touchDown(100, 400, s, timer);
		r.touchUp(440, 40, s, timer);
		assertTrue(r.radarMode);
		r.touchDown(440, 40, s, timer);
		r.touchUp(440, 40, s, timer);
		assertFalse(r.radarMode);
	}

	@Test public void toggleFlipsOnCompletedPressAndHiddenOrDisabledTakeNone() {
		MenuButton b = new MenuButton(1, 0, true, false);
		// This gives a box from x 10 to 110 and y 20 to 70, as the link-point test confirms; both
		// 50,50 and 60,40 lie inside it.
		b.setDimensions(10, 20, 110, 70, 12);
		// A true flag is the press and a false flag the release; a release at a different point
		// inside the box still completes the press.
		assertTrue(b.press(50, 50, true));
		assertTrue(b.pressed);
		assertTrue(b.press(60, 40, false));
		assertTrue(b.on);
		b.press(50, 50, true);
		// A release outside the box returns false and leaves on as it was.
		assertFalse(b.press(300, 300, false));
		assertTrue(b.on);
		b.setEnabled(false);
		assertFalse(b.press(50, 50, true));
		assertFalse(b.press(50, 50, false));
		b.setEnabled(true);
		b.setVisible(false);
		assertFalse(b.press(50, 50, true));
		assertTrue(b.on);
	}

	@Test public void linkPointsAreCornersThenEdgeMiddles() {
		MenuButton b = new MenuButton(1, 0, false, false);
		b.setDimensions(10, 20, 110, 70, 12);
		// The four corners come first, then the middles of the top and bottom edges (x 60 = (10 +
		// 110) / 2), then those of the left and right edges (y 45 = (20 + 70) / 2).
		int[] xs = { 10, 110, 10, 110, 60, 60, 10, 110 }, ys = { 20, 20, 70, 70, 20, 70, 45, 45 };
		for (int i = 0; i < 8; i++) {
			assertEquals("x" + i, xs[i], b.getX(i));
			assertEquals("y" + i, ys[i], b.getY(i));
		}
	}

	@Test public void endTurnButtonEndsTheTurnOnlyForAPressReleasedOnIt() throws Exception {
		EndTurnButton b = new EndTurnButton(RuntimeEnvironment.getApplication().getResources());
		GameThread g = new GameThread(null, RuntimeEnvironment.getApplication());
		Screen s = new Screen(2000, 2000);
		s.setScreenSize(480, 800);
		int x = 456, y = 776; // where Tutorial's stage 7 points
		timer.reset();
		assertTrue(b.touchDown(s, x, y, g));
		b.touchUp(s, 100, 100, timer, g);
		// realTimeMode turning true is how an ended turn shows here; the release away from the
		// button leaves it false.
		assertFalse(timer.realTimeMode);
		assertFalse(b.touchDown(s, 100, 100, g));
		b.touchUp(s, x, y, timer, g);
		assertFalse(timer.realTimeMode);
		b.touchDown(s, x, y, g);
		b.touchUp(s, x, y, timer, g);
		assertTrue(timer.realTimeMode);

		timer.reset();
		// With the on-screen turn button switched off, the recorder must see no bitmap drawn and
		// the button must take no press.
		g.setOnScreenTurnButtonOn(false);
		PartsTest.Rec c = new PartsTest.Rec();
		b.draw(c, s, timer, g);
		assertEquals(0, c.bitmaps.size());
		assertFalse(b.touchDown(s, x, y, g));
		b.touchUp(s, x, y, timer, g);
		assertFalse(timer.realTimeMode);
		g.setOnScreenTurnButtonOn(true);
		b.draw(c, s, timer, g);
		// Once the button is switched back on, it draws exactly one bitmap.
		assertEquals(1, c.bitmaps.size());
	}
}
