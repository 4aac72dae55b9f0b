/*
 * Serializable type with no fields of its own, so parsing a picture entry into it keeps no data.
 */
package com.calrenia.xiabanyue.model;

import java.io.Serializable;

/**
 * A picture of a BlogModel; the reply may list them, nothing reads their fields.
 */
public class PictureModel implements Serializable {
	private static final long serialVersionUID = 1L;
}
