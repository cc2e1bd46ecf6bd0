package com.jalvirel.auto.driver.bean;

/**
 * 版本信息: num is the version number compared with versionCode, url the download path.
 */
public class Bean_Version {
	int num; // 版本号
	String version; // 版本名称
	String url; // 下载地址

	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
