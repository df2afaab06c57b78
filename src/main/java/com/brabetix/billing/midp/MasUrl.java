/*
 * Global billing settings kept as public static fields with no methods, so every piece of code
 * that reads or assigns them shares one copy.
 */
package com.brabetix.billing.midp;

public class MasUrl {

	public static String MAS_SUBSCRIPTION_BASE_BILLING_URL=null,MAS_PACKET_BASE_BILLING_URL=null,BILLING_DESC="";
	public static String MAS_PRELOAD_APP_BASE_BILLING_URL=null;
	/**
	 * The try-count field starts at -1 and IS_ACTIVE at 0 until something assigns them.
	 */
	public static int MAS_PRELOAD_APP_TRY_TIMES=-1,IS_ACTIVE=0;
	public static String MAS_OVERSTEP_DOWNLOAD_BY_TIMES_BILLING_URL=null,OTA_NOTIFICATION_RECORD_STORE=null,
	DISPLAY_MESSAGE,OTA_NOTIFICATION_URL=null;
	public static int MAS_OVERSTEP_DOWNLOAD_BY_TIMES_TRY_TIMES=-1,MAS_OVERSTEP_DOWNLOAD_BY_DAYS_TRY_DAYS=-1;
	public static String MAS_OVERSTEP_DOWNLOAD_BY_DAYS_BILLING_URL=null;
	public static long MAS_EXPIRATION_DATE=-1;
	public static int MAS_EXPIRATION_LAUNCHES=1;
	/**
	 * These fields have no initializer, so Java leaves them null until assigned.
	 */
	public static String DEFAULT_CLIENT_TIMED_RESPONSE_MESSAGE,MAS_CLIENT_TIMED_EXPIRATION_URL,CLIENT_TIMED_DECLINE_BUTTON_LABEL,CLIENT_TIMED_PURCHASE_BUTTON_LABEL;
	/**
	 * The only string field here with a non-empty default.
	 */
	public static String MAS_ACTIVERUN_URL = "http://mbox.monternet.com/4g/w?d=MotorolaV303&url=http%3A%2F%2Ff%2FMasCmd%3Fc%3DTrialActiveRun%26key%3DYOUR_KEY%26appid%3DYOUR_APP_ID";
}
