/*
 * Shows the progress of a power-sharing session as a progress bar plus the time shared so far and
 * the time left, in seconds, formatted as mm:ss or hh:mm:ss. A single shared instance registers
 * its Handler with PowerSharingManager in onCreateView. In onResume it creates an EstimatedTimer
 * thread that posts to the same Handler. Both message sources update the fields o_time and e_time
 * and redraw the views. onPause saves the pause moment and both times to shared preferences, and
 * onResume reads them back to add the seconds that passed while the screen was away.
 */
package com.samsung.android.app.powersharing.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.samsung.android.app.powersharing.R;
import com.samsung.android.app.powersharing.common.DEFINES;
import com.samsung.android.app.powersharing.common.PowerSharingPref;
import com.samsung.android.app.powersharing.service.PowerSharingManager;
import com.samsung.android.app.powersharing.thread.EstimatedTimer;
import com.samsung.android.app.powersharing.utils.TimeChecker;

public class ProgressFragment extends Fragment {

    /**
     * The one instance handed out by getInstance; the Handler and pauseSharing/reStartSharing
     * check whether it is added or detached before touching views.
     */
    private static ProgressFragment mInstance = null;
    private PowerSharingManager psm = null;

    private ProgressBar pb_time;
    private TextView tv_compliance;
    private TextView tv_leftTime;
    private TextView tv_opTime;
    private TextView tv_leftTimeMsg;
    private Context mContext;

    /**
     * Operated and estimated (left) time in seconds, since convertTime splits them by 3600 and 60;
     * onPause writes them to preferences and onResume, the Handler and RESTART_TIME overwrite
     * them.
     */
    private int o_time, e_time;

    /**
     * Text of tv_opTime saved by pauseSharing so reStartSharing can put it back when the manager
     * reports no change.
     */
    private String pausedTime;
    private String defaultTimeFormat = "00:00";
    /**
     * Set by setModeToShutDown; while true onPause stores nothing, and no shown code clears it.
     */
    private boolean shutDownMode = false;
    private boolean isPaused = false;
    /**
     * Created in onResume only when null and set to null by STOP_PROGRESS and finish, so the next
     * onResume builds a fresh thread; a Thread can be started once only, hence the NEW-state
     * checks before every start().
     */
    EstimatedTimer mThread;

