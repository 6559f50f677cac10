package com.velviza.spacesquadron;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public final class BitmapFont {
	public BitmapFont(Bitmap map, int colour) { throw new UnsupportedOperationException("issue 3"); }
	public void drawString(Canvas canvas, String text, int x, int y, int size, int align, Paint paint) { throw new UnsupportedOperationException("issue 3"); }
	public int getStringWidth(String text, int size) { throw new UnsupportedOperationException("issue 3"); }
}
