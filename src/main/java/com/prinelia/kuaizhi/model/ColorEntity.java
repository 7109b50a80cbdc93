/*
 * Pairs a theme int and a color int with a name; the constructor fills all three public fields.
 */
package com.prinelia.kuaizhi.model;

public class ColorEntity {

	public int color;
	public int theme;
	public String name;

	public ColorEntity(int theme, int color, String name) {
		super();
		this.color = color;
		this.theme = theme;
		this.name = name;
	}

}
