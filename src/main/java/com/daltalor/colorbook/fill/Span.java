/*
 * One horizontal pixel run on a single row, tagged with a region label; index starts at -1.
 */
package com.daltalor.colorbook.fill;

public class Span {
	public int row;
	public int startX;
	public int endX;

	public int label;

	public int index;

	public Span(int row, int startX, int endX, int label) {
		this.row = row;
		this.startX = startX;
		this.endX = endX;
		this.label = label;
		this.index = -1;
	}

}
