package com.daltalor.studio.model;

/**
 * A saved painting as the gallery lists it: its name and when it was saved.
 */
public class PaintEntry {
	private final String name;
	private final long saveTime;

	public PaintEntry(String name, long saveTime) {
		this.name = name;
		this.saveTime = saveTime;
	}

	public String getName() {
		return name;
	}

	public long getSaveTime() {
		return saveTime;
	}
}
