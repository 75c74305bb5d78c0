/*
 * Receives each line from OkHttp's logging interceptor, ignores any line that does not start with
 * an opening brace, and writes the rest to the Android debug log as pretty-printed JSON under the
 * tag held in logName.
 */
package com.torlevex.api.network;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import okhttp3.logging.HttpLoggingInterceptor;

public class CustomHttpLogger implements HttpLoggingInterceptor.Logger{
    private final String logName;

    public CustomHttpLogger(){
        this.logName = "OkHttp";
    }

    @Override
    public void log(String message) {
        // only handle messages that look like a JSON response body
        if(!message.startsWith("{")){
            return;
        }
        // Malformed JSON, or an OutOfMemoryError on a very large body, is caught and that line is
        // dropped instead of logged.
        try {
            // parse the json and pretty-print it
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            JsonParser jp = new JsonParser();
            JsonElement je = jp.parse(message);
            String prettyJsonString = gson.toJson(je);
            Log.d(logName, prettyJsonString);
        } catch (JsonSyntaxException | OutOfMemoryError me) {
        }
    }
}
