/*
 * Checks that Main's command buttons and dialogs send the expected SMS codes to device 1. Each
 * code is built from the stored device password and a two-digit code, so a charge code 5678 gives
 * *1234*72#5678#. Every test but deniedSmsIsAskedForThenSent starts from Screens.loggedIn, which
 * grants SEND_SMS and clears the last sent message. Most commands need a second tap on yes in a
 * question dialog, so send and command look up the latest shown dialog again after each tap.
 */
package com.example.Gsm;

import static com.example.Gsm.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommandsTest {

	/** Opens a dialog from Main, taps one of its buttons and answers yes. */
	private static String send(Main main, int opener, int button) {
		main.findViewById(opener).performClick();
		command(dialog(), button);
		return sent().getText();
	}

	private static void command(Dialog dialog, int button) {
		click(dialog, button);
		// The question is a newer dialog than the one passed in, so its yes is found through
		// dialog() rather than through the dialog argument.
		click(dialog(), R.id.btn_yes);
	}

	@Test
	public void chargeCodeIsCheckedAndSent() {
		Main main = loggedIn();
		main.findViewById(R.id.btn_charge).performClick();
		Dialog charge = dialog();
		// A blank code and a 21-digit code get the same toast, and the charge dialog stays the
		// latest, so no question was opened for either.
		for (String wrong : new String[] { " ", "123456789012345678901" }) {
			type(charge, R.id.charge_code, wrong);
			click(charge, R.id.btn_send);
			assertEquals(main.getString(R.string.enter_correct_code), toast());
			assertSame(charge, dialog());
		}
		type(charge, R.id.charge_code, "5678");
		command(charge, R.id.btn_send);
		assertEquals(PHONE, sent().getDestinationAddress());
		// With PASS 1234 and code 5678, the text is *1234*72# followed by the code and a closing
		// #.
		assertEquals("*1234*72#5678#", sent().getText());
		assertFalse(charge.isShowing());
	}

	@Test
	public void noClosesOnlyTheQuestion() {
		Main main = loggedIn();
		main.findViewById(R.id.btn_output).performClick();
		Dialog outputs = dialog();
		click(outputs, R.id.btn_on2);
		Dialog sure = dialog();
		assertEquals(main.getString(R.string.title_sure), title(sure));
		click(sure, R.id.btn_no);
		assertFalse(sure.isShowing());
		assertTrue(outputs.isShowing());
		// Null means no message went out, since start() cleared the last one.
		assertNull(sent());
	}

	@Test
	public void outputsZonesAndPhonerSendTheirCodes() {
		Main main = loggedIn();
		assertEquals("*1234*32#", send(main, R.id.btn_output, R.id.btn_mom3));
		assertEquals("*1234*89#", send(main, R.id.btn_zone, R.id.btn_off_z9));
		Screens.command(main, R.id.btn_phoner_on);
		assertEquals("*1234*61#", sent().getText());
	}

	@Test
	public void inquiryAndStopSendOnTheirOwnYes() {
		Main main = loggedIn();
		main.findViewById(R.id.btn_inquiry).performClick();
		assertEquals(main.getString(R.string.title_inquiry), title(dialog()));
		int shown = ShadowDialog.getShownDialogs().size();
		// Here yes sits on the command's own dialog and sends at once; the unchanged count of
		// shown dialogs shows that no second question was opened.
		click(dialog(), R.id.btn_yes);
		assertEquals("*1234*75#", sent().getText());
		assertEquals(shown, ShadowDialog.getShownDialogs().size());

		main.findViewById(R.id.btn_stop).performClick();
		assertEquals(main.getString(R.string.title_stop), title(dialog()));
		click(dialog(), R.id.btn_yes);
		assertEquals("*1234*70#", sent().getText());
	}

	@Test
	public void devicePasswordTakesExactlyFourCharacters() {
		Main main = loggedIn();
		main.findViewById(R.id.btn_pass).performClick();
		Dialog device = dialog();
		assertEquals(main.getString(R.string.title_device_pass), title(device));
		// Three characters are refused with a toast and nothing is sent, while four go out after
		// the question.
		type(device, R.id.et_device_pass, "987");
		click(device, R.id.btn_send2);
		assertEquals(main.getString(R.string.enter_correct_pass), toast());
		assertNull(sent());
		type(device, R.id.et_device_pass, "9876");
		command(device, R.id.btn_send2);
		assertEquals("*1234*76#9876#", sent().getText());
	}

	@Test
	public void deniedSmsIsAskedForThenSent() {
		registered();
		Main main = login();
		Screens.command(main, R.id.btn_alarm_on);
		// Without SEND_SMS nothing is sent, and Main asks for the permission instead.
		assertNull(sent());
		PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
		assertArrayEquals(new String[] { Manifest.permission.SEND_SMS }, request.requestedPermissions);

		// Granting the permission sends the held command, *1234*11#, to device 1 without another
		// tap.
		main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[] { PackageManager.PERMISSION_GRANTED });
		assertEquals(PHONE, sent().getDestinationAddress());
		assertEquals("*1234*11#", sent().getText());
	}

	@Test
	public void eachSendShowsItsResultOnce() {
		Main main = loggedIn();
		for (int send = 0; send < 2; send++) {
			int toasts = ShadowToast.shownToastCount();
			Screens.command(main, R.id.btn_alarm_on);
			// Robolectric reports no send result by itself, so the result is broadcast by hand
			// with RESULT_OK and the main looper is idled to deliver it.
			main.sendOrderedBroadcast(new Intent("SMS_SENT"), null, null, null, Activity.RESULT_OK, null, null);
			shadowOf(Looper.getMainLooper()).idle();
			// On the second pass the count still rises by exactly one, which checks that nothing
			// left from the first send answers again.
			assertEquals(toasts + 1, ShadowToast.shownToastCount());
			assertEquals(main.getString(R.string.sms_sent), toast());
		}
	}

	@Test
	public void aboutOpensItsDialog() {
		Main main = loggedIn();
		main.findViewById(R.id.btn_abaut).performClick();
		assertEquals(main.getString(R.string.link_to_sources), title(dialog()));
		assertTrue(dialog().isShowing());
		// The about dialog's content view holds one layout, and that layout's first child is the
		// text with the company name.
		ViewGroup about = (ViewGroup) ((ViewGroup) dialog().findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(main.getString(R.string.company_name), ((TextView) about.getChildAt(0)).getText().toString());
	}
}
