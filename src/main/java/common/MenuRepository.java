/*
 * Fetches menu.json from the backend URL in PrefManager and maps its categories array onto
 * MenuCategory with Gson. It then stores every product's image URL and thumbnail in the image
 * table before returning the categories. fetchMenu runs the network call and the database insert
 * on the calling thread, so MenuViewModel calls it on the io scheduler. trackProductEvent merges
 * fixed product keys with the caller's extra pairs into one analytics event.
 */
package common;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sydevan.me.App;
import com.sydevan.me.data.db.entity.ProductDbDto;
import com.sydevan.me.data.preference.PrefManager;
import com.torlevex.api.network.CustomHttpLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Fetches the menu from the backend and keeps its product images in the database.
 */
public class MenuRepository {
    public final AppDataManager dataManager;
    /**
     * One client per repository, logging full request and response bodies through
     * CustomHttpLogger.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new HttpLoggingInterceptor(new CustomHttpLogger()).setLevel(HttpLoggingInterceptor.Level.BODY))
            .build();

    public MenuRepository(AppDataManager dataManager) {
        this.dataManager = dataManager;
    }

    /** Reads the categories of the backend's menu.json. Blocks: call it off the main thread. */
    public List<MenuCategory> fetchMenu() throws IOException {
        Request request = new Request.Builder().url(PrefManager.getInstance().getBackendUrl() + "menu.json").build();
        try (Response response = client.newCall(request).execute()) {
            // Any status that is not successful becomes an IOException, which reaches the error
            // branch of MenuViewModel.loadMenu.
            if (!response.isSuccessful())
                throw new IOException("Menu request failed: " + response.code());
            JsonElement categories = JsonParser.parseString(response.body().string()).getAsJsonObject().get("categories");
            List<MenuCategory> menu = new Gson().fromJson(categories, new TypeToken<List<MenuCategory>>() {}.getType());
            // Images are stored before the menu is returned, so the image table is already filled
            // when observers receive the categories.
            saveImages(menu);
            return menu;
        }
    }

    /**
     * Builds one ImageInfo per row across all categories, skipping null categories and null item
     * lists, and inserts them in one batch. The id is the product id as text, and the url is the
     * image base URL followed by the image path, e.g. base img/ and path a.png give img/a.png.
     */
    private void saveImages(List<MenuCategory> menu) {
        List<ImageInfo> images = new ArrayList<>();
        for (MenuCategory category : menu)
            if (category != null && category.items != null)
                for (MenuProductItem item : category.items) {
                    ImageInfo image = new ImageInfo();
                    image.id = String.valueOf(item.product.getId());
                    image.url = PrefManager.getInstance().getImageBaseUrl() + item.product.getImage();
                    image.thumbnail = item.product.getImageThumbnail();
                    images.add(image);
                }
        dataManager.database.imageDao().insertAll(images);
    }

    /** Tracks an event on a product, with more parameters given as alternating keys and values. */
    public void trackProductEvent(String event, ProductDbDto product, ProductCustomization size, String screen, Object... more) {
        // Fixed keys are added after the extras, so productId, productName, size and screen
        // replace any extra with the same key; size is the size's name, or null.
        HashMap<String, Object> params = TrackingUtils.paramsOf(more);
        params.putAll(TrackingUtils.paramsOf("productId", product.getId(), "productName", product.getName(),
                "size", size == null ? null : size.uiDto.name, "screen", screen));
        App.analytics.track(event, params);
    }
}
