/*
 * Tests for the rules, branches and error paths under the jobs: the 20 % floor for opening and
 * sharing, the ways the low-battery dialog closes, the target kept while the battery moves, the
 * finished notification sounding once, boot without System UI while sharing, TimeChecker's bounds
 * on the estimate, time formatting, time away on resume and resuming after a cable change. They
 * use App's helpers, and some seed preferences directly to reach a state that the screens would
 * take longer to reach.
 */
package com.samsung.android.app.powersharing;

import static com.samsung.android.app.powersharing.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import com.samsung.android.app.powersharing.common.PowerSharingPref;
import com.samsung.android.app.powersharing.service.PowerSharingManager;
import com.samsung.android.app.powersharing.utils.TimeChecker;

/** The rules, branches and error paths that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Before
	public void setUp() throws Exception {
		fresh();
	}

	@Test
	public void theLauncherOpensTheScreenFromTwentyPercent() throws Exception {
		// At exactly 20 % the launcher opens the sharing screen; at 19 % it starts nothing and
		// shows the dialog.
		battery(20, false);
		Robolectric.buildActivity(NoSupportDialog.class).setup();
		assertEquals(PowerSharingCable.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

		battery(19, false);
		ActivityController<NoSupportDialog> back = Robolectric.buildActivity(NoSupportDialog.class).setup();
		assertNull(shadowOf(app()).getNextStartedActivity());
		// Back on the dialog finishes the launcher.
		ShadowAlertDialog.getLatestAlertDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(back.get().isFinishing());
		// After destroy the launcher's local receiver must be gone, which is read from
		// LocalBroadcastManager's private receiver map.
		back.pause().stop().destroy();
		Field receivers = LocalBroadcastManager.class.getDeclaredField("mReceivers");
		receivers.setAccessible(true);
		assertFalse(((Map<?, ?>) receivers.get(LocalBroadcastManager.getInstance(app()))).containsKey(back.get().receiver));

		Activity dismissed = Robolectric.buildActivity(NoSupportDialog.class).setup().get();
		// The DISMISS local broadcast closes a launcher that is showing.
		LocalBroadcastManager.getInstance(app()).sendBroadcast(new Intent("com.samsung.android.app.powersharingcable.service.action.DISMISS"));
		idle();
		assertTrue(dismissed.isFinishing());
	}

	@Test
	public void connectingBelowTwentyPercentOpensTheDialogAndUnpluggingClosesIt() {
		battery(80, false);
		boot();
		ActivityController<PowerSharingCable> screen = open();
		// Falling to 19 % unplugged, then plugging in, closes the screen and starts the launcher
		// with its dialog.
		battery(19, false);
		battery(19, true);
		assertTrue(screen.get().isFinishing());
		Intent dialog = shadowOf(app()).getNextStartedActivity();
		assertEquals(NoSupportDialog.class.getName(), dialog.getComponent().getClassName());

		Activity low = Robolectric.buildActivity(NoSupportDialog.class, dialog).setup().get();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// Unplugging closes that dialog.
		battery(19, false);
		assertTrue(low.isFinishing());
	}

	@Test
	public void atTheTwentyPercentFloorTheTargetWarnsAndSharingEnds() throws Exception {
		battery(80, true);
		boot();
		ActivityController<PowerSharingCable> screen = open();
		// A drag far past the bottom stops at 60 points, so from 80 the target is the 20 % floor,
		// shown in orange with the low message.
		drag(screen, 100000);
		assertEquals(60, pref("host_tobe_y"));
		assertEquals("20", text(screen, R.id.tv_targetLevel));
		assertEquals(app().getResources().getColor(R.color.ps_orange_color),
				((TextView) screen.get().findViewById(R.id.tv_targetLevel)).getCurrentTextColor());
		assertTrue(shown(screen, R.id.tv_lowMessage));

		screen.get().findViewById(R.id.btn_control).performClick();
		idle();
		// At 21 % sharing goes on with mode 1; at 20 % it ends with mode 3.
		battery(21, true);
		assertEquals(1, pref("trans_mode"));
		battery(20, true);
		assertEquals(3, pref("trans_mode"));
		assertTrue(shown(screen, R.id.tv_complete));

		// Paused, with the screen's handler set but no host view yet.
		fresh();
		// Paused with the screen's handler set but no host view: falling to 19 % still ends the
		// session with mode 3.
		PowerSharingPref.putSharedPreference(app(), "trans_mode", 2);
		battery(80, true);
		boot();
		PowerSharingManager.getInstance(app()).setMainHandler(new Handler());
		battery(19, true);
		assertEquals(3, pref("trans_mode"));

		// Reopened from the recent apps with a level below 20 stored, the line cannot be dragged.
		fresh();
		// A stored level of 15, below the floor: the drag changes nothing, so host_tobe_y stays 0.
		PowerSharingPref.init(app());
		PowerSharingPref.putSharedPreference(app(), "host_current_y", 15);
		drag(Robolectric.buildActivity(PowerSharingCable.class).setup(), 100000);
		assertEquals(0, pref("host_tobe_y"));
	}

	@Test
	public void theGoalStaysAsTheBatteryMovesBeforeSharing() {
		ActivityController<PowerSharingCable> screen = chosen(30);
		// Before Start the shared amount follows the battery and the target stays 50: 81 gives 31
		// and 78 gives 28.
		battery(81, true);
		assertEquals(31, pref("host_tobe_y"));
		assertEquals("50", text(screen, R.id.tv_targetLevel));
		battery(78, true);
		assertEquals(28, pref("host_tobe_y"));
		assertEquals("50", text(screen, R.id.tv_targetLevel));
	}

	@Test
	public void theFinishedNotificationSoundsOnce() {
		ActivityController<PowerSharingCable> screen = sharing(30);
		battery(50, true);
		assertEquals(Notification.DEFAULT_ALL, noti().defaults);
		// Rebuilt after a language change, the ended notification keeps its text but has defaults
		// 0, so it does not sound again.
		app().sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
		idle();
		assertEquals(app().getString(R.string.ps_sbody_sharing_ended), notiText());
		assertEquals(0, noti().defaults);
	}

	@Test
	public void bootTellsSystemUiNothingWhileSharing() {
		// A stored mode of 1 means sharing was on at boot: System UI is told nothing, and the
		// notification shows sharing from 80 to 80 − 30 = 50.
		PowerSharingPref.putSharedPreference(app(), "trans_mode", 1);
		PowerSharingPref.putSharedPreference(app(), "host_current_y", 80);
		PowerSharingPref.putSharedPreference(app(), "host_tobe_y", 30);
		battery(80, true);
		boot();
		assertTrue(systemUi().isEmpty());
		assertEquals(String.format(app().getString(R.string.ps_quick_panel_sharing), 80, 50), notiText());
	}

	@Test
	public void timeCheckerWeighsTheEstimateBetweenHalfAndThreeTimes() {
		TimeChecker checker = TimeChecker.getInstance(app());
		int now = checker.getTime();
		// 10 points take 1400 seconds when idle, 140 a point.
		assertEquals(1400, checker.getIdleTime(10));
		// 700 and 4200 are half and three times the 1400 idle estimate, so the 10 and 1000 second
		// cases hit the bounds, while 280 seconds gives 2800, between them.
		int[][] elapsedAndEstimate = { { 280, 2800 }, { 10, 700 }, { 1000, 4200 } };
		for (int[] c : elapsedAndEstimate) {
			PowerSharingPref.putSharedPreference(app(), "standard_time", now - c[0]);
			checker.setTransRate();
			assertEquals(c[1], checker.getEstimatedTime());
		}
		// 280 seconds, which gave 2800 before, gives 2100 after setWeightUnit(2) and deleteTime,
		// as 420 seconds does.
		checker.setWeightUnit(2);
		PowerSharingPref.putSharedPreference(app(), "standard_time", now - 420);
		checker.setTransRate();
		assertEquals(2100, checker.getEstimatedTime());
		checker.deleteTime();
		PowerSharingPref.putSharedPreference(app(), "standard_time", now - 280);
		checker.setTransRate();
		assertEquals(2100, checker.getEstimatedTime());
	}

	@Test
	public void timesShowAsMinutesAndSecondsWithHoursWhenThereAreAny() {
		battery(80, true);
		boot();
		ActivityController<PowerSharingCable> screen = open();
		PowerSharingManager psm = PowerSharingManager.getInstance(app());
		// Zero and negative seconds show 00:00; under an hour minutes and seconds; with hours, the
		// hours are not wrapped, so 360000 shows 100:00:00.
		Object[][] secondsAndText = { { 0, "00:00" }, { -5, "00:00" }, { 125, "02:05" }, { 3725, "01:02:05" },
				{ 360000, "100:00:00" } };
		for (Object[] c : secondsAndText) {
			psm.updateProgress((Integer) c[0]);
			idle();
			assertEquals(c[1], text(screen, R.id.tv_leftTime));
		}
	}

	@Test
	public void onResumeTimeAwayWrapsByTheMinuteAndIsNotCountedWhilePaused() {
		ActivityController<PowerSharingCable> screen = sharing(30);
		ProgressBar bar = (ProgressBar) screen.get().findViewById(R.id.pb_time);

		// 100 seconds away against a 20-second estimate leaves 40 between max and progress, as the
		// time away wraps by the minute.
		screen.pause();
		PowerSharingPref.putSharedPreference(app(), "estimated_time", 20);
		PowerSharingPref.putSharedPreference(app(), "pause_time", pref("pause_time") - 100);
		screen.resume();
		idle();
		assertEquals(40, bar.getMax() - bar.getProgress());

		// Paused before leaving, so the 100 seconds away are not counted: progress stays at the
		// stored 30, max is 30 + 600 = 630, the left time shows the 600 seconds as 10:00 and the
		// operated time the paused text.
		screen.get().findViewById(R.id.btn_control).performClick();
		idle();
		screen.pause();
		PowerSharingPref.putSharedPreference(app(), "operated_time", 30);
		PowerSharingPref.putSharedPreference(app(), "estimated_time", 600);
		PowerSharingPref.putSharedPreference(app(), "pause_time", pref("pause_time") - 100);
		screen.resume();
		idle();
		assertEquals(30, bar.getProgress());
		assertEquals(630, bar.getMax());
		assertEquals("10:00", text(screen, R.id.tv_leftTime));
		assertEquals(app().getString(R.string.ps_body_paused), text(screen, R.id.tv_opTime));
	}

	@Test
	public void resumingAfterTheCableChangedShowsOnlyTheBodyForTheCable() {
		battery(80, false);
		boot();
		ActivityController<PowerSharingCable> screen = open();
		// The cable changes while the screen is paused; on resume only the body for the new cable
		// state is shown.
		screen.pause();
		battery(80, true);
		screen.resume();
		idle();
		assertFalse(shown(screen, R.id.tv_noConnectContent));
		assertTrue(shown(screen, R.id.pb_time));

		screen.pause();
		battery(80, false);
		screen.resume();
		idle();
		assertTrue(shown(screen, R.id.tv_noConnectContent));
		assertFalse(shown(screen, R.id.pb_time));
	}
}
