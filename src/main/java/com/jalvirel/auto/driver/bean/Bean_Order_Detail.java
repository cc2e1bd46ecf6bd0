/*
 * Bundles twelve image-location strings for one order into a serializable, mutable record: a
 * licence, an ID card, a policy, a certificate, and two sets of front, back, left and right
 * photos, the second set marked by a trailing 1. Fields are filled by the full constructor or one
 * by one through setters, and read back through getters, with no checks.
 */
package com.jalvirel.auto.driver.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class's shape; adding, removing
 * or renaming members changes it, and previously serialized instances then fail to deserialize.
 */
public class Bean_Order_Detail implements Serializable {
	  String driverLicenceImgUrl ; //驾照
	  String idCardImgUrl ;//身份证
	  String policyImgUrl ;//电子保单
	  String frontImgUrl ;//车头正面照
	  String backImgUrl ;//车头背面照
	  String leftImgUrl ;//车头左侧照
	  String rightImgUrl ;//车头右侧照
	  /**
	   * The fields ending in 1 are a separate set from those above, not copies; each has its own
	   * constructor parameter and its own accessors.
	   */
	  String frontImgUrl1 ;//车头正面照
      String backImgUrl1 ;//车头背面照
	  String leftImgUrl1 ;//车头左侧照
	  String rightImgUrl1 ;//车头右侧照
	  String certImgUrl; //	合格证照片
	/**
	 * Takes the twelve strings in field declaration order; since all are Strings, arguments given
	 * out of order still compile and end up in the wrong fields.
	 */
	public Bean_Order_Detail(String driverLicenceImgUrl, String idCardImgUrl,
			String policyImgUrl, String frontImgUrl, String backImgUrl,
			String leftImgUrl, String rightImgUrl, String frontImgUrl1,
			String backImgUrl1, String leftImgUrl1, String rightImgUrl1,
			String certImgUrl) {
		super();
		this.driverLicenceImgUrl = driverLicenceImgUrl;
		this.idCardImgUrl = idCardImgUrl;
		this.policyImgUrl = policyImgUrl;
		this.frontImgUrl = frontImgUrl;
		this.backImgUrl = backImgUrl;
		this.leftImgUrl = leftImgUrl;
		this.rightImgUrl = rightImgUrl;
		this.frontImgUrl1 = frontImgUrl1;
		this.backImgUrl1 = backImgUrl1;
		this.leftImgUrl1 = leftImgUrl1;
		this.rightImgUrl1 = rightImgUrl1;
		this.certImgUrl = certImgUrl;
	}
	
	/**
	 * Leaves all fields null until setters run.
	 */
	public Bean_Order_Detail(){
		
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
	public String getFrontImgUrl1() {
		return frontImgUrl1;
	}
	public void setFrontImgUrl1(String frontImgUrl1) {
		this.frontImgUrl1 = frontImgUrl1;
	}
	public String getBackImgUrl1() {
		return backImgUrl1;
	}
	public void setBackImgUrl1(String backImgUrl1) {
		this.backImgUrl1 = backImgUrl1;
	}
	public String getLeftImgUrl1() {
		return leftImgUrl1;
	}
	public void setLeftImgUrl1(String leftImgUrl1) {
		this.leftImgUrl1 = leftImgUrl1;
	}
	public String getRightImgUrl1() {
		return rightImgUrl1;
	}
	public void setRightImgUrl1(String rightImgUrl1) {
		this.rightImgUrl1 = rightImgUrl1;
	}
	public String getCertImgUrl() {
		return certImgUrl;
	}
	public void setCertImgUrl(String certImgUrl) {
		this.certImgUrl = certImgUrl;
	}
	  

		 
}
