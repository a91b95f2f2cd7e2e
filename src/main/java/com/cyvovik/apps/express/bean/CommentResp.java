package com.cyvovik.apps.express.bean;

import com.google.gson.annotations.Expose;
import java.util.List;

/**
 * List of comments; rows is null when the server omits it.
 */
public class CommentResp extends BaseResp {
	@Expose
	private List<CommentBean> rows;

	public List<CommentBean> getRows() {
		return rows;
	}

	public void setRows(List<CommentBean> rows) {
		this.rows = rows;
	}
}
