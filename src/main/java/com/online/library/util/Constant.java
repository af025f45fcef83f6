/*
 * Holds app-wide values: key strings, a server base address with endpoint paths, message codes,
 * home-header item ids, scan flags, storage folder names and a cache path. It also holds
 * runtime-set screen size and location fields and offers a helper that escapes characters outside
 * printable ASCII. Several endpoint fields hold the same path string, so in this class they differ
 * only by name.
 */
package com.online.library.util;

import android.os.Environment;

public class Constant {
	/**
	 * 超市主页点击商城的状态
	 */
	public static final String ACTIVITY_STOREFRONT_STATE = "storefrontState";
	
	/**
	 * 我的订单的fragment的状态
	 */
	public static final String ACTIVITY_ORDER_PARTICULAR_STATE = "roderParticularState";

	public static final String USER_INFO = "userInfo";
	public static final String USER_NAME = "userName";

		/**
		 * These address fields are static but not final, so any code can reassign them at runtime;
		 * the endpoint values end in "?" so that a query string can follow directly.
		 */
		public static String httpHost = "https://api.carshop.example/carshop/";
		public static String photo_url = "http://192.168.8.5:81/eb/";


		public static String add_carInfo = "productOfRuiBoQiChe.do?"; //获取车辆信息

		public static String add_cartype = "productOfRuiBoQiChe.do?"; //车品牌
		public static String add_special = "ruiBoQiCheSearchCategory.do?"; //车特长


		public static String add_suggest = "userreg.do?"; //意见
		public static String add_login = "userreg.do?"; //登录
		public static String add_register_register = "userreg.do?"; //注册
		public static String add_register_sendcode = "userreg.do?"; //注册短信

		public static String add_resetpsw = "userreg.do?"; //修改密码
		public static String add_resetpsw_sendcode = "userreg.do?"; //修改密码短信

		public static String add_changeword = "userreg.do?"; //修改密码

		public static String add_buy_style = "userreg.do?";
	public static final int NO_NET_MSG = 0;

	public static final int NO_NET_DELAY = 100;

	public static String Pic = "";
	/**
	 * Left at 0 until something assigns them; nothing in this class sets them.
	 */
	public static int screenWidth;
	public static int screenHight;

	public static double latitude;
	public static double longitude;

	public static String addr = "";

	public static String getValueEncoded(String value) {
		StringBuffer sb = new StringBuffer();
		int len = value.length();
		for (int i = 0; i < len; i++) {
			char temp = value.charAt(i);
			if (temp > 0x1F && temp < 0x7F) {
				sb.append(temp);
			} else {
				sb.append(String.format("\\u%04x", (int) temp));
			}
		}

		return sb.toString();
	}

	/**
	 * Uses the same per-character escaping as getValueEncoded, but it is private to this class.
	 */
	private static String encodeHeadInfo(String value) {
		StringBuffer sb = new StringBuffer();
		int len = value.length();
		for (int i = 0; i < len; i++) {
			char temp = value.charAt(i);
			if (temp > 0x1F && temp < 0x7F) {
				sb.append(temp);
			} else {
				sb.append(String.format("\\u%04x", (int) temp));
			}
		}
		return sb.toString();
	}

	// 主页头信息
	public static final int MAIN_HEAD_SCORE = 50;
	public static final int MAIN_HEAD_FOOD = 51;
	public static final int MAIN_HEAD_BEAUTY = 52;
	public static final int MAIN_HEAD_BABY = 53;
	public static final int MAIN_HEAD_HAPPY = 54;
	public static final int MAIN_HEAD_SHOP = 55;
	public static final int MAIN_HEAD_ORDER = 56;
	public static final int MAIN_HEAD_HEALTH = 57;
	public static final int MAIN_HEAD_HOTEL = 58;
	public static final int MAIN_HEAD_SIGN = 59;
	public static final int MAIN_HEAD_LIFE_SERVICE = 60;
	public static final int MAIN_HEAD_TOURIST = 61;
	public static final int MAIN_HEAD_NEWS = 62;
	public static final int MAIN_HEAD_HOUSEKEEPING = 63;
	public static final int MAIN_HEAD_TAKEOUT = 64;
	public static final int MAIN_HEAD_MORE = 65;
	/**
	 * 增值服务入口
	 */
	public static final int MAIN_HEAD_SPECIAL_ORDER = 70;
	
	public static final String REQUEST_SCAN_MODE = "ScanMode";
	/**
	 * The flags are separate bits: ALL_MODE 0x300 equals BARCODE 0x100 OR QRCODE 0x200.
	 */
	public static final int REQUEST_SCAN_MODE_BARCODE_MODE = 0x100;
	public static final int REQUEST_SCAN_MODE_QRCODE_MODE = 0x200;
	public static final int REQUEST_SCAN_MODE_ALL_MODE = 0x300;

	public static final String REQUEST_SCAN_TYPE = "type";
	public static final int REQUEST_SCAN_TYPE_COMMON = 0x000;
	
	public static final int REQUEST_SCAN_TYPE_REGIST = 0x001;

	/**
	 * Each folder name starts with a slash, so it can be appended directly to a base directory
	 * path.
	 */
	public static final String APP_SDCARD_ROOT = "/Jiangnan";
	public static final String APP_SDCARD_DOWNLOAD = "/download";
	public static final String APP_SDCARD_IMAGE = "/image";

	// 兑换率
	public static final String EXCHANGE_RATE = "100";

	/**
	 * Evaluated once, when the class is first initialized, from the external storage directory
	 * that Environment reports at that moment.
	 */
	public static final String CACHEPATH =
			Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/MyHeadImage/Cache";

}
