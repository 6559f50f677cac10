package com.velviza.spacesquadron;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Gives a SurfaceView a surface: its holder locks a Canvas on a Bitmap and keeps the last posted
 * frame, and the texts drawn with Canvas.drawText.
 */
@Implements(SurfaceView.class)
public class SurfaceShadow extends ShadowSurfaceView {

	final Holder holder = new Holder();

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}

	static final class Holder extends ShadowSurfaceView.FakeSurfaceHolder {
		private Bitmap surface;
		private Bitmap frame;
		final List<String> texts = new CopyOnWriteArrayList<>();

		// A size of 0 gives a surface that returns no canvas, as an invalid surface does
		void create(int width, int height) {
			surface = width > 0 && height > 0 ? Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888) : null;
		}

		synchronized Bitmap frame() {
			return frame;
		}

		@Override
		public Canvas lockCanvas() {
			return lockCanvas(null);
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			if(surface == null)
				return null;
			return new Canvas(surface) {
				@Override
				public void drawText(String text, float x, float y, Paint paint) {
					texts.add(text);
					super.drawText(text, x, y, paint);
				}
			};
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			synchronized(this) {
				// A dropped frame's pixels live outside the Java heap, where no collection frees them soon
				if(frame != null)
					frame.recycle();
				frame = surface.copy(Bitmap.Config.ARGB_8888, false);
			}
		}

		@Override
		public Rect getSurfaceFrame() {
			return surface == null ? new Rect() : new Rect(0, 0, surface.getWidth(), surface.getHeight());
		}
	}
}
