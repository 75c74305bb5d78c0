/*
 * Loads a remote image or GIF into an ImageView through Glide, using the server's ETag as Glide's
 * cache signature so that a cached copy is reused until the server reports a change. A caller
 * fills an ImageRequest and calls load. load clears the view and creates a GlideWrapper; when
 * useCache is set, it shows the image under the ETag held in the shared in-memory map or the
 * database, then asks the image API whether that ETag is still current. A 200 reply shows the
 * image under the new ETag and stores the entry, while a 304 only refreshes its last-seen time.
 * Failed loads are replayed through a Handler and recorded in the shared failedUrls map.
 */
package com.sydevan.me.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.sydevan.me.data.api.HomeImageApiClient;
import com.sydevan.me.data.api.ImageApiClient;
import com.sydevan.me.data.preference.PrefManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.shared.core.common.support.util.ServiceLocator;
import app.shared.core.common.support.util.ApiClientHolder;
import app.shared.core.common.support.util.ErrorLogger;
import app.shared.core.common.support.util.SchedulerProvider;
import app.shared.core.common.support.util.StringUtils;
import app.shared.core.common.support.util.ImageCacheEntry;
import app.shared.core.common.support.util.ApiResponse;
import app.shared.core.common.support.util.BaseActivity;
import app.shared.core.common.support.util.BackgroundTask;
import app.shared.core.common.support.util.ApiCall;
import app.shared.core.common.support.util.ApiCallback;

public class GlideWrapper {

    // كاش بيانات ETag لكل رابط
    public static final Map<String, ImageCacheEntry> responseCache = Collections.synchronizedMap(new HashMap<>());

    /**
     * Maps a request url to its errorMessage while that url is failing. An entry is added when
     * retries run out or the ETag request fails, and removed when a load succeeds; only requests
     * with a non-empty errorMessage take part.
     */
    public static final HashMap<String, String> failedUrls = new HashMap<>();

    public ImageRequest request;
    /**
     * The builder most recently passed to applyRequest. retryRunnable replays it, so a retry
     * repeats whichever request, signed with an ETag or with the image name, was applied last.
     */
    public RequestBuilder<? extends Drawable> requestBuilder;

    public Handler handler;
    public Runnable retryRunnable;

    /**
     * Counts retries across every load this wrapper applies. With maxRetries 2, a failing request
     * gets its first attempt plus two replays before its url is recorded in failedUrls.
     */
    public int retryCount = 0;
    public int maxRetries = 2;

    /**
     * The constructor is private and wrappers are created only in ImageRequest.load, one per call.
     * new Handler() binds to the calling thread's Looper, so load must run on a thread that has
     * one, such as the main thread.
     */
    private GlideWrapper(ImageRequest request) {
        this.request = request;
        this.handler = new Handler();
        // The replay runs only while the view's context can still take a load, so a retry posted
        // just before the screen closes does nothing.
        this.retryRunnable = () -> {
            if (canLoadInto(ImageRequest.getImageView(request))) {
                applyRequest(requestBuilder);
            }
        };
    }

    /**
     * البدء بتحميل الصورة
     */
    public void loadFromCache(ImageCacheEntry entry) throws Exception {
        // Shows the stored image first, signed with the stored ETag so that Glide can serve its
        // disk copy, and only then asks the server whether that ETag has changed.
        RequestBuilder<? extends Drawable> requestBuilder = buildRequestWithSignature(entry);

        applyRequest(requestBuilder);

        // تحقق من ETag
        checkEtagAndLoad(request.imageName, entry);

    }

    /**
     * Used when the database has no entry for the image name. Nothing is displayed yet: a new
     * entry carrying ETag "0" is revalidated, and the view is filled only by a 200 reply or by the
     * fallback request for other status codes.
     */
    public void loadDefaultEtag() throws Exception {

        ImageCacheEntry entry = new ImageCacheEntry();
        entry.imageUrl = request.imageName;
        entry.etag = "0";

        checkEtagAndLoad(request.imageName, entry);

    }

