/*
 * String keys shared by the push notification classes, mostly names of websocket endpoint user
 * properties, plus one global config key.
 */
package com.zoho.yali.pushnotification;

public class PushNotifierConstants {

	public static final String ENDPOINT = "endpoint";

	public static final String APPINFO = "appInfo";
	public static final String SUPPLIER = "supplier";

	public static final String LOGINNAME = "loginname";
	public static final String USERID = "userid";
	public static final String ACCOUNTID = "accountid";

	public static final String USER_INFO = "user.info";

}
