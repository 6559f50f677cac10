package com.velviza.spacesquadron;

import android.content.res.Resources;
import android.graphics.Canvas;

public final class EndTurnButton {
	public EndTurnButton(Resources res) { throw new UnsupportedOperationException("issue 3"); }
	public void draw(Canvas canvas, Screen screen, Timer timer, GameThread gameThread) throws Exception { throw new UnsupportedOperationException("issue 3"); }
	public void drawEndTurn(Canvas canvas, Screen screen, Timer timer) throws Exception { throw new UnsupportedOperationException("issue 3"); }
	public boolean touchDown(Screen screen, float x, float y, GameThread gameThread) throws Exception { throw new UnsupportedOperationException("issue 3"); }
	public void touchUp(Screen screen, float x, float y, Timer timer, GameThread gameThread) throws Exception { throw new UnsupportedOperationException("issue 3"); }
}