    /**
     * Revalidates an entry against the image API. For clientType 1 the image name is prefixed with
     * the lower-cased country code, so country "AE" and name "a.png" give "ae/a.png"; clientType 0
     * sends the name unchanged. No request goes out when the app config is not loaded yet, when
     * the entry was seen within the configured threshold, or when the client type has no matching
     * client.
     */
    public void checkEtagAndLoad(String url, ImageCacheEntry entry) {
        String fullUrl = url;
        // 1: ImageApiClient
        if ((request !=null && request.clientType == 1)) {
            String country = PrefManager.getInstance().getCountryCode().toLowerCase();
            if (!StringUtils.isEmpty(country))
                fullUrl = country + "/" + url;
        }
        // تحقق إذا كان المستودع مهيأ
        if (ServiceLocator.getInstance().configRepository.getConfig() == null) return;


        // Worked case: with a threshold of 60000 ms and an entry last seen 30 s ago, the check is
        // skipped. A lastSeen of 0 always forces it.
        long lastSeen = entry.lastSeen; // آخر مشاهدة للطلب
        boolean shouldCheck = lastSeen == 0 || (System.currentTimeMillis() - lastSeen
                >= ServiceLocator.getInstance().configRepository.getConfig().settings.getImgEtagThreshold());

        if (!shouldCheck) return;

        // اختيار عميل الـ API حسب نوع الطلب
        ApiCall<Void> call = null;
        if (request !=null) {
            ApiClientHolder apiClientHolder = ApiClientHolder.getInstance();
            if (request.clientType == 0) {
                HomeImageApiClient homeImageApiClient = apiClientHolder.homeImageApiClient;
                if (homeImageApiClient != null)
                    call = homeImageApiClient.checkImageEtag(fullUrl, entry.getEtag(), entry.lastModified);
            } else if (request.clientType == 1) {
                ImageApiClient imageApiClient = apiClientHolder.imageApiClient;
                if (imageApiClient != null)
                    call = imageApiClient.checkImageEtag(fullUrl, entry.getEtag(), entry.lastModified);
            }
        }
        if (call == null) return;

        // The callbacks run after this method returns, when the view may already be gone, which is
        // why both builders check canLoadInto again.
        call.enqueue(new ApiCallback<Void>() {
            @Override
            public void onResponse(ApiCall<Void> c, ApiResponse<Void> res) {
                // A 200 means the image changed. The new ETag becomes the Glide signature, forcing
                // a fresh download instead of the disk copy. The entry is written to the database
                // on the io scheduler and then to responseCache, and write errors are swallowed.
                // The stored entry carries the image name, while responseCache is keyed by
                // request.url.
                if (res.code() == 200) {
                    String newEtag = res.headers().get("ETag");
                    String lastModified = res.headers().get("last-modified");

                    ImageCacheEntry newEntry = new ImageCacheEntry();
                    newEntry.imageUrl = url;
                    newEntry.etag = newEtag;
                    newEntry.lastModified = lastModified;
                    newEntry.lastSeen = System.currentTimeMillis();

                    RequestBuilder<? extends Drawable> requestBuilder = buildRequestWithSignature(newEntry);
                    applyRequest(requestBuilder);

                    BackgroundTask.fromAction(() -> saveCacheEntry(newEntry)).subscribeOn(SchedulerProvider.io).subscribe(() -> { }, throwable -> { });
                } else if (res.code() == 304) {
                    // لم يتغير شيء، تحديث الوقت فقط
                    BackgroundTask.fromAction(() -> refreshCacheTime(url)).subscribeOn(SchedulerProvider.io).subscribe(() -> { }, throwable -> { });
                } else {
                    // حالة خطأ غير متوقعة
                    RequestBuilder<? extends Drawable> requestBuilder = buildDefaultRequest();
                    // Any other status, such as 404 or 500, falls back to a request signed with
                    // the image name, which skips ETag signatures.
                    applyRequest(requestBuilder);
                }
            }

            @Override
            public void onFailure(ApiCall<Void> c, Throwable t) {
                // A network failure keeps whatever the view already shows and only marks the url
                // as failing. Any exception thrown while logging is ignored, so the callback
                // itself never throws.
                if (!StringUtils.isEmpty(request.errorMessage)) {
                    failedUrls.put(request.url, request.errorMessage);
                }

                // تسجيل الخطأ
                try {
                    ErrorLogger.log(0, t.getMessage(), c.request().url().toString());
                } catch (Exception ignored) {
                }
            }
        });
    }


