/*
 * Splits a bitmap into regions bounded by dark pixels and keeps them for later drawing. segment
 * reads the image row by row and cuts each row into spans of pixels whose red channel reaches the
 * brightness threshold. It then joins spans that overlap a span in the row above into blocks.
 * Blocks below the pixel threshold are merged into a neighbour on one of their rows, and empty
 * slots are compacted so block numbers run from zero up to getBlockCount(). Blocks that meet on a
 * row across dark pixels are then recorded as adjacent, and the getters and draw methods read
 * whatever the last segment call left.
 */
package com.daltalor.colorbook.fill;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class TearSegmenter {
	
	private int mWidth;
	private Random mRandom;
	private int mHeight;
	/**
	 * A pixel belongs to a region when its red channel is at least this value; darker pixels split
	 * a row into spans.
	 */
	private int brightness_thredshold = 200;
	private int pixel_thredshold = 10;
	private final int MAXIM_SPANS = 6000;
	/**
	 * Spans of each row in increasing x, because scanLine appends them left to right; the early
	 * break in segment depends on that order.
	 */
	private ArrayList<Span>[] lineSpan;
	private ArrayList<Span>[] blocks;
	/**
	 * For each block, the blocks it touches along a row; it is built after compaction, so it uses
	 * the final block numbers.
	 */
	private ArrayList<Integer>[] adjacence;
	private int blockNumber = 0;
	private String loggingTag = "TearSegmentation";
	private int nextBlockNumber = 0;

	private void allocate(int width, int height){
		this.mWidth = width;
		this.mHeight = height;
		this.lineSpan = new ArrayList[mHeight];
		for (int i = 0; i < mHeight; i++){
			lineSpan[i] = new ArrayList<Span>();
		}
		blocks = new ArrayList[MAXIM_SPANS];
		for (int i = 0; i < MAXIM_SPANS; i++){
			blocks[i] = new ArrayList<Span>();
		}						
		adjacence = new ArrayList[MAXIM_SPANS];
		for (int i = 0; i < MAXIM_SPANS; i++){
			adjacence[i] = new ArrayList<Integer>();
		}	
	}
	

	private int countSegments() {
		int num = 0;
		for (int y = 0; y < lineSpan.length; y++){
			num += lineSpan[y].size();
		}
		return num;
	}


	/**
	 * Each block under pixel_thredshold is folded into a neighbour on the row of its second span,
	 * or of its only span. Walking that row, a different-block span to the left wins; a same-block
	 * span to the right moves tmp one step right and the walk continues. Example: row spans A
	 * (block 3), B (block 7, 4 pixels), C (block 2). At k=0, span2 is B and A differs, so block 7
	 * merges into 3.
	 */
	private void mergeSmallBlocks() {		
		for (int i = 0; i < blockNumber; i++){
			if (blocks[i].isEmpty()) continue;
			int pixels = 0;
			for (Span span: blocks[i]){
				pixels += (span.endX - span.startX);
			}
			if (pixels < pixel_thredshold){
				Span tmp = blocks[i].size() == 1 ? blocks[i].get(0) : blocks[i].get(1);
				int y = tmp.row;
				log(loggingTag, tmp.index + " too few pixels, scan line " + y);
				// When the row has only one span there is no neighbour, so the block stays as it
				// is.
				for (int k = 0; k < lineSpan[y].size() - 1; k++){
					Span span1 = lineSpan[y].get(k);
					Span span2 = lineSpan[y].get(k + 1);
					if (span1 == tmp || span2 == tmp){
						if (span1 == tmp){
							if (span2.index == tmp.index){
								//same block, go on along the scan line
								tmp = span2;
								continue;								
							} else {
								mergeBlocks(span2.index, tmp.index);
								log(loggingTag, " merge to " + span2.index);								
								break;
							}
						} else if (span2 == tmp){
							if (span1.index == tmp.index){
								continue;								
							} else {
								mergeBlocks(span1.index, tmp.index);

								log(loggingTag, " merge to " + span1.index);
								break;
							}						
						}
					}
				}
			}
		}
	}

	
	//remove empty blocks and fill in span block number
	private void removeEmptyBlocks() {
		log(loggingTag, "clean empty blocks");
		int blocks_left = blockNumber;
		int index = 0;
		// Moves non-empty blocks to the front and renumbers their spans so that span.index equals
		// the block index. Afterwards only indices below blockNumber are meaningful; higher slots
		// still hold their old lists.
		for (int i = 0; i < blockNumber; i++){
			if (blocks[i].isEmpty()) {
				log(loggingTag, i + " is empty block");
				blocks_left--;
				continue;
			}
			if (i != index){
				log(loggingTag, "move block from " + i + " to " + index);
				blocks[index] = blocks[i];
			}			
			for (Span span: blocks[index]){
				span.index = index;
			}
			index++;
		}		
		blockNumber = blocks_left;
	}

	/**
	 * Moves every span of num2 into num1 and relabels it, leaving num2 empty for removeEmptyBlocks
	 * to drop. Equal numbers change nothing, so a block is never cleared into itself.
	 */
	private void mergeBlocks(int num1, int num2) {
		ArrayList<Span> BlockSpans1 = blocks[num1];
		ArrayList<Span> BlockSpans2 = blocks[num2];		
		log(loggingTag, "merge bock " + num2 + " -> " + num1 );
		if (num1 != num2){
			for (int i = 0, s = BlockSpans2.size(); i < s; i++){
				Span dead_span = BlockSpans2.get(i);
				dead_span.index = num1;
				BlockSpans1.add(dead_span);
			}
			BlockSpans2.clear();
		}
	}

	/**
	 * Stores span [left, right) of row y. left == right comes from a dark first pixel or two dark
	 * pixels side by side, and then nothing is added.
	 */
	private void addSegment(int y, int left, int right, int blockNumber) {
		if (left == right) return;
		log(loggingTag, "add seg line " + y + " from-to " + left + ", " + right);
		this.lineSpan[y].add(new Span(y, left, right, blockNumber));
		int s = this.lineSpan[y].size();
		if (s > 1){
			Span tmp1 = this.lineSpan[y].get(s - 2);
			Span tmp2 = this.lineSpan[y].get(s - 1);
			if (tmp1.endX == tmp2.startX){
				//touching segments are kept apart
			}
		}
	}
	
	private void markAdjacent(int num1, int num2) {
		addAdjacent(num1, num2);
		addAdjacent(num2, num1);		
	}
	
	/**
	 * Adds num2 at most once; the == compares an Integer with an int, so it is a value comparison.
	 */
	private void addAdjacent(int num1, int num2) {
		boolean in = false;
		for (int i = 0; i < adjacence[num1].size(); i++){
			if (adjacence[num1].get(i) == num2){
				in = true;
				break;
			}
		}
		if (!in) {
			adjacence[num1].add(new Integer(num2));
			log(loggingTag, num1 + " is adjacent to " + num2);
		}
	}

	/**
	 * Cuts row y at every pixel whose red channel is below the threshold. Example: width 6 with
	 * dark pixels at 2 and 3 gives [0,2) and [4,6); the empty [3,3) is skipped by addSegment.
	 */
	public void scanLine(int[] pixels, int y){
		int from = 0;
		for (int i = 0; i < mWidth; i++){
			if (Color.red(pixels[i]) >= brightness_thredshold){//this is bright side with trands
				continue;
			} 
			addSegment(y, from, i, 0);
			from = i + 1;
		}
		if (from < mWidth){
			addSegment(y, from, mWidth, 0);
		}
	}
	


	/**
	 * Half-open intervals: [0,5) and [5,8) do not overlap, while [0,5) and [4,8) do.
	 */
	private boolean overlap(Span s1, Span s2) {
		return s1.startX < s2.endX && s2.startX < s1.endX;
	}
	
	//logging is switched off
	private void log(String tag, String msg){
	}

	public TearSegmenter(){
	}
	//spans of the line that are in no block yet start a new block
	private void seedBlock(int y) {
		// Slots are handed out in order. An index past the arrays raises
		// ArrayIndexOutOfBoundsException, which is logged, and the rest of that row keeps index
		// -1.
		try {
			for (Span span: lineSpan[y]){
				if (span.index == -1) {
					span.index = nextBlockNumber;
					blocks[nextBlockNumber].add(span);
					nextBlockNumber += 1;
					blockNumber += 1;
					if (nextBlockNumber >= MAXIM_SPANS + 2){
						Log.e("Tear", "!!!!!!!!!! Block exceeds MAXIM_BLOCK");
						return;
					}
					log(loggingTag, "seed new block " + (blockNumber - 1));
				}
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			Log.e("Tear", "!!!!!!!!!! Block exceeds MAXIM_BLOCK" + nextBlockNumber);
			e.printStackTrace();
		}
	}

	public void reset(){
		if (lineSpan != null){
			for (int i = 0; i < lineSpan.length; i++){
				if (lineSpan[i] != null)
					lineSpan[i].clear();
			}
		}		
		if (blocks != null){
			for (int i = 0; i < MAXIM_SPANS; i++){
				if (blocks[i] != null){
					blocks[i].clear();
				}
			}
		}
		if (adjacence != null){
			for (int i = 0; i < MAXIM_SPANS; i++){
				if (adjacence[i] != null){
					adjacence[i].clear();
				}
			}
		}
		this.blockNumber = 0;
		nextBlockNumber = 0;
	}
	
	
	public ArrayList<Span> getBlock(int blockNumber){
		return blocks[blockNumber];
	}

	
	public boolean segment(Bitmap bitmap) {
		if (bitmap == null){
			return false;
		}
		reset();
		allocate(bitmap.getWidth(), bitmap.getHeight());
		int[] pixels = new int[mWidth + 64];
		for (int y = 0; y < mHeight ; y++) {
			log(loggingTag, "-----");
			bitmap.getPixels(pixels, 0, mWidth, 0, y, mWidth, 1);

			scanLine(pixels, y);
		}

		int first = 0;
		while ( lineSpan[first].size() == 0 ) first++; 
		seedBlock(first);
		
		// Each span joins the block of any overlapping span above. If it already has a block, the
		// two blocks merge, so shapes that meet lower down, such as the arms of a U, become one
		// block. Spans still unlabelled start new blocks.
		for (int y = first; y < mHeight - 1; y++) {
			for (Span span1: lineSpan[y]){
				for (Span span2 : lineSpan[y + 1]){
					// The lower row is in x order, so once a span starts at or past span1's end,
					// no later span can overlap it.
					if (span2.startX >= span1.endX){
						break;
					}
					if (overlap(span1, span2)){
						//merge adjacent segs
						if (span2.index == -1){
							span2.index = span1.index;
							blocks[span1.index].add(span2);
						} else {
							mergeBlocks(span1.index, span2.index);
						}
					}
				}
			}
			seedBlock(y + 1);
		}
		
		// Merging comes before compaction so the emptied slots get removed, and adjacency is built
		// afterwards so it uses the final numbers.
		mergeSmallBlocks();
		removeEmptyBlocks();
		
		first = 0;
		while ( lineSpan[first].size() == 0 ) first++; 
		for (int y = first; y < mHeight; y++) {
			// Neighbouring spans on a row are separated only by dark pixels, so different block
			// numbers mean the two blocks touch.
			for (int i = 0, s = lineSpan[y].size(); i < s - 1; i++){
				Span span1 = lineSpan[y].get(i);
				Span span2 = lineSpan[y].get(i + 1);
				if (span1.index == span2.index)
					continue;
				markAdjacent(span1.index, span2.index);
			}
		}			
		Log.i(loggingTag, "block number: " + blockNumber);
		return true;
	}

	public int randomColor() {
		if (mRandom == null){
			mRandom = new Random();
		}
		int r = mRandom.nextInt(255);
		int g = mRandom.nextInt(255);
		int b = mRandom.nextInt(255);
		return Color.argb(255, r, g, b);
	}

	public void drawRandomBlocks(Canvas target) {
		log(loggingTag, "fill image with masked color");
		log(loggingTag, "total segs line " + countSegments());
		Paint paint = new Paint();
		for (int block_num = 0; block_num < blockNumber; block_num++) {
			Iterator<Span> it = blocks[block_num].iterator();
			int color = randomColor();
			while (it.hasNext()) {
				Span tmp = it.next();
				paint.setColor(color);
				target.drawLine(tmp.startX, tmp.row, tmp.endX, tmp.row, paint);
			}
		}
	}

	public void drawBlock(Canvas target, int blockNumber, int color) {
		Paint paint = new Paint();
		Iterator<Span> it = blocks[blockNumber].iterator();
		while (it.hasNext()) {
			// Each span is widened by m pixels on both sides and clamped to 0 and mWidth, so the
			// fill also covers up to two dark pixels beside it. Drawing at row + 0.5 places the
			// line on that row's pixel centres.
			final int m = 2;
			Span tmp = it.next();
			paint.setColor(color);
			int left = tmp.startX - m;
			int right = tmp.endX + m;
			left = Math.max(0, left);
			right = Math.min(right, mWidth);
			target.drawLine(left, tmp.row + 0.5f, right, tmp.row + 0.5f, paint);
		}
	}
	
	public int getBlockCount() {
		return this.blockNumber;
	}

	/**
	 * Sets bounds to the block's box with exclusive right and bottom, and returns its pixel count.
	 * An empty block returns 0 and leaves bounds untouched. Example: [2,6) on row 3 and [1,5) on
	 * row 4 give (1,3,6,5) and 8 pixels.
	 */
	public int getBlockBounds(int blockNum, Rect bounds){
		ArrayList<Span> block = blocks[blockNum];
		int pixels = 0;
		if (block.size() == 0) {
			return 0;
		}
		int x1 = 10000;
		int x2 = -10000;
		int y1 = 100000;
		int y2 = -10000;
		
		for (Span span: block){
			x1 = Math.min(x1, span.startX);
			x2 = Math.max(x2, span.endX);			
			y1 = Math.min(y1, span.row);			
			y2 = Math.max(y2, span.row);
			pixels += (span.endX - span.startX);
		}
		bounds.set(x1, y1, x2, y2 + 1);
		return pixels;
	}
}
