package com.velviza.spacesquadron;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * A font drawn from a character map: a grid of 16 x 6 equal cells holding ASCII 32 to 127 in
 * order, row by row from the top left, as white glyphs on transparent, all on one baseline. A cell's
 * height is the line height: text of size 20 fills the rows y to y + 20 (y is the top of the text).
 * Each glyph is as wide as its ink in the cell, with a small gap after it; the space has a fixed
 * width. Characters outside the map are drawn as '?'.
 */
public final class BitmapFont {

	private static final int COLUMNS = 16;
	private static final int ROWS = 6;
	private static final int FIRST_CHAR = 32;
	private static final int LAST_CHAR = 126;

	// the map tinted in this font's colour
	private final Bitmap glyphs;
	private final int cellWidth, cellHeight;
	// ink of each cell: its first column within the cell and its width, in map pixels
	private final int[] inkLeft = new int[COLUMNS * ROWS];
	private final int[] inkWidth = new int[COLUMNS * ROWS];
	private final int gap, spaceWidth;

	private final Paint glyphPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
	private final Rect src = new Rect();
	private final RectF dst = new RectF();

	public BitmapFont(Bitmap map, int colour) {
		cellWidth = map.getWidth() / COLUMNS;
		cellHeight = map.getHeight() / ROWS;
		gap = Math.max(1, cellHeight / 12);
		spaceWidth = cellHeight * 3 / 10;

		// Finds each glyph's ink columns. A cell without ink keeps a blank half-cell width.
		int[] pixels = new int[cellWidth * cellHeight];
		for (int i = 0; i < COLUMNS * ROWS; i++) {
			map.getPixels(pixels, 0, cellWidth, (i % COLUMNS) * cellWidth, (i / COLUMNS) * cellHeight, cellWidth, cellHeight);
			int left = cellWidth, right = -1;
			for (int col = 0; col < cellWidth; col++) {
				for (int row = 0; row < cellHeight; row++) {
					if ((pixels[row * cellWidth + col] >>> 24) != 0) {
						if (col < left) left = col;
						right = col;
						break;
					}
				}
			}
			if (right < 0) {
				inkLeft[i] = cellWidth / 4;
				inkWidth[i] = cellWidth / 2;
			} else {
				inkLeft[i] = left;
				inkWidth[i] = right - left + 1;
			}
		}

		// Tints the white glyphs once: SRC_IN keeps each pixel's alpha and takes the colour.
		glyphs = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
		Paint tint = new Paint();
		tint.setColorFilter(new PorterDuffColorFilter(colour, PorterDuff.Mode.SRC_IN));
		new Canvas(glyphs).drawBitmap(map, 0, 0, tint);
		map.recycle();
	}

	/**
	 * Draws text with its top at y, size pixels high: x is its left end for TEXT_ALIGN_LEFT, its
	 * middle for TEXT_ALIGN_CENTER and its right end for TEXT_ALIGN_RIGHT (any other value draws
	 * from the left). The paint's alpha applies.
	 */
	public void drawString(Canvas canvas, String text, int x, int y, int size, int align, Paint paint) {
		if (canvas == null || text == null || text.length() == 0 || size <= 0) return;
		float scale = (float) size / cellHeight;
		float px = x;
		if (align == BitmapFontDrawer.TEXT_ALIGN_CENTER)
			px -= width(text) * scale / 2f;
		else if (align == BitmapFontDrawer.TEXT_ALIGN_RIGHT)
			px -= width(text) * scale;
		glyphPaint.setAlpha(paint == null ? 255 : paint.getAlpha());
		for (int i = 0; i < text.length(); i++) {
			int cell = cell(text.charAt(i));
			if (cell == 0) {
				px += spaceWidth * scale;
				continue;
			}
			int cx = (cell % COLUMNS) * cellWidth + inkLeft[cell];
			int cy = (cell / COLUMNS) * cellHeight;
			src.set(cx, cy, cx + inkWidth[cell], cy + cellHeight);
			dst.set(px, y, px + inkWidth[cell] * scale, y + size);
			canvas.drawBitmap(glyphs, src, dst, glyphPaint);
			px += (inkWidth[cell] + gap) * scale;
		}
	}

	/** The width in pixels of text drawn at this size. */
	public int getStringWidth(String text, int size) {
		if (text == null) return 0;
		return (int) Math.ceil(width(text) * size / (float) cellHeight);
	}

	// width of the text in map pixels, without the gap after its last glyph
	private int width(String text) {
		int w = 0;
		for (int i = 0; i < text.length(); i++) {
			int cell = cell(text.charAt(i));
			w += cell == 0 ? spaceWidth : inkWidth[cell] + gap;
		}
		if (text.length() > 0 && cell(text.charAt(text.length() - 1)) != 0) w -= gap;
		return w;
	}

	// the cell of a character: 0 for the space and for other blanks, '?' for one the map lacks
	private static int cell(char c) {
		if (c == ' ' || c == '\t' || c == '\n' || c == '\r') return 0;
		if (c < FIRST_CHAR || c > LAST_CHAR) c = '?';
		return c - FIRST_CHAR;
	}
}
