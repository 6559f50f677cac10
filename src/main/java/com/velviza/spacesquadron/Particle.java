/*
 * A single short-lived visual effect placed in world coordinates. Each tick, processAlive fades it
 * by alphadec, advances its animation frame by frameinc and applies friction-damped motion. It
 * returns false once the effect has faded out or passed its last frame. draw maps the position
 * through Screen and renders either a growing circle for shockwaves or the supplied bitmap centred
 * on the point. getSaveString and restoreFromSaveString turn every field into, and back from, a
 * "B"-separated list of integers.
 */
package com.velviza.spacesquadron;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

//===================================================================================================================================================
//=======================================PARTICLE============================================================================================
//===================================================================================================================================================


public final class Particle
{

	private double x, y;
	private float xspd, yspd;
	private int halfWidth;
	private int halfHeight;
	/**
	 * These are the centring offsets used when zoomed out. They use integer halving, so a
	 * halfWidth of 15 gives 7.
	 */
	private int quarterWidth,quarterHeight;
	private float friction;
	private int alpha;
	private int alphadec;
	private float frame=0;
	private int frames;
	private float frameinc;
	public int type;
	
	public Particle(int _type,double _x,double _y,float _xspd,float _yspd,int _halfWidth,int _halfHeight, float _friction, int _alpha, int _alphadec, int _frames, float _frameinc) throws Exception
	{
		try
		{
			x = _x;
			y = _y;
			xspd = _xspd;
			yspd = _yspd;
			halfHeight=_halfHeight;
			halfWidth=_halfWidth;
			quarterWidth=halfWidth/2;
			quarterHeight=halfHeight/2;
			friction=_friction;
			alpha=_alpha;
			alphadec=_alphadec;
			type=_type;
			frames=_frames;
			frameinc=_frameinc;
		}
		catch (Exception e)
		{
			throw e;
		}
	}	
	
	public boolean processAlive() throws Exception
	{
		try
		{
			// An alphadec of 0 disables fading. With alpha 255 and alphadec 30, alpha is 15 after
			// eight calls and -15 on the ninth, which ends the particle.
			if (alphadec>0)
			{
				alpha-=alphadec;
				if (alpha<=0)
				{
					return false;
				}
			}
			if (frameinc>0)
			{
				frame+=frameinc;
				// The test is strictly greater than. With frames 14 and frameinc 0.5, frame can
				// reach exactly 14 and still be drawn, then dies at 14.5.
				if (frame>frames)
				{
					return false;
				}
			}
			// Movement happens only when friction is positive, so a friction of 0 keeps the
			// particle still whatever its speed. A friction of 1 keeps the speed constant.
			if (friction>0)
			{
				xspd*=friction;
				yspd*=friction;
				x+=xspd;
				y+=yspd;
			}
			return true;
		}
		catch(Exception e)
		{
			throw e;
		}
	}
	
	public int getFrame()
	{
		// Flooring turns the fractional frame into an index into the caller's bitmap array.
		return (int) Math.floor(frame);
	}

	public void draw(Canvas canvas,Screen screen, Bitmap img,boolean zoomStatus,Paint paint) throws Exception
	{
		try
		{
			int intScreenX=screen.canvasX((int)x);
			int intScreenY=screen.canvasY((int)y);
			if (screen.inScreenWorldValues(x, y, halfWidth, halfHeight))
			{
				int drawAlpha=alpha;
				// alpha can start above 255, so it is clamped to the highest value Paint accepts.
				if (drawAlpha>255)
				{
					drawAlpha=255;
				}
				if (type==Particles.PARTICLE_SHOCKWAVE)
				{
					paint.setARGB(drawAlpha, 255, 255, drawAlpha);
					// The radius grows from halfHeight to twice halfHeight as alpha falls. For
					// halfHeight 40 and alpha 127: 40+(128/255)*40 ≈ 60.1.
					canvas.drawCircle(intScreenX, intScreenY, halfHeight+(((255-drawAlpha)/255f)*halfHeight), paint);
				}
				else
				{
					paint.setAlpha(drawAlpha);
					if (zoomStatus)
					{
						canvas.drawBitmap(img, (intScreenX-halfWidth), (intScreenY-halfHeight), paint);
					}
					else
					{
						// Quarter offsets centre a bitmap that is half the zoomed-in size.
						canvas.drawBitmap(img, (intScreenX-quarterWidth), (intScreenY-quarterHeight), paint);
					}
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
			// Positions are truncated to int, and float fields are scaled by SAVE_FLOAT_MODIFIER
			// first, so finer precision is lost on saving.
			String saveString=String.valueOf((int)x);
			saveString+="B"+String.valueOf((int)y);
			saveString+="B"+String.valueOf((int)(xspd*GameThread.SAVE_FLOAT_MODIFIER));
			saveString+="B"+String.valueOf((int)(yspd*GameThread.SAVE_FLOAT_MODIFIER));
			saveString+="B"+String.valueOf((int)(friction*GameThread.SAVE_FLOAT_MODIFIER));
			saveString+="B"+String.valueOf(halfWidth);
			saveString+="B"+String.valueOf(halfHeight);
			saveString+="B"+String.valueOf(quarterWidth);
			saveString+="B"+String.valueOf(quarterHeight);
			saveString+="B"+String.valueOf(alpha);
			saveString+="B"+String.valueOf(alphadec);
			saveString+="B"+String.valueOf(frames);
			saveString+="B"+String.valueOf((int)(frame*GameThread.SAVE_FLOAT_MODIFIER));
			saveString+="B"+String.valueOf((int)(frameinc*GameThread.SAVE_FLOAT_MODIFIER));
			saveString+="B"+String.valueOf(type);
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
			String[] dataSplit=stringToRestoreFrom.split("B");
			int counter=0;
			// Fields must be read in exactly the order getSaveString writes them. A short string
			// throws ArrayIndexOutOfBoundsException, and a non-numeric field throws
			// NumberFormatException.
			x=Integer.parseInt(dataSplit[counter++]);
			y=Integer.parseInt(dataSplit[counter++]);
			xspd=Integer.parseInt(dataSplit[counter++])/GameThread.SAVE_FLOAT_MODIFIER;
			yspd=Integer.parseInt(dataSplit[counter++])/GameThread.SAVE_FLOAT_MODIFIER;
			friction=Integer.parseInt(dataSplit[counter++])/GameThread.SAVE_FLOAT_MODIFIER;
			halfWidth=Integer.parseInt(dataSplit[counter++]);
			halfHeight=Integer.parseInt(dataSplit[counter++]);
			quarterWidth=Integer.parseInt(dataSplit[counter++]);
			quarterHeight=Integer.parseInt(dataSplit[counter++]);
			alpha=Integer.parseInt(dataSplit[counter++]);
			alphadec=Integer.parseInt(dataSplit[counter++]);
			frames=Integer.parseInt(dataSplit[counter++]);
			frame=Integer.parseInt(dataSplit[counter++])/GameThread.SAVE_FLOAT_MODIFIER;
			frameinc=Integer.parseInt(dataSplit[counter++])/GameThread.SAVE_FLOAT_MODIFIER;
			type=Integer.parseInt(dataSplit[counter++]);
		}
		catch(Exception e)
		{
			throw e;
		}
	}

}
