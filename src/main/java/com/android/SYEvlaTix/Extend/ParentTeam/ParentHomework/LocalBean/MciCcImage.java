/*
 * Pairs an uploaded image's numeric Id with its Url; the Id is what is recorded when that image is
 * removed during editing.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.LocalBean;

/**
 * 已上传的图片：图片ID和地址。编辑时在选图网格中删除某张网络图片，其ID记入待删除列表。
 */
public class MciCcImage {
	private int Id;		// 图片ID
	private String Url;	// 图片地址

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}
}
