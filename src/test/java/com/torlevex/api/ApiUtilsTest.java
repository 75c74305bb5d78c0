/*
 * Checks api utilities under Robolectric. AppTimerTask counts while running and resets on stop.
 * UpdateUtils delivers a status only after a LiveData is registered. ProductDbDto and
 * CustomizationTable share one product key format, and customization JSON parsing gives null on
 * bad input. CustomHttpLogger writes its output under the OkHttp tag, which ShadowLog captures.
 */
package com.torlevex.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.MutableLiveData;

import com.torlevex.api.db.entity.menu.CustomizationTable;
import com.torlevex.api.db.entity.menu.ProductDbDto;
import com.torlevex.api.model.base.Event;
import com.torlevex.api.network.CustomHttpLogger;
import com.torlevex.api.utils.AppTimerTask;
import com.torlevex.api.utils.UpdateUtils;
import com.torlevex.api.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ApiUtilsTest {
    @Test
    public void timerTicksASecondASecondAndStaysIdleAfterStop() throws InterruptedException {
        AppTimerTask timer = AppTimerTask.getInstance(5000);
        timer.start();
        // Real sleeps are used because the timer's progress is read against wall-clock time.
        Thread.sleep(1500);
        // 7000 after 1.5 s is the starting 5000 plus two steps of 1000.
        assertEquals(7000, timer.getCurrentTime());
        timer.stop();
        // stop resets the reading to 0.
        assertEquals(0, timer.getCurrentTime());
        timer.start();
        Thread.sleep(1200);
        // A second start is expected not to count: 1.2 s later the instance fetched with 0 still
        // reads 0.
        assertEquals(0, AppTimerTask.getInstance(0).getCurrentTime());
    }

    @Test
    public void updateStatusReachesOnlyARegisteredLiveData() {
        MutableLiveData<Event<String>> liveData = new MutableLiveData<>();
        // Before initUpdateUtils the status has no target, so the LiveData stays null.
        UpdateUtils.setUpdateStatus("update available");
        assertNull(liveData.getValue());
        UpdateUtils.initUpdateUtils(liveData);
        UpdateUtils.setUpdateStatus("update available");
        // The value is set at once, so no looper idling is needed before reading it.
        assertEquals("update available", liveData.getValue().peekContent());
    }

    @Test
    public void keysJoinIdAndParentAndCustomizationJsonParses() {
        ProductDbDto product = new ProductDbDto();
        product.setId(12);
        product.setParentId(3);
        CustomizationTable customization = new CustomizationTable();
        customization.setProductId(12);
        customization.setParentId(3);
        // The key is the id, then "#", then the parent id, so a product and a customization with
        // equal ids map to the same key.
        assertEquals("12#3", Utils.getProductAndParentId(product));
        assertEquals(Utils.getProductAndParentId(product), Utils.getProductAndParentId(customization));

        // Parsing returns null rather than throwing for null, empty or malformed JSON.
        assertEquals(2, Utils.getCustomizationDetailDataList("[{}, {}]").size());
        assertNull(Utils.getCustomizationDetailDataList(null));
        assertNull(Utils.getCustomizationDetailDataList(""));
        assertNull(Utils.getCustomizationDetailDataList("[{"));
    }

    @Test
    public void httpLoggerPrettyPrintsJsonObjectsOnly() {
        // Clears logs from earlier tests so only this test's output is checked.
        ShadowLog.clear();
        CustomHttpLogger logger = new CustomHttpLogger();
        logger.log("--> GET http://127.0.0.1/menu.json");
        logger.log("{\"id\": 1, \"name\": ");
        // Neither the request line nor the truncated object produces an OkHttp entry.
        assertTrue(ShadowLog.getLogsForTag("OkHttp").isEmpty());
        logger.log("{\"id\":1}");
        // A complete object is written again with two-space indentation and one key per line.
        assertEquals("{\n  \"id\": 1\n}", ShadowLog.getLogsForTag("OkHttp").get(0).msg);
    }
}