    /**
     * Lazily creates the instance on first call and returns that same object afterwards.
     */
    public static ProgressFragment getInstance() {
        if (mInstance == null) {
            mInstance = new ProgressFragment();
        }
        return mInstance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every later method uses mContext, so onCreateView must have run before onPause, onResume
        // or any message.
        mContext = getActivity();
        psm = PowerSharingManager.getInstance(mContext);
        // Routes the manager's progress messages to this fragment's Handler.
        psm.setProgressHandler(mHandler);

        View view = inflater.inflate(R.layout.fragment_progress, container, false);
        tv_compliance = (TextView) view.findViewById(R.id.tv_compliance);
        pb_time = (ProgressBar) view.findViewById(R.id.pb_time);

        // With a huge max and progress 0 the bar shows empty until onResume or a message sets the
        // real total.
        pb_time.setMax(Integer.MAX_VALUE);
        pb_time.setProgress(0);

        tv_opTime = (TextView) view.findViewById(R.id.tv_opTime);
        tv_leftTime = (TextView) view.findViewById(R.id.tv_leftTime);
        tv_leftTimeMsg = (TextView) view.findViewById(R.id.tv_leftTimeMsg);

        Typeface face = Typeface.createFromAsset(mContext.getAssets(), "SamsungSanNum-3T.ttf");
        tv_opTime.setTypeface(face);
        tv_leftTime.setTypeface(face);

        face = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
        tv_compliance.setTypeface(face);

        face = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Light.ttf");
        tv_leftTimeMsg.setTypeface(face);

        // Loads the stored times so that an onPause arriving before any message writes the same
        // values back rather than zero.
        e_time = PowerSharingPref.getIntSharedPreference(mContext, DEFINES.PREF_ESTIMATED_TIME);
        o_time = PowerSharingPref.getIntSharedPreference(mContext, DEFINES.PREF_OPERATED_TIME);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused  = true;
        if (!shutDownMode) {
            // The stored pause moment is the base that onResume and the Handler subtract from the
            // current TimeChecker time to get the seconds elapsed since.
            PowerSharingPref.putSharedPreference(mContext, DEFINES.PREF_PAUSE_TIME, TimeChecker.getInstance(mContext).getTime());
            PowerSharingPref.putSharedPreference(mContext, DEFINES.PREF_ESTIMATED_TIME, e_time);
            PowerSharingPref.putSharedPreference(mContext, DEFINES.PREF_OPERATED_TIME, o_time);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        if(mThread == null) {
            mThread = new EstimatedTimer(mHandler);
        }

        int STATE_TRANS = PowerSharingPref.getIntSharedPreference(mContext, DEFINES.PREF_SHARING_MODE);
        int estimatedTime = PowerSharingPref.getIntSharedPreference(mContext, DEFINES.PREF_ESTIMATED_TIME);
        // A session is restored only in SENDING or PAUSE with a positive stored estimate; INIT
        // resets the display and other modes change nothing.
        if (STATE_TRANS == DEFINES.SENDING || STATE_TRANS == DEFINES.PAUSE) {
            if (estimatedTime > 0) {
                TimeChecker.getInstance(mContext).setEstimatedTime(estimatedTime);
                int operatedTime = PowerSharingPref.getIntSharedPreference(mContext, DEFINES.PREF_OPERATED_TIME);
                int currentTime = TimeChecker.getInstance(mContext).getTime();
                int pausedTime = PowerSharingPref.getIntSharedPreference(mContext, DEFINES.PREF_PAUSE_TIME);
                // Only while sending did time pass; example: operated 120, estimated 300, paused
                // at 1000, now 1045 gives operated 165 and estimated 255. In PAUSE both stay as
                // stored.
                if (STATE_TRANS == DEFINES.SENDING) {
                    operatedTime = (operatedTime + (currentTime - pausedTime));
                    estimatedTime = (estimatedTime - (currentTime - pausedTime));

                    // Adds 60 until the estimate is non-negative, e.g. -75 becomes -15 then 45, so
                    // a negative value ends between 0 and 59.
                    while (estimatedTime < 0) {
                        estimatedTime = estimatedTime + 60;
                    }
                }
                o_time = operatedTime;
                e_time = estimatedTime;
                mThread.setTime(operatedTime, estimatedTime);
                // start() on a thread already started throws IllegalThreadStateException, so only
                // a NEW thread is started.
                if (mThread.getState() == Thread.State.NEW)
                    mThread.start();
                if (STATE_TRANS == DEFINES.PAUSE) {
                    mThread.setPaused(true);
                    tv_leftTime.setText(convertTime(estimatedTime));
                    tv_opTime.setText(getResources().getString(R.string.ps_body_paused));
                    Typeface face = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
                    DisplayMetrics dm = getResources().getDisplayMetrics();
                    // getDimension returns pixels; dividing by density gives dp to match
                    // COMPLEX_UNIT_DIP, e.g. 48 px at density 3.0 is 16 dp, truncated by the int
                    // cast.
                    tv_opTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                            (int) (getResources().getDimension(R.dimen.ps_time_info_text_size) / dm.density));
                    tv_opTime.setTypeface(face);
                }
                if (pb_time != null) {
                    // The bar's total is operated plus left, so the filled part is the shared
                    // fraction: 165 and 255 give max 420 with progress 165.
                    pb_time.setMax(operatedTime + estimatedTime);
                    pb_time.setProgress(operatedTime);
                }
            }
        }else if (STATE_TRANS == DEFINES.INIT) {
            // Before sharing starts the bar is reset to 0 of 100 and the text shows 00:00 beside
            // the stored estimate.
            if (pb_time != null) {
                pb_time.setMax(100);
                pb_time.setProgress(0);
            }
            setText(convertTime(0), convertTime(estimatedTime));
        }

    }

