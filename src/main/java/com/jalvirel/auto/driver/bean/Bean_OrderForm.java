/*
 * Holds one order's data as a mutable, serializable record: five int identifiers and a type code,
 * then strings for order details, contact data, vehicle details and many image locations. Nothing
 * is computed or checked here. Each field is written either all at once by the full constructor or
 * one at a time by its setter, and read back by the matching getter. Callers can also fill the
 * object field by field after the no-arg constructor; any field never set stays 0 or null.
 */
package com.jalvirel.auto.driver.bean;

import java.io.Serializable;

public class Bean_OrderForm implements Serializable {
	/**
	 * Fixed at 1 so Java serialization keeps accepting streams written before fields were added or
	 * removed; a field added later then reads as its default, 0 or null, from older data.
	 */
	private static final long serialVersionUID = 1L;
    
	/**
	 * Fields have package access and are not transient, so classes in the same package can bypass
	 * the setters, and every field goes into the serialized form.
	 */
	int id; //	id
    int userId; //用户id
    int orderId; //	订单id
    int driverId; //	司机id
    /**
     * Stored as a bare int; no values are defined or checked here, so the meaning of each code is
     * left to the callers.
     */
    int type; //	订单类型
    String orderNum;		//订单编号
    String orderTitle; //	订单标题
    /**
     * Dates and times are kept as plain strings and never parsed, so whatever format a caller
     * stores comes back unchanged, with no validation or ordering applied.
     */
    String bespeakDate; //	预约日期
    String timeinfo; //	 	时分
    String createTime; //	创建时间
    String address; //	地址
    String userName; //	客户姓名
    String mobile; //	联系方式
    String autoSN; //	车牌号
    String autoStyle; //	车型
    String drivingUrl; //驾照
    String protectUrl; //行驶证
    //首次交车图片
    String takeCarBeforeUrl; //	 交车前图片
    String takeCarAfterUrl; //	 交车后图片
    String takeCarLeftUrl; //	 交车左侧图片
    String takeCarRightUrl; //	 交车右侧图片
    //归还车图片
    String toCarBeforeUrl; //	 接车前图片
    String toCarAfterUrl; //	 接车后图片
    String toCarLeftUrl; //	 接车左侧图片
    String toCarRightUrl; //	 接车右侧图片
    //车籍证
    String takeCarBook; //	车籍证申领、过户及相对应的表格 
    String idCard; //	身份证信息
    
    /**
     * A further set of eight image-location strings, written by the full constructor or their own
     * setters; idCard above is a separate string with no link to idCardImgUrl here.
     */
    String driverLicenceImgUrl; //	驾驶证照片
    String idCardImgUrl; //	身份证照片
    String policyImgUrl; //	保单照片
    String frontImgUrl; //	车头正面照
    String backImgUrl; //	车头背面照
    String leftImgUrl; //	车头左侧照
    String rightImgUrl; //	车头右侧照
    String certImgUrl; //	合格证照片
    

	/**
	 * Leaves every int at 0 and every string null, for building the object field by field with
	 * setters.
	 */
	public Bean_OrderForm() {
    	
    }
	
	/**
	 * Copies its 35 arguments straight into the fields with no checks: five ints, then the strings
	 * in the same order as the field declarations. Because most parameters are adjacent Strings,
	 * swapping two arguments still compiles and silently stores values in the wrong fields, so
	 * callers must match this order exactly.
	 */
	public Bean_OrderForm(int id, int userId, int orderId, int driverId,
			int type, String orderNum, String orderTitle, String bespeakDate,
			String timeinfo, String createTime, String address,
			String userName, String mobile, String autoSN, String autoStyle,
			String drivingUrl, String protectUrl, String takeCarBeforeUrl,
			String takeCarAfterUrl, String takeCarLeftUrl,
			String takeCarRightUrl, String toCarBeforeUrl,
			String toCarAfterUrl, String toCarLeftUrl, String toCarRightUrl,
			String takeCarBook, String idCard, String driverLicenceImgUrl,
			String idCardImgUrl, String policyImgUrl, String frontImgUrl,
			String backImgUrl, String leftImgUrl, String rightImgUrl,
			String certImgUrl) {

		this.id = id;
		this.userId = userId;
		this.orderId = orderId;
		this.driverId = driverId;
		this.type = type;
		this.orderNum = orderNum;
		this.orderTitle = orderTitle;
		this.bespeakDate = bespeakDate;
		this.timeinfo = timeinfo;
		this.createTime = createTime;
		this.address = address;
		this.userName = userName;
		this.mobile = mobile;
		this.autoSN = autoSN;
		this.autoStyle = autoStyle;
		this.drivingUrl = drivingUrl;
		this.protectUrl = protectUrl;
		this.takeCarBeforeUrl = takeCarBeforeUrl;
		this.takeCarAfterUrl = takeCarAfterUrl;
		this.takeCarLeftUrl = takeCarLeftUrl;
		this.takeCarRightUrl = takeCarRightUrl;
		this.toCarBeforeUrl = toCarBeforeUrl;
		this.toCarAfterUrl = toCarAfterUrl;
		this.toCarLeftUrl = toCarLeftUrl;
		this.toCarRightUrl = toCarRightUrl;
		this.takeCarBook = takeCarBook;
		this.idCard = idCard;
		this.driverLicenceImgUrl = driverLicenceImgUrl;
		this.idCardImgUrl = idCardImgUrl;
		this.policyImgUrl = policyImgUrl;
		this.frontImgUrl = frontImgUrl;
		this.backImgUrl = backImgUrl;
		this.leftImgUrl = leftImgUrl;
		this.rightImgUrl = rightImgUrl;
		this.certImgUrl = certImgUrl;
	}

