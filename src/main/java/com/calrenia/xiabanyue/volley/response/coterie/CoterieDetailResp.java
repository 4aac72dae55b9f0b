/*
 * Coterie detail reply with snake_case public fields and matching getters; is_joined is an int
 * flag rather than a boolean, and the counts user_num and post_num are plain ints.
 */
package com.calrenia.xiabanyue.volley.response.coterie;

/**
 * A coterie with its counts; is_joined is 1 when the user has joined it.
 */
public class CoterieDetailResp {
	public int id;
	public String name;
	public String introduction;
	public String pic_path;
	public int user_num;
	public int post_num;
	public int is_joined;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getPic_path() {
		return pic_path;
	}

	public int getUser_num() {
		return user_num;
	}

	public int getPost_num() {
		return post_num;
	}

	public int getIs_joined() {
		return is_joined;
	}
}