    /**
     * Every case except STOP_PROGRESS and START_PROGRESS reads its payload as a Bundle in msg.obj.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DEFINES.SET_INIT_TIME:  // new left time: restart progress from zero
                    if(mThread != null) {
                        mThread.setIsChanged(psm.getIsChanged());
                        o_time = 0;
                        // The whole case is skipped when no thread exists, so neither the fields
                        // nor the bar change then.
                        e_time = ((Bundle) msg.obj).getInt(DEFINES.LEFT_TIME);
                        mThread.setTime(0, ((Bundle) msg.obj).getInt(DEFINES.LEFT_TIME) );

                        if(pb_time != null) {
                            pb_time.setMax(((Bundle) msg.obj).getInt(DEFINES.LEFT_TIME));
                            pb_time.setProgress(0);
                        }
                        tv_leftTime.setText(convertTime(((Bundle) msg.obj).getInt(DEFINES.LEFT_TIME)));
                    }
                    break;

                case DEFINES.SET_OPERATE_TIME: // operated and estimated time changed
                    o_time = ((Bundle) msg.obj).getInt(DEFINES.OPERATE_TIME_CHANGED);
                    e_time = ((Bundle) msg.obj).getInt(DEFINES.ESTIMATED_TIME_CHANGED);

                    /*
                     * 예상시간이 30초 미만인 경우 60초를 더하고 남은 시간 표시한다.
                     */
                    if(e_time > 0 && e_time < 30) {
                        // Field and thread get the same raised value, e.g. 20 becomes 80, so later
                        // updates from the thread agree with the display.
                        if(mThread != null) mThread.setEstimatedTime(e_time + 60);
                        e_time = e_time + 60;
                    }

                    // While the screen is away but sharing continues, operated time is rebuilt
                    // from the stored value plus seconds since the stored pause moment, and the
                    // pause moment moves to now so the next message adds only the new interval;
                    // example: stored 100, paused at 500, now 530 gives 130 and pause time 530.
                    if(isPaused == true && PowerSharingPref.getIntSharedPreference(mContext, DEFINES.PREF_SHARING_MODE) == DEFINES.SENDING) {
                        o_time = PowerSharingPref.getIntSharedPreference(mContext, DEFINES.PREF_OPERATED_TIME);
                        int currentTime = TimeChecker.getInstance(mContext).getTime();
                        int pausedTime = PowerSharingPref.getIntSharedPreference(mContext, DEFINES.PREF_PAUSE_TIME);
                        o_time = o_time + (currentTime - pausedTime);
                        PowerSharingPref.putSharedPreference(mContext, DEFINES.PREF_PAUSE_TIME, TimeChecker.getInstance(mContext).getTime());
                        PowerSharingPref.putSharedPreference(mContext, DEFINES.PREF_OPERATED_TIME, o_time);
                        PowerSharingPref.putSharedPreference(mContext, DEFINES.PREF_ESTIMATED_TIME, e_time);
                    }
                    if(pb_time != null) {
                        pb_time.setProgress(o_time);
                        pb_time.setMax(e_time + o_time);
                    }
                    // Text is redrawn only while the fragment is not detached; the bar is updated
                    // regardless.
                    if (!mInstance.isDetached()) {
                        setText(convertTime(o_time), convertTime(e_time));
                    }
                    break;

                case DEFINES.UPDATE_TIME:    // estimated time changed
                    e_time = ((Bundle) msg.obj).getInt(DEFINES.ESTIMATED_TIME_CHANGED);
                    // Same catch-up as SET_OPERATE_TIME, so preferences stay current while the
                    // fragment is paused.
                    if(isPaused == true && PowerSharingPref.getIntSharedPreference(mContext, DEFINES.PREF_SHARING_MODE) == DEFINES.SENDING) {
                        o_time = PowerSharingPref.getIntSharedPreference(mContext, DEFINES.PREF_OPERATED_TIME);
                        int currentTime = TimeChecker.getInstance(mContext).getTime();
                        int pausedTime = PowerSharingPref.getIntSharedPreference(mContext, DEFINES.PREF_PAUSE_TIME);
                        o_time = o_time + (currentTime - pausedTime);
                        PowerSharingPref.putSharedPreference(mContext, DEFINES.PREF_PAUSE_TIME, TimeChecker.getInstance(mContext).getTime());
                        PowerSharingPref.putSharedPreference(mContext, DEFINES.PREF_OPERATED_TIME, o_time);
                        PowerSharingPref.putSharedPreference(mContext, DEFINES.PREF_ESTIMATED_TIME, e_time);
                    }
                    if(mThread != null) {
                        mThread.setEstimatedTime(e_time);
                    }
                    // Only the left time is redrawn; the operated text keeps its last value.
                    tv_leftTime.setText(convertTime((e_time)));
                    break;

