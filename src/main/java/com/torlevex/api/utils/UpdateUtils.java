package com.torlevex.api.utils;

import com.torlevex.api.model.base.Event;

import androidx.lifecycle.MutableLiveData;

public class UpdateUtils {
    public  static MutableLiveData<Event<String>> appUpdateLiveData = null;

    private static Event<String> appUpdateEvent = null;
    public static void initUpdateUtils(MutableLiveData<Event<String>> liveData){
        appUpdateLiveData = liveData;
    }
    public static void setUpdateStatus(String status){
        // The event is created from the first status only, and later calls reuse it without
        // storing their text.
        if(appUpdateEvent == null){
            appUpdateEvent = new Event<>(status);
        }
        // Nothing is posted before initUpdateUtils or once the event is marked handled.
        if(appUpdateLiveData != null && !appUpdateEvent.isAlreadyHandled()){
            appUpdateLiveData.setValue(appUpdateEvent);;
        }
    }
}
