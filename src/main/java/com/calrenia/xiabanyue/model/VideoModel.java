/*
 * Holds a video's path, thumbnail path, creation time and numeric type, and orders instances
 * newest first by createTime, so a sorted list starts with the latest entry.
 */
package com.calrenia.xiabanyue.model;

import java.io.Serializable;

/**
 * 视频信息实体
 */
public class VideoModel implements Serializable, Comparable<VideoModel> {
	private static final long serialVersionUID = 7413895792252020193L;

	private String videoPath;

	private String thumbnailPath;

	private long createTime;

	private int type;

	public String getVideoPath() {
		return videoPath;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public long getCreateTime() {
		return createTime;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	/** 按创建时间倒序排列 **/
	@Override
	public int compareTo(VideoModel another) {

		// Uses relational operators instead of subtracting, since a long difference cast to int
		// could overflow and flip the sign. For example, createTime 200 against 100 returns -1, so
		// the 200 item sorts first.
		if (this.createTime > another.getCreateTime()) {
			return -1;
		} else if (this.createTime < another.getCreateTime()) {
			return 1;
		}

		// Equal times give 0, so a stable sort keeps their existing order.
		return 0;
	}

	@Override
	public String toString() {
		return "VideoModel [videoPath=" + videoPath + ", thumbnailPath=" + thumbnailPath + ", createTime=" + createTime
				+ ", type=" + type + "]";
	}

}
