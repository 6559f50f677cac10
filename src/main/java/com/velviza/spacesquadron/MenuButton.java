/*
 * A rectangular on-screen button that is placed, pressed and drawn from its own fields. The owner
 * places it with setData or setDimensions, sends every down and up touch to press, and reads id,
 * on and the public x, y and width back to tell what was hit and where to draw beside it. draw
 * picks the fill by priority: disabled, then pressed, then toggled on. It then shows the image if
 * there is one, or else the centred text.
 */
package com.velviza.spacesquadron;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * A rectangular screen button, plain or toggle. A touch down inside marks it pressed; a release
 * inside a pressed button completes the press and flips a toggle. Hidden or disabled buttons take
 * no touch.
 */
public final class MenuButton {
	/**
	 * The value its owner acts on when press reports a completed release.
	 */
	public int id;
	public boolean on;
	/**
	 * Set by a down inside; cleared by every release and by hiding or disabling the button, so no
	 * press outlives these.
	 */
	public boolean pressed;
	public int x, y, width;

	private int height;
	private final boolean toggle;
	private boolean visible = true;
	private boolean enabled = true;
	private String text = "";
	private int textSize;
	private int font;
	private Bitmap image, disabledImage;
	private final Paint paint = new Paint();
	private final Rect dst = new Rect();

	public MenuButton(int id, int value, boolean toggle, boolean on) {
		this.id = id;
		this.toggle = toggle;
		this.on = on;
	}

	public void setData(int x1, int y1, int x2, int y2, String text, int textSize, int font) {
		this.text = text;
		this.font = font;
		setDimensions(x1, y1, x2, y2, textSize);
	}

	public void setDimensions(int left, int top, int right, int bottom, int textSize) {
		this.x = left;
		this.y = top;
		this.width = right - left;
		this.height = bottom - top;
		this.textSize = textSize;
	}

	/** Returns true when this button takes the touch: a down inside, or the release of its press inside. */
	public boolean press(float x, float y, boolean down) {
		// The edges count as inside: a touch at exactly x + width still hits.
		boolean inside = visible && enabled && x >= this.x && x <= this.x + width && y >= this.y && y <= this.y + height;
		if (down) {
			pressed = inside;
			return inside;
		}
		// A release completes a press only when the down also landed on this button, so a finger
		// slid off before lifting cancels it.
		boolean done = pressed && inside;
		pressed = false;
		if (done && toggle) on = !on;
		return done;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		if (!visible) pressed = false;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		if (!enabled) pressed = false;
	}

	public void setToggleOn(boolean on) { this.on = on; }
	public void setImage(Bitmap image) { this.image = image; }
	public void setDisabledImage(Bitmap image) { this.disabledImage = image; }

	/** Points 0-3: corners TL, TR, BL, BR; 4, 5: middles of top and bottom; 6, 7: middles of left and right. */
	public int getX(int point) {
		// For example, point 7 gives x + width and getY(7) gives y + height / 2, the middle of the
		// right edge. Any number outside 0-7 gives the top-left corner.
		switch (point) {
			case 1: case 3: case 7: return x + width;
			case 4: case 5: return x + width / 2;
			default: return x;
		}
	}

	public int getY(int point) {
		switch (point) {
			case 2: case 3: case 5: return y + height;
			case 6: case 7: return y + height / 2;
			default: return y;
		}
	}

	public void draw(Canvas canvas, BitmapFontDrawer fontDrawer) throws Exception {
		if (!visible) return;
		int fill;
		if (!enabled) fill = Color.rgb(110, 110, 110);
		else if (pressed) fill = Color.rgb(255, 230, 120);
		else if (toggle && on) fill = Color.rgb(120, 220, 120);
		else fill = Color.rgb(200, 200, 210);
		paint.setAlpha(255);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(fill);
		canvas.drawRect(x, y, x + width, y + height, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		paint.setColor(toggle && on ? Color.rgb(0, 120, 0) : Color.rgb(40, 40, 60));
		canvas.drawRect(x, y, x + width, y + height, paint);

		// Without a disabled image, a disabled button draws its normal image, or its text, at
		// alpha 120.
		Bitmap img = !enabled && disabledImage != null ? disabledImage : image;
		paint.setColor(Color.BLACK);
		paint.setAlpha(img == image && !enabled ? 120 : 255);
		if (img != null) {
			// The margin is a tenth of the shorter side: a 200 x 60 button draws its image 6
			// pixels in from each edge.
			int m = Math.min(width, height) / 10;
			dst.set(x + m, y + m, x + width - m, y + height - m);
			canvas.drawBitmap(img, null, dst, paint);
		} else if (fontDrawer != null) {
			// The text is centred vertically: at height 60 and size 40 its top is 10 below the
			// button's top.
			fontDrawer.draw(canvas, text, x + width / 2, y + (height - textSize) / 2, font, textSize,
					BitmapFontDrawer.TEXT_ALIGN_CENTER, paint);
		}
	}
}
