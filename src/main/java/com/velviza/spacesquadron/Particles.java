package com.velviza.spacesquadron;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

//===================================================================================================================================================
//=======================================PARTICLES===================================================================================================
//===================================================================================================================================================

public final class Particles
{
	//arraylist
	public ArrayList<Particle> particle;
	//particle types
	public static final int PARTICLE_SMOKE=0;
	public static final int PARTICLE_SMALLEXPLOSION=1;
	public static final int PARTICLE_LARGEEXPLOSION=2;
	public static final int PARTICLE_FLAME=3;
	public static final int PARTICLE_SHOCKWAVE=4;
	public static final int PARTICLE_DEBRIS=5;
	public static final int PARTICLE_FLAME_EMIT_SIZE=16;
	//debris settings
	private static final float DEBRIS_SPEED_MIN=2;
	private static final float DEBRIS_SPEED_RANDOM=4;	
	//Bitmaps
	private Bitmap imgSmoke,imgFlame,imgDebris;//images used when zoomed in
	private Bitmap imgSmoke_small,imgFlame_small,imgDebris_small;//images used when zoomed out
	//Animation Bitmaps
	private Bitmap[] smallExplosion,largeExplosion;//frames used when zoomed in
	private Bitmap[] smallExplosion_small,largeExplosion_small;//frames used when zoomed out
	private int mSmokeSize,mJetFlameSize,mDebrisSize,mLargeExplosionSize,mSmallExplosionSize;
	private Paint paint;
	
	public Particles(Resources res) throws Exception
	{
		try
		{
			particle=new ArrayList<Particle>();
			//load bitmaps
			imgSmoke=BitmapFactory.decodeResource(res, R.drawable.smoke);
			imgSmoke_small=Functions.getZoomedOutBitmap(res,R.drawable.smoke,2);
			imgFlame=BitmapFactory.decodeResource(res, R.drawable.flame);		
			imgFlame_small=Functions.getZoomedOutBitmap(res,R.drawable.flame,2);
			imgDebris=BitmapFactory.decodeResource(res, R.drawable.debrislarge);
			imgDebris_small=BitmapFactory.decodeResource(res, R.drawable.debrissmall);
			//load animation frames (small explosion uses every second frame)
			smallExplosion=new Bitmap[15];
			smallExplosion_small=new Bitmap[15];
			int counter=0;
			for (int loop=0;loop<15;loop++)
			{
				smallExplosion[loop]=Functions.getZoomedOutBitmap(res,R.drawable.explarge01+counter,2);//1/2 size
				smallExplosion_small[loop]=Functions.getZoomedOutBitmap(res,R.drawable.explarge01+counter,4);//1/4 size
				counter+=2;
			}
			largeExplosion=new Bitmap[30];
			largeExplosion_small=new Bitmap[30];
			for (int loop=0;loop<30;loop++)
			{
				largeExplosion[loop]=BitmapFactory.decodeResource(res,R.drawable.explarge01+loop);//1/1 size
				largeExplosion_small[loop]=Functions.getZoomedOutBitmap(res,R.drawable.explarge01+loop,2);//1/2 size
			}
			//set paint object
			paint=new Paint();		
			//retrieve important values
			mSmokeSize=imgSmoke.getWidth()/2;
			mJetFlameSize=imgFlame.getWidth()/2;
			mDebrisSize=imgDebris.getWidth()/2;
			mSmallExplosionSize=(smallExplosion[0].getWidth()/2);
			mLargeExplosionSize=(largeExplosion[0].getWidth()/2);
		}
		catch(Exception e)
		{
			throw e;
		}
	}
	
	//emitters
	
	public void makeDebris(double _x, double _y,int size) throws Exception
	{//takes an objects position and size then makes a peice of debris emit from a random part of its surface
		try
		{
			float dir=(float)Math.random()*360;
			dir=Functions.wrapAngle(dir);
			//find position
			double xpos=_x+(LookUp.sin(dir)*size);
			double ypos=_y+(LookUp.cos(dir)*size);
			//find speed values
			float xspd=(float) (LookUp.sin(dir)*(DEBRIS_SPEED_MIN+(Math.random()*DEBRIS_SPEED_RANDOM)));
			float yspd=(float) (LookUp.cos(dir)*(DEBRIS_SPEED_MIN+(Math.random()*DEBRIS_SPEED_RANDOM)));
			// Fades by 4 from 255, so it lasts 64 ticks while slowing by 1% each tick.
			particle.add(new Particle(Particles.PARTICLE_DEBRIS,xpos,ypos,xspd,yspd,mDebrisSize,mDebrisSize,0.99f,255,4,0,0f));
		}
		catch(Exception e)
		{
			throw e;
		}
	}
	
