/*
 * Shows the SMS messages exchanged with one stored phone number, taken from either the inbox or
 * the sent box. onCreate reads the number from the default shared preferences and cuts it to ten
 * characters. onClick then matches each provider row's address against that number with several
 * prefixes. It copies the matching rows into a MatrixCursor and binds only the body column to the
 * list. Sent bodies go through convertMsg, which turns a "*NN#" command code into fixed Persian
 * text.
 */
package com.example.Gsm;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Sms_list extends Activity implements View.OnClickListener {

	Button btnInbox, btnSentbox;
	ListView lvMsg;
	TextView lblMsg;
	SimpleCursorAdapter adapter;
	SharedPreferences setting;
	String number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_list);

		/* View Assign */
		btnInbox = (Button) findViewById(R.id.btn_inbox);
		btnInbox.setOnClickListener(this);
		btnSentbox = (Button) findViewById(R.id.btn_sentbox);
		btnSentbox.setOnClickListener(this);
		lvMsg = (ListView) findViewById(R.id.lvMsg);
		/* Get PhoneNumber from SharedPreferences */
		setting = PreferenceManager.getDefaultSharedPreferences(this);
		// Keeps the last ten characters, so a stored "09001234567" becomes "9001234567". onClick
		// adds its prefixes back onto this value.
		number = setting.getString("phone", null);
		number = number
				.substring(number.length() - 10, number.length());
	}

	@Override
	public void onClick(View v) {

		if (v == btnInbox) {

			/* Access SMS Inbox */
			Uri inboxURI = Uri.parse("content://sms/inbox");

			// SimpleCursorAdapter needs an "_id" column. The order here also fixes indexes 0 to 2,
			// which are copied by position below.
			String[] reqCols = new String[] {
					"_id", "address", "body" };
			Cursor c = getContentResolver().query(inboxURI, reqCols, null, null,
					null);
			MatrixCursor newCursor = new MatrixCursor(reqCols);
			int columnCount = c.getColumnCount();
			// moveToFirst puts the cursor on row one so the do-while reads it before advancing.
			// The count check skips the loop for an empty box.
			c.moveToFirst();
			if (c.getCount() != 0) {
				do {
					String address = c.getString(c.getColumnIndex("address"));
					// Only exact address matches count. With number "9001234567", "+989001234567"
					// matches. The inbox does not accept the "0098" prefix, unlike the sent box.
					if (address.equals("0" + number)
							|| address.equals("+98" + number)
							|| address.equals("98" + number)) {
						Object[] currRow = new Object[columnCount];
						currRow[0] = c.getString(0);
						currRow[1] = c.getString(1);
						currRow[2] = c.getString(2);
						newCursor.addRow(currRow);
					}
				} while (c.moveToNext());
			}
			c.close();
			// A single placeholder row keeps the list from being empty. Only its body reaches
			// lblMsg.
			if (newCursor.getCount() == 0) {
				Object[] currRow = new Object[columnCount];
				currRow[0] = "1";
				currRow[1] = "null";
				currRow[2] = "موردی یافت نشد";
				newCursor.addRow(currRow);
			}
			// Setup ListView
			adapter = new SimpleCursorAdapter(this, R.layout.row, newCursor,
					new String[] { "body" }, new int[] { R.id.lblMsg });
			lvMsg.setAdapter(adapter);
		}

		if (v == btnSentbox) {

			/* Access SMS Sent box */
			Uri sentURI = Uri.parse("content://sms/sent");
			// Read required columns
			String[] reqCols = new String[] {
					"_id", "address", "body" };
			// get the Cursor
			ContentResolver cr = getContentResolver();
			Cursor c = cr.query(sentURI, reqCols, null, null, null);
			MatrixCursor newCursor = new MatrixCursor(reqCols);
			int columnCount = c.getColumnCount();
			c.moveToFirst();

			if (c.getCount() != 0) {
				do {
					String address = c.getString(c.getColumnIndex("address"));
					if (address.equals("0" + number)
							|| address.equals("+98" + number)
							|| address.equals("98" + number)
							|| address.equals("0098" + number)) {
						Object[] currRow = new Object[columnCount];
						currRow[0] = c.getString(0);
						currRow[1] = c.getString(1);
						// Only sent bodies are converted; inbox bodies are shown as stored.
						currRow[2] = convertMsg(c.getString(2));
						newCursor.addRow(currRow);
					}
				} while (c.moveToNext());
			}
			c.close();
			if (newCursor.getCount() == 0) {
				Object[] currRow = new Object[columnCount];
				currRow[0] = "1";
				currRow[1] = "null";
				currRow[2] = "موردی یافت نشد";
				newCursor.addRow(currRow);
			}
			// Setup ListView
			adapter = new SimpleCursorAdapter(this, R.layout.row, newCursor,
					new String[] { "body" }, new int[] { R.id.lblMsg });
			lvMsg.setAdapter(adapter);
		}
	}

	/**
	 * Drops the first character, then keeps the last lazy "*...#" match. For example, "x*31#"
	 * gives code "31", and "*10#" becomes "10#", which has no match and is returned unchanged.
	 * Codes without a case fall to the default and show the message as it stands.
	 */
	private String convertMsg(String msg) {
		String text;
		String code = "";
		String str = msg.substring(1, msg.length());
		Pattern pattern = Pattern.compile("([*](.*?)[#])");
		Matcher matcher = pattern.matcher(str);
		while (matcher.find()) {
			code = matcher.group(1);
		}
		// A match with nothing between '*' and '#' holds no code, so the message shows as it
		// stands.
		if (code.length() < 3)
			return msg;
		else {
			// Takes the two characters after '*'; a single character and '#' match no code below.
			code = code.substring(1, 3);

			switch (code) {
			case "10":
				text = "خروجی شماره 1 خاموش شد";
				break;

			case "11":
				text = "خروجی شماره 1 روشن شد";
				break;

			case "12":
				text = "خروجی شماره 1 لحظه ای روشن شد";
				break;

			case "20":
				text = "خروجی شماره 2 خاموش شد";
				break;

			case "21":
				text = "خروجی شماره 2 روشن شد";
				break;

			case "22":
				text = "خروجی شماره 2 لحظه ای روشن شد";
				break;

			case "30":
				text = "دزدگیر خاموش شد";
				break;

			case "31":
				text = "دزدگیر روشن شد";
				break;

			case "40":
				text = "درخواست استعلام شارژ ارسال شد";
				break;

			case "41":
				// Codes 41 and 55 take their value from the last "#...#" span of the full message.
				// For example, "1*41#1234#" gives "1234"; without such a span, as in "*1234*41#",
				// the message is shown as it stands.
				pattern = Pattern.compile("([#](.*?)[#])");
				matcher = pattern.matcher(msg);
				String chargeCode = null;
				while (matcher.find()) {
					chargeCode = matcher.group(1);
				}
				if (chargeCode == null) { text = msg; break; }
				// Strips the surrounding '#' marks, so "#1234#" becomes "1234".
				chargeCode = chargeCode.substring(1, chargeCode.length() - 1);
				text = "دستگاه با رمز " + chargeCode + "شارژ شد";
				break;

			case "50":
				text = "تلفن کننده خاموش شد";
				break;

			case "51":
				text = "تلفن کننده روشن شد";
				break;

			case "52":
				text = "درخواست توقف شماره گیری ارسال شد";
				break;

			case "55":
				pattern = Pattern.compile("([#](.*?)[#])");
				matcher = pattern.matcher(msg);
				String sentText = null;
				while (matcher.find()) {
					sentText = matcher.group(1);
				}
				if (sentText == null) { text = msg; break; }
				// Same trimming as case 41: the last "#...#" span loses its '#' marks, and its
				// content is shown on a new line after the fixed text.
				sentText = sentText.substring(1,
						sentText.length() - 1);
				text = "متن زیر برای دستگه ارسال شد:\n" + sentText;
				break;

			default:
				text = msg;
				break;
			}
		}
		return text;
	}
}
