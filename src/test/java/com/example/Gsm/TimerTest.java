/*
 * Checks the two daily timers set from Main's timing dialog. Each timer schedules an on alarm and
 * an off alarm, and stores device 1's phone, its password and an enable or disable word in three
 * numbered slots, read here through SharedPreference2. The first timer's alarms go to Alarm_on1
 * and Alarm_off1, and the second timer's to Alarm_on2 and Alarm_off2. A fired alarm sends alarm on
 * (*1234*11#) or alarm off (*1234*10#) to device 1, unless its slot says disable.
 */
package com.example.Gsm;

import static com.example.Gsm.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.Switch;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class TimerTest {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Slots are read by their number as a string key, so the first timer's slots are keys 1, 2 and
	 * 3.
	 */
	private final SharedPreference2 slots = new SharedPreference2();

	private static Dialog openTimer(Main main, int which) {
		main.findViewById(R.id.btn_timing).performClick();
		click(dialog(), which);
		return dialog();
	}

	private static void pick(Dialog timer, int id, Calendar time) {
		TimePicker picker = timer.findViewById(id);
		// Only the hour and minute reach the picker, so the seconds and date held in time play no
		// part.
		picker.setCurrentHour(time.get(Calendar.HOUR_OF_DAY));
		picker.setCurrentMinute(time.get(Calendar.MINUTE));
	}

	/** Sets timer btn_1st or btn_2nd from Main and returns the alarms it scheduled. */
	private List<ScheduledAlarm> setTimer(Main main, int which, boolean auto, Calendar on, Calendar off) {
		Dialog timer = openTimer(main, which);
		pick(timer, R.id.tp_on, on);
		pick(timer, R.id.tp_off, off);
		((Switch) timer.findViewById(R.id.send_auto)).setChecked(auto);
		click(timer, R.id.btn_send_timing);
		// Sending closes the timer dialog. The returned list holds every alarm the AlarmManager
		// has, which is why callers also check its size.
		assertFalse(timer.isShowing());
		return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	/** The minute that is offsetMillis from now, at its first second. */
	private static Calendar minute(long offsetMillis) {
		Calendar time = Calendar.getInstance();
		time.setTimeInMillis(time.getTimeInMillis() + offsetMillis);
		// Seconds and milliseconds are cut so the expected trigger is a whole minute; at
		// 10:15:42.300 with offset 0 this gives 10:15:00.000.
		time.set(Calendar.SECOND, 0);
		time.set(Calendar.MILLISECOND, 0);
		return time;
	}

	private static ScheduledAlarm alarmFor(List<ScheduledAlarm> alarms, Class<?> receiver) {
		for (ScheduledAlarm alarm : alarms) {
			if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName()
					.equals(receiver.getName())) {
				return alarm;
			}
		}
		throw new AssertionError("no alarm for " + receiver.getSimpleName());
	}

	private static void assertDaily(ScheduledAlarm alarm, Calendar at) {
		// Each alarm must wake the device, repeat every INTERVAL_DAY and first go off at exactly
		// the given minute.
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		assertEquals(at.getTimeInMillis(), alarm.getTriggerAtMs());
	}

	/**
	 * Sets a timer with the switch on and checks its two daily alarms and its three slots from
	 * firstSlot on. This minute has begun, so the on time goes to tomorrow; two hours on stays
	 * the next such time.
	 */
	private List<ScheduledAlarm> setAndCheck(Main main, int which, Class<?> onReceiver,
			Class<?> offReceiver, int firstSlot) {
		Calendar on = minute(0), off = minute(2 * AlarmManager.INTERVAL_HOUR);
		List<ScheduledAlarm> alarms = setTimer(main, which, true, on, off);
		assertEquals(2, alarms.size());
		// The on minute has already begun, so its first trigger is the same minute tomorrow. At
		// 10:15 now, on fires tomorrow at 10:15 and off fires at 12:15.
		on.add(Calendar.DATE, 1);
		assertDaily(alarmFor(alarms, onReceiver), on);
		assertDaily(alarmFor(alarms, offReceiver), off);
		// From firstSlot on, the slots hold the phone, the password and enable, in that order.
		assertEquals(PHONE, slots.getValue(context, String.valueOf(firstSlot)));
		assertEquals(PASS, slots.getValue(context, String.valueOf(firstSlot + 1)));
		assertEquals("enable", slots.getValue(context, String.valueOf(firstSlot + 2)));
		return alarms;
	}

	private static void fire(ScheduledAlarm alarm) throws Exception {
		alarm.operation.send();
		// Sending the PendingIntent only queues the broadcast, and idling the main looper runs the
		// receiver.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void firstTimerSchedulesDailyAlarmsAndFires() throws Exception {
		Main main = loggedIn();
		List<ScheduledAlarm> alarms = setAndCheck(main, R.id.btn_1st, Alarm_on1.class, Alarm_off1.class, 1);
		// Reopening the first timer shows the switch still on.
		assertTrue(((Switch) openTimer(main, R.id.btn_1st).findViewById(R.id.send_auto)).isChecked());

		fire(alarmFor(alarms, Alarm_on1.class));
		assertEquals(PHONE, sent().getDestinationAddress());
		assertEquals("*1234*11#", sent().getText());
		assertEquals(context.getString(R.string.sms_on_send), toast());
	}

	@Test
	public void secondTimerUsesItsOwnReceiversAndSlots() throws Exception {
		Main main = loggedIn();
		List<ScheduledAlarm> alarms = setAndCheck(main, R.id.btn_2nd, Alarm_on2.class, Alarm_off2.class, 4);
		// Timer 2 starts at slot 4 and leaves slot 3 unset.
		assertNull(slots.getValue(context, "3"));

		fire(alarmFor(alarms, Alarm_off2.class));
		assertEquals(PHONE, sent().getDestinationAddress());
		assertEquals("*1234*10#", sent().getText());
		assertEquals(context.getString(R.string.sms_off_send), toast());
	}

	@Test
	public void disabledTimerSendsNothing() throws Exception {
		Main main = loggedIn();
		List<ScheduledAlarm> alarms = setTimer(main, R.id.btn_1st, false, minute(0), minute(0));
		// With the switch off, slot 3 says disable, and then neither receiver sends anything.
		assertEquals("disable", slots.getValue(context, "3"));
		fire(alarmFor(alarms, Alarm_on1.class));
		fire(alarmFor(alarms, Alarm_off1.class));
		assertNull(sent());
	}
}
