/*
 * Runs a phone-side control panel for up to five devices that are driven by text messages, storing
 * each device's number, pass and name in the default SharedPreferences. onCreate opens a
 * registration dialog on first run, or an app-password dialog otherwise, and both paths end in a
 * device picker that loads the chosen number and pass into phoneNo and pass. Each command button
 * writes a string of the form "*" + pass + "*" + code + "#" into the sms field and calls
 * sure_dialog, whose confirm button passes phoneNo and sms to sendSMS. sendSMS stores the pair,
 * and checkPermission sends it through SmsManager either at once or after the user grants SEND_SMS
 * in onRequestPermissionsResult. The timing screens store the number and pass through
 * SharedPreference2 and schedule daily repeating alarm broadcasts.
 */
package com.example.Gsm;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.SmsManager;
import android.view.HapticFeedbackConstants;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.Calendar;

public class Main extends Activity {

	/**
	 * charge_code is set by both the charge dialog and the device-pass dialog, and each dialog's
	 * send handler reads this field, so it always refers to the input of whichever of the two
	 * dialogs was opened last.
	 */
	TextView charge_code, msg, new_device_pass;
	Spinner deviceMenu, outputsMenu, outputStatus;
	String device_menu, outputs_menu, output_status;
	/**
	 * Holds the default SharedPreferences, with keys phone to phone5, pass to pass5, name to name5
	 * and app_pass; it is reassigned in onStart.
	 */
	SharedPreferences setting;
	/**
	 * Gives the anonymous listeners below a reference to the activity, because inside them "this"
	 * means the listener.
	 */
	final Context context = this;
	private Button btn_charge, btn_inquiry, btn_output, btn_timing, btn_phoner_on,
			btn_alarm_on, btn_stop, btn_pass, btn_setting, btn_phoner_off,
			btn_alarm_off, btn_abaut, btn_zone, btn_change_pass;
	/**
	 * phoneNo is the number every command is sent to. The device picker briefly reuses phoneNo
	 * through phoneNo5 to hold device names for the radio labels, and its confirm click loads a
	 * real number back in.
	 */
	String phoneNo = "", phoneNo2 = "", phoneNo3 = "", phoneNo4 = "",
			phoneNo5 = "";
	/**
	 * pass holds the pass of the active device, which every command string places between its
	 * first two asterisks.
	 */
	String pass = "", pass2 = "", pass3 = "", pass4 = "", pass5 = "";
	String name = "", name2 = "", name3 = "", name4 = "", name5 = "";
	/**
	 * Each button handler writes the pending command here before it calls sure_dialog. The confirm
	 * click reads it only when pressed, so the text sent is whatever was written last.
	 */
	String sms;

	/**
	 * Used as save(context, value, key) and getValue(context, key). Keys "1", "2" and "3" hold the
	 * number, pass and auto switch state for the first timing slot, and keys "4", "5" and "6" hold
	 * the same for the second.
	 */
	private SharedPreference2 sh = new SharedPreference2();

	/**
	 * Becomes true on the first back press and is reset by a delayed task, so only two presses
	 * within the delay exit the activity.
	 */
	private boolean doubleBackToExitPressedOnce;

