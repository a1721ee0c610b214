/*
 * On each broadcast, texts "*<password>*11#" to the number under key "4", with the password from
 * key "5", only when key "6" equals "enable". A long toast reports the result.
 */
package com.example.Gsm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.Toast;

public class Alarm_on2 extends BroadcastReceiver {

	private SharedPreference2 sh = new SharedPreference2();
	String phoneNo,pass,status_send;

	@Override
	public void onReceive(Context context, Intent intent) {

		phoneNo = sh.getValue(context, "4");
		pass = sh.getValue(context, "5");

		// A never-saved flag becomes the text "null" here, which fails the "enable" check without
		// an exception.
		status_send = "" + sh.getValue(context, "6");
		String status = "11";
		String sms = "*" + pass + "*" + status + "#";
		if (status_send.equals("enable")) {
			try {
				SmsManager smsManager = SmsManager.getDefault();
				smsManager.sendTextMessage(phoneNo, null, sms, null, null);
				Toast.makeText(context, R.string.sms_on_send,
						Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context, R.string.auto_send_failed,
						Toast.LENGTH_LONG).show();
			}
		}

	}

}