    /**
     * Guards every Glide call. For a BaseActivity context the activity must be neither destroyed
     * nor finishing; for any other context a non-null one is enough. The guard matters because
     * requests start on the application context, which Glide does not tie to the screen's
     * lifecycle.
     */
    public boolean canLoadInto(ImageView imageView) {
        if(imageView.getContext() instanceof BaseActivity)
        {return !(((BaseActivity) imageView.getContext()).isDestroyed() || ((BaseActivity) imageView.getContext()).isFinishing());
        }
        else
            return !( imageView.getContext() ==null);
    }

    // بناء طلب جديد مع signature (لعرض مباشر + تخزين في cache)
    public RequestBuilder<? extends Drawable> buildRequestWithSignature(ImageCacheEntry entry) {
        if (canLoadInto(request.imageView)) {
            RequestManager requestManager = Glide.with(request.imageView.getContext().getApplicationContext());

            // With the ETag as the signature, Glide's cache key changes whenever the server's ETag
            // changes. The method returns null when the view can no longer be loaded, and
            // applyRequest treats that as a no-op.
            return (request.mediaType == MediaType.GIF ? requestManager.asGif().load(request.url) : requestManager.load(request.url)).signature(new ObjectKey(entry.getEtag()));
        }
        return null;
    }

    // بناء طلب عادي مع signature من اسم الصورة
    public RequestBuilder<? extends Drawable> buildDefaultRequest() {
        if (canLoadInto(request.imageView)) {
            RequestManager requestManager = Glide.with(request.imageView.getContext().getApplicationContext());
            // Signing with the image name reuses the cached copy for as long as the name stays the
            // same, with no server check.
            return (request.mediaType == MediaType.GIF ? requestManager.asGif().load(request.url) : requestManager.load(request.url)).signature(new ObjectKey(request.imageName));
        }
        return null;
    }

