package com.samsung.android.app.powersharing;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start of the app on this machine, where Robolectric is its host. It stands in for the device:
 * it posts the battery broadcast (-Dlevel, -Dcable), boots the app, opens the launcher and prints
 * what the screen, its dialog and the notification show. Not a test: `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		App.battery(Integer.getInteger("level", 80), Boolean.parseBoolean(System.getProperty("cable", "true")));
		App.boot();
		Robolectric.buildActivity(NoSupportDialog.class).setup();
		Intent next = shadowOf(App.app()).getNextStartedActivity();
		if (next != null && next.getComponent().getClassName().equals(PowerSharingCable.class.getName())) {
			PowerSharingCable screen = Robolectric.buildActivity(PowerSharingCable.class, next).setup().get();
			App.idle();
			print(screen.getWindow().getDecorView());
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("dialog: " + shadowOf(dialog).getMessage());
		}
		if (App.noti() != null) {
			System.out.println("notification: " + App.notiText());
		}
	}

	private static void print(View v) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof Button) {
			System.out.println("button: " + ((Button) v).getText() + (v.isEnabled() ? " (enabled)" : " (disabled)"));
		} else if (v instanceof TextView) {
			System.out.println(((TextView) v).getText());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