	public void makeShockWave(double _x, double _y,int size) throws Exception
	{//takes an objects position and size then shows a wave emanating from that point
		try
		{
			// Bigger objects fade slower. Size 60 gives 20 per tick, and anything above 120 is
			// held at 10, which lasts 26 ticks.
			int alphadec=30-(size/6);
			if (alphadec<10)
			{
				alphadec=10;
			}
			particle.add(new Particle(Particles.PARTICLE_SHOCKWAVE,_x, _y, 0,0, size, size, 0, 255, alphadec, 0, 0f));
		}
		catch(Exception e)
		{
			throw e;
		}
	}
	
	public void makeRocketSmoke(double _x, double _y,float dir,float rocketSpeed) throws Exception
	{//takes the rocket position and angle and makes smoke come out of the nozel
		try
		{
			//find position
			double xpos=_x+(LookUp.sin(Functions.wrapAngle(dir))*rocketSpeed);
			double ypos=_y+(LookUp.cos(Functions.wrapAngle(dir))*rocketSpeed);
			// Friction 0 leaves the smoke where it spawned. It fades by 7, so it lasts 37 ticks.
			particle.add(new Particle(Particles.PARTICLE_SMOKE,xpos,ypos,0,0,mSmokeSize,mSmokeSize,0,255,7,0,0f));
		}
		catch(Exception e)
		{
			throw e;
		}
	}
	
	public void makeJetFlame(double _x, double _y,float playerXSpd,float playerYSpd,float dir,float spawnSize,float speed,float power) throws Exception
	{//takes an objects position angle and size then generates a flame enbetween its engines
		try
		{
			//find position (in centre of engines)
			double xpos=_x+(LookUp.sin(Functions.wrapAngle(180+dir))*spawnSize);
			double ypos=_y+(LookUp.cos(Functions.wrapAngle(180+dir))*spawnSize);
			//find velocity, the particle inherits the ship's speed
			float xspd=playerXSpd+(LookUp.sin(Functions.wrapAngle(180+dir))*speed);
			float yspd=playerYSpd+(LookUp.cos(Functions.wrapAngle(180+dir))*speed);
			// Power 0-1 gives a starting alpha of 60-255, and anything above 255 is clamped when
			// drawn. Friction 1 keeps the speed constant.
			particle.add(new Particle(Particles.PARTICLE_FLAME,xpos,ypos,xspd,yspd,mJetFlameSize,mJetFlameSize,1,(int)(60+(195*power)),15,0,0f));
		}
		catch(Exception e)
		{
			throw e;
		}
	}

	public void makeBulletHitSmoke(double _x, double _y) throws Exception
	{//just make a tiny puff of smoke where the bullet hits
		try
		{
			// A fainter start and a fade of 5 give 24 ticks.
			particle.add(new Particle(Particles.PARTICLE_SMOKE,_x,_y,0,0,mSmokeSize,mSmokeSize,0,120,5,0,0f));					
		}
		catch(Exception e)
		{
			throw e;
		}
	}
	
	public void makeSmallExplosion(double _x, double _y) throws Exception
	{
		try
		{
			// Lifetime comes from the frame count alone. frame passes 14 after 29 ticks, so
			// indices 0-14 match the 15-frame arrays.
			particle.add(new Particle(Particles.PARTICLE_SMALLEXPLOSION,_x,_y,0,0,mSmallExplosionSize,mSmallExplosionSize,0,255,0,14,0.5f));
		}
		catch(Exception e)
		{
			throw e;
		}
	}
	
