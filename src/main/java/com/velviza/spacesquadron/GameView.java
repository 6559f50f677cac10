package com.velviza.spacesquadron;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The surface the game draws on. It owns the GameThread, runs it while the surface exists and
 * passes it the surface's size and the touches.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback {

	private GameThread mThread;

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		mThread = new GameThread(holder, context);
		setFocusable(true);
	}

	public GameThread getThread() {
		return mThread;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mThread.onTouch(event);
	}

	// A thread starts only once: a surface created again after its loop ended gets a new loop, which
	// goes back to the screen that the activity's pause saved
	public void surfaceCreated(SurfaceHolder holder) {
		if(mThread.getState() != Thread.State.NEW) {
			mThread = new GameThread(holder, getContext());
			mThread.initialise((GameActivity) getContext());
		}
		mThread.setRunning(true);
		mThread.start();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		mThread.setSurfaceSize(width, height);
	}

	// Stops the loop and waits for the thread to end
	public void surfaceDestroyed(SurfaceHolder holder) {
		mThread.setRunning(false);
		boolean retry = true;
		while(retry) {
			try {
				mThread.join();
				retry = false;
			}
			catch(InterruptedException e) {
			}
		}
	}
}
