/*
 * Keeps the driver and order ids in static fields and, while an order id is set, uploads the
 * phone's position for that order. onCreate initialises JPush and builds the single location
 * client, and location() configures and starts it. MyLocationListener uploads the first fix of an
 * order at once. It runs each later fix through DistanceOfTwoPoints and init, which upload only
 * after a move of at least 100 m from the last upload. An empty order id makes the next fix stop
 * the client.
 */
package com.jalvirel.auto.driver;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jalvirel.auto.driver.util.CommonUtil;
import com.jalvirel.auto.driver.util.StaticUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class AppDriver extends Application {
	// 定位相关
	private static LocationClient mLocationClient;
	public static String Driverid = "";
	/**
	 * Empty means no active order: location() then does nothing, and the listener stops the client
	 * on its next fix.
	 */
	public static String orderid = "";
	public static String getDriverid() {
		return Driverid;
	}

	public static void setDriverid(String driverid) {
		Driverid = driverid;
	}

	public static String getOrderid() {
		return orderid;
	}

	public static void setOrderid(String orderid) {
		AppDriver.orderid = orderid;
	}

	// 上次上传的坐标，与新位置比较距离
	static String Latitude = "";
	static String Longitude = "";

	@Override
	public void onCreate() {
		super.onCreate();
		JPushInterface.setDebugMode(true); // 设置开启日志,发布时请关闭日志
		JPushInterface.init(this); // 初始化 JPush
		mContext = this;
		mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
		MyLocationListener mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener); // 注册监听函数
	}
	
	static Double doubleM;
	public static void location() {
		if (orderid.equals("")) {			
		}else {
			// 新订单从它自己的第一个位置开始计算
			Latitude = "";
			Longitude = "";
			LocationClientOption option = new LocationClientOption();
			// 设置定位模式
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			// 返回的定位结果为gcj02坐标
			option.setCoorType("gcj02");
			// 返回的定位结果包含地址信息
			option.setIsNeedAddress(true);
			// One fix every 10 000 ms, that is every 10 seconds.
			option.setScanSpan(1000 * 10);
			mLocationClient.setLocOption(option);
			mLocationClient.start();
		}		
	}
	
	/** 定位 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Kept in the static lat and lon so that init can upload this same fix.
			lat = String.valueOf(location.getLatitude());
			lon = String.valueOf(location.getLongitude());
			if (orderid.equals("")) {
				mLocationClient.stop();
			}else {
				// Both are empty only right after location() reset them, so that fix is uploaded
				// without a distance check.
				if (Latitude.equals("") && Longitude.equals("")) {
					Latitude = lat;
					Longitude = lon;
					initLocation(orderid,lat + "," + lon);
				}else if(Latitude != null && Longitude != null) {				
					DistanceOfTwoPoints(Double.valueOf(Latitude), Double.valueOf(Longitude), Double.valueOf(lat), Double.valueOf(lon));
				}
			}
		}

	}

	private static final double EARTH_RADIUS = 6378137;  

	/**
	 * 转化为弧度(rad)
	 * */
	private static double rad(double d)
	{
	   return d * Math.PI / 180.0;
	}
	/**
	 * 计算两经纬度之间的距离
	 * @param lat1 第一点的纬度
	 * @param lng1 第一点的经度
	 * @param lat2 第二点的纬度
	 * @param lng2 第二点的经度
	 * @return 返回的距离，单位m
	 * */
	public static double DistanceOfTwoPoints(double lat1, double lng1, double lat2, double lng2)
	{
	   double radLat1 = rad(lat1);
	   double radLat2 = rad(lat2);
	   double a = radLat1 - radLat2;
	   double b = rad(lng1) - rad(lng2);
	   // Haversine angle in radians, scaled to metres by the next line. Example: 0.001° of
	   // latitude at equal longitude gives a = 1.745e-5 rad and b = 0, so the distance is about
	   // 111.32 m.
	   double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a/2),2) + Math.cos(radLat1)*Math.cos(radLat2)*Math.pow(Math.sin(b/2),2)));
	   s = s * EARTH_RADIUS;
	   // Keeps four decimals, so 111.3194908 becomes 111.3195.
	   s = Math.round(s * 10000) / 10000.0;
	   doubleM = s;
	   init();
	   return s;
	}
	
	// 距离上次上传的坐标不小于100米时上传当前坐标
	private static void init() {
		String S = String.valueOf(doubleM);		
		// Only the whole-metre part before the dot is compared: 99.99 gives 99 and no upload,
		// while 111.3195 gives 111 and an upload.
		int indexOf = S.indexOf(".");
		String substring = S.substring(0, indexOf);
		if (Integer.parseInt(substring) >= 100) {
			// The uploaded fix becomes the new reference, so later distances are measured from the
			// last upload rather than from the first fix.
			Latitude = lat;
			Longitude = lon;
			initLocation(orderid,lat + "," + lon);
		}
	}
	
	private static void initLocation(String id,String path) {
		final String url = StaticUtil.URL1_10;
		String[] httpParam = new String[] {"id=" + CommonUtil.UrlEncode(id),"path=" + CommonUtil.UrlEncode(path)};
		String appSecret = CommonUtil.getAppSecret(httpParam, url);
		RequestParams params = new RequestParams();
		params.addHeader("AppSecret", appSecret);
		params.addBodyParameter("id", CommonUtil.UrlEncode(id));
		params.addBodyParameter("path", CommonUtil.UrlEncode(path));
		CommonUtil.loadDataPost(mContext, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// 失败
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// 成功
				if (arg0.statusCode == 200) {
					if (arg0.result != null) {
						// A meta.errorCode of "1" means the server accepted the upload; in every
						// case the outcome is only logged.
						String meta = JSON.parseObject(arg0.result).getString("meta");
						String message = JSON.parseObject(meta).getString("message");
						String errorCode = JSON.parseObject(meta).getString("errorCode");
						if (errorCode.equals("1")) {							
							Log.e("TAG", "上传坐标成功");
						}else {
							Log.e("TAG", "返回数据失败" + message);
						}
					}else {
						Log.e("TAG", "返回数据为空");
					}
				}else {
					Log.e("TAG", "服务器返回错误");
				}
			}
		});
	}

	static String lat;
	static String lon;
	static Context mContext;
}