    // تطبيق الطلب في ImageView
    public void applyRequest(RequestBuilder<? extends Drawable> builder) {
        // A null builder comes from a view that can no longer be loaded. Returning here keeps the
        // previous requestBuilder for retries.
        if (builder == null) return;
        requestBuilder = builder;

        // The three branches share placeholder, error drawable, full disk caching and the same
        // listener logic. Only the last adds request.transformation, so GIF requests never get a
        // transformation.
        if (request.mediaType == MediaType.GIF) {
            builder.placeholder(request.placeholder)
                    .error(request.errorDrawable)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .listener(new RequestListener() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target target,
                                                    boolean isFirstResource) {

                            if (!StringUtils.isEmpty(request.errorMessage)) {
                                if (retryCount < maxRetries) {
                                    retryCount++;
                                    // Returning true tells Glide the failure is handled, so the
                                    // error drawable is not shown while the replay is pending. The
                                    // replay is posted to the handler rather than started inside
                                    // Glide's callback.
                                    handler.postDelayed(retryRunnable, 1);
                                    return true;
                                } else {
                                    failedUrls.put(request.url, request.errorMessage);
                                }
                            }
                            return false; // ترك Glide يعرض الصورة الافتراضية
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target,
                                                       DataSource dataSource, boolean isFirstResource) {
                            // Success removes the url from failedUrls, again only for requests
                            // that carry an errorMessage.
                            if (!StringUtils.isEmpty(request.errorMessage)) {
                                failedUrls.remove(request.url);
                            }
                            return false;
                        }
                    }).into(request.imageView);
        }

        else  if (request.transformation == null) {

            builder.placeholder(request.placeholder)
                    .error(request.errorDrawable)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .listener(new RequestListener() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target target,
                                                    boolean isFirstResource) {
                            if (!StringUtils.isEmpty(request.errorMessage)) {
                                if (retryCount < maxRetries) {
                                    retryCount++;
                                    handler.postDelayed(retryRunnable, 1);
                                    return true;
                                } else {
                                    failedUrls.put(request.url, request.errorMessage);
                                }
                            }
                            return false; // ترك Glide يعرض الصورة الافتراضية
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target,
                                                       DataSource dataSource, boolean isFirstResource) {
                            if (!StringUtils.isEmpty(request.errorMessage)) {
                                failedUrls.remove(request.url);
                            }
                            return false;
                        }
                    }).into(request.imageView);
        }
        else {
            builder.placeholder(request.placeholder)
                    .error(request.errorDrawable)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .listener(new RequestListener() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target target,
                                                    boolean isFirstResource) {

                            if (!StringUtils.isEmpty(request.errorMessage)) {
                                if (retryCount < maxRetries) {
                                    retryCount++;
                                    handler.postDelayed(retryRunnable, 1);
                                    return true;
                                } else {
                                    failedUrls.put(request.url, request.errorMessage);
                                }
                            }
                            return false; // ترك Glide يعرض الصورة الافتراضية
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target,
                                                       DataSource dataSource, boolean isFirstResource) {
                            if (!StringUtils.isEmpty(request.errorMessage)) {
                                failedUrls.remove(request.url);
                            }
                            return false;
                        }
                    })
                    .transform(request.transformation).into(request.imageView);
        }
    }

    /**
     * Runs on the io scheduler after a 304. The database row is matched by the image name passed
     * in, while the in-memory entry is looked up by request.url.
     */
    private void refreshCacheTime(String url) throws Exception {
        long now = System.currentTimeMillis();
        ServiceLocator.getInstance().database.imageCacheStore().updateLastSeen(url, now);
        ImageCacheEntry entry = responseCache.get(request.url);
        if (entry != null)
            entry.lastSeen = now;
    }

    /**
     * The database is written first, so the in-memory map is updated only when the insert does not
     * throw.
     */
    private void saveCacheEntry(ImageCacheEntry entry) throws Exception {
        ServiceLocator.getInstance().database.imageCacheStore().insert(entry);
        responseCache.put(request.url, entry);
    }

    /**
     * Error consumer for the database lookup in load: a failed lookup is dropped and no image
     * request is made for it.
     */
    public static void ignoreError(Throwable throwable) throws Exception {
    }

    public enum MediaType {
        IMAGE, GIF
    }

    // نموذج البيانات التي تحتاج لتحميل صورة
    public static class ImageRequest {
        public ImageView imageView;
        public String url;
        /**
         * imageName is the database lookup key and the path sent in the ETag check; url is what
         * Glide downloads and the key of responseCache and failedUrls.
         */
        public String imageName;
        public String errorMessage;
        /**
         * When false, ETag handling is skipped entirely and the name-signed request is used.
         */
        public boolean useCache;
        public MediaType mediaType = MediaType.IMAGE;
        /**
         * 0 selects the home image client and 1 the image client with the country prefix; other
         * values send no ETag check.
         */
        public int clientType;
        public BitmapTransformation transformation;
        public Drawable errorDrawable;
        public Drawable placeholder;

        public static ImageView getImageView(ImageRequest request){
            return request.imageView;
        }

        public void load(ImageView imageView) {
            this.imageView = imageView;

            if(imageView == null)
                Log.e("GlideWrapper", "imageView: ");
            else if(this.url == null)
                Log.e("GlideWrapper", "url: ");
            else if(this.imageName == null)
                Log.e("GlideWrapper", "imageName: ");

            // Clearing first cancels any request still pending for this view, so a reused view, as
            // in a list, does not later receive the previous image.
            Glide.with(imageView.getContext().getApplicationContext()).clear(imageView);
            GlideWrapper wrapper = new GlideWrapper(this);
            if (wrapper.request.useCache) {
                ImageRequest request = wrapper.request;

                String key = request.url;
                ImageCacheEntry cached = responseCache.get(key);

                // On a memory hit, load shows the image under the cached ETag and revalidates it.
                // On a miss, it looks the image name up in the database on the io scheduler and
                // continues on the main thread, where Glide and the Handler must run: an entry
                // goes to loadFromCache, an empty result to loadDefaultEtag, and an error is
                // dropped.
                if (responseCache.containsKey(key) && cached != null) {

                    RequestBuilder<? extends Drawable> requestBuilder = wrapper.buildRequestWithSignature(cached);
                    wrapper.applyRequest(requestBuilder);

                    // تحقق من ETag
                    wrapper.checkEtagAndLoad(wrapper.request.imageName, cached);

                } else
                    ServiceLocator.getInstance().database.imageCacheStore().getByImageName(wrapper.request.imageName)
                            .subscribeOn(SchedulerProvider.io)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    wrapper::loadFromCache,
                                    GlideWrapper::ignoreError,
                                    wrapper::loadDefaultEtag
                            );
            } else {
                // Without useCache, the image is signed by its name and never revalidated.
                RequestBuilder<? extends Drawable> requestBuilder = wrapper.buildDefaultRequest();
                wrapper.applyRequest(requestBuilder);
            }
        }
    }
}
