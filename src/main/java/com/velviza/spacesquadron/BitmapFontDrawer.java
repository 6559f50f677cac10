/*
 * Draws text from a bitmap character map in a black or a white variant, either as one string with
 * a given alignment or word-wrapped to a width. Each draw method picks the font from the font
 * code, then either hands the string to BitmapFont or runs the wrap pass. The wrap pass splits on
 * spaces and breaks at the NEWLINE marker or where the next word would overflow, recording each
 * line in a shared cache. That cache, its line count and the bottom Y of the last drawing are
 * instance state, read back through getCacheData and getFinalY after the call that fills them.
 */
package com.velviza.spacesquadron;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public final class BitmapFontDrawer {

	public static final int FONT_FUTURE_BLACK = 0;
	public static final int FONT_FUTURE_WHITE = 1;
	
	// alignment settings and newline character
	public static final int TEXT_ALIGN_CENTER = 0;
	public static final int TEXT_ALIGN_LEFT = 1;
	public static final int TEXT_ALIGN_RIGHT = 2;
	public static final int TEXT_ALIGN_FITTOSCREEN = 3;
	public static final String NEWLINE = "<NEWLINE>";
	
	
	// utility variables for fittoscreen
	private static final int NUM_CACHED_LINES = 50;
	/**
	 * Text of the last wrapped message; fitToScreen redraws from the cache instead of wrapping
	 * again only when handed this same string object.
	 */
	private String fitToScreenCacheString = "";
	/**
	 * Number of valid entries at the front of fitToScreenCache; later slots can still hold lines
	 * from an earlier, longer message.
	 */
	private int fitToScreenCacheLines = 0;
	/**
	 * Starts with 50 slots and is replaced by a larger array when a message has more words than
	 * that.
	 */
	private String[] fitToScreenCache = new String[NUM_CACHED_LINES];

	
	private BitmapFont futureFont;
	private BitmapFont futureFontWhite;
	
	/**
	 * Y just below the last line drawn by drawLines or the wrap pass; draw calls with other
	 * alignments leave it unchanged.
	 */
	private int mFinalY = 0;
	
	public BitmapFontDrawer(Resources res) throws Exception {
		
		try {
			
			// initialize font objects 
	    	BitmapFactory.Options options = new BitmapFactory.Options();
	    	// Decodes the map at its own pixel size without density scaling, so glyph cells keep
	    	// the same pixel positions on every screen.
	    	options.inScaled = false;
	    	
	    	// Both fonts decode the same character map and differ only in the colour handed to
	    	// BitmapFont.
	    	this.futureFont = new BitmapFont(BitmapFactory.decodeResource(res, R.drawable.charactermap, options),
	    			Color.argb(255, 0, 0, 0));
			this.futureFontWhite = new BitmapFont(BitmapFactory.decodeResource(res, R.drawable.charactermap, options), 
					Color.WHITE);
					
			// Fills every slot with empty text so no cache entry starts out null.
			for (int i = 0; i < NUM_CACHED_LINES; i++) {
				this.fitToScreenCache[i] = new String();
				this.fitToScreenCache[i] = "";
			}			
			
		} 
		catch (Exception e) {
			throw e;
		} 
		
	}
		
	
	/**
	 * Copies the first fitToScreenCacheLines lines into a new array sized to that count, so stale
	 * slots past it are left out.
	 */
	public String[] getCacheData() throws Exception {
		try {
			
			String[] cache = new String[this.fitToScreenCacheLines];
			for (int i = 0; i < this.fitToScreenCacheLines; i++) {
				cache[i] = this.fitToScreenCache[i];
			}
			return cache;
			
		} 
		catch (Exception e) {
			throw e;
		}
	}
	
	
	
	/**
	 * An unknown font code draws nothing and returns; screen_width matters only for the
	 * fit-to-screen alignment.
	 */
	public void draw(Canvas canvas, String info, int initX, int initY, int font, int size, int align, int screen_width, Paint paint) throws Exception {
		
		try {
						
			if (info == null) return;
			if (info == "") return;
			
			BitmapFont bmpFont = null;
			switch (font) {

				case FONT_FUTURE_BLACK:
					
					bmpFont = this.futureFont;
					break;
					
				case FONT_FUTURE_WHITE:
					
					bmpFont = this.futureFontWhite;
					break;
					
				default:
					
					return;

			}
			
			// The wrap pass ignores the caller's other alignments and centres every line with
			// TEXT_ALIGN_CENTER.
			if (align == TEXT_ALIGN_FITTOSCREEN) {
				fitToScreen(canvas, info, initX, initY, bmpFont, size, screen_width, paint);
			}
			else {		
	    		bmpFont.drawString(canvas, info, initX, initY, size, align, paint);
	    	}
			
		}
		catch (Exception e) {
			throw e;
		}
		
	}
	
	// overloaded method with a default width
	public void draw(Canvas canvas, String info, int initX, int initY, int font, int size, int align, Paint paint) throws Exception {
		
		try {		
			// Uses the full canvas width as the wrap limit.
			this.draw(canvas, info, initX, initY, font, size, align, canvas.getWidth(), paint);
		}
		catch (Exception e) {
			throw e;
		}

	}

	
	/**
	 * Draws each array entry as its own centred line with no wrapping, stepping 5 + size pixels
	 * per line; three lines at initY 100 and size 20 leave mFinalY at 175.
	 */
	public void drawLines(Canvas canvas, String[] info, int initX, int initY, int font, int size, int width, Paint paint) throws Exception {
		
		try {
			
			if (info == null) return;
			if (info.length <= 0) return;
			
			BitmapFont bmpFont = null;
			switch (font) {

				case FONT_FUTURE_BLACK:
					
					bmpFont = this.futureFont;
					break;
					
				case FONT_FUTURE_WHITE:
					
					bmpFont = this.futureFontWhite;
					break;
					
				default:
					
					return;

			}
			
			int currentY = initY;
			for (int i = 0; i < info.length; i ++) {
				bmpFont.drawString(canvas, info[i], initX, currentY, size, TEXT_ALIGN_CENTER, paint);
				currentY += (5 + size);
			}	
			this.mFinalY = currentY;

			
		}
		catch (Exception e) {
			throw e;
		}
		
	}
		
	
	
	/**
	 * Each marker is padded with spaces so that splitting on spaces yields it as a separate word;
	 * newLine(2) returns " <NEWLINE>  <NEWLINE> ", and a count of zero or less returns "".
	 */
	public static final String newLine(int lines) {
		
		String newline = "";
		for (int i = 1; i < lines + 1; i++) {
			newline += " " + NEWLINE + " ";
		}
		
		return newline;
	}
	
	
	/**
	 * Lines are spaced 5 + size apart; both the cached redraw and a fresh wrap end by setting
	 * mFinalY below the last line.
	 */
	private void fitToScreen(Canvas canvas, String info, int initX, int initY, BitmapFont bmpFont, int size, int screen_width, Paint paint) throws Exception {
		
		try {
			
			if (info == null) return;
			if (info == "") return;	
			
		 	// if I'm trying to print the same text again, just reprint it using the cached info (for performance)
			if (info == this.fitToScreenCacheString) {
                 
				int currentY = initY;
	            for (int i = 0; i < this.fitToScreenCacheLines; i++) {
	                  
	            	// The same alignment the lines were first drawn with.
	            	bmpFont.drawString(canvas, this.fitToScreenCache[i], initX, currentY, size, TEXT_ALIGN_CENTER, paint);
	            	currentY += 5 + size;
	            }
                 
	            mFinalY = currentY;
	        }
			// generate a new multi-line message
	        else {
                 
	        	// Next free cache slot, which also counts the lines produced so far.
	        	int cacheLine = 0;
	            this.fitToScreenCacheString = info;
	            String[] words = info.split(" "); // split each string per word
	            // Every line uses up at least one word or marker, so the cache never needs more slots than words.
	            if (words.length > fitToScreenCache.length) fitToScreenCache = new String[words.length];
	            String currentLine = "";
	            String lineBeforeWord = "";
	            int currentY = initY;
                  
	            for (int i = 0; i < words.length; i++) {
                      
	            	// Keeps the text before this word so a marker or an overflow can emit it as a
	            	// finished line.
	            	lineBeforeWord = currentLine;
	                currentLine = currentLine + " " + words[i];
                    
	                // A marker emits the text before it; two markers in a row emit a blank line,
	                // because the empty words between them trim away.
	                if (words[i].trim().equals(BitmapFontDrawer.NEWLINE)) {
                         
	                    bmpFont.drawString(canvas, lineBeforeWord.trim(), initX, currentY, size, TEXT_ALIGN_CENTER, paint);
	                    fitToScreenCache[cacheLine++] = lineBeforeWord.trim();
	                    currentLine = "";
	                    currentY += 5 + size;
	                }
	                else if (bmpFont.getStringWidth(currentLine, size) > screen_width && lineBeforeWord.trim().length() > 0) {
                         
	                	bmpFont.drawString(canvas, lineBeforeWord.trim(), initX, currentY, size, TEXT_ALIGN_CENTER, paint);
	                    fitToScreenCache[cacheLine++] = lineBeforeWord.trim();
	                    currentLine = "";
	                    currentY += 5 + size;
	                    i--;
	                }
                    else if (i == words.length - 1) {
                         
                    	bmpFont.drawString(canvas, currentLine.trim(), initX, currentY, size, TEXT_ALIGN_CENTER, paint);
                        fitToScreenCache[cacheLine++] = currentLine.trim();
                        currentY += 5 + size;
                        fitToScreenCacheLines = cacheLine;
                        mFinalY = currentY;
                    }
	                     
	            }
                 
	            // Set again after the loop so the count and Y also cover a message that ends with
	            // a marker.
	            fitToScreenCacheLines = cacheLine;
	            mFinalY = currentY;
                  
	        }
			
		}
		catch (Exception e) {
			
			throw e;
		}
	}
	
	
	/**
	 * Runs the same wrap as fitToScreen without drawing, filling the cache and returning the text
	 * height; unknown fonts, null and empty input return 0.
	 */
	public int generateCacheAndHeight(String info, int font, int size, int screen_width) throws Exception {
		
		try {
			
			if (info == null) return 0;
			if (info == "") return 0;	
			
			BitmapFont bmpFont = null;
			switch (font) {

				case FONT_FUTURE_BLACK:
					
					bmpFont = this.futureFont;
					break;
					
				case FONT_FUTURE_WHITE:
					
					bmpFont = this.futureFontWhite;
					break;
					
				default:
					
					return 0;

			}
	        
			// Every line break adds 5 + size and the final line adds nothing, so three lines at
			// size 20 measure 20 + 25 + 25 = 70.
			int height = size;
			
       		int cacheLine = 0;
            this.fitToScreenCacheString = info;
            String[] words = info.split(" "); // split each string per word
            // Every line uses up at least one word or marker, so the cache never needs more slots than words.
            if (words.length > fitToScreenCache.length) fitToScreenCache = new String[words.length];
            String currentLine = "";
            String lineBeforeWord = "";
                  
            for (int i = 0; i < words.length; i++) {
                      
            	lineBeforeWord = currentLine;
                currentLine = currentLine + " " + words[i];
                    
                if (words[i].trim().equals(BitmapFontDrawer.NEWLINE)) {
                         
                    fitToScreenCache[cacheLine++] = lineBeforeWord.trim();
                    currentLine = "";
                    height += 5 + size;
                }
                else if (bmpFont.getStringWidth(currentLine, size) > screen_width && lineBeforeWord.trim().length() > 0) {
                         
                	fitToScreenCache[cacheLine++] = lineBeforeWord.trim();
                    currentLine = "";
                    height += 5 + size;
                    i--;
                }
                else if (i == words.length - 1) {
                         
                	fitToScreenCache[cacheLine++] = currentLine.trim();
                    fitToScreenCacheLines = cacheLine;
                }
	                     
            }
                 
            fitToScreenCacheLines = cacheLine;	            
                  
        
			
			return height;
		}
		catch (Exception e) {
			
			throw e;
		}
	}
	
	
	public int getFinalY() {
		
		return this.mFinalY;
	}
	
	
}
