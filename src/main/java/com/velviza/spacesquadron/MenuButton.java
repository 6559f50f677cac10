package com.velviza.spacesquadron;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public final class MenuButton {
	public int id;
	public boolean on;
	public boolean pressed;
	public int x, y, width;

	public MenuButton(int id, int value, boolean toggle, boolean on) { throw new UnsupportedOperationException("issue 3"); }
	public void setData(int x1, int y1, int x2, int y2, String text, int textSize, int font) { throw new UnsupportedOperationException("issue 3"); }
	public void setDimensions(int left, int top, int right, int bottom, int textSize) { throw new UnsupportedOperationException("issue 3"); }
	public boolean press(float x, float y, boolean down) { throw new UnsupportedOperationException("issue 3"); }
	public void setVisible(boolean visible) { throw new UnsupportedOperationException("issue 3"); }
	public void setEnabled(boolean enabled) { throw new UnsupportedOperationException("issue 3"); }
	public void setToggleOn(boolean on) { throw new UnsupportedOperationException("issue 3"); }
	public void setImage(Bitmap image) { throw new UnsupportedOperationException("issue 3"); }
	public void setDisabledImage(Bitmap image) { throw new UnsupportedOperationException("issue 3"); }
	public int getX(int point) { throw new UnsupportedOperationException("issue 3"); }
	public int getY(int point) { throw new UnsupportedOperationException("issue 3"); }
	public void draw(Canvas canvas, BitmapFontDrawer fontDrawer) { throw new UnsupportedOperationException("issue 3"); }
}
