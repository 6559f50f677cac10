package com.velviza.spacesquadron;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class Functions {
	/** The angle brought into 0 (inclusive) to 360 (exclusive). */
	public static float wrapAngle(float angle) {
		float a = angle % 360f;
		if (a < 0f) a += 360f;
		return a >= 360f ? 0f : a;
	}

	/** The signed shortest turn from b to a, -180 to 180. */
	public static float angDiff(float a, float b) {
		float d = wrapAngle(a - b);
		return d > 180f ? d - 360f : d;
	}

	/** The heading of the vector (x, y): 0 along +y, 90 along +x; the inverse of LookUp.sin/cos. */
	public static float aTanFull(float x, float y) {
		if (x == 0f && y == 0f) return 0f;
		return wrapAngle((float)Math.toDegrees(Math.atan2(x, y)));
	}

	public static float aTanFull(int x, int y) { return aTanFull((float)x, (float)y); }

	public static float toDeg(float radians) { return (float)Math.toDegrees(radians); }

	/** True when (x1, y1) lies within radius of (x2, y2). */
	public static boolean inCircle(double x1, double y1, double x2, double y2, int radius) {
		double dx = x1 - x2, dy = y1 - y2;
		return dx * dx + dy * dy <= (double)radius * radius;
	}

	/** True when some point of the segment (x1, y1)-(x2, y2) lies within radius of (cx, cy). */
	public static boolean lineIntersectsCircle(double x1, double y1, double x2, double y2, double cx, double cy, int radius) {
		double dx = x2 - x1, dy = y2 - y1;
		double len2 = dx * dx + dy * dy;
		double t = len2 == 0 ? 0 : ((cx - x1) * dx + (cy - y1) * dy) / len2;
		t = Math.max(0, Math.min(1, t));
		return inCircle(x1 + t * dx, y1 + t * dy, cx, cy, radius);
	}

	/** [0] is 1 when the segments (x1, y1)-(x2, y2) and (x3, y3)-(x4, y4) cross, else 0. */
	public static double[] linesIntersect(double x1, double y1, double x2, double y2, double x3, double y3, double x4, double y4) {
		double den = (x2 - x1) * (y4 - y3) - (y2 - y1) * (x4 - x3);
		if (den == 0) return new double[] { 0 };
		double t = ((x3 - x1) * (y4 - y3) - (y3 - y1) * (x4 - x3)) / den;
		double u = ((x3 - x1) * (y2 - y1) - (y3 - y1) * (x2 - x1)) / den;
		return new double[] { (t >= 0 && t <= 1 && u >= 0 && u <= 1) ? 1 : 0 };
	}

	/** Save-string form of a boolean: "1" or "0" (none of the separators A, B, C, ~). */
	public static String toStr(boolean b) { return b ? "1" : "0"; }

	public static boolean toBoolean(String s) { return "1".equals(s); }

	/** The image decoded at 1/n of its size. */
	public static Bitmap getZoomedOutBitmap(Resources res, int id, int n) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = n;
		return BitmapFactory.decodeResource(res, id, opts);
	}
}
