/*
 * Inserts one config record through the DBManager singleton's config DAO on the AsyncTask
 * background thread and reports true once the insert returns.
 */
package com.torlevex.api.repo;

import android.os.AsyncTask;

import com.torlevex.api.db.DBManager;
import com.torlevex.api.db.entity.config.ConfigDbDto;

public class SaveConfigAsyncTask extends AsyncTask<ConfigDbDto, Integer, Boolean> {
    private static final String TAG = "SaveConfigAsyncTask";
    @Override
    public Boolean doInBackground(ConfigDbDto... configDbDtos) {
        // Only the first argument is stored; calling execute with no arguments throws
        // ArrayIndexOutOfBoundsException.
        ConfigDbDto data = configDbDtos[0];
        DBManager.DBInstance.INSTANCE.getInstance()
                .getConfigDao().insert(data);
        return true;
    }

    @Override
    public void onPostExecute(Boolean aBoolean) {
    }
}
