/*
 * Holds one order as plain fields with getters and setters, filled by whatever reads the order
 * data and then handed between screens. OrderReceivingInfoHuanWinActivity reads it back from an
 * Intent extra under "Bean", which works because the class is Serializable. The bean checks none
 * of its values: type and state are plain ints, and each URL or text may be null.
 */
package com.jalvirel.auto.driver.bean;

import java.io.Serializable;

/**
 * 任务订单: one task order of the driver; a return order carries the photos of its pick-up.
 */
public class Bean_OrderReceiving implements Serializable {
	/**
	 * Pinning the id keeps Java from computing one from the class shape, which would change with
	 * any edit to the fields.
	 */
	private static final long serialVersionUID = 1L;

	int id; // id
	/**
	 * Only the codes in the note above are named; any other int is stored as given.
	 */
	int type; // 订单类型 1 接车 2 还车
	/**
	 * Like type, this is not range-checked, so a value outside 0 to 2 passes through unchanged.
	 */
	int state; // 状态 0 未接单 1 已接单 2 已完成
	String orderNum; // 订单编号
	String bespeakDate; // 预约日期
	String autoSN; // 车牌号
	String userName; // 客户姓名
	String mobile; // 联系方式
	String address; // 地址
	String autoStyle; // 车型
	/**
	 * The three document photo URLs are kept apart from the four car photos below, each in its own
	 * field rather than a list.
	 */
	String driverLicenceImgUrl; // 驾驶证照片
	String idCardImgUrl; // 身份证照片
	String policyImgUrl; // 保单照片
	/**
	 * Front, back, left and right views are one URL each; a missing photo is simply a null field.
	 */
	String frontImgUrl; // 车头正面照
	String backImgUrl; // 车头背面照
	String leftImgUrl; // 车头左侧照
	String rightImgUrl; // 车头右侧照

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public String getOrderNum() {
		return orderNum;
	}
	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}
	public String getBespeakDate() {
		return bespeakDate;
	}
	public void setBespeakDate(String bespeakDate) {
		this.bespeakDate = bespeakDate;
	}
	public String getAutoSN() {
		return autoSN;
	}
	public void setAutoSN(String autoSN) {
		this.autoSN = autoSN;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getAutoStyle() {
		return autoStyle;
	}
	public void setAutoStyle(String autoStyle) {
		this.autoStyle = autoStyle;
	}
	public String getDriverLicenceImgUrl() {
		return driverLicenceImgUrl;
	}
	public void setDriverLicenceImgUrl(String driverLicenceImgUrl) {
		this.driverLicenceImgUrl = driverLicenceImgUrl;
	}
	public String getIdCardImgUrl() {
		return idCardImgUrl;
	}
	public void setIdCardImgUrl(String idCardImgUrl) {
		this.idCardImgUrl = idCardImgUrl;
	}
	public String getPolicyImgUrl() {
		return policyImgUrl;
	}
	public void setPolicyImgUrl(String policyImgUrl) {
		this.policyImgUrl = policyImgUrl;
	}
	public String getFrontImgUrl() {
		return frontImgUrl;
	}
	public void setFrontImgUrl(String frontImgUrl) {
		this.frontImgUrl = frontImgUrl;
	}
	public String getBackImgUrl() {
		return backImgUrl;
	}
	public void setBackImgUrl(String backImgUrl) {
		this.backImgUrl = backImgUrl;
	}
	public String getLeftImgUrl() {
		return leftImgUrl;
	}
	public void setLeftImgUrl(String leftImgUrl) {
		this.leftImgUrl = leftImgUrl;
	}
	public String getRightImgUrl() {
		return rightImgUrl;
	}
	public void setRightImgUrl(String rightImgUrl) {
		this.rightImgUrl = rightImgUrl;
	}
}
