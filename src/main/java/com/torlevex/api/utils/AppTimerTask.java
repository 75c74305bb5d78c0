/*
 * Keeps a process-wide clock: a static millisecond value, seeded through getInstance(long) or
 * setCurrentTime, that a Timer advances by 1000 each second after start. All callers share the one
 * instance in task, and stop clears the clock and cancels the timer under the same class lock the
 * ticks take.
 */
package com.torlevex.api.utils;

import java.util.Timer;
import java.util.TimerTask;

public class AppTimerTask {
    private Timer timer;
    /**
     * Volatile so readers outside the lock, such as readCurrentTime, see the latest tick.
     */
    private static volatile long currentTime;
    private static AppTimerTask task = new AppTimerTask();
    public static AppTimerTask getInstance(long value){
        task.setCurrentTime(value);
        return task;
    }

    public static AppTimerTask getInstance(){
        return task;
    }

    private AppTimerTask(){

    }

    public static long readCurrentTime() {
        return currentTime;
    }

    public static void writeCurrentTime(long currentTime) {
        AppTimerTask.currentTime = currentTime;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public  void setCurrentTime(long currentTime) {
        // Zero and negative values are ignored, so this cannot clear the clock; stop does that.
        if(currentTime > 0){
            AppTimerTask.currentTime = currentTime;
        }
    }

    public void start(){
        if(currentTime <= 0){
            return;
        }
        // Cancelling the old timer keeps a second start from leaving two timers that would each
        // add 1000 per second.
        if(timer != null){
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        // With delay 0 the first tick runs at once, so a clock seeded at 5000 reads 6000 just
        // after start and 9000 three seconds later.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                synchronized (AppTimerTask.class) {
                    // A tick that waited while stop reset the clock leaves it at 0.
                    if (AppTimerTask.readCurrentTime() > 0)
                        AppTimerTask.writeCurrentTime(AppTimerTask.readCurrentTime() + 1000);
                }
            }
        },0,1000);
    }

    public void stop(){
        synchronized (AppTimerTask.class) {
            currentTime = 0;
            if(timer != null){
                timer.cancel();
                timer = null;
            }
        }
    }
}
