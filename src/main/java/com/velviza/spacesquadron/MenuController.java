package com.velviza.spacesquadron;

import android.content.Context;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

public final class MenuController {
	public MenuController(Context context, int resumeScreen) { throw new UnsupportedOperationException("issue 7"); }
	public int run(SurfaceHolder holder, Context context, GameThread gameThread, BitmapFontDrawer textDrawer, Timer timer) throws Exception { throw new UnsupportedOperationException("issue 7"); }
	public void changeScreen(int screen, int detail) throws Exception { throw new UnsupportedOperationException("issue 7"); }
	public void processMissionOver(int outcome, GameThread gameThread, SpaceController spaceController) throws Exception { throw new UnsupportedOperationException("issue 7"); }
	public void switchToBriefingScreen(Context context, GameThread gameThread) throws Exception { throw new UnsupportedOperationException("issue 7"); }
	public void backButtonPressed(boolean down, GameThread gameThread, Context context) throws Exception { throw new UnsupportedOperationException("issue 7"); }
	public boolean onTouch(MotionEvent event) throws Exception { throw new UnsupportedOperationException("issue 7"); }
	public void setSurfaceSize(Context context, int width, int height) throws Exception { throw new UnsupportedOperationException("issue 7"); }
	public void destroy() { throw new UnsupportedOperationException("issue 7"); }
}
