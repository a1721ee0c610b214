/*
 * Activity that shows a fixed long toast on every onStart, before delegating to super.
 */
package com.example.Gsm;

import android.app.Activity;
import android.widget.Toast;

public class Boot extends Activity {

	@Override
	protected void onStart() {

		Toast.makeText(this, "Alarm_on1 received!", Toast.LENGTH_LONG).show();
		super.onStart();
	}

}
