/*
 * Checks the message lists of Sms_list, opened from Main's menu, against rows put in the
 * SmsProvider store. Each test registers the provider first and stores rows per box. shown then
 * logs in as device 1, taps the inbox or sent-box button and reads the body column of every row
 * the ListView's adapter holds.
 */
package com.example.Gsm;

import static com.example.Gsm.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import sms.SmsProvider;

@RunWith(RobolectricTestRunner.class)
public class SmsListTest {

	@Before
	public void smsStore() {
		Robolectric.setupContentProvider(SmsProvider.class, "sms");
	}

	private static void store(String box, String address, String body) {
		ContentValues values = new ContentValues();
		values.put("address", address);
		values.put("body", body);
		// The box name is the last URI segment, which the provider uses to keep inbox and sent
		// rows apart.
		RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://sms/" + box), values);
	}

	/** Opens Sms_list from Main's menu, taps a box and returns the bodies it lists. */
	private static List<String> shown(int box) {
		Main main = loggedIn();
		main.onOptionsItemSelected(new RoboMenuItem(R.id.action_sms_list));
		Intent intent = shadowOf(main).getNextStartedActivity();
		// Main's started intent is only recorded by Robolectric, so it is replayed here to build
		// the list screen.
		Sms_list list = Robolectric.buildActivity(Sms_list.class, intent).setup().get();
		list.findViewById(box).performClick();
		ListView rows = list.findViewById(R.id.lvMsg);
		List<String> bodies = new ArrayList<>();
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			Cursor row = (Cursor) rows.getAdapter().getItem(i);
			bodies.add(row.getString(row.getColumnIndex("body")));
		}
		return bodies;
	}

	@Test
	public void inboxListsTheDevicesMessages() {
		store("inbox", "09121234567", "a");
		store("inbox", "+989121234567", "b");
		store("inbox", "989121234567", "c");
		store("inbox", "09351112222", "d");
		store("sent", "09121234567", "e");
		// Only device 1's number counts, whether written with a leading 0, with +98 or with 98.
		// The other number's inbox row and the sent row are left out.
		assertEquals(Arrays.asList("a", "b", "c"), shown(R.id.btn_inbox));
	}

	@Test
	public void emptyBoxShowsNothingFound() {
		// An empty box still gives one row, and its body is the app's not-found text.
		assertEquals(Arrays.asList("موردی یافت نشد"), shown(R.id.btn_inbox));
	}

	@Test
	public void sentBoxShowsCommandsReadably() {
		store("sent", "00989121234567", "*1234*21#");
		store("sent", "09121234567", "*1234*72#5678#");
		store("sent", "+989121234567", "*1234*41#");
		store("sent", "09121234567", "1*#");
		store("sent", "09351112222", "*1234*20#");
		// The sent box also matches the 0098 form. *1234*21# is shown as readable text, while the
		// other three bodies stay as stored.
		assertEquals(Arrays.asList("خروجی شماره 2 روشن شد", "*1234*72#5678#", "*1234*41#", "1*#"),
				shown(R.id.btn_sentbox));
	}
}
