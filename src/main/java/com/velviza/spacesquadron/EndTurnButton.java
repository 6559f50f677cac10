package com.velviza.spacesquadron;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * The on-screen button that ends the planning phase, in the bottom-right corner. Its side is a
 * tenth of the screen width, so Tutorial's stage 7 line ends at its centre. It shows only while the
 * thread's on-screen turn button setting is on.
 */
public final class EndTurnButton {
	/** Side of the fixed end-turn corner that Radar.onEndTurnButton tests. */
	static final int CORNER_SIZE = 60;

	private final Bitmap imgNormal, imgPressed, imgDisabled;
	private boolean pressed = false;
	private final Rect rect = new Rect();

	public EndTurnButton(Resources res) {
		imgNormal = BitmapFactory.decodeResource(res, R.drawable.nextturn);
		imgPressed = BitmapFactory.decodeResource(res, R.drawable.nextturnselect);
		imgDisabled = BitmapFactory.decodeResource(res, R.drawable.nextturndis);
	}

	public void draw(Canvas canvas, Screen screen, Timer timer, GameThread gameThread) throws Exception {
		if (!gameThread.getOnScreenTurnButtonOn()) return;
		Bitmap img = timer.realTimeMode ? imgDisabled : pressed ? imgPressed : imgNormal;
		canvas.drawBitmap(img, null, place(screen), null);
	}

	public void drawEndTurn(Canvas canvas, Screen screen, Timer timer) throws Exception {
		rect.set(screen.intScreenWidth - CORNER_SIZE, screen.intScreenHeight - CORNER_SIZE,
				screen.intScreenWidth, screen.intScreenHeight);
		canvas.drawBitmap(timer.realTimeMode ? imgDisabled : imgNormal, null, rect, null);
	}

	/** True, and the button pressed, when the touch is on the shown button. */
	public boolean touchDown(Screen screen, float x, float y, GameThread gameThread) throws Exception {
		pressed = gameThread.getOnScreenTurnButtonOn() && place(screen).contains((int)x, (int)y);
		return pressed;
	}

	/** Ends the turn when a press on the button is released on it. */
	public void touchUp(Screen screen, float x, float y, Timer timer, GameThread gameThread) throws Exception {
		boolean release = pressed && gameThread.getOnScreenTurnButtonOn() && place(screen).contains((int)x, (int)y);
		pressed = false;
		if (release && !timer.realTimeMode)
			timer.endTurn();
	}

	/** The button's screen rectangle: a tenth of the screen width across, the image's shape. */
	private Rect place(Screen screen) {
		int w = screen.intScreenWidth / 10;
		int h = w * imgNormal.getHeight() / Math.max(1, imgNormal.getWidth());
		rect.set(screen.intScreenWidth - w, screen.intScreenHeight - h, screen.intScreenWidth, screen.intScreenHeight);
		return rect;
	}
}
