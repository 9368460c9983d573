/*
 * Models a single order: its type, id, amount, state and creation time, plus the receiver's name
 * and image and the payment state and time. Each value is a private field behind a getter and
 * setter, with no checks or links between fields.
 */
package com.android.SYEvlaTix.Extend.User.LocalBean;

public class OrderInfo {
	/**
	 * 商品类型
	 */
	private int FType;

	/**
	 * 订单id
	 */
	private String FOID;

	/**
	 * 订单金额
	 */
	private float FAmount;

	/**
	 * 订单状态
	 */
	private int FState;

	/**
	 * 订单创建时间
	 */
	private String FCreateTime;

	/**
	 * 接收人名称
	 */
	private String ReCName;

	/**
	 * 接收人头像
	 */
	private String ReCImg;

	/**
	 * 是否已经付款
	 */
	private String RePayType;

	/**
	 * 修改时间时间
	 */
	private String RePayTime;

	public int getFType() {
		return FType;
	}

	public void setFType(int FType) {
		this.FType = FType;
	}

	public String getFOID() {
		return FOID;
	}

	public void setFOID(String FOID) {
		this.FOID = FOID;
	}

	/**
	 * A float holds values such as 0.1 only approximately, so adding up many order amounts can
	 * drift by small fractions.
	 */
	public float getFAmount() {
		return FAmount;
	}

	public void setFAmount(float FAmount) {
		this.FAmount = FAmount;
	}

	public int getFState() {
		return FState;
	}

	public void setFState(int FState) {
		this.FState = FState;
	}

	public String getFCreateTime() {
		return FCreateTime;
	}

	public void setFCreateTime(String FCreateTime) {
		this.FCreateTime = FCreateTime;
	}

	public String getReCName() {
		return ReCName;
	}

	public void setReCName(String reCName) {
		ReCName = reCName;
	}

	public String getReCImg() {
		return ReCImg;
	}

	public void setReCImg(String reCImg) {
		ReCImg = reCImg;
	}

	public String getRePayType() {
		return RePayType;
	}

	/**
	 * Payment state is kept as a String, not a boolean, so it holds whatever text the caller
	 * stores.
	 */
	public void setRePayType(String rePayType) {
		RePayType = rePayType;
	}



	public String getRePayTime() {
		return RePayTime;
	}

	public void setRePayTime(String rePayTime) {
		RePayTime = rePayTime;
	}








}
