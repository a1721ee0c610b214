/*
 * On each broadcast, texts "*<password>*10#" to the number stored under key "4", with the password
 * from key "5", but only when key "6" holds "enable". A long toast reports the outcome.
 */
package com.example.Gsm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.Toast;

public class Alarm_off2 extends BroadcastReceiver {

	private SharedPreference2 sh = new SharedPreference2();
	String phoneNo,pass,status,status_send;

	@Override
	public void onReceive(Context context, Intent intent) {

		phoneNo = sh.getValue(context, "4");
		pass = sh.getValue(context, "5");

		status_send = "" + sh.getValue(context, "6");
		String status = "10";
		String sms = "*" + pass + "*" + status + "#";
		if (status_send.equals("enable")) {

			try {
				SmsManager smsManager = SmsManager.getDefault();
				// A missing number makes sendTextMessage throw IllegalArgumentException, so the
				// catch shows the failure toast instead of crashing the receiver.
				smsManager.sendTextMessage(phoneNo, null, sms, null, null);
				Toast.makeText(context, R.string.sms_off_send,
						Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context, R.string.auto_send_failed,
						Toast.LENGTH_LONG).show();
			}

		}

	}
}