	public void makeLargeExplosion(double _x, double _y) throws Exception
	{
		try
		{
			// frame passes 29 after 59 ticks, so indices 0-29 match the 30-frame arrays.
			particle.add(new Particle(Particles.PARTICLE_LARGEEXPLOSION,_x,_y,0,0,mLargeExplosionSize,mLargeExplosionSize,0,255,0,29,0.5f));
		}
		catch(Exception e)
		{
			throw e;
		}
	}
	
	//other functions
	
	public void processParticles() throws Exception
	{
		try
		{
			for (int loop=0;loop<particle.size();loop++)
			{
				//process movement
				if (!particle.get(loop).processAlive())
				{
					particle.remove(loop);
					loop--;	// the next particle has shifted into this slot
				}
			}				
		}
		catch(Exception e)
		{
			throw e;
		}
	}
	
	public void drawParticles(Canvas canvas, Screen screen) throws Exception
	{
		try
		{
			for (int loop=0;loop<particle.size();loop++)
			{
				Particle currParticle=particle.get(loop);
				// Types not listed here are kept but never drawn.
				switch(currParticle.type)
				{
				case PARTICLE_SMOKE:
					//particle is smoke
					if (screen.zoomedIn)
					{
						currParticle.draw(canvas, screen,imgSmoke, screen.zoomedIn,paint);
					}
					else
					{
						currParticle.draw(canvas, screen,imgSmoke_small, screen.zoomedIn,paint);
					}
					break;
				case PARTICLE_SMALLEXPLOSION:
					//particle is small explosion
					if (screen.zoomedIn)
					{
						currParticle.draw(canvas, screen,smallExplosion[currParticle.getFrame()], screen.zoomedIn,paint);
					}
					else
					{
						currParticle.draw(canvas, screen,smallExplosion_small[currParticle.getFrame()],screen.zoomedIn,paint);
					}
					break;
				case PARTICLE_LARGEEXPLOSION:
					//particle is large explosion
					if (screen.zoomedIn)
					{
						currParticle.draw(canvas, screen,largeExplosion[currParticle.getFrame()],screen.zoomedIn,paint);
					}
					else
					{
						currParticle.draw(canvas, screen,largeExplosion_small[currParticle.getFrame()],screen.zoomedIn,paint);
					}
					break;
				case PARTICLE_FLAME:
					//particle is flame
					if (screen.zoomedIn)
					{
						currParticle.draw(canvas, screen,imgFlame,screen.zoomedIn,paint);
					}
					else
					{
						currParticle.draw(canvas, screen,imgFlame_small,screen.zoomedIn,paint);
					}
					break;
				case PARTICLE_SHOCKWAVE:
					//particle is a shockwave
					currParticle.draw(canvas, screen,null,screen.zoomedIn,paint);
					break;
				case PARTICLE_DEBRIS:
					//particle is debris
					if (screen.zoomedIn)
					{
						currParticle.draw(canvas, screen,imgDebris,screen.zoomedIn,paint);
					}
					else
					{
						currParticle.draw(canvas, screen,imgDebris_small,screen.zoomedIn,paint);
					}
					break;
				}
			}	
		}
		catch(Exception e)
		{
			throw e;
		}
	}
	
	public String getSaveString() throws Exception
	{
		try
		{
			// Format is the count, then each particle after an "A". Particles use "B" internally,
			// so the two separators never collide.
			String saveString=String.valueOf(particle.size());
			for (int loop=0;loop<particle.size();loop++)
			{
				saveString+="A"+particle.get(loop).getSaveString();
			}
			return saveString;
		}
		catch(Exception e)
		{
			throw e;
		}
	}
	
	public void restoreFromSaveString(String stringToRestoreFrom) throws Exception
	{
		try
		{
			// Replaces the current list. An input of "0" leaves it empty, and a count larger than
			// the number of entries throws.
			particle=new ArrayList<Particle>();
			String[] dataSplit=stringToRestoreFrom.split("A");
			int numParticles=Integer.parseInt(dataSplit[0]);
			for (int loop=0;loop<numParticles;loop++)
			{
				// Placeholder values. Every field is overwritten by the restore on the next line.
				particle.add(new Particle(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,0));
				particle.get(loop).restoreFromSaveString(dataSplit[loop+1]);
			}
		}
		catch(Exception e)
		{
			throw e;
		}
	}
}
