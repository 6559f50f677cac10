/*
 * Runs a particle trail from a fixed pool reused as a ring, so each new particle overwrites the
 * next slot. Callers call process once per frame with position, facing and velocity: it spawns a
 * particle when emitterOn is set and the delay runs out, then fades and moves live particles. draw
 * renders them, clipping on the position that process last stored.
 */
package com.velviza.spacesquadron;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

public final class Emitter 
{
	public static final int FLAME_EMITTER                = 0;
	private static final int EMITTER_CLIP_RANGE          = 100;

	private double x;
	private double y;
	private float ang;
	private float xspd;
	private float yspd;

	public boolean emitterOn = false;
	private float alphaStart = 0.0f; // start alpha
	private float alphaDec   = 0.0f; // alpha decrement
	private float alphaRnd   = 0.0f; // random area for start alpha
	public  int   emitDelay  = 0;     // number of frames between emits
	private int   emitCount  = 0;
	private float emitSpeed  = 0.0f; // emit speed of particle
	private float emitAngRnd = 0.0f; // random angle for particles
	
	private int maxParticles = 0;
	private int nextIndex = 0;
	private EmitterParticle[] particle;
	
	private Paint emitPaint;
	
	private Bitmap particleImage;
	
	private int radius, halfRadius;

	private class EmitterParticle
	{
		public double x = 0.0;
		public double y = 0.0;
		public float xspd = 0.0f;
		public float yspd = 0.0f;
		public float alpha = 0.0f;
	}
	
	public Emitter(int emitterType, Resources res) throws Exception
	{
		super();
		try
		{
			this.emitPaint = new Paint();
			switch(emitterType)
			{
				case FLAME_EMITTER:
					this.maxParticles	= 10;
					this.emitSpeed		= 2.0f;
					this.emitAngRnd     = 5.0f;
					this.alphaStart     = 200.0f;
					this.alphaDec       = 10.0f;
					this.alphaRnd       = 50.0f;
					this.emitDelay	    = 0;
					this.radius         = 16;
					this.halfRadius     = 8;
					this.particleImage  = BitmapFactory.decodeResource(res, R.drawable.flame);
					break;
				case 1:
					break;
			}
			// Any type other than FLAME_EMITTER leaves maxParticles at 0, so the pool is empty.
			particle = new Emitter.EmitterParticle[maxParticles];
			for(int i=0; i<maxParticles; i++)
				particle[i] = new EmitterParticle();
			// The first particle goes into slot 1; slot 0 is filled only when the index wraps past
			// slot 9.
			nextIndex = 1;
		}
		catch(Exception ex)
		{
			throw ex;
		}
	}
	
	public void process(double x, double y, float ang, float xspd, float yspd) throws Exception
	{
		try
		{
			this.x = x;
			this.y = y;
			this.ang = ang;
			this.xspd = xspd;
			this.yspd = yspd;
			
			if(this.emitterOn)
			{
				// emitCount starts at 0, so the first frame with emitterOn emits at once; with
				// emitDelay 0, every frame emits.
				emitCount -= 1;
				if(emitCount <= 0) // time to emit a particle?
				{
					emitCount = emitDelay;
					// Spreads the facing by up to emitAngRnd either way before wrapping: ang 90
					// gives a value from 85 to 95.
					float emitFacing = Functions.wrapAngle((float)(ang - emitAngRnd + Math.random() * (emitAngRnd * 2.0)));
					EmitterParticle p = particle[nextIndex];
					p.xspd  = xspd + (LookUp.sin(emitFacing) * emitSpeed);
					p.yspd  = yspd + (LookUp.cos(emitFacing) * emitSpeed);
					p.x     = this.x;
					p.y     = this.y;
					// Start alpha runs from 200 to 249 and lasts 20 to 25 frames at 10 per frame,
					// so with one emit per frame a slot is reused while still visible.
					p.alpha = alphaStart + (int)(Math.random() * alphaRnd);
					nextIndex += 1;
					if(nextIndex >= maxParticles)
						nextIndex = 0;
				}
			}
	
			// update particles
			EmitterParticle p;
			for(int i=0; i<maxParticles; i++)
			{
				p = particle[i];
				
				// Alpha 0 marks an idle slot that neither fades, moves nor draws; a particle
				// emitted this frame fades and moves once in the same call.
				if(p.alpha > 0.0f)
				{
					p.alpha -= alphaDec;
					
					if(p.alpha < 0.0f)
						p.alpha = 0.0f;
					
					p.x += p.xspd;
					p.y += p.yspd;
				}
			}
		}
		catch(Exception ex)
		{
			throw ex;
		}
	}
	
	public void draw(Canvas canvas, Screen screen) throws Exception
	{
		try
		{
			// check emitter clip
			if(screen.inScreenWorldValues(this.x, this.y, EMITTER_CLIP_RANGE, EMITTER_CLIP_RANGE))
			{
				int maxRadius;
				float screenX, screenY;
				
				for(int i=0; i<maxParticles; i++)
				{
					EmitterParticle p = particle[i];
					
					if(p.alpha > 0.0f)
					{
						if(screen.zoomedIn)
							maxRadius = radius;
						else
							maxRadius = halfRadius;

						// particle clip
						if(screen.inScreenWorldValues(p.x, p.y, maxRadius, maxRadius))
						{
							screenX = screen.canvasX(p.x);
							screenY = screen.canvasY(p.y);

							emitPaint.setAlpha((int)p.alpha);
							// The bitmap is drawn unscaled; only its offset shrinks from 16 to 8
							// when zoomed out.
							canvas.drawBitmap(this.particleImage, screenX - (float)maxRadius, screenY - (float)maxRadius, emitPaint);
						}
					}
				}
			}
		}
		catch(Exception ex)
		{
			throw ex;
		}
    }
}
