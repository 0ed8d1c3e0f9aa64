/*
 * Turns a transfer level into an estimated sharing time and rescales that time by how long has
 * passed between calls. The result is passed to the manager as progress. One shared instance keeps
 * the base estimate, the weight unit and the last scaled value, and the preference store holds the
 * reference second between calls.
 */
package com.samsung.android.app.powersharing.utils;

import android.content.Context;

import com.samsung.android.app.powersharing.common.DEFINES;
import com.samsung.android.app.powersharing.common.PowerSharingPref;
import com.samsung.android.app.powersharing.service.PowerSharingManager;

public class TimeChecker{

    private static TimeChecker mInstance = null;
    private static Context mContext;
    private PowerSharingManager psm;

    /**
     * Divisor in the idle-time formula; at 2.0, each unit of power gives five seconds.
     */
    private float sharingRate = 2.0f;
    private int weight_unit = 1;

    private static int estimatedTime = 0;
    private float weight = 0.0f;
    private static int new_estimatedTime = 0;
    private static int estimatedTime_unit = 140;

    private TimeChecker(Context c){
        mContext = c;
    }

    public static TimeChecker getInstance(Context c){

        // Only the first caller's Context is kept; later Contexts are ignored.
        if (mInstance == null) {
            mInstance = new TimeChecker(c);
        }
        return mInstance;
    }

    //get current time in seconds
    public int getTime(){
        return (int) (System.currentTimeMillis()/1000);
    }

    //get an initial estimated time from the transfer level percent
    public int getIdleTime(int transLevel){
        // With transLevel 50, power is half of CHARGE_MAX, and the estimate becomes power*10/2.
        int power = (int) ((((float)transLevel)/100)*DEFINES.CHARGE_MAX);
        estimatedTime = (int) ((power*10) / sharingRate);
        PowerSharingPref.putSharedPreference(mContext,
                DEFINES.PREF_ESTIMATED_TIME,
                estimatedTime);
        return estimatedTime;
    }

    //set initial estimatedtime
    public void setEstimatedTime(int n){
        estimatedTime = n;
    }

    //get final estimated time
    public int getEstimatedTime(){
        return new_estimatedTime;
    }

    //scale the estimated time by the time elapsed since the last call and report it
    public void setTransRate(){
        // Does nothing while the base estimate is zero, such as after deleteTime.
        if(estimatedTime != 0){
            // Seconds since the stored reference time; the reference is then reset, so the next
            // call measures from now.
            int cTime = getTime()
                    - PowerSharingPref.getIntSharedPreference(mContext,
                    DEFINES.PREF_STANDARD_TIME);
            PowerSharingPref.putSharedPreference(mContext,
                    DEFINES.PREF_STANDARD_TIME,
                    getTime());
            // With weight_unit 1, 140 elapsed seconds give weight 1.0 and 70 give 0.5, before
            // clamping to WEIGHT_MIN..WEIGHT_MAX.
            weight = cTime / ((float)estimatedTime_unit*weight_unit);
            if(Float.compare(weight, DEFINES.WEIGHT_MIN) < 0){
                weight = DEFINES.WEIGHT_MIN;
            } else if(Float.compare(weight, DEFINES.WEIGHT_MAX) > 0){
                weight = DEFINES.WEIGHT_MAX;
            }
            // Truncates toward zero.
            new_estimatedTime = (int) (estimatedTime * weight);
            if(psm == null){
                psm = PowerSharingManager.getInstance(mContext);
            }
            psm.updateProgress(new_estimatedTime);
        }

    }

    public void setWeightUnit(int n){
        weight_unit = n;
    }

    public int getWeightUnit(){
        return weight_unit;
    }

    //reset the initial estimated time
    public void deleteTime(){
        estimatedTime = 0;
    }

}
