/*
 * Test helpers that stand in for Android and the device under Robolectric: they post the sticky
 * battery broadcast, boot the app through its boot broadcast, open the launcher and the sharing
 * screen, drag the set line, and read back preferences, views, System UI broadcasts and the
 * notification. fresh runs before each test because the app keeps singletons and flags in static
 * fields that otherwise carry over from one test to the next. chosen and sharing chain battery,
 * boot, open and drag in the order a user meets them. Most helpers end with idle, so work posted
 * to the main looper has run before the caller asserts.
 */
package com.samsung.android.app.powersharing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import com.samsung.android.app.powersharing.common.PowerSharingPref;
import com.samsung.android.app.powersharing.fragment.CompleteFragment;
import com.samsung.android.app.powersharing.fragment.HostFragment;
import com.samsung.android.app.powersharing.fragment.ProgressFragment;
import com.samsung.android.app.powersharing.service.PowerSharingCableNoti;
import com.samsung.android.app.powersharing.service.PowerSharingManager;
import com.samsung.android.app.powersharing.thread.EstimatedTimer;
import com.samsung.android.app.powersharing.utils.TimeChecker;

/** What the tests do in Android's and the device's place. */
final class App {

	/**
	 * Robolectric's application for the running test; every helper uses it as the Context.
	 */
	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Gives the test a fresh app: the static singletons are dropped and old timers stopped. */
	static void fresh() throws Exception {
		// Robolectric does not stop threads between tests, so an EstimatedTimer from an earlier
		// test is told to finish and is taken out of pause.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof EstimatedTimer) {
				((EstimatedTimer) t).setFinish(true);
				((EstimatedTimer) t).setPaused(false);
			}
		}
		// The static fields of these classes hold the singletons and state flags that fresh drops.
		for (Class<?> c : new Class<?>[] { PowerSharingManager.class, PowerSharingCableNoti.class, TimeChecker.class,
				HostFragment.class, ProgressFragment.class, CompleteFragment.class, PowerSharingCable.class }) {
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				// Only static, non-final fields are reset, and estimatedTime_unit is kept.
				if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.getName().equals("estimatedTime_unit")) {
					f.setAccessible(true);
					// The (Object) casts box 0 and false, so the conditional's type is Object and
					// null fits its last branch: int fields get 0, boolean fields false, all
					// others null.
					f.set(null, f.getType() == int.class ? (Object) 0 : f.getType() == boolean.class ? (Object) false : null);
				}
			}
		}
	}

	/**
	 * Runs everything queued on the main looper, so posted handler messages and broadcast
	 * deliveries have taken effect.
	 */
	static void idle() {
		ShadowLooper.idleMainLooper();
	}

	/** The device's sticky battery broadcast. */
	static void battery(int level, boolean cable) {
		// Sticky, so a receiver registered later still gets the latest state; a scale of 100 makes
		// the level a percentage, so battery(80, true) reads as 80 % with the cable in.
		app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
				.putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra("power_sharing", cable));
		idle();
	}

	/** Boots the device: BootReceiver asks for the service, and Android creates it. */
	static PowerSharingManager boot() {
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		// The boot receiver only asks for the service; Robolectric records that intent instead of
		// starting it, so the service is built and created here from that intent.
		Intent service = shadowOf(app()).getNextStartedService();
		PowerSharingManager psm = Robolectric.buildService(PowerSharingManager.class, service).create().get();
		// Lets the work the service posted from onCreate run before it is returned.
		idle();
		return psm;
	}

	/** Opens the launcher, and the sharing screen that it starts. */
	static ActivityController<PowerSharingCable> open() {
		// The launcher starts the sharing screen only when the level allows it; its recorded
		// intent is used to build the screen, so the screen gets that intent's extras.
		Robolectric.buildActivity(NoSupportDialog.class).setup();
		Intent next = shadowOf(app()).getNextStartedActivity();
		ActivityController<PowerSharingCable> screen = Robolectric.buildActivity(PowerSharingCable.class, next).setup();
		idle();
		return screen;
	}

	static int pref(String key) {
		return PowerSharingPref.getIntSharedPreference(app(), key);
	}

	static String text(ActivityController<?> screen, int id) {
		return ((TextView) screen.get().findViewById(id)).getText().toString();
	}

	static boolean shown(ActivityController<?> screen, int id) {
		// A view whose layout is not attached reads as not shown; isShown also checks the
		// visibility of every ancestor.
		View v = screen.get().findViewById(id);
		return v != null && v.isShown();
	}

	/** The screen with the cable in at 80 % and the amount chosen on it. */
	static ActivityController<PowerSharingCable> chosen(int amount) {
		battery(80, true);
		boot();
		ActivityController<PowerSharingCable> screen = open();
		HostFragment host = HostFragment.getInstance();
		// Y grows downward, so the drop point lies amount percent below the current level's line;
		// chosen(30) at 80 % gives a target of 50.
		drag(screen, host.y_currentCharged + host.toPixel(amount));
		return screen;
	}

	/** The same, with Start pressed. */
	static ActivityController<PowerSharingCable> sharing(int amount) {
		ActivityController<PowerSharingCable> screen = chosen(amount);
		// Followed by idle so the messages Start posts have run before the caller asserts.
		screen.get().findViewById(R.id.btn_control).performClick();
		idle();
		return screen;
	}

	/** Drags the set line to the screen's raw Y and lets go. */
	static void drag(ActivityController<?> screen, int rawY) {
		View line = screen.get().findViewById(R.id.rl_hostSetLine);
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			// Down, move and up all at the same point, so the line jumps to rawY and the up ends
			// the drag.
			line.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, rawY, 0));
		}
		idle();
	}

	/** What System UI was told, in order: the "power_sharing_enable" extras. */
	static List<Boolean> systemUi() {
		List<Boolean> told = new ArrayList<>();
		for (Intent i : shadowOf(app()).getBroadcastIntents()) {
			if ("com.android.systemui.power.action.POWER_SHARING".equals(i.getAction())) {
				// An intent without the extra counts as true.
				told.add(i.getBooleanExtra("power_sharing_enable", true));
			}
		}
		return told;
	}

	static Notification noti() {
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification posted with id 0; null when none is shown.
		return shadowOf(nm).getNotification(0);
	}

	static String notiText() {
		Notification n = noti();
		// Null when no notification is posted, so callers can compare with assertNull or a string.
		return n == null ? null : n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}
}
