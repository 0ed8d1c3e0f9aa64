/*
 * Tests, one per job the user meets: the low-battery dialog, boot, plugging the cable in and out,
 * choosing the amount, starting, pausing and restarting, following the battery to the target,
 * finishing, language and clock changes, shutdown and time away from the screen. Each test starts
 * from fresh and drives the app through App's broadcasts, screens and touches, then checks
 * preferences, view text, System UI broadcasts and the notification. The timer tests sleep and
 * poll, because the timer runs on its own thread and reaches the screen through the main looper.
 */
package com.samsung.android.app.powersharing;

import static com.samsung.android.app.powersharing.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.ProgressBar;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import com.samsung.android.app.powersharing.common.PowerSharingPref;
import com.samsung.android.app.powersharing.fragment.HostFragment;
import com.samsung.android.app.powersharing.fragment.ProgressFragment;
import com.samsung.android.app.powersharing.service.PowerSharingManager;

/** One test a job of the app, as its user meets it. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

	@Before
	public void setUp() throws Exception {
		// Drops the singletons and stops the timers of the previous test.
		fresh();
	}

	@Test
	public void openingTheAppAtLowBatteryShowsTheDialog() {
		battery(15, false);
		NoSupportDialog launcher = Robolectric.buildActivity(NoSupportDialog.class).setup().get();
		// Even below the 20 % floor the launcher starts the service.
		assertEquals(PowerSharingManager.class.getName(), shadowOf(launcher).getNextStartedService().getComponent().getClassName());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog names the 20 % floor, and its positive button closes the launcher.
		assertTrue(shadowOf(dialog).getMessage().toString().contains("20%"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(launcher.isFinishing());
	}

	@Test
	public void bootStartsTheServiceThatTakesUpTheCable() {
		battery(80, true);
		boot();
		// With the cable in at boot, System UI is told false, then true, in that order.
		assertEquals(Arrays.asList(false, true), systemUi());
		assertEquals(1, pref("cable_connected"));
		assertEquals(app().getString(R.string.ps_npbody_cable_connected), notiText());
	}

	@Test
	public void cableInAndOutSwitchTheScreen() {
		battery(80, false);
		boot();
		ActivityController<PowerSharingCable> screen = open();
		// Plugging in and out switches the body of the open screen without reopening it.
		assertTrue(shown(screen, R.id.tv_noConnectContent));
		battery(80, true);
		assertEquals(1, pref("cable_connected"));
		assertEquals(app().getString(R.string.ps_npbody_cable_connected), notiText());
		assertFalse(shown(screen, R.id.tv_noConnectContent));
		assertEquals("80", text(screen, R.id.tv_currentLevel));
		assertTrue(shown(screen, R.id.pb_time));

		battery(80, false);
		// Unplugging removes the notification and sets cable_connected back to 0.
		assertNull(noti());
		assertEquals(0, pref("cable_connected"));
		assertTrue(shown(screen, R.id.tv_noConnectContent));
		assertFalse(shown(screen, R.id.tv_currentLevel));
	}

	@Test
	public void draggingTheSetLineChoosesTheAmount() {
		battery(80, true);
		boot();
		ActivityController<PowerSharingCable> screen = open();
		// Until a drag, the help is shown and Start is disabled.
		assertTrue(shown(screen, R.id.fl_help));
		assertFalse(screen.get().findViewById(R.id.btn_control).isEnabled());
		HostFragment host = HostFragment.getInstance();
		// 30 points below 80: host_tobe_y stores 30 and the target reads 80 − 30 = 50.
		drag(screen, host.y_currentCharged + host.toPixel(30));
		assertEquals(30, pref("host_tobe_y"));
		assertEquals("30", text(screen, R.id.tv_shareLevel));
		assertEquals("50", text(screen, R.id.tv_targetLevel));
		assertEquals("80", text(screen, R.id.tv_currentLevel));
		// 01:10:00 is 4200 seconds for 30 points, 140 seconds a point, the same rate as
		// getIdleTime(10) = 1400 in RulesTest.
		assertEquals("01:10:00", text(screen, R.id.tv_leftTime));
		assertTrue(screen.get().findViewById(R.id.btn_control).isEnabled());
		assertFalse(shown(screen, R.id.fl_help));
		assertFalse(shown(screen, R.id.tv_lowMessage));
	}

	@Test
	public void startPauseAndRestartDriveTheTimer() throws Exception {
		ActivityController<PowerSharingCable> screen = sharing(30);
		Button button = (Button) screen.get().findViewById(R.id.btn_control);
		assertEquals("Pause", button.getText().toString());
		// Start tells System UI true, and the notification is formatted with the current level 80
		// and the target 50.
		assertEquals(Boolean.TRUE, lastSystemUi());
		assertEquals(String.format(app().getString(R.string.ps_quick_panel_sharing), 80, 50), notiText());
		// The set line cannot be dragged while sharing.
		assertFalse(screen.get().findViewById(R.id.rl_hostSetLine).isEnabled());
		// One second of sharing: the operated time reads 00:01, the left time drops from 01:10:00
		// to 01:09:59 and progress to 1.
		waitFor(screen, R.id.tv_opTime, "00:01");
		assertEquals("01:09:59", text(screen, R.id.tv_leftTime));
		assertEquals(1, ((ProgressBar) screen.get().findViewById(R.id.pb_time)).getProgress());

		button.performClick();
		idle();
		assertEquals("Restart", button.getText().toString());
		assertEquals(Boolean.FALSE, lastSystemUi());
		assertEquals(app().getString(R.string.ps_body_sharing_paused), notiText());
		assertTrue(screen.get().findViewById(R.id.rl_hostSetLine).isEnabled());
		// Longer than one tick, so a running timer would have changed the text; while paused it
		// shows the paused text instead.
		Thread.sleep(1500);
		idle();
		assertEquals(app().getString(R.string.ps_body_paused), text(screen, R.id.tv_opTime));

		button.performClick();
		idle();
		assertEquals("Pause", button.getText().toString());
		assertEquals(Boolean.TRUE, lastSystemUi());
		// After Restart the count goes on from where it stopped.
		waitFor(screen, R.id.tv_opTime, "00:03");

		// Unplugged while paused, the timer ends.
		Thread timer = timer();
		button.performClick();
		idle();
		battery(80, false);
		// Waits at most 3 seconds for the thread to end.
		timer.join(3000);
		assertFalse(timer.isAlive());

		// Restarting when no screen has shown the progress.
		fresh();
		// A stored mode of 2 with no screen ever opened; reStartTransBattery moves it to 1 and
		// builds the sharing notification from the stored 80 and 80 − 30.
		PowerSharingPref.putSharedPreference(app(), "trans_mode", 2);
		PowerSharingPref.putSharedPreference(app(), "host_current_y", 80);
		PowerSharingPref.putSharedPreference(app(), "host_tobe_y", 30);
		PowerSharingManager.getInstance(app()).reStartTransBattery();
		assertEquals(1, pref("trans_mode"));
		assertEquals(String.format(app().getString(R.string.ps_quick_panel_sharing), 80, 50), notiText());
	}

	@Test
	public void sharingFollowsTheBatteryToTheTarget() {
		ActivityController<PowerSharingCable> screen = sharing(30);
		// One point shared: host_tobe_y falls from 30 to 29, the level reads 79 and the target
		// stays 50.
		battery(79, true);
		assertEquals(29, pref("host_tobe_y"));
		assertEquals("79", text(screen, R.id.tv_currentLevel));
		assertEquals("29", text(screen, R.id.tv_shareLevel));
		assertEquals("50", text(screen, R.id.tv_targetLevel));
		// Only the leading minutes are checked, since the estimate is recomputed as the session
		// runs.
		assertTrue(text(screen, R.id.tv_leftTime).startsWith("33:"));

		battery(50, true);
		// Reaching the target 50 sets mode 3, shows the complete view, tells System UI false and
		// posts the ended notification with DEFAULT_ALL, so it sounds.
		assertEquals(3, pref("trans_mode"));
		assertTrue(shown(screen, R.id.tv_complete));
		assertFalse(shown(screen, R.id.btn_control));
		assertEquals(Boolean.FALSE, lastSystemUi());
		assertEquals(app().getString(R.string.ps_sbody_sharing_ended), notiText());
		assertEquals(Notification.DEFAULT_ALL, noti().defaults);
	}

	@Test
	public void backOnTheCompleteViewReturnsToIdle() {
		ActivityController<PowerSharingCable> screen = sharing(30);
		battery(50, true);
		// Back on the complete view clears the mode and the estimate and closes the screen.
		screen.get().onBackPressed();
		assertEquals(0, pref("trans_mode"));
		assertEquals(0, pref("estimated_time"));
		assertTrue(screen.get().isFinishing());
	}

	@Test
	public void aLanguageChangeRebuildsTheNotification() {
		battery(80, true);
		boot();
		Notification shown = noti();
		app().sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
		idle();
		// The notification is posted again as a new object with the same text.
		assertNotSame(shown, noti());
		assertEquals(app().getString(R.string.ps_npbody_cable_connected), notiText());
	}

	@Test
	public void aClockChangeKeepsTheSpanOfTheSession() {
		battery(80, true);
		boot();
		// A session with a span of 60 seconds between standard_time and pause_time.
		PowerSharingPref.putSharedPreference(app(), "standard_time", 100);
		PowerSharingPref.putSharedPreference(app(), "pause_time", 160);
		app().sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
		idle();
		// After the clock change both times are moved together, so the span stays 60 and
		// pause_time is within a second of now.
		assertEquals(60, pref("pause_time") - pref("standard_time"));
		assertTrue(System.currentTimeMillis() / 1000 - pref("pause_time") <= 1);
	}

	@Test
	public void shutdownResetsTheSessionAndStopsSavingTimes() {
		ActivityController<PowerSharingCable> screen = sharing(30);
		// Shutdown clears the session like PowerSharingPref.init: cable_connected stays 1.
		app().sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
		idle();
		assertEquals(0, pref("trans_mode"));
		assertEquals(0, pref("host_tobe_y"));
		assertEquals(1, pref("cable_connected"));
		// After shutdown, leaving the screen no longer stores a pause time.
		screen.pause();
		assertEquals(0, pref("pause_time"));
	}

	@Test
	public void timeAwayFromTheScreenCountsAsSharingTime() {
		ActivityController<PowerSharingCable> screen = sharing(30);
		screen.pause();
		// Leaving the screen stores the 4200-second estimate for 30 points.
		assertEquals(4200, pref("estimated_time"));
		// The screen was left 100 seconds ago.
		PowerSharingPref.putSharedPreference(app(), "pause_time", pref("pause_time") - 100);
		screen.resume();
		idle();
		ProgressBar bar = (ProgressBar) screen.get().findViewById(R.id.pb_time);
		assertEquals(4200, bar.getMax());
		// 100 or 101, since the timer may tick once while the test runs.
		assertTrue(bar.getProgress() >= 100 && bar.getProgress() <= 101);
	}

	private static Thread timer() throws Exception {
		// The timer thread sits in a private field of ProgressFragment's instance.
		Field f = ProgressFragment.class.getDeclaredField("mThread");
		f.setAccessible(true);
		return (Thread) f.get(ProgressFragment.getInstance());
	}

	private static Boolean lastSystemUi() {
		// Throws if System UI was never told anything; callers use it only after a broadcast is
		// expected.
		return systemUi().get(systemUi().size() - 1);
	}

	/** Waits for the timer thread to show the text, for 5 seconds at most. */
	private static void waitFor(ActivityController<?> screen, int id, String expected) throws InterruptedException {
		// 100 tries of 50 ms make the 5 seconds; idle each time so the timer's posted updates
		// reach the view.
		for (int i = 0; i < 100 && !expected.equals(text(screen, id)); i++) {
			Thread.sleep(50);
			idle();
		}
		assertEquals(expected, text(screen, id));
	}
}