	/**
	 * The image-location accessors come before the identifier accessors; each getter only returns
	 * its field, and each setter only overwrites it, accepting null.
	 */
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
	public String getCertImgUrl() {
		return certImgUrl;
	}
	public void setCertImgUrl(String certImgUrl) {
		this.certImgUrl = certImgUrl;
	}

    
	/**
	 * Plain int accessors; setting id, userId, orderId or driverId changes no other field, so
	 * keeping them consistent with each other is left to the caller.
	 */
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public int getOrderId() {
		return orderId;
	}
	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
	public int getDriverId() {
		return driverId;
	}
	public void setDriverId(int driverId) {
		this.driverId = driverId;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getOrderNum() {
		return orderNum;
	}
	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}
	public String getOrderTitle() {
		return orderTitle;
	}
	public void setOrderTitle(String orderTitle) {
		this.orderTitle = orderTitle;
	}
	public String getBespeakDate() {
		return bespeakDate;
	}
	public void setBespeakDate(String bespeakDate) {
		this.bespeakDate = bespeakDate;
	}
	public String getTimeinfo() {
		return timeinfo;
	}
	public void setTimeinfo(String timeinfo) {
		this.timeinfo = timeinfo;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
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
	public String getAutoSN() {
		return autoSN;
	}
	public void setAutoSN(String autoSN) {
		this.autoSN = autoSN;
	}
	public String getAutoStyle() {
		return autoStyle;
	}
	public void setAutoStyle(String autoStyle) {
		this.autoStyle = autoStyle;
	}
	public String getDrivingUrl() {
		return drivingUrl;
	}
	public void setDrivingUrl(String drivingUrl) {
		this.drivingUrl = drivingUrl;
	}
	public String getProtectUrl() {
		return protectUrl;
	}
	public void setProtectUrl(String protectUrl) {
		this.protectUrl = protectUrl;
	}
	public String getTakeCarBeforeUrl() {
		return takeCarBeforeUrl;
	}
	public void setTakeCarBeforeUrl(String takeCarBeforeUrl) {
		this.takeCarBeforeUrl = takeCarBeforeUrl;
	}
	public String getTakeCarAfterUrl() {
		return takeCarAfterUrl;
	}
	public void setTakeCarAfterUrl(String takeCarAfterUrl) {
		this.takeCarAfterUrl = takeCarAfterUrl;
	}
	public String getTakeCarLeftUrl() {
		return takeCarLeftUrl;
	}
	public void setTakeCarLeftUrl(String takeCarLeftUrl) {
		this.takeCarLeftUrl = takeCarLeftUrl;
	}
	public String getTakeCarRightUrl() {
		return takeCarRightUrl;
	}
	public void setTakeCarRightUrl(String takeCarRightUrl) {
		this.takeCarRightUrl = takeCarRightUrl;
	}
	public String getToCarBeforeUrl() {
		return toCarBeforeUrl;
	}
	public void setToCarBeforeUrl(String toCarBeforeUrl) {
		this.toCarBeforeUrl = toCarBeforeUrl;
	}
	public String getToCarAfterUrl() {
		return toCarAfterUrl;
	}
	public void setToCarAfterUrl(String toCarAfterUrl) {
		this.toCarAfterUrl = toCarAfterUrl;
	}
	public String getToCarLeftUrl() {
		return toCarLeftUrl;
	}
	public void setToCarLeftUrl(String toCarLeftUrl) {
		this.toCarLeftUrl = toCarLeftUrl;
	}
	public String getToCarRightUrl() {
		return toCarRightUrl;
	}
	public void setToCarRightUrl(String toCarRightUrl) {
		this.toCarRightUrl = toCarRightUrl;
	}
	/**
	 * Last accessors; takeCarBook and idCard hold plain strings, independent of the image fields
	 * such as idCardImgUrl.
	 */
	public String getTakeCarBook() {
		return takeCarBook;
	}
	public void setTakeCarBook(String takeCarBook) {
		this.takeCarBook = takeCarBook;
	}
	public String getIdCard() {
		return idCard;
	}
	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}
	

}
