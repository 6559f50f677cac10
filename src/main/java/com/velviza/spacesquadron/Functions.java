package com.velviza.spacesquadron;

import android.content.res.Resources;
import android.graphics.Bitmap;

public final class Functions {
	public static float wrapAngle(float angle) { throw new UnsupportedOperationException("issue 3"); }
	public static float angDiff(float a, float b) { throw new UnsupportedOperationException("issue 3"); }
	public static float aTanFull(float x, float y) { throw new UnsupportedOperationException("issue 3"); }
	public static float aTanFull(int x, int y) { throw new UnsupportedOperationException("issue 3"); }
	public static float toDeg(float radians) { throw new UnsupportedOperationException("issue 3"); }
	public static boolean inCircle(double x1, double y1, double x2, double y2, int radius) { throw new UnsupportedOperationException("issue 3"); }
	public static boolean lineIntersectsCircle(double x1, double y1, double x2, double y2, double cx, double cy, int radius) { throw new UnsupportedOperationException("issue 3"); }
	public static double[] linesIntersect(double x1, double y1, double x2, double y2, double x3, double y3, double x4, double y4) { throw new UnsupportedOperationException("issue 3"); }
	public static String toStr(boolean b) { throw new UnsupportedOperationException("issue 3"); }
	public static boolean toBoolean(String s) { throw new UnsupportedOperationException("issue 3"); }
	public static Bitmap getZoomedOutBitmap(Resources res, int id, int n) { throw new UnsupportedOperationException("issue 3"); }
}
