/*
 * Covers Main's start-up dialogs, the settings screen, the rule for leaving Main with back, and
 * Boot. With no stored devices, Main shows the first-run dialog. That dialog checks the phone, the
 * device password and the app password in that order before it saves and offers the device choice.
 * With devices stored, Main asks for the app password first. The device chosen in the select
 * dialog sets the number and password that later commands use.
 */
package com.example.Gsm;

import static com.example.Gsm.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.widget.RadioButton;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstRunRegistersDevicesAndCommandsTheChosenOne() {
		grantSms();
		Main main = start();
		Dialog first = dialog();
		assertEquals(main.getString(R.string.title_first), title(first));

		// A ten-digit number is refused. The eleven-digit number with spaces around it passes, and
		// the stored phone checked below has no spaces.
		type(first, R.id.et_phonNo, "0912123456");
		click(first, R.id.btn_save);
		assertEquals(main.getString(R.string.enter_correct_phone), toast());
		type(first, R.id.et_phonNo, " 09121234567 ");
		click(first, R.id.btn_save);
		assertEquals(main.getString(R.string.enter_pass), toast());
		type(first, R.id.et_pass, PASS);
		click(first, R.id.btn_save);
		assertEquals(main.getString(R.string.enter_app_pass), toast());

		type(first, R.id.et_app_pass, APP_PASS);
		type(first, R.id.et_device_name, "Home");
		type(first, R.id.et_device_name2, "Shop");
		type(first, R.id.et_phonNo2, "09351112222");
		type(first, R.id.et_pass2, "5678");
		click(first, R.id.btn_save);
		assertTrue(shadowOf(first).hasBeenDismissed());
		// Saving writes 16 entries to the default SharedPreferences, and phone among them holds
		// the trimmed number.
		assertEquals(16, PreferenceManager.getDefaultSharedPreferences(main).getAll().size());
		assertEquals(PHONE, PreferenceManager.getDefaultSharedPreferences(main).getString("phone", null));

		Dialog select = dialog();
		assertEquals(main.getString(R.string.title_select), title(select));
		// Each radio label is the device name followed by a space.
		assertEquals("Home ", ((RadioButton) select.findViewById(R.id.rb_dev1)).getText().toString());
		RadioButton device2 = select.findViewById(R.id.rb_dev2);
		assertEquals("Shop ", device2.getText().toString());
		device2.performClick();
		click(select, R.id.btn_enter_select);

		command(main, R.id.btn_alarm_on);
		assertEquals("09351112222", sent().getDestinationAddress());
		// Device 2 was chosen, so the alarm-on command goes to its number and carries its password
		// 5678.
		assertEquals("*5678*11#", sent().getText());
	}

	@Test
	public void laterRunAsksTheAppPassword() {
		registered();
		Main main = start();
		Dialog pass = dialog();
		assertEquals(main.getString(R.string.title_pass), title(pass));

		type(pass, R.id.et_enter_app_pass, "9999");
		click(pass, R.id.btn_enter);
		assertEquals(main.getString(R.string.wrong_pass), toast());
		Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
		// A wrong app password also vibrates for 500 ms and leaves the same password dialog up.
		assertEquals(500, shadowOf(vibrator).getMilliseconds());
		assertSame(pass, dialog());

		type(pass, R.id.et_enter_app_pass, APP_PASS);
		click(pass, R.id.btn_enter);
		assertEquals(main.getString(R.string.welcome), toast());
		assertEquals(main.getString(R.string.title_select), title(dialog()));

		// The same values are stored again before a fresh start, so the exit button is tested on a
		// new Main.
		registered();
		Main other = start();
		click(dialog(), R.id.btn_exit);
		assertTrue(other.isFinishing());
	}

	@Test
	public void settingsChangeTheNumberCommandsGoTo() {
		Main main = loggedIn();
		main.findViewById(R.id.btn_setting).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());

		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
		((EditTextPreference) settings.findPreference("phone")).setText("09187654321");

		// The next login reads the phone that EditTextPreference.setText saved under phone, so
		// alarm off goes to the new number.
		Main again = login();
		command(again, R.id.btn_alarm_off);
		assertEquals("09187654321", sent().getDestinationAddress());
		assertEquals("*1234*10#", sent().getText());
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() {
		Main main = loggedIn();
		main.onBackPressed();
		assertEquals(main.getString(R.string.exit_app), toast());
		assertFalse(main.isFinishing());
		// After a full two seconds the earlier press no longer counts, so the next press only
		// toasts again; the press right after it finishes Main.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		main.onBackPressed();
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void bootShowsItsToast() {
		// Starting Boot as an activity is enough to show the toast; no broadcast is involved.
		Robolectric.buildActivity(Boot.class).setup();
		assertEquals("Alarm_on1 received!", toast());
	}
}
