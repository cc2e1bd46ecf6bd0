package com.jalvirel.auto.driver.util;

/**
 * 接口地址
 */
public class StaticUtil {
	/** 服务器地址 (the backend; here the stand-in server on this machine) */
	public static final String IMAGEURL = "http://127.0.0.1:8086";

	public static final String URL1_1 = IMAGEURL + "/api/driver/login"; // 登录
	public static final String URL1_2 = IMAGEURL + "/api/driver/orders"; // 全部任务订单
	public static final String URL1_3 = IMAGEURL + "/api/driver/todayOrders"; // 当天任务订单
	public static final String URL1_4 = IMAGEURL + "/api/driver/accept"; // 接单
	public static final String URL1_5 = IMAGEURL + "/api/driver/transfer"; // 转单
	public static final String URL1_6 = IMAGEURL + "/api/upload/image"; // 上传图片
	public static final String URL1_7 = IMAGEURL + "/api/driver/submit"; // 提交资料
	public static final String URL1_8 = IMAGEURL + "/api/driver/history"; // 历史订单
	public static final String URL1_9 = IMAGEURL + "/api/driver/returnDetail"; // 还车详情
	public static final String URL1_10 = IMAGEURL + "/api/driver/location"; // 上传坐标
	public static final String URL1_12 = IMAGEURL + "/api/driver/pickupDetail"; // 接车详情
}