	/**
	 * On the first back press it shows a toast and sets the flag, then posts a reset 2000 ms
	 * later. A second press before the reset falls through to the default back handling, which
	 * closes the activity.
	 */
	@Override
	public void onBackPressed() {
		if (doubleBackToExitPressedOnce) {
			super.onBackPressed();
		} else {
			this.doubleBackToExitPressedOnce = true;
			Toast.makeText(this, R.string.exit_app, Toast.LENGTH_SHORT).show();
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					doubleBackToExitPressedOnce = false;
				}
			}, 2000);
		}
	}

	/**
	 * Passed as the request code of every PendingIntent built in setAlarm and setAlarm_off.
	 */
	static final int RQS_1 = 1;
	private PendingIntent pendingIntent;

	/**
	 * Loads the five saved devices, then opens a dialog that cannot be cancelled: registration
	 * when the "phone" key is missing, and the app password otherwise. The main buttons are wired
	 * afterwards whichever dialog is open, and onStart runs after this method and resets the
	 * active device to the first entry.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		Intent alarmIntent = new Intent(Main.this, Alarm_on1.class);
		pendingIntent = PendingIntent.getBroadcast(Main.this, 0, alarmIntent, 0);

		// read the saved devices from the default preferences
		setting = PreferenceManager.getDefaultSharedPreferences(Main.this);

		// getString returns null for any key never written, so all fifteen fields are null before
		// the first registration.
		phoneNo = setting.getString("phone", null); // first sim
		pass = setting.getString("pass", null); // first pass
		name = setting.getString("name", null); // first device name

		phoneNo2 = setting.getString("phone2", null); // second sim
		pass2 = setting.getString("pass2", null); // second pass
		name2 = setting.getString("name2", null); // second device name

		phoneNo3 = setting.getString("phone3", null); // third sim
		pass3 = setting.getString("pass3", null); // third pass
		name3 = setting.getString("name3", null); // third device name

		phoneNo4 = setting.getString("phone4", null); // fourth sim
		pass4 = setting.getString("pass4", null); // fourth pass
		name4 = setting.getString("name4", null); // fourth device name

		phoneNo5 = setting.getString("phone5", null); // fifth sim
		pass5 = setting.getString("pass5", null); // fifth pass
		name5 = setting.getString("name5", null); // fifth device name

		// first run: register devices, otherwise ask for the app password
		if (setting.getString("phone", null) == null) {
			final Dialog first_dialog = new Dialog(context);
			first_dialog.setContentView(R.layout.first_dialog);
			first_dialog.setTitle(R.string.title_first);
			// Without this the back button could close the dialog and leave the main screen usable
			// with no device saved.
			first_dialog.setCancelable(false);
			// set layout Records
			final TextView et_phoneNo = (TextView) first_dialog
					.findViewById(R.id.et_phonNo);
			final TextView et_pass = (TextView) first_dialog
					.findViewById(R.id.et_pass);
			final TextView et_app_pass = (TextView) first_dialog
					.findViewById(R.id.et_app_pass);
			final TextView et_phoneNo2 = (TextView) first_dialog
					.findViewById(R.id.et_phonNo2);
			final TextView et_pass2 = (TextView) first_dialog
					.findViewById(R.id.et_pass2);
			final TextView et_phoneNo3 = (TextView) first_dialog
					.findViewById(R.id.et_phonNo3);
			final TextView et_pass3 = (TextView) first_dialog
					.findViewById(R.id.et_pass3);
			final TextView et_phoneNo4 = (TextView) first_dialog
					.findViewById(R.id.et_phonNo4);
			final TextView et_pass4 = (TextView) first_dialog
					.findViewById(R.id.et_pass4);
			final TextView et_phoneNo5 = (TextView) first_dialog
					.findViewById(R.id.et_phonNo5);
			final TextView et_pass5 = (TextView) first_dialog
					.findViewById(R.id.et_pass5);

			final TextView et_name = (TextView) first_dialog
					.findViewById(R.id.et_device_name);
			final TextView et_name2 = (TextView) first_dialog
					.findViewById(R.id.et_device_name2);
			final TextView et_name3 = (TextView) first_dialog
					.findViewById(R.id.et_device_name3);
			final TextView et_name4 = (TextView) first_dialog
					.findViewById(R.id.et_device_name4);
			final TextView et_name5 = (TextView) first_dialog
					.findViewById(R.id.et_device_name5);

			Button btn_save = (Button) first_dialog.findViewById(R.id.btn_save);

			// set click listner for add device dialog
			btn_save.setOnClickListener(new View.OnClickListener()

			{

				@Override
				public void onClick(View v) {
					// Only the first number is checked, and only for length after trimming. Eleven
					// characters with spaces around them pass, while ten or twelve characters
					// fail. Entries two to five and all names are not checked.
					int l = et_phoneNo.getText().toString().trim().length();
					if (l != 11) {
						Toast.makeText(getApplicationContext(),
								R.string.enter_correct_phone, Toast.LENGTH_LONG)
								.show();

					} else if (et_pass.getText().toString().trim().length() == 0) {
						Toast.makeText(getApplicationContext(),
								R.string.enter_pass, Toast.LENGTH_LONG).show();
					} else if (et_app_pass.getText().toString().trim()
							.length() == 0) {
						Toast.makeText(getApplicationContext(),
								R.string.enter_app_pass, Toast.LENGTH_LONG)
								.show();
					} else {

						// commit writes synchronously and returns only when done, so the reads
						// just below see the values saved here.
						SharedPreferences.Editor editor = setting.edit();
						// The first number is stored trimmed, as the length check above reads it;
						// the other values are stored as typed.
						editor.putString("phone", et_phoneNo.getText()
								.toString().trim()); // first sim
						editor.putString("pass", et_pass.getText().toString()); // first
																				// pass
						editor.putString("name", et_name.getText().toString()); // first
																				// device

						editor.putString("phone2", et_phoneNo2.getText()
								.toString()); // second sim
						editor.putString("pass2", et_pass2.getText().toString()); // second
																					// pass
						editor.putString("name2", et_name2.getText().toString()); // second
																					// device
						editor.putString("phone3", et_phoneNo3.getText()
								.toString()); // third sim
						editor.putString("pass3", et_pass3.getText().toString()); // third
																					// pass
						editor.putString("name3", et_name3.getText().toString()); // third
																					// device
						editor.putString("phone4", et_phoneNo4.getText()
								.toString()); // fourth sim
						editor.putString("pass4", et_pass4.getText().toString()); // fourth
																					// pass
						editor.putString("name4", et_name4.getText().toString()); // fourth
																					// device
						editor.putString("phone5", et_phoneNo5.getText()
								.toString()); // fifth sim
						editor.putString("pass5", et_pass5.getText().toString()); // fifth
																					// pass
						editor.putString("name5", et_name5.getText().toString()); // fifth
																					// device

						editor.putString("app_pass", et_app_pass.getText()
								.toString()); // app password
						editor.commit();

						// Makes the first device active at once, before the picker below can
						// replace it.
						phoneNo = setting.getString("phone", null); // first sim
						pass = setting.getString("pass", null); // first pass

						first_dialog.dismiss();
						Toast.makeText(getApplicationContext(),
								R.string.setting_changed, Toast.LENGTH_LONG)
								.show();
						// device selection dialog
						final Dialog select_dev = new Dialog(context);
						select_dev.setContentView(R.layout.select_device);
						select_dev.setTitle(R.string.title_select);
						select_dev.setCancelable(false);

						RadioGroup group = (RadioGroup) select_dev
								.findViewById(R.id.radioGroup);
						final RadioButton rb_dev1 = (RadioButton) select_dev
								.findViewById(R.id.rb_dev1);
						final RadioButton rb_dev2 = (RadioButton) select_dev
								.findViewById(R.id.rb_dev2);
						final RadioButton rb_dev3 = (RadioButton) select_dev
								.findViewById(R.id.rb_dev3);
						final RadioButton rb_dev4 = (RadioButton) select_dev
								.findViewById(R.id.rb_dev4);
						final RadioButton rb_dev5 = (RadioButton) select_dev
								.findViewById(R.id.rb_dev5);
						Button enter_dev = (Button) select_dev
								.findViewById(R.id.btn_enter_select);
						// take input to set title on radio buttons
						phoneNo = setting.getString("name", null); // first device name
						phoneNo2 = setting.getString("name2", null); // second device name
						phoneNo3 = setting.getString("name3", null); // third device name
						phoneNo4 = setting.getString("name4", null); // fourth device name
						phoneNo5 = setting.getString("name5", null); // fifth device name
						// set title on radio buttons

						rb_dev1.setText(phoneNo + " ");
						rb_dev2.setText(phoneNo2 + " ");
						rb_dev3.setText(phoneNo3 + " ");
						rb_dev4.setText(phoneNo4 + " ");
						rb_dev5.setText(phoneNo5 + " ");

						// set click listner

						enter_dev.setOnClickListener(new View.OnClickListener()

						{

							@Override
							public void onClick(View v) {
								// check witch one selected

								if (rb_dev1.isChecked())
								{
									phoneNo = setting.getString("phone", null); // first
																				// sim
									pass = setting.getString("pass", null); // first
																			// pass
								}

								if (rb_dev2.isChecked())
								{
									phoneNo = setting.getString("phone2", null); // second
																					// sim
									pass = setting.getString("pass2", null); // second
																				// pass
								}

								if (rb_dev3.isChecked())

								{
									phoneNo = setting.getString("phone3", null); // third
																					// sim
									pass = setting.getString("pass3", null); // third
																				// pass
								}

								if (rb_dev4.isChecked())

								{
									phoneNo = setting.getString("phone4", null); // fourth
																					// sim
									pass = setting.getString("pass4", null); // fourth
																				// pass
								}

								if (rb_dev5.isChecked())

								{
									phoneNo = setting.getString("phone5", null); // fifth
																					// sim
									pass = setting.getString("pass5", null); // fifth
																				// pass
								}

								select_dev.dismiss();
							}
						});

						select_dev.show();
					}
				}
			});

			// Shown last, after its save listener is wired; the main screen's listeners are wired
			// further below while it is open.
			first_dialog.show();

		} else {
			// ask for the app password
			final Dialog pass_dialog = new Dialog(context);
			pass_dialog.setContentView(R.layout.pass_dialog);
			pass_dialog.setTitle(R.string.title_pass);
			pass_dialog.setCancelable(false);
			final EditText et_app_pass = (EditText) pass_dialog
					.findViewById(R.id.et_enter_app_pass);
			Button btn_enter = (Button) pass_dialog
					.findViewById(R.id.btn_enter);
			Button btn_exit = (Button) pass_dialog.findViewById(R.id.btn_exit);
			btn_enter.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Compares the typed text exactly, without trimming, with the stored app_pass.
					// If app_pass was never saved, getString returns null and equals returns
					// false, so every entry is rejected.
					if (et_app_pass.getText().toString()
							.equals(setting.getString("app_pass", null))) {

						Toast.makeText(getApplicationContext(),
								R.string.welcome, Toast.LENGTH_LONG).show();
						// After a correct password this dialog closes and the device picker opens,
						// which repeats the picker from the registration branch.
						pass_dialog.dismiss();
						// device selection dialog
						final Dialog select_dev = new Dialog(context);
						select_dev.setContentView(R.layout.select_device);
						select_dev.setTitle(R.string.title_select);
						select_dev.setCancelable(false);

						RadioGroup group = (RadioGroup) select_dev
								.findViewById(R.id.radioGroup);
						final RadioButton rb_dev1 = (RadioButton) select_dev
								.findViewById(R.id.rb_dev1);
						final RadioButton rb_dev2 = (RadioButton) select_dev
								.findViewById(R.id.rb_dev2);
						final RadioButton rb_dev3 = (RadioButton) select_dev
								.findViewById(R.id.rb_dev3);
						final RadioButton rb_dev4 = (RadioButton) select_dev
								.findViewById(R.id.rb_dev4);
						final RadioButton rb_dev5 = (RadioButton) select_dev
								.findViewById(R.id.rb_dev5);
						Button enter_dev = (Button) select_dev
								.findViewById(R.id.btn_enter_select);
						// take input to set title on radio buttons
						phoneNo = setting.getString("name", null); // first device name
						phoneNo2 = setting.getString("name2", null); // second device name
						phoneNo3 = setting.getString("name3", null); // third device name
						phoneNo4 = setting.getString("name4", null); // fourth device name
						phoneNo5 = setting.getString("name5", null); // fifth device name
						// set title on radio buttons

						rb_dev1.setText(phoneNo + "  ");
						rb_dev2.setText(phoneNo2 + "  ");
						rb_dev3.setText(phoneNo3 + "  ");
						rb_dev4.setText(phoneNo4 + "  ");
						rb_dev5.setText(phoneNo5 + "  ");

						// set click listner

						enter_dev.setOnClickListener(new View.OnClickListener()

						{

							@Override
							public void onClick(View v) {
								// check witch one selected

								if (rb_dev1.isChecked())
								{
									phoneNo = setting.getString("phone", null); // first
																				// sim
									pass = setting.getString("pass", null); // first
																			// pass
								}

								if (rb_dev2.isChecked())
								{
									phoneNo = setting.getString("phone2", null); // second
																					// sim
									pass = setting.getString("pass2", null); // second
																				// pass
								}

								if (rb_dev3.isChecked())

								{
									phoneNo = setting.getString("phone3", null); // third
																					// sim
									pass = setting.getString("pass3", null); // third
																				// pass
								}

								if (rb_dev4.isChecked())

								{
									phoneNo = setting.getString("phone4", null); // fourth
																					// sim
									pass = setting.getString("pass4", null); // fourth
																				// pass
								}

								if (rb_dev5.isChecked())

								{
									phoneNo = setting.getString("phone5", null); // fifth
																					// sim
									pass = setting.getString("pass5", null); // fifth
																				// pass
								}

								select_dev.dismiss();
							}
						});

						select_dev.show();

					} else {

						Toast.makeText(getApplicationContext(),
								R.string.wrong_pass, Toast.LENGTH_SHORT).show();
						// On a wrong password the dialog stays open for another try, and the phone
						// vibrates for 500 ms as extra feedback.
						Vibrator vibrator = (Vibrator) context
								.getSystemService(Context.VIBRATOR_SERVICE);
						// Vibrate for 500 milliseconds
						vibrator.vibrate(500);

					}

				}
			});
			// Since the dialog cannot be cancelled, this button is the only way out of the
			// password prompt, and it closes the whole activity.
			btn_exit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});

			pass_dialog.show();
		}

		// button references
		btn_charge = (Button) findViewById(R.id.btn_charge);
		btn_change_pass = (Button) findViewById(R.id.btn_device_pass);
		btn_inquiry = (Button) findViewById(R.id.btn_inquiry);
		btn_zone = (Button) findViewById(R.id.btn_zone);
		btn_output = (Button) findViewById(R.id.btn_output);
		btn_phoner_off = (Button) findViewById(R.id.btn_phoner);
		btn_phoner_on = (Button) findViewById(R.id.btn_phoner_on);
		btn_alarm_off = (Button) findViewById(R.id.btn_alarm_off);
		btn_alarm_on = (Button) findViewById(R.id.btn_alarm_on);
		btn_stop = (Button) findViewById(R.id.btn_stop);
		btn_pass = (Button) findViewById(R.id.btn_pass);
		btn_timing = (Button) findViewById(R.id.btn_timing);
		btn_setting = (Button) findViewById(R.id.btn_setting);
		btn_abaut = (Button) findViewById(R.id.btn_abaut);

		// send a charge code to the device

		btn_charge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every command button starts with a long-press haptic pulse as touch feedback.
				v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);

				final Dialog charge_dialog = new Dialog(context);
				charge_dialog.setContentView(R.layout.charge_dialog);
				charge_dialog.setTitle(R.string.title_charge);

				charge_code = (TextView) charge_dialog
						.findViewById(R.id.charge_code);

				Button btn_send = (Button) charge_dialog
						.findViewById(R.id.btn_send);

				Button btn_back = (Button) charge_dialog
						.findViewById(R.id.btn_back);
				btn_send.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						// The trimmed code must be 1 to 20 characters long. With pass "1234" and
						// code "ABC", sms becomes "*1234*72#ABC#".
						String code = charge_code.getText().toString().trim();

						if (code.length() > 20 || code.length() == 0) {
							Toast.makeText(getApplicationContext(),
									R.string.enter_correct_code,
									Toast.LENGTH_LONG).show();
						} else

						{

							sms = "*" + pass + "*72#" + code + "#";

							// Passing charge_dialog lets the confirm step close it together with
							// the confirm dialog after sending, while "no" leaves it open.
							sure_dialog(charge_dialog);
						}
					}
				});
				btn_back.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						charge_dialog.dismiss();
					}
				});
				charge_dialog.show();
			}

		});

		// Inquiry uses its own yes/no dialog and calls sendSMS directly, so it neither writes nor
		// reads the shared sms field. With pass "1234" it sends "*1234*75#".
		btn_inquiry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);

				final Dialog inquiry_dialog = new Dialog(context);
				inquiry_dialog.setContentView(R.layout.inquiry_dialog);
				inquiry_dialog.setTitle(R.string.title_inquiry);

				Button btn_yes = (Button) inquiry_dialog
						.findViewById(R.id.btn_yes);
				Button btn_no = (Button) inquiry_dialog
						.findViewById(R.id.btn_no);

				btn_yes.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						String code = "*" + pass + "*75#";

						sendSMS(phoneNo, code);

						inquiry_dialog.dismiss();
					}
				});
				btn_no.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						inquiry_dialog.dismiss();
					}
				});
				inquiry_dialog.show();
			}

		});

		// Each output button sends a two-digit status. The first digit is the output number in the
		// button's name (2, 3 or 4), and the second is 1 for on_, 0 for off_ and 2 for mom_.
		btn_output.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);

				final Dialog output_dialog = new Dialog(context);
				output_dialog.setContentView(R.layout.output_dialog);
				output_dialog.setTitle(R.string.title_output);

				Button btn_back = (Button) output_dialog
						.findViewById(R.id.btn_back);

				Button on_2 = (Button) output_dialog.findViewById(R.id.btn_on2);
				Button on_3 = (Button) output_dialog.findViewById(R.id.btn_on3);
				Button on_4 = (Button) output_dialog.findViewById(R.id.btn_on4);
				Button off_2 = (Button) output_dialog
						.findViewById(R.id.btn_off2);
				Button off_3 = (Button) output_dialog
						.findViewById(R.id.btn_off3);
				Button off_4 = (Button) output_dialog
						.findViewById(R.id.btn_off4);
				Button mom_2 = (Button) output_dialog
						.findViewById(R.id.btn_mom2);
				Button mom_3 = (Button) output_dialog
						.findViewById(R.id.btn_mom3);
				Button mom_4 = (Button) output_dialog
						.findViewById(R.id.btn_mom4);

				on_2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// For example, with pass "1234", on_2 gives "*1234*21#" and off_4 gives
						// "*1234*40#".
						String status = "21";
						sms = "*" + pass + "*" + status + "#";
						sure_dialog(output_dialog);
					}
				});

				on_3.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						String status = "31";
						sms = "*" + pass + "*" + status + "#";
						sure_dialog(output_dialog);
					}
				});

				on_4.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						String status = "41";
						sms = "*" + pass + "*" + status + "#";
						sure_dialog(output_dialog);
					}
				});
				off_2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						String status = "20";
						sms = "*" + pass + "*" + status + "#";
						sure_dialog(output_dialog);
					}
				});

				off_3.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						String status = "30";
						sms = "*" + pass + "*" + status + "#";
						sure_dialog(output_dialog);
					}
				});

				off_4.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						String status = "40";
						sms = "*" + pass + "*" + status + "#";
						sure_dialog(output_dialog);
					}
				});
				mom_2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						String status = "22";
						sms = "*" + pass + "*" + status + "#";
						sure_dialog(output_dialog);
					}
				});

				mom_3.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						String status = "32";
						sms = "*" + pass + "*" + status + "#";
						sure_dialog(output_dialog);
					}
				});

				mom_4.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						String status = "42";
						sms = "*" + pass + "*" + status + "#";
						sure_dialog(output_dialog);
					}
				});

				btn_back.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						output_dialog.dismiss();
					}
				});
				output_dialog.show();
			}

		});

		// The zone dialog has nine pairs of buttons. on_N sends status "9" followed by N, and
		// off_N sends "8" followed by N, for N from 1 to 9.
		btn_zone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);

				final Dialog zone_dialog = new Dialog(context);
				zone_dialog.setContentView(R.layout.remove_zone);
				zone_dialog.setTitle(R.string.remov_zone);

				Button btn_back = (Button) zone_dialog
						.findViewById(R.id.btn_back);

				Button on_1 = (Button) zone_dialog
						.findViewById(R.id.btn_on_z1);
				Button on_2 = (Button) zone_dialog
						.findViewById(R.id.btn_on_z2);
				Button on_3 = (Button) zone_dialog
						.findViewById(R.id.btn_on_z3);
				Button on_4 = (Button) zone_dialog
						.findViewById(R.id.btn_on_z4);
				Button on_5 = (Button) zone_dialog
						.findViewById(R.id.btn_on_z5);
				Button on_6 = (Button) zone_dialog
						.findViewById(R.id.btn_on_z6);
				Button on_7 = (Button) zone_dialog
						.findViewById(R.id.btn_on_z7);
				Button on_8 = (Button) zone_dialog
						.findViewById(R.id.btn_on_z8);
				Button on_9 = (Button) zone_dialog
						.findViewById(R.id.btn_on_z9);
				Button off_1 = (Button) zone_dialog
						.findViewById(R.id.btn_off_z1);
				Button off_2 = (Button) zone_dialog
						.findViewById(R.id.btn_off_z2);
				Button off_3 = (Button) zone_dialog
						.findViewById(R.id.btn_off_z3);
				Button off_4 = (Button) zone_dialog
						.findViewById(R.id.btn_off_z4);
				Button off_5 = (Button) zone_dialog
						.findViewById(R.id.btn_off_z5);
				Button off_6 = (Button) zone_dialog
						.findViewById(R.id.btn_off_z6);
				Button off_7 = (Button) zone_dialog
						.findViewById(R.id.btn_off_z7);
				Button off_8 = (Button) zone_dialog
						.findViewById(R.id.btn_off_z8);
				Button off_9 = (Button) zone_dialog
						.findViewById(R.id.btn_off_z9);

				on_1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// With pass "1234", on_1 gives "*1234*91#" and off_9 gives "*1234*89#".
						String status = "91";
						sms = "*" + pass + "*" + status + "#";
						sure_dialog(zone_dialog);
					}
				});

				on_2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						String status = "92";
						sms = "*" + pass + "*" + status + "#";
						sure_dialog(zone_dialog);
					}
				});

				on_3.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						String status = "93";
						sms = "*" + pass + "*" + status + "#";
						sure_dialog(zone_dialog);
					}
				});

				on_4.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						String status = "94";
						sms = "*" + pass + "*" + status + "#";
						sure_dialog(zone_dialog);
					}
				});

				on_5.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						String status = "95";
						sms = "*" + pass + "*" + status + "#";
						sure_dialog(zone_dialog);
					}
				});

				on_6.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						String status = "96";
						sms = "*" + pass + "*" + status + "#";
						sure_dialog(zone_dialog);
					}
				});

				on_7.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						String status = "97";
						sms = "*" + pass + "*" + status + "#";
						sure_dialog(zone_dialog);
					}
				});

				on_8.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						String status = "98";
						sms = "*" + pass + "*" + status + "#";
						sure_dialog(zone_dialog);
					}
				});

				on_9.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						String status = "99";
						sms = "*" + pass + "*" + status + "#";
						sure_dialog(zone_dialog);
					}
				});

				off_1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						String status = "81";
						sms = "*" + pass + "*" + status + "#";
						sure_dialog(zone_dialog);
					}
				});

				off_2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						String status = "82";
						sms = "*" + pass + "*" + status + "#";
						sure_dialog(zone_dialog);
					}
				});

				off_3.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						String status = "83";
						sms = "*" + pass + "*" + status + "#";
						sure_dialog(zone_dialog);
					}
				});

				off_4.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						String status = "84";
						sms = "*" + pass + "*" + status + "#";
						sure_dialog(zone_dialog);
					}
				});

				off_5.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						String status = "85";
						sms = "*" + pass + "*" + status + "#";
						sure_dialog(zone_dialog);
					}
				});

				off_6.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						String status = "86";
						sms = "*" + pass + "*" + status + "#";
						sure_dialog(zone_dialog);
					}
				});

				off_7.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						String status = "87";
						sms = "*" + pass + "*" + status + "#";
						sure_dialog(zone_dialog);
					}
				});

				off_8.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						String status = "88";
						sms = "*" + pass + "*" + status + "#";
						sure_dialog(zone_dialog);
					}
				});

				off_9.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						String status = "89";
						sms = "*" + pass + "*" + status + "#";
						sure_dialog(zone_dialog);
					}
				});

				btn_back.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						zone_dialog.dismiss();
					}
				});
				zone_dialog.show();
			}

		});

		// The Dialog made here is never shown. It exists only because sure_dialog needs a dialog
		// to close after a send, so confirming leaves just the main screen.
		btn_phoner_off.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);

				Dialog device_dialog = new Dialog(context);
				// With pass "1234" this button's command is "*1234*60#", and the matching on
				// button sends "*1234*61#".
				String status = "60";

				sms = "*" + pass + "*" + status + "#";
				sure_dialog(device_dialog);

			}

		});

		btn_phoner_on.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);

				Dialog device_dialog = new Dialog(context);
				String status = "61";
				sms = "*" + pass + "*" + status + "#";
				sure_dialog(device_dialog);

			}

		});

		btn_alarm_off.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);

				Dialog device_dialog = new Dialog(context);
				// The alarm buttons follow the same one-tap pattern with statuses "10" and "11".
				String status = "10";
				sms = "*" + pass + "*" + status + "#";
				sure_dialog(device_dialog);

			}

		});

		btn_alarm_on.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);

				Dialog device_dialog = new Dialog(context);
				String status = "11";

				sms = "*" + pass + "*" + status + "#";
				sure_dialog(device_dialog);

			}

		});

		// Stop follows the same direct path as inquiry, reusing the inquiry layout with a
		// different title, and sends "*" + pass + "*70#".
		btn_stop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);

				final Dialog inquiry_dialog = new Dialog(context);
				inquiry_dialog.setContentView(R.layout.inquiry_dialog);
				inquiry_dialog.setTitle(R.string.title_stop);

				Button btn_yes = (Button) inquiry_dialog
						.findViewById(R.id.btn_yes);
				Button btn_no = (Button) inquiry_dialog
						.findViewById(R.id.btn_no);

				btn_yes.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						String code = "*" + pass + "*70#";

						sendSMS(phoneNo, code);

						inquiry_dialog.dismiss();
					}
				});
				btn_no.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						inquiry_dialog.dismiss();
					}
				});
				inquiry_dialog.show();
			}

		});

		btn_pass.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);

				final Dialog device_pass = new Dialog(context);
				device_pass.setContentView(R.layout.device_pass_dialog);
				device_pass.setTitle(R.string.title_device_pass);

				charge_code = (TextView) device_pass
						.findViewById(R.id.et_device_pass);

				Button btn_send = (Button) device_pass
						.findViewById(R.id.btn_send2);

				Button btn_back = (Button) device_pass
						.findViewById(R.id.btn_back2);
				btn_send.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						// The trimmed new pass must be exactly 4 characters. With pass "1234" and
						// new pass "5678", sms becomes "*1234*76#5678#". The stored pass in
						// preferences is not changed here.
						String code = charge_code.getText().toString().trim();

						if (code.length() != 4) {
							Toast.makeText(getApplicationContext(),
									R.string.enter_correct_pass,
									Toast.LENGTH_LONG).show();
						} else

						{

							sms = "*" + pass + "*76#" + code + "#";

							sure_dialog(device_pass);
						}
					}
				});
				btn_back.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						device_pass.dismiss();
					}
				});
				device_pass.show();
			}

		});

		// Opens a chooser between two timing slots. Each slot opens the same on/off time layout
		// and schedules a daily on alarm and a daily off alarm.
		btn_timing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// call time dialog
				final Dialog select_time = new Dialog(context);
				select_time.setContentView(R.layout.select_on_off_time);
				select_time.setTitle(R.string.title_alarm);

				Button btn_1st = (Button) select_time.findViewById(R.id.btn_1st);
				Button btn_2nd = (Button) select_time.findViewById(R.id.btn_2nd);
				Button btn_back = (Button) select_time.findViewById(R.id.btn_b);

				btn_1st.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// call time dialog
						final Dialog on_off_time = new Dialog(context);
						on_off_time.setContentView(R.layout.time_on_off);
						on_off_time.setTitle(R.string.title_alarm);
						final TimePicker timePicker_on = (TimePicker) on_off_time
								.findViewById(R.id.tp_on);

						final TimePicker timePicker_off = (TimePicker) on_off_time
								.findViewById(R.id.tp_off);

						Button btn_send = (Button) on_off_time
								.findViewById(R.id.btn_send_timing);
						Button btn_back = (Button) on_off_time
								.findViewById(R.id.btn_back_timing);
						final Switch sw_auto = (Switch) on_off_time
								.findViewById(R.id.send_auto);

						// Prefixing "" turns a null result into the text "null", so equals never
						// throws. The switch starts checked only when key "3" holds "enable".
						if (("" + sh.getValue(context, "3")).equals("enable")) {
							sw_auto.setChecked(true);

						}
						btn_send.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								// set alarms
								Calendar calNow = Calendar.getInstance();
								Calendar calSet = (Calendar) calNow.clone();

								calSet.set(Calendar.HOUR_OF_DAY,
										timePicker_on.getCurrentHour());
								calSet.set(Calendar.MINUTE,
										timePicker_on.getCurrentMinute());
								calSet.set(Calendar.SECOND, 0);
								calSet.set(Calendar.MILLISECOND, 0);

								if (calSet.compareTo(calNow) <= 0) {
									// Today Set time passed, count to tomorrow
									calSet.add(Calendar.DATE, 1);

								}
								// Stores the number and pass that are active right now under keys
								// "1" and "2". Choosing another device later does not change these
								// stored values.
								sh.save(context, phoneNo, "1");
								sh.save(context, pass, "2");

								// Index "1" selects the Alarm_on1 receiver in setAlarm.
								setAlarm(calSet, "1");

								/******************************************************
								 * off
								 *****************************************************/
								// The off time starts again from today, not from the on time's date.
								calSet = (Calendar) calNow.clone();
								// The off time gets the same rule on its own, so an off time
								// earlier than now moves to tomorrow even when the on time stays
								// today.
								calSet.set(Calendar.HOUR_OF_DAY,
										timePicker_off.getCurrentHour());
								calSet.set(Calendar.MINUTE,
										timePicker_off.getCurrentMinute());
								calSet.set(Calendar.SECOND, 0);
								calSet.set(Calendar.MILLISECOND, 0);

								if (calSet.compareTo(calNow) <= 0) {
									// Today Set time passed, count to tomorrow
									calSet.add(Calendar.DATE, 1);

								}
								sh.save(context, phoneNo, "1");
								sh.save(context, pass, "2");

								// The switch state is saved as the text "enable" or "disable"
								// under key "3". The check at the top of this dialog reads it back
								// the next time the dialog opens.
								if (sw_auto.isChecked()) {
									sh.save(context, "enable", "3");

								} else {
									sh.save(context, "disable", "3");

								}
								// Index "1" selects Alarm_off1, which pairs with the Alarm_on1
								// alarm set above.
								setAlarm_off(calSet, "1");
								on_off_time.dismiss();
							}
						});
						btn_back.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								on_off_time.dismiss();

							}
						});

						on_off_time.show();

					}
				});

				// The second slot mirrors the first, using keys "4", "5" and "6" and index "2",
				// which selects Alarm_on2 and Alarm_off2.
				btn_2nd.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// call time dialog
						final Dialog on_off_time = new Dialog(context);
						on_off_time.setContentView(R.layout.time_on_off);
						on_off_time.setTitle(R.string.title_alarm);
						final TimePicker timePicker_on = (TimePicker) on_off_time
								.findViewById(R.id.tp_on);

						final TimePicker timePicker_off = (TimePicker) on_off_time
								.findViewById(R.id.tp_off);

						Button btn_send = (Button) on_off_time
								.findViewById(R.id.btn_send_timing);
						Button btn_back = (Button) on_off_time
								.findViewById(R.id.btn_back_timing);
						final Switch sw_auto = (Switch) on_off_time
								.findViewById(R.id.send_auto);
						// Key "6" holds the second slot's switch state, read the same null-proof
						// way as key "3".
						if (("" + sh.getValue(context, "6")).equals("enable")) {
							sw_auto.setChecked(true);

						}

						btn_send.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// set alarms
								Calendar calNow = Calendar.getInstance();
								Calendar calSet = (Calendar) calNow.clone();

								calSet.set(Calendar.HOUR_OF_DAY,
										timePicker_on.getCurrentHour());
								calSet.set(Calendar.MINUTE,
										timePicker_on.getCurrentMinute());
								calSet.set(Calendar.SECOND, 0);
								calSet.set(Calendar.MILLISECOND, 0);

								// Same roll-to-tomorrow rule as the first slot: a time not after
								// now is moved one day ahead.
								if (calSet.compareTo(calNow) <= 0) {
									// Today Set time passed, count to tomorrow
									calSet.add(Calendar.DATE, 1);

								}
								sh.save(context, phoneNo, "4");
								sh.save(context, pass, "5");
								setAlarm(calSet, "2");

								/******************************************************
								 * off
								 *****************************************************/

								calSet = (Calendar) calNow.clone();
								calSet.set(Calendar.HOUR_OF_DAY,
										timePicker_off.getCurrentHour());
								calSet.set(Calendar.MINUTE,
										timePicker_off.getCurrentMinute());
								calSet.set(Calendar.SECOND, 0);
								calSet.set(Calendar.MILLISECOND, 0);

								if (calSet.compareTo(calNow) <= 0) {
									// Today Set time passed, count to tomorrow
									calSet.add(Calendar.DATE, 1);

								}
								sh.save(context, phoneNo, "4");
								sh.save(context, pass, "5");

								if (sw_auto.isChecked()) {
									sh.save(context, "enable", "6");

								} else {
									sh.save(context, "disable", "6");

								}
								setAlarm_off(calSet, "2");
								on_off_time.dismiss();
							}
						});
						btn_back.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								on_off_time.dismiss();

							}
						});

						on_off_time.show();

					}
				});
				btn_back.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						select_time.dismiss();

					}
				});
				select_time.show();

			}

		});

		// Opens the same SettingsActivity as the action_settings menu item.
		btn_setting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, SettingsActivity.class);
				startActivity(i);
			}
		});

		btn_abaut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// show about dialog
				final Dialog show_about = new Dialog(context);
				show_about.setTitle(R.string.link_to_sources);
				show_about.setContentView(R.layout.about);
				show_about.show();
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * The two ids are checked in separate if statements. Every path ends in the superclass call,
	 * so its return value is what gets returned, even for the two handled items.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		if (id == R.id.action_settings) {
			Intent i = new Intent(this, SettingsActivity.class);
			startActivity(i);

		}
		if (id == R.id.action_sms_list) {
			Intent i = new Intent(this, Sms_list.class);
			startActivity(i);

		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Runs right after onCreate and again each time the activity comes back from being stopped.
	 * Each run resets phoneNo and pass to the first saved device, so a device picked in the
	 * selector stays active only until the next start.
	 */
	@Override
	protected void onStart() {
		setting = PreferenceManager.getDefaultSharedPreferences(Main.this);
		phoneNo = setting.getString("phone", null); // first sim
		pass = setting.getString("pass", null); // first pass
		super.onStart();
	}

	/*****************************************************************************
	 * timing function
	 ***********************************************************************************************************/

	private void setAlarm(Calendar targetCal, String index) {
		// Index "1" targets Alarm_on1 and "2" targets Alarm_on2, and any other value schedules
		// nothing. RTC_WAKEUP fires at wall-clock time, waking the device if needed, and the alarm
		// repeats every INTERVAL_DAY from targetCal.
		if (index == "1") {
			Intent intent = new Intent(getBaseContext(), Alarm_on1.class);

			PendingIntent pi = PendingIntent.getBroadcast(getBaseContext(), RQS_1,
					intent, 0);

			AlarmManager am = (AlarmManager) context
					.getSystemService(ALARM_SERVICE);

			am.setRepeating(AlarmManager.RTC_WAKEUP, targetCal.getTimeInMillis(),
					AlarmManager.INTERVAL_DAY, pi);

		}

		if (index == "2") {
			Intent intent = new Intent(getBaseContext(), Alarm_on2.class);

			PendingIntent pi = PendingIntent.getBroadcast(getBaseContext(), RQS_1,
					intent, 0);

			AlarmManager am = (AlarmManager) context
					.getSystemService(ALARM_SERVICE);
			am.setRepeating(AlarmManager.RTC_WAKEUP, targetCal.getTimeInMillis(),
					AlarmManager.INTERVAL_DAY, pi);

		}

	}
	
    /**
     * Mirrors setAlarm for the off side: "1" targets Alarm_off1 and "2" targets Alarm_off2, each
     * repeating daily from targetCal with RTC_WAKEUP.
     */
    private void setAlarm_off(Calendar targetCal,String index) {
    	if (index == "1") {
            Intent intent = new Intent(getBaseContext(), Alarm_off1.class);

            PendingIntent pi = PendingIntent.getBroadcast(getBaseContext(), RQS_1, intent, 0);

            AlarmManager am = (AlarmManager) context.getSystemService(ALARM_SERVICE);
            am.setRepeating(AlarmManager.RTC_WAKEUP, targetCal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);

    	}
    	

    	if (index == "2") {
            Intent intent = new Intent(getBaseContext(), Alarm_off2.class);

            PendingIntent pi = PendingIntent.getBroadcast(getBaseContext(), RQS_1, intent, 0);

            AlarmManager am = (AlarmManager) context.getSystemService(ALARM_SERVICE);
            am.setRepeating(AlarmManager.RTC_WAKEUP, targetCal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);
           
    	}
    	
    }

	/**
	 * Asks for confirmation before a command is sent. Yes sends the current sms to phoneNo and
	 * closes both the confirm dialog and current_dial. No closes only the confirm dialog, so the
	 * calling dialog stays open for another choice. The caller must set sms first.
	 */
	public void sure_dialog(final Dialog current_dial) {

		final Dialog inquiry_dialog = new Dialog(context);
		inquiry_dialog.setContentView(R.layout.inquiry_dialog);
		inquiry_dialog.setTitle(R.string.title_sure);

		Button btn_yes = (Button) inquiry_dialog.findViewById(R.id.btn_yes);
		Button btn_no = (Button) inquiry_dialog.findViewById(R.id.btn_no);

		btn_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// sms and phoneNo are read when yes is clicked, not when sure_dialog was called.
				sendSMS(phoneNo, sms);

				inquiry_dialog.dismiss();

				current_dial.dismiss();
			}
		});
		btn_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				inquiry_dialog.dismiss();
			}
		});
		inquiry_dialog.show();
	}

	/**
	 * Hold the single pending message between sendSMS and the send. A second sendSMS before
	 * permission is granted replaces the first pair, so only the latest message is sent.
	 */
	String PHONE_NUMBER, MESSAGE;
	/**
	 * Created and registered on the first send, then reused. They stay registered until onDestroy.
	 */
	private BroadcastReceiver sentReceiver, deliveredReceiver;
	/**
	 * The same value is checked in onRequestPermissionsResult to match the callback to this
	 * request.
	 */
	private static final int MY_PERMISSIONS_REQUEST_SEND_SMS = 1;

	/**
	 * Stores the number and text in fields rather than sending directly, because the actual send
	 * happens in newSendMessage, which reads PHONE_NUMBER and MESSAGE once checkPermission finds
	 * SEND_SMS granted, or once the user grants it in onRequestPermissionsResult.
	 */
	private void sendSMS(String phoneNumber, String message) {
		this.PHONE_NUMBER = phoneNumber;
		this.MESSAGE = message;
		checkPermission();

	}

	/**
	 * Sends MESSAGE to PHONE_NUMBER as a single text message. The first send registers one
	 * receiver for the sent result and one for the delivery report, each showing a toast; later
	 * sends reuse them, and onDestroy unregisters them.
	 */
	private void newSendMessage() {
		String SENT = "SMS_SENT";
		String DELIVERED = "SMS_DELIVERED";
		PendingIntent sentPI;
		PendingIntent deliveredPI;
		// Both PendingIntents carry plain action strings with request code 0, so every send
		// reports through the same two actions that the receivers below filter on.
		sentPI = PendingIntent.getBroadcast(this, 0, new Intent(SENT), 0);
		deliveredPI = PendingIntent.getBroadcast(this, 0,
				new Intent(DELIVERED), 0);
		// ---when the SMS has been sent---
		if (sentReceiver == null) registerReceiver(sentReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// getResultCode gives the outcome of the send. Codes not listed here show no
				// toast.
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					Toast.makeText(getBaseContext(), R.string.sms_sent,
							Toast.LENGTH_SHORT).show();
					break;
				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
					Toast.makeText(getBaseContext(), R.string.sms_notsend,
							Toast.LENGTH_SHORT).show();
					break;
				case SmsManager.RESULT_ERROR_RADIO_OFF:
					Toast.makeText(getBaseContext(), R.string.radio_off,
							Toast.LENGTH_SHORT).show();
					break;
				case SmsManager.RESULT_ERROR_NULL_PDU:
					Toast.makeText(getBaseContext(), "Null PDU",
							Toast.LENGTH_SHORT).show();
					break;
				case SmsManager.RESULT_ERROR_NO_SERVICE:
					Toast.makeText(getBaseContext(), R.string.no_service,
							Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}, new IntentFilter(SENT));

		// ---when the SMS has been delivered---
		if (deliveredReceiver == null) registerReceiver(deliveredReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Delivery reports only show toasts for RESULT_OK and RESULT_CANCELED; other codes
				// are ignored.
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					Toast.makeText(getBaseContext(), R.string.delivered,
							Toast.LENGTH_SHORT).show();
					break;
				case Activity.RESULT_CANCELED:
					Toast.makeText(getBaseContext(), R.string.not_deliverd,
							Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}, new IntentFilter(DELIVERED));
		SmsManager smsManager = SmsManager.getDefault();

		// Sends the text as one message without splitting it. The null argument sends through the
		// default service centre.
		smsManager.sendTextMessage(PHONE_NUMBER, null, MESSAGE, sentPI, deliveredPI);
	}

	/**
	 * Sends at once only when SEND_SMS is already granted. Otherwise it requests the permission
	 * with MY_PERMISSIONS_REQUEST_SEND_SMS, and onRequestPermissionsResult sends the stored
	 * message once the user grants it.
	 */
	protected void checkPermission() {
		int permissionCheck = ContextCompat.checkSelfPermission(this,
				Manifest.permission.SEND_SMS);

		if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
			// Both branches make the same request, so whether a rationale should be shown does not
			// change what happens.
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.SEND_SMS)) {
				ActivityCompat
						.requestPermissions(
								this,
								new String[] { Manifest.permission.SEND_SMS },
								MY_PERMISSIONS_REQUEST_SEND_SMS);
			} else {
				ActivityCompat
						.requestPermissions(
								this,
								new String[] { Manifest.permission.SEND_SMS },
								MY_PERMISSIONS_REQUEST_SEND_SMS);
			}
		} else {
			// With permission already granted, the message stored by sendSMS goes out at once.
			newSendMessage();
		}
	}

	@Override
	protected void onDestroy() {
		// Each receiver is unregistered only if it was registered, because unregisterReceiver
		// throws IllegalArgumentException for a receiver that is not registered.
		if (sentReceiver != null) unregisterReceiver(sentReceiver);
		if (deliveredReceiver != null) unregisterReceiver(deliveredReceiver);
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// Sends only when this request's code matches, the result array is not empty, which
		// happens when the request is cancelled, and the first result is a grant. On denial
		// nothing is sent and the stored message waits to be replaced.
		if (requestCode == MY_PERMISSIONS_REQUEST_SEND_SMS
				&& grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			newSendMessage();
		}
	}

}
