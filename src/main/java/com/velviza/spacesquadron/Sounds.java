/*
 * Loads eleven sound effects into a SoundPool limited to six simultaneous streams. Each sound
 * carries a cooldown, a distance falloff weight and a playback-rate jitter. playSound sets the
 * volume from the source's distance to the camera centre, plays the sound and starts its cooldown.
 * processSounds must run once per tick to count cooldowns down. destroy unloads and releases the
 * pool only when the game thread reports sound as safe.
 */
package com.velviza.spacesquadron;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public final class Sounds {
	// Sound constants
	public final static int SND_GUN = 0;
	public final static int SND_ROCKET = 1;
	public final static int SND_MISSILE = 2;
	public final static int SND_ESCAPEPOD = 3;
	public final static int SND_EXPLOSION = 4;
	public final static int SND_EXPLOSIONBIG = 5;
	public final static int SND_BULLETHITMETAL = 6;
	public final static int SND_MISSILELOCK = 7;
	public final static int SND_EJECTWARNING = 8;
	public final static int SND_PILOTDEAD = 9;
	public final static int SND_CONTACTWARNING = 10;
	
	/**
	 * Must equal the number of addSound calls, since destroy and processSounds index every slot.
	 */
	public final static int NUM_SOUNDS = 11;
	public final static int NUM_SIMULTANEOUS_SOUNDS = 6;
	
	 private SoundPool mSoundPool;
	 private Sound[] mSound;
	
	public Sounds(Context context) throws Exception
	{
		try
		{
			mSound = new Sound[NUM_SOUNDS];
			
			 mSoundPool = new SoundPool(NUM_SIMULTANEOUS_SOUNDS, AudioManager.STREAM_MUSIC, 0); 
			 addSound(context, SND_GUN, R.raw.fxgun, 9, 1.0f, 0.1f);
			 addSound(context, SND_ROCKET, R.raw.fxrocket, 14, 1.0f, 0.1f);
			 addSound(context, SND_MISSILE, R.raw.fxmissile, 14, 1.0f, 0.1f);
			 addSound(context, SND_ESCAPEPOD, R.raw.fxpodlaunch, 10, 1.0f, 0.1f);
			 addSound(context, SND_EXPLOSION, R.raw.fxexplosion, 5, 1.0f, 0.2f);
			 addSound(context, SND_EXPLOSIONBIG, R.raw.fxexplosionbig, 5, 1.0f, 0.1f);
			 addSound(context, SND_BULLETHITMETAL, R.raw.fxbullethit, 5, 1.0f, 0.2f);
			 addSound(context, SND_MISSILELOCK, R.raw.fxmissilelock, 5, 1.0f, 0.0f);
			 addSound(context, SND_EJECTWARNING, R.raw.fxejectwarning, 5, 1.0f, 0.0f);
			 addSound(context, SND_PILOTDEAD, R.raw.fxpilotkilled, 5, 1.0f, 0.0f);
			 addSound(context, SND_CONTACTWARNING, R.raw.fxcontact, 5, 1.0f, 0.0f);
			 
		} catch(Exception e){throw e;}
	}
	
	public void destroy(GameThread gameThread) throws Exception
	{
		try 
		{
			if (gameThread.getSoundSafe())
			{
		 		for (int i = 0; i < NUM_SOUNDS; i++)
		 		{
		 			mSoundPool.unload(mSound[i].id);
		 		}
		    
		 		mSoundPool.release();
			}
	 		
	 		mSoundPool = null;
		} catch(Exception e){throw e;}
	}
	
	/**
	 * repeatDelay is the cooldown in processSounds calls, volume weights distance falloff (0 means
	 * full volume anywhere in range), and random is the half-width of the playback-rate jitter.
	 */
	private void addSound(Context context, int index, int soundResource, int repeatDelay, float volume, float random) throws Exception
	{ 
		try
		{
			mSound[index] = new Sound();
			mSound[index].id = mSoundPool.load(context, soundResource, 1 );
			mSound[index].maxDelay = repeatDelay;
			mSound[index].delay = 0;
			mSound[index].volume = volume;
			mSound[index].random = random;
		 
		} catch(Exception e){throw e;}
	}
	
	public float playSound(int soundID, double x, double y, Screen screen, GameThread gameThread) throws Exception
	{
		try
		{
			float rightVolume, xDiff, yDiff, xFactor, yFactor;
			
			// Muted, cooling-down and out-of-range sounds are not played, return 0, and leave the
			// cooldown unchanged.
			if (!gameThread.getSoundOn())
			{
				// Muted
				rightVolume = 0f;
			} else if (mSound[soundID].delay != 0) {
				// On cooldown
				rightVolume = 0f;
			} else if (
					(Math.abs(x - screen.intMiddleX) > (screen.intScreenWidth * 2)) ||
					(Math.abs(y - screen.intMiddleY) > (screen.intScreenHeight * 2))
				) {
				// Out of hearing distance
				rightVolume = 0f;
				
			} else {					
				// Play sound. Get volume based on x,y coordinates.
				xDiff = (float) (x - screen.intMiddleX);
				
				xFactor = Math.abs(xDiff);
				
				yDiff = (float) (y - screen.intMiddleY);
				yFactor = Math.abs(yDiff);
				
				// Volume falls off along whichever axis is farther. With intScreenWidth 400, x 400
				// units from the middle, y 100 and volume weight 1.0, the result is 1 - 400/800 =
				// 0.5.
				if (xFactor > yFactor)
				{
					rightVolume = 1f - ((xFactor / (screen.intScreenWidth * 2)) * mSound[soundID].volume);
				} else {
					rightVolume = 1f - ((yFactor / (screen.intScreenHeight * 2)) * mSound[soundID].volume);
				}
				
				// Randomise the playback rate slightly
				float soundRate = (float) (1.0f - mSound[soundID].random + (Math.random() * mSound[soundID].random * 2.0f)); 
				
				// Plays the actual sound
				mSound[soundID].delay = mSound[soundID].maxDelay;
				
				// Both channels get the same volume, at priority 1, with no looping. A random
				// value of 0.1 gives a rate between 0.9 and 1.1.
				mSoundPool.play(mSound[soundID].id, rightVolume, rightVolume, 1, 0, soundRate);
			}
			
			// Returns the volume used, or 0 when nothing was played.
			return rightVolume;
		} catch(Exception e){throw e;}
	}
	
	public void processSounds() throws Exception
	{
		try
		{
			int i;
			
			for (i = 0; i < NUM_SOUNDS; i++)
			{
				// Cooldowns stop at 0, which allows the sound to play again.
				if (mSound[i].delay > 0) mSound[i].delay--;
			}
		} catch(Exception e) {throw e;}
	}
	
	public class Sound
	{
		public int id;
		public int delay;
		public int maxDelay;
		public float volume = 1.0f;
		public float random = 0.1f;
	}
}
