package cn.mirilix.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 手机信息
 *
 */
public class TelUtil
{
	Context context;
	TelephonyManager manager;
	
	/**
	 * One shared instance for the whole process.
	 */
	private static  TelUtil telUtil=null;
	private TelUtil(Context context)
	{
		super();
		this.context=context;
		// All three getters below read from this manager.
		manager=((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE));
	} 
	
	public static TelUtil getInstance(Context context)
	{
		// Only the application context of the first call is kept, so no activity is held; later
		// calls ignore their argument.
		if (telUtil==null) {
			telUtil=new TelUtil(context.getApplicationContext());
		}
		return telUtil;
	}
	/**
	 * 获取手机 IMEI(国际移动设备识别码-International Mobile Equipment Identity)
	 * <uses-permission android:name="android.permission.READ_PHONE_STATE" />
	 */
	public String getDeviceId()
	{
		String imei = manager.getDeviceId();
		return imei;
	}
	
	/**
	 * 获取SIM卡的 IMSI(国际移动电话用户识别码-International mobile Subscriber Identity)
	 * <uses-permission
        android:name="android.permission.READ_PHONE_STATE" />
	
	 */
	public String getImsi()
	{
		return manager.getSubscriberId();
	}
	
	/**
	 * 获得号码
	 */
	public String getPhoneNumber()
	{
		String phoneNumber = manager.getLine1Number();
		return phoneNumber;
	}
}
