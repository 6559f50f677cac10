/*
 * Checks BitmapFont's measured widths against the pixels BitmapFontDrawer paints, under
 * Robolectric's native graphics so that drawing really rasterises. The test measures text, draws
 * white centred and black right-aligned text on a grey bitmap, and finds each colour's bounding
 * box with box. It then checks that generateCacheAndHeight wraps lines within a width, and that
 * drawing with TEXT_ALIGN_FITTOSCREEN leaves the same lines in the cache.
 */
package com.velviza.spacesquadron;

import static org.junit.Assert.*;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapFontTest {

	@Test public void textIsDrawnInItsColourWhereAlignedAndWrapsByItsWidth() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		BitmapFontDrawer drawer = new BitmapFontDrawer(res);
		BitmapFactory.Options o = new BitmapFactory.Options();
		// Decoding without density scaling keeps the character map at its stored pixel size, so
		// the widths measured here rest on the bitmap's own pixels.
		o.inScaled = false;
		BitmapFont font = new BitmapFont(BitmapFactory.decodeResource(res, R.drawable.charactermap, o), Color.WHITE);
		int w = font.getStringWidth("END TURN", 20);
		assertTrue(w > font.getStringWidth("END", 20) && font.getStringWidth("END", 20) > 0);
		// Doubling the size must double the width, give or take 2 pixels of rounding: if w is 100
		// at size 20, size 40 must give 198 to 202.
		assertEquals(2 * w, font.getStringWidth("END TURN", 40), 2);

		Bitmap b = Bitmap.createBitmap(480, 120, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		// Mid-grey has red 128, which is neither above 200 nor below 50, so box picks up only the
		// text's pixels.
		c.drawColor(Color.rgb(128, 128, 128));
		Paint p = new Paint();
		drawer.draw(c, "END TURN", 240, 20, BitmapFontDrawer.FONT_FUTURE_WHITE, 20, BitmapFontDrawer.TEXT_ALIGN_CENTER, p);
		drawer.draw(c, "END TURN", 480, 70, BitmapFontDrawer.FONT_FUTURE_BLACK, 20, BitmapFontDrawer.TEXT_ALIGN_RIGHT, p);
		// white text is centred on x 240 with its capitals from just under y 20 to their baseline
		// about 3/4 of the size lower; the black text ends at the right edge
		assertArrayEquals(new int[] { 240 - w / 2, 240 + w / 2, 22, 35 }, box(b, true), 3);
		// The right edge is 479 because that is the last pixel column of a 480-wide bitmap.
		assertArrayEquals(new int[] { 480 - w, 479, 72, 85 }, box(b, false), 3);

		String help = res.getString(R.string.helptext1);
		// The three-line case below expects 20 for the first line and 25 for each further line, so
		// a height over 100 means at least five lines.
		assertTrue(drawer.generateCacheAndHeight(help, BitmapFontDrawer.FONT_FUTURE_WHITE, 20, 300) > 100);
		for (String line : drawer.getCacheData())
			assertTrue(line, font.getStringWidth(line, 20) <= 300);

		// a word wider than the width stands alone on its line, measured and drawn alike
		String wide = "GO OUTMANOEUVRE IT";
		// Twenty pixels less than OUTMANOEUVRE's own width, so neither neighbour can join it and
		// the word cannot fit either.
		int narrow = font.getStringWidth("OUTMANOEUVRE", 20) - 20;
		// Three lines at size 20: 20 for the first plus 25 for each of the other two gives 70.
		assertEquals(20 + 2 * 25, drawer.generateCacheAndHeight(wide, BitmapFontDrawer.FONT_FUTURE_WHITE, 20, narrow));
		List<String> lines = Arrays.asList("GO", "OUTMANOEUVRE", "IT");
		assertEquals(lines, Arrays.asList(drawer.getCacheData()));
		// A distinct String with the same text is passed, and the cache must afterwards hold the
		// same three lines.
		drawer.draw(c, new String(wide), 240, 0, BitmapFontDrawer.FONT_FUTURE_WHITE, 20, BitmapFontDrawer.TEXT_ALIGN_FITTOSCREEN, narrow, p);
		assertEquals(lines, Arrays.asList(drawer.getCacheData()));
	}

	// left, right, top and bottom of the white (or black) pixels
	private static int[] box(Bitmap b, boolean white) {
		// The starting values lie outside any pixel coordinate, so the first matching pixel sets
		// every edge; with no match the box stays 9999, -1, 9999, -1.
		int l = 9999, r = -1, t = 9999, btm = -1;
		for (int y = 0; y < b.getHeight(); y++)
			for (int x = 0; x < b.getWidth(); x++) {
				// Only red is read, which is enough to tell white, black and grey apart.
				int v = Color.red(b.getPixel(x, y));
				if (white ? v > 200 : v < 50) {
					l = Math.min(l, x); r = Math.max(r, x); t = Math.min(t, y); btm = Math.max(btm, y);
				}
			}
		return new int[] { l, r, t, btm };
	}

	/**
	 * Each edge may differ from the expected value by up to slack pixels, since the int values are
	 * compared as doubles with that delta.
	 */
	private static void assertArrayEquals(int[] expected, int[] actual, int slack) {
		for (int i = 0; i < expected.length; i++)
			assertEquals("edge " + i, expected[i], actual[i], slack);
	}
}
