package com.example.Gsm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import sms.SmsProvider;

/**
 * The app's start: `mvn test -Dtest=Launch` opens Main as the phone's launcher does and prints
 * what the screen shows. Surefire's default names leave it out of `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() {
		Robolectric.setupContentProvider(SmsProvider.class, "sms");
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// The first dialog Main shows depends on the stored preferences: first-run setup, or the
		// app password once registered.
		Dialog dialog = ShadowDialog.getLatestDialog();
		System.out.println("Dialog: " + shadowOf(dialog).getTitle());
		print(dialog.findViewById(android.R.id.content));
		System.out.println("Main screen:");
		print(main.findViewById(android.R.id.content));
	}

	private static void print(View view) {
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// Empty fields print their hint, so unfilled inputs still show what they ask for.
			CharSequence words = text.getText().length() > 0 ? text.getText() : text.getHint();
			System.out.println("  [" + words + "]");
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
