/*
 * Tests the Logger and the flame Emitter through a recording Canvas that keeps the drawn text and
 * the bitmap positions instead of pixels. The Logger test writes entries with one instance and
 * prints them with a second instance on the same preferences, so only what was stored can show up.
 * The Emitter test runs frames with the emitter on, checks where the flames are drawn, then turns
 * it off and checks that they all fade.
 */
package com.velviza.spacesquadron;

import static org.junit.Assert.*;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Logger and the flame Emitter as a caller uses them. */
@RunWith(RobolectricTestRunner.class)
public class PartsTest {
	/** Records the text and the bitmaps drawn on it. */
	static class Rec extends Canvas {
		final List<String> texts = new ArrayList<>();
		/**
		 * Top-left point of each drawn bitmap, in the same order as bitmaps; for the Rect overload
		 * it is the destination's top-left.
		 */
		final List<float[]> at = new ArrayList<>();
		final List<Bitmap> bitmaps = new ArrayList<>();
		@Override public void drawText(String t, float x, float y, Paint p) { texts.add(t); }
		@Override public void drawBitmap(Bitmap b, float x, float y, Paint p) { bitmaps.add(b); at.add(new float[] { x, y }); }
		@Override public void drawBitmap(Bitmap b, Rect s, Rect d, Paint p) { bitmaps.add(b); at.add(new float[] { d.left, d.top }); }
	}

	@Test public void loggerKeepsTheNewest28AcrossInstancesAndPrintsThem() {
		SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("log", Context.MODE_PRIVATE);
		Logger log = new Logger(sp);
		// 30 entries against 28 slots: the print starts with the newest, e29 at index 0, and ends
		// with e2 at index 27, so e0 and e1 are dropped.
		for (int i = 0; i < 30; i++) log.log("e" + i);
		Rec c = new Rec();
		new Logger(sp).print(c);
		assertEquals(Logger.NUM_ENTRIES, c.texts.size());
		assertEquals("e29", c.texts.get(0));
		assertEquals("e2", c.texts.get(27));
		log.clear(); // a cleared log prints blank entries and saves none of them as "null"
		log.log("x");
		c = new Rec();
		new Logger(sp).print(c);
		// After the clear, slot 0 holds "x" and every older slot must print as an empty string.
		assertEquals("", c.texts.get(1));
	}

	@Test public void flameRingMovesAlongItsHeadingAndFades() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		Screen s = new Screen(2000, 2000);
		s.setScreenSize(480, 800);
		s.positionCamera(0, 0);
		Emitter e = new Emitter(Emitter.FLAME_EMITTER, res);
		e.emitterOn = true;
		for (int i = 0; i < 15; i++) e.process(500, 500, 0, 0, 0);
		Rec c = new Rec();
		e.draw(c, s);
		assertEquals(10, c.bitmaps.size()); // the ring holds 10
		assertNotNull(c.bitmaps.get(0));
		for (float[] p : c.at) { // heading 0 is world +y, up the canvas
			// Positions are top-left corners, so the 8-pixel offsets compare each flame's centre
			// with the emitter's canvas point, within 2 pixels sideways.
			assertTrue(p[1] + 8 < s.canvasY(500.0));
			assertEquals(s.canvasX(500.0) - 8, p[0], 2f);
		}
		e.emitterOn = false;
		// Thirty frames with the emitter off are enough for every flame in the ring to fade.
		for (int i = 0; i < 30; i++) e.process(500, 500, 0, 0, 0);
		c = new Rec();
		e.draw(c, s);
		assertEquals(0, c.bitmaps.size());
	}

	@Test public void zoomedOutImageIsAFractionOfTheSize() {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int w = BitmapFactory.decodeResource(res, R.drawable.explarge01).getWidth();
		// Integer division, so a width of 130 would expect 32.
		assertEquals(w / 4, Functions.getZoomedOutBitmap(res, R.drawable.explarge01, 4).getWidth());
	}
}
