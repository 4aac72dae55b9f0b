/*
 * Serializable emoji entry built through setters and read through getId and getCharacter.
 */
package com.calrenia.xiabanyue.model;

import java.io.Serializable;

/**
 * An emoji: id is its drawable, character the text it stands for.
 */
public class EmojiModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String character;
	/**
	 * Written by setFaceName, but the class offers no getter for it.
	 */
	private String faceName;

	public int getId() {
		return id;
	}

	public String getCharacter() {
		return character;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setCharacter(String character) {
		this.character = character;
	}

	public void setFaceName(String faceName) {
		this.faceName = faceName;
	}
}
