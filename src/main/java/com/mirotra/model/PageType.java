/*
 * Three page kinds, each tied to a fixed integer returned by getValue.
 */
package com.mirotra.model;

public enum PageType {
	Allow(0),
	Block(1),
	History(2);

	private final int value;
	PageType(int i) {
		value = i;
	}

	public int getValue() {
		return value;
	}
}
