/*
 * Mutable record holding one area's names, level, order, ids, deleted flag and a selected flag,
 * exposed only through getters and setters. Nothing is validated, and every field starts as null,
 * 0 or false until set, so consumers must handle unset strings.
 */
package com.android.SYEvlaTix.Extend.User.LocalBean;

/**
 * 地区选择列表中的一项，由 AreaData 从区域表复制而来。select 标记对话框中当前选中的项。
 */
public class AreaInfo {
	private String FFullName;	// 全名
	private int FGradeCode;		// 级别序号
	private boolean FIsDeleted;	// 是否已删除
	private String FName;		// 名称
	private int FOrderNo;		// 排序
	private String FRID;		// 区域编号
	private String FUpRID;		// 上级区域编号
	private boolean select;		// 是否选中

	public String getFFullName() {
		return FFullName;
	}

	public void setFFullName(String fFullName) {
		FFullName = fFullName;
	}

	public int getFGradeCode() {
		return FGradeCode;
	}

	public void setFGradeCode(int fGradeCode) {
		FGradeCode = fGradeCode;
	}

	public boolean isFIsDeleted() {
		return FIsDeleted;
	}

	public void setFIsDeleted(boolean fIsDeleted) {
		FIsDeleted = fIsDeleted;
	}

	public String getFName() {
		return FName;
	}

	public void setFName(String fName) {
		FName = fName;
	}

	public int getFOrderNo() {
		return FOrderNo;
	}

	public void setFOrderNo(int fOrderNo) {
		FOrderNo = fOrderNo;
	}

	public String getFRID() {
		return FRID;
	}

	public void setFRID(String fRID) {
		FRID = fRID;
	}

	public String getFUpRID() {
		return FUpRID;
	}

	public void setFUpRID(String fUpRID) {
		FUpRID = fUpRID;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
