/*
 * Counts a sharing session in one-second ticks on its own thread. Each tick adds one to the
 * operate time, takes one from the estimated time and posts both to the handler in a Bundle. Other
 * threads steer the loop through the setters: pausing holds the thread until it is resumed or
 * finished, and finishing ends the loop after the current tick.
 */
package com.samsung.android.app.powersharing.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.samsung.android.app.powersharing.common.DEFINES;

public class EstimatedTimer extends Thread{

    Handler mHandler;
    int estimatedTime = 0;
    int operateTime = 0;
    /**
     * Volatile so that writes from other threads reach the running loop.
     */
    volatile boolean paused = false;
    volatile boolean finish = false;
    /**
     * When true, leaving a pause sends no RESTART_TIME message.
     */
    boolean isChanged = false;

    private EstimatedTimer mInstance;

    public EstimatedTimer(){

    }

    public EstimatedTimer(Handler mHandler){
        this.mHandler = mHandler;
        if(mInstance == null){
            mInstance = new EstimatedTimer();
        }
    }

    public void setOperateTime(int n){
        this.operateTime = n;
    }

    public void setEstimatedTime(int n){
        this.estimatedTime = n;
    }

    /**
     * Sets both counters the loop continues from, operate time first.
     */
    public void setTime(int oT,int eT){
        setOperateTime(oT);
        setEstimatedTime(eT);
    }

    public void setPaused(boolean n){
        this.paused = n;
    }

    public void setFinish(boolean n){
        this.finish = n;
    }

    public void setIsChanged(boolean n){
        this.isChanged = n;
    }

    @Override
    public void run() {
        super.run();
        Bundle mBundle = new Bundle();

        while(true){
            try {
                sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The counters move on every tick, so the tick during which a pause begins is still
            // counted once before the wait.
            operateTime++;
            estimatedTime--;
            mBundle.putInt(DEFINES.ESTIMATED_TIME_CHANGED,estimatedTime);
            mBundle.putInt(DEFINES.OPERATE_TIME_CHANGED,operateTime);
            Message msg = mHandler.obtainMessage(DEFINES.SET_OPERATE_TIME, mBundle);
            // Only an unpaused, unfinished tick sends SET_OPERATE_TIME; otherwise the message
            // built above is replaced or dropped.
            if((paused==false) && (finish==false)){
                mHandler.sendMessage(msg);

            }else{
                // busy-wait while paused, until finished
                while(paused==true && finish==false){
                    if(paused==false){
                        break;
                    }
                }
                if(isChanged==false){
                    msg = mHandler.obtainMessage(DEFINES.RESTART_TIME, mBundle);
                    mHandler.sendMessage(msg);
                }
            }
            // Finish is checked after the tick's message, so the tick running when finish is set
            // may still report.
            if(finish==true){
                break;
            }
        }
    }
}
