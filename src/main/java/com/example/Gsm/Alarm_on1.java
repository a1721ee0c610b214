/*
 * On each broadcast, texts "*<password>*11#" to the number under key "1", using the password from
 * key "2", only when key "3" equals "enable". Success or failure appears as a long toast.
 */
package com.example.Gsm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.Toast;

public class Alarm_on1 extends BroadcastReceiver {

	private SharedPreference2 sh = new SharedPreference2();
	String phoneNo,pass,status_send;

	@Override
	public void onReceive(Context context, Intent intent) {

		phoneNo = sh.getValue(context, "1");
		pass = sh.getValue(context, "2");

		status_send = "" + sh.getValue(context, "3");
		String status = "11";
		// With password "1234" this yields "*1234*11#". The code is fixed and only the stored
		// password varies.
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
