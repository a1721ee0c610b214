/*
 * On each broadcast, texts "*<password>*10#" to the number stored under key "1", with the password
 * from key "2", but only when key "3" holds "enable". A long toast reports whether the send
 * worked.
 */
package com.example.Gsm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.Toast;

public class Alarm_off1 extends BroadcastReceiver {

	private SharedPreference2 sh = new SharedPreference2();
	String phoneNo,pass,status,status_send;

	@Override
	public void onReceive(Context context, Intent intent) {

		phoneNo = sh.getValue(context, "1");
		pass = sh.getValue(context, "2");
		
		// Prepending "" turns an absent key's null into the text "null", so the check below is
		// false rather than throwing.
		status_send = "" + sh.getValue(context, "3");
		String status = "10";

		String sms = "*" + pass + "*" + status + "#";

		if (status_send.equals("enable")) {
			try {
				SmsManager smsManager = SmsManager.getDefault();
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
