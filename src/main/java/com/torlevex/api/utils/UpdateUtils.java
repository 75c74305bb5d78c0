/*
 * Publishes app update status strings as one-shot events to a LiveData set by initUpdateUtils;
 * before that call a status is only cached in appUpdateEvent.
 */
package com.torlevex.api.utils;

import com.torlevex.api.model.base.Event;

import androidx.lifecycle.MutableLiveData;

import java.util.Objects;

public class UpdateUtils {
    public  static MutableLiveData<Event<String>> appUpdateLiveData = null;

    private static Event<String> appUpdateEvent = null;
    public static void initUpdateUtils(MutableLiveData<Event<String>> liveData){
        appUpdateLiveData = liveData;
    }
    public static void setUpdateStatus(String status){
        // A new status gets a new event; the same status again reuses the last one.
        if(appUpdateEvent == null || !Objects.equals(appUpdateEvent.peekContent(), status)){
            appUpdateEvent = new Event<>(status);
        }
        // A repeated status whose event was already handled posts nothing; setValue requires the
        // caller to be on the main thread.
        if(appUpdateLiveData != null && !appUpdateEvent.isAlreadyHandled()){
            appUpdateLiveData.setValue(appUpdateEvent);
        }
    }
}
