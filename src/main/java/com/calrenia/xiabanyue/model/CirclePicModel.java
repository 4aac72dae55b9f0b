/*
 * Maps one circle picture to the m_circle_pic table, linking a circle code to a picture string,
 * with the row id stored in _id.
 */
package com.calrenia.xiabanyue.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "m_circle_pic")
public class CirclePicModel {
	@Column(column = "_id")
	private int id;
	@Column(column = "circle_code")
	private String circleCode;
	@Column(column = "circle_pic")
	private String circlePic;

	public String getCircleCode() {
		return circleCode;
	}

	public String getCirclePic() {
		return circlePic;
	}

	public int getId() {
		return id;
	}

	public void setCircleCode(String circleCode) {
		this.circleCode = circleCode;
	}

	public void setCirclePic(String circlePic) {
		this.circlePic = circlePic;
	}

	public void setId(int id) {
		this.id = id;
	}

	@Override
	public String toString() {
		// Prints all three stored fields, for example when logging rows read from the table.
		return "CirclePicModel [id=" + id + ", circleCode=" + circleCode + ", circlePic=" + circlePic + "]";
	}
}