                case DEFINES.STOP_PROGRESS: // stop the timer
                    // Sends a zero estimate to the thread and drops the reference; a new thread is
                    // made on the next onResume.
                    if(mThread != null) {
                        mThread.setEstimatedTime(0);
                        mThread = null;
                    }
                    break;

                case DEFINES.START_PROGRESS: // start the timer thread
                    if(mThread != null) {
                        // The manager's changed flag is passed before starting, as SET_INIT_TIME
                        // also does.
                        mThread.setIsChanged(psm.getIsChanged());
                        if (mThread.getState() == Thread.State.NEW)
                            mThread.start();
                    }
                    break;

                case DEFINES.RESTART_TIME: // first display of operated and estimated time
                    // Puts back the numeric typeface that pauseSharing or a paused onResume
                    // replaced with the text font; the text size is not reset here.
                    Typeface face = Typeface.createFromAsset(mContext.getAssets(), "SamsungSanNum-3T.ttf");
                    tv_opTime.setTypeface(face);
                    o_time = ((Bundle) msg.obj).getInt(DEFINES.OPERATE_TIME_CHANGED);
                    e_time = ((Bundle) msg.obj).getInt(DEFINES.ESTIMATED_TIME_CHANGED);

                    setText(convertTime(o_time), convertTime(e_time));
                    break;
            }
        }
    };

    //LEFT TIME에 estimated time setting
    public void setText(String operateTime, String estimatedTime) {
        // Needs the views from onCreateView.
        tv_opTime.setText(operateTime);
        tv_leftTime.setText(estimatedTime);
    }

    /**
     * Acts only while added, since getResources needs an attached fragment; the current operated
     * text is saved before it is replaced by the paused label.
     */
    public void pauseSharing() {
        if (mInstance.isAdded()) {
            if(mThread != null) {
                mThread.setPaused(true);
            }

            pausedTime = tv_opTime.getText().toString();
            tv_opTime.setText(getResources().getString(R.string.ps_body_paused));
            Typeface face = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
            tv_opTime.setTypeface(face);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            tv_opTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                    (int) (getResources().getDimension(R.dimen.ps_time_info_text_size) / dm.density));
            if (pb_time != null) {
                pb_time.setProgressDrawable(getResources().getDrawable(R.drawable.style_progress_pause));
            }
        }
    }

    public void reStartSharing() {
        if (mInstance.isAdded()) {
            if(mThread != null) {
                mThread.setPaused(false);
            }
            if(pb_time != null) {
                pb_time.setProgressDrawable(getResources().getDrawable(R.drawable.style_progress_share));
            }

            // The font and size are reset only while added: a fragment that is not added has no
            // resources, and gets new views when it is added again.
            Typeface face = Typeface.createFromAsset(mContext.getAssets(), "SamsungSanNum-3T.ttf");
            tv_opTime.setTypeface(face);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            tv_opTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                    (int) (getResources().getDimension(R.dimen.ps_default_time_text_size) / dm.density));
            // When the manager reports a change the saved text is stale, so the default time
            // string is shown instead.
            if (!psm.getIsChanged()) {
                tv_opTime.setText(pausedTime);
            } else {
                tv_opTime.setText(R.string.ps_common_default_time);
            }
        }
    }

    /**
     * Flags the thread to finish and drops the reference, so a later onResume creates a new one.
     */
    public void finish() {
        if(mThread != null) {
            mThread.setFinish(true);
            mThread = null;
        }
    }

    /**
     * Example: 3725 gives hour 1, minute 2, second 5, so "01:02:05"; 125 gives "02:05"; zero or
     * negative returns "00:00"; 100 hours or more print three hour digits.
     */
    private String convertTime(int time){
        String timeFormat = defaultTimeFormat;
        if(time > 0){
            StringBuilder sb = new StringBuilder();
            int hour = time / 3600;
            int minute = (time % 3600) / 60;
            // Equal to time % 60, since 3600 is a multiple of 60.
            int second = ( time % 3600 ) % 60;

            if(hour > 0) {
                if(hour < 10) sb.append('0');
                sb.append(hour).append(':');
            }
            if(minute < 10) sb.append('0');
            sb.append(minute).append(':');
            if(second < 10) sb.append('0');
            sb.append(second);

            timeFormat = sb.toString();
        }

        return timeFormat;
    }

    /**
     * Called before shutdown so onPause stops saving times to preferences.
     */
    public void setModeToShutDown () {
        shutDownMode = true;
    }
}
