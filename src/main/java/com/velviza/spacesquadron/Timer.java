package com.velviza.spacesquadron;

/**
 * Splits play into a planning phase and a real-time phase of FRAMES_PER_TURN frames, and caps the
 * frame rate.
 */
public final class Timer {
	public static final int FRAMES_PER_SECOND = 30;
	public static final int FRAMES_PER_TURN = 60;
	
	public static final int INTERVAL_DONE = 0;
	public static final int INTERVAL_WAIT = 1;

	public boolean realTimeMode = false;
	public boolean startTurn = false;
	public boolean startRealTime = false;
	
	private long lastStamp;
	private int turnCounter = 0;
	
	private long waitNanos;
	
	public Timer() throws Exception {
		try {
			
			// evaluate precisely what nanoTime we should wait to get as many frames per second as I want
			// since this can vary by the phone, use millis to calibrate first
		
			long waitTimeMillis = 2000;
			// Busy-waits two seconds, blocking the constructing thread.
			long timeStart = System.currentTimeMillis();
			long nanoStart = System.nanoTime();
			while (waitTimeMillis + timeStart > System.currentTimeMillis());
			long nanoNow = System.nanoTime();
			
			// Two seconds of nanoTime over 60 frames: about 2,000,000,000 / 60 = 33,333,333 ns,
			// roughly 30 frames per second.
			waitNanos = (nanoNow - nanoStart) / FRAMES_PER_TURN;
			
		} catch (Exception e) {
			throw e;
		}
	}
	
	public void reset() throws Exception {
		try {
			
			// Restarts the frame interval from now.
			lastStamp = System.nanoTime();
			realTimeMode = false;
			startTurn = false;
			startRealTime = false;
			
		} catch (Exception e) {
			throw e;
		}
	}
	
	public void processTimer() throws Exception {
		try {
			
			if (realTimeMode) {
				
				// REAL TIME MODE
				
				if (turnCounter == FRAMES_PER_TURN)
					startRealTime = true;
				else
					startRealTime = false;
				
				// startRealTime is true only on the first frame after endTurn. startTurn is true
				// for one frame when the countdown ends, 60 frames (about two seconds) later.
				turnCounter--;
				if (turnCounter <= 0) {
					realTimeMode = false;
					startTurn = true;
				}
				
			} else {
				
				// NON-REAL TIME MODE
				
				startTurn = false;

			}
			
			// wait at the very least number of nanoseconds it takes to be a certain number of frames per second
			
			long now = System.nanoTime();
			// Busy-waits until at least waitNanos have passed since the last frame; time lost in a
			// slow frame is not made up.
			while (now < lastStamp + waitNanos)
				now = System.nanoTime();
			lastStamp = System.nanoTime();
			
		} catch (Exception e) {
			throw e;
		}
	}

	public void endTurn() {
		realTimeMode = true;
		turnCounter = FRAMES_PER_TURN;
	}
	
	
}
