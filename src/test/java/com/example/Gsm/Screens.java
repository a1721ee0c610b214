package com.example.Gsm;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;
import org.robolectric.shadows.ShadowToast;

/** Drives the app's screens in tests as a user would. */
final class Screens {

	static final String PHONE = "09121234567", PASS = "1234", APP_PASS = "0000";

	/** Stores device 1 as the first run would have. */
	static void registered() {
		// commit() writes at once, so Main reads these values in the onCreate that follows.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("phone", PHONE).putString("pass", PASS).putString("name", "Home")
				.putString("app_pass", APP_PASS).commit();
	}

	static void grantSms() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
	}

	static Main start() {
		// SmsManager.getDefault() outlives a test, and so does its last message.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		return Robolectric.buildActivity(Main.class).setup().get();
	}

	/** A registered user with SEND_SMS granted, past the app password, device 1 active. */
	static Main loggedIn() {
		registered();
		// The grant must come before login. Otherwise the first command asks for SEND_SMS instead
		// of sending.
		grantSms();
		return login();
	}

	/** Starts Main, enters the stored app password and takes device 1. */
	static Main login() {
		Main main = start();
		type(dialog(), R.id.et_enter_app_pass, APP_PASS);
		// The right password opens the device choice, and device 1 is preselected there.
		click(dialog(), R.id.btn_enter);
		click(dialog(), R.id.btn_enter_select);
		return main;
	}

	static Dialog dialog() {
		// This is null until a dialog has been shown, and it stays the last one shown even after
		// it is dismissed.
		return ShadowDialog.getLatestDialog();
	}

	static void type(Dialog dialog, int id, String text) {
		((TextView) dialog.findViewById(id)).setText(text);
	}

	static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
	}

	/** Taps a command button of Main, then yes on the question. */
	static void command(Main main, int id) {
		main.findViewById(id).performClick();
		click(dialog(), R.id.btn_yes);
	}

	static TextSmsParams sent() {
		// This is null when nothing has been sent since start().
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static String title(Dialog dialog) {
		return shadowOf(dialog).getTitle().toString();
	}

	private Screens() {
	}
}
