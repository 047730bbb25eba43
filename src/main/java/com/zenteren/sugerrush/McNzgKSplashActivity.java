/*
 * An Android activity that fills the screen with a WebView pointed at the portal in baseUrl and
 * covers it with a splash image and spinner until the first page finishes. It reports sign-up,
 * login and payment events to the Adjust and AppsFlyer SDKs. Events arrive two ways: page scripts
 * call the methods exposed as JavaScript interfaces, and shouldInterceptRequest feeds each
 * non-asset request URL to checkParams, which matches it against server-supplied regexes. Those
 * regexes, the injected script, the SDK tokens and the cache switch come in at runtime through
 * checkConfig, usually via shareText("ads", json), which ends by calling initCheck to start the
 * SDKs. State is shared through static SDK switches and tokens and the "status" SharedPreferences
 * file, which holds the paid flag "init" and the install id "newid".
 */
package com.zenteren.sugerrush;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class McNzgKSplashActivity extends Activity{
    /**
     * Set to true by checkConfig when the ext config carries a non-empty ad_token. Being static,
     * it and the tokens below survive activity recreation within the same process.
     */
    public static boolean adjustEventOn = false;// adjust功能开关
    public static String adjustToken = "";
    /**
     * Image URL for the splash. When non-empty, onCreate overlays the app icon and then the
     * downloaded image, and the spinner stays hidden until the splash is removed.
     */
    public static String splash = null;
    public static boolean afEventOn = false;
    public static String afToken = "";
    public static String afDevKey = "";
    /**
     * Chooses the Adjust sandbox environment and verbose logging in initCheck. Only ever set to
     * true, and it only takes effect if set before the SDK is first started.
     */
    public static boolean sandbox = false;
    /**
     * Adjust event tokens taken from the ext keys ad_login, ad_reg, ad_pay and ad_pay2. An empty
     * token means no Adjust event is sent for that action; AppsFlyer is unaffected.
     */
    public String adjustEventLogin = "";
    public String adjustEventReg = "";
    public String adjustEventFirstPay = "";
    public String adjustEventNormalPay = "";
    /**
     * Extra name under which this activity is exposed to page scripts, alongside jsBridge,
     * eventObjectName2 and AnalyticsWebInterface.
     */
    private String eventObjectName = "Android";
    /**
     * When true, shouldInterceptRequest serves static GET assets from files/assets, downloading
     * each one on first use.
     */
    public boolean isCachePic = false;
    private String eventObjectName2 = "androidJs";
    /**
     * Optional prerequisite regex: when set, a registration URL only counts after a URL matching
     * this has been seen, and srvRegPreClicked latches that sighting. When null, srvReg alone
     * decides.
     */
    public String srvRegPre = null;
    public boolean srvRegPreClicked = false;
    /**
     * These URL regexes are applied with Pattern.matches, so each must match the whole URL, not
     * just part of it.
     */
    public String srvReg = null;
    public String srvLoginReg = null;
    public String srvPayReg = null;
    /**
     * Unlike the others, this one is applied with find(), and its first capture group is taken as
     * the amount, so it must contain a group.
     */
    public String srvPayAmountReg = null;
    /**
     * Script run in the page at every page start and finish; see config.
     */
    public String srvJs = null;
    /**
     * Parsed ext config. It also serves extEvt as an alias table from page event names to the
     * names actually sent.
     */
    public JSONObject extJson = null;
    /**
     * Amount kept as text between the URL or message that reveals it and the payment that uses it.
     * Parsed as a double when a pay URL matches.
     */
    public String lastAmount = "0";
    public static String baseUrl = "https://portal.example";
    private final String TAG = McNzgKSplashActivity.class.toString();
    /**
     * In-memory copy of the persisted "init" flag. While false, the next non-forced purchase is
     * reported as a first payment.
     */
    private boolean isPayed = false;
    /**
     * Per-install random id created by checkID and returned to pages by getSdkData.
     */
    public static String newid = "";
    private boolean mainError = false;
    private ImageView bgImg = null;
    /**
     * Set once the first page has finished. After that the splash download can no longer replace
     * the image, and the spinner may show.
     */
    private boolean bgImgHidden = false;
    /**
     * True once either SDK has been started; makes initCheck a one-shot.
     */
    private boolean eventInited = false;
    /**
     * Compiled form of srvPayAmountReg, built lazily; checkConfig resets it to null when a new
     * "mount" regex arrives.
     */
    Pattern patternMount = null;
    /**
     * Volatile because it is written on the UI thread in onPageStarted but read by isPortalPage on
     * the thread that JavaScript bridge calls run on.
     */
    private volatile String pageUrl = null;
    /**
     * Time of the last back press that did not exit; see exit.
     */
    private long mExitTime;

    private ProgressBar progressbar;
    /**
     * webview
     */
    private WebView webView;
    /* 图片选择请求码 */
    private static final int CONFIG_UPLOAD_IMAGE = 7301;
    private ValueCallback<Uri> uploadMessage;
    /**
     * Callback from onShowFileChooser, held until onActivityResult answers it. It is cleared after
     * delivery, so each chooser request is answered once.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;

    /**
     * 初始化扩展
     *
     * @param application
     */
    public void initCheck(Application application) {
        // After either SDK has been started, later calls return here. A token for the other SDK
        // that arrives in a later config is then not applied.
        if (eventInited) {
            return;
        }
        // onCreate calls this before any config has arrived, so at that point it only starts
        // Adjust if the statics were already filled earlier in the process.
        if (adjustEventOn && !TextUtils.isEmpty(McNzgKSplashActivity.adjustToken)) {
            eventInited = true;
            String appToken = McNzgKSplashActivity.adjustToken;
            String environment = sandbox ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION;
            AdjustConfig config = new AdjustConfig(application, appToken, environment);
            config.setLogLevel(sandbox ? LogLevel.VERBOSE : LogLevel.WARN);
            Adjust.onCreate(config);
            // Adjust needs onResume and onPause for every activity; from here on these callbacks
            // supply them app-wide.
            application.registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
        }
        // Started independently of Adjust, so both SDKs can run together. The listener only logs
        // conversion failures.
        if (afEventOn && !TextUtils.isEmpty(afToken)) {
            eventInited = true;
            AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
                @Override
                public void onConversionDataSuccess(Map<String, Object> conversionData) {
                }

                @Override
                public void onConversionDataFail(String errorMessage) {
                    Log.e("APP", "error getting conversion data: " + errorMessage);
                }

                @Override
                public void onAppOpenAttribution(Map<String, String> conversionData) {
                }

                @Override
                public void onAttributionFailure(String errorMessage) {
                }
            };
            // init must come before start, and both take the Application rather than this
            // activity.
            AppsFlyerLib.getInstance().init(afToken, conversionDataListener, application);
            AppsFlyerLib.getInstance().start(application);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before any content is set, and it throws on some setups,
        // so a failure only costs the title-bar removal.
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Throwable th) {
        }
        /**
         * 1.声明webview   实例化
         */
        webView = new WebView(this);
        // Children are added in order: WebView, then splash image, then spinner. So the splash
        // covers the page and the spinner sits on top of both.
        RelativeLayout layout = new RelativeLayout(this);
        layout.setFitsSystemWindows(true);
        layout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        setContentView(layout);
        layout.addView(webView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // The app icon is shown centred at once. If the downloaded bitmap arrives before the first
        // page finishes, it replaces the icon, cropped to fill.
        if (!TextUtils.isEmpty(McNzgKSplashActivity.splash)) {
            try {
                PackageManager pm = this.getPackageManager();
                ApplicationInfo applicationInfo = pm.getApplicationInfo(getPackageName(), 0);
                Drawable app_icon = pm.getApplicationIcon(applicationInfo);
                bgImg = new ImageView(this);
                bgImg.setImageDrawable(app_icon);
                DownloadImageFromInternet dl = new DownloadImageFromInternet(bgImg);
                dl.execute(McNzgKSplashActivity.splash);
                bgImg.setScaleType(ImageView.ScaleType.CENTER);
                layout.addView(bgImg, RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        try {
            progressbar = new ProgressBar(this);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            progressbar.setLayoutParams(lp);
            progressbar.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            // setMin/MaxHeight and setMin/MaxWidth exist only from API 29, so older devices keep
            // the default spinner size.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                progressbar.setMinHeight(160);
                progressbar.setMinWidth(160);
                progressbar.setMaxHeight(160);
                progressbar.setMaxWidth(160);
            }
            progressbar.setMax(100);
            // Indeterminate, so the progress values set later do not change what is drawn; only
            // visibility matters.
            progressbar.setIndeterminate(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                progressbar.setMin(0);
            }
            progressbar.setProgress(0);
            layout.addView(progressbar);
            // With a splash, the spinner starts hidden; onProgressChanged only shows it once
            // bgImgHidden is true.
            if (!TextUtils.isEmpty(McNzgKSplashActivity.splash)) {
                progressbar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
        // newid is created before the page starts loading, so getSdkData always has an id to
        // return.
        checkID(this);
        initWebView();
        initCheck(getApplication());
        // Restores the paid flag, so the first-payment decision survives app restarts.
        SharedPreferences sp = getSharedPreferences("status", Context.MODE_PRIVATE);
        if (sp != null)
            isPayed = sp.getBoolean("init", false);
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first. At the first page, exit needs a second press
        // within two seconds.
        if (this.webView != null && this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            exit();
        }
    }

    /**
     * 记录登陆
     */
    private void logLogin() {
        // Adjust needs its login token, but AppsFlyer logs "login" whenever its switch is on, with
        // an empty map.
        if (adjustEventOn && !TextUtils.isEmpty(adjustEventLogin)) {
            Adjust.trackEvent(new AdjustEvent(adjustEventLogin));
        }
        if (afEventOn) {
            Map<String, Object> map = new HashMap<String, Object>();
            AppsFlyerLib.getInstance().logEvent(this, "login", map);
        }

    }

    /**
     * 记录注册
     */
    private void logReg() {
        if (adjustEventOn && !TextUtils.isEmpty(adjustEventReg)) {
            Adjust.trackEvent(new AdjustEvent(adjustEventReg));
        }
        if (afEventOn) {
            Map<String, Object> map = new HashMap<String, Object>();
            AppsFlyerLib.getInstance().logEvent(this, "register", map);
        }
        // Clearing the paid flag makes the next non-forced purchase after a registration count as
        // a first payment.
        save(false);
    }

    /**
     * 记录其他事件
     *
     * @param value
     */
    @JavascriptInterface
    public void extEvt(String value) {
        // Every bridge method starts with this check, so pages outside baseUrl get no effect, or
        // "{}" where a value is returned.
        if (!isPortalPage()) {
            return;
        }
        // Nothing is sent before any ext config has arrived. Otherwise a matching key is replaced
        // by its value: with ext {"deposit":"abc"}, extEvt("deposit") sends "abc", while
        // extEvt("other") sends "other" unchanged.
        if (extJson != null) {
            if (extJson.has(value)) {
                value = extJson.optString(value);
                logExtEvent(value);
            } else {
                logExtEvent(value);
            }
        }
    }

    /**
     * 返回扩展信息
     */
    @JavascriptInterface
    public String getExtInfo() {
        // Returns the whole ext config, tokens included, as JSON text.
        if (!isPortalPage()) {
            return "{}";
        }
        if (extJson != null) {
            return extJson.toString();
        }
        return "{}";
    }


    /**
     * 记录其他事件
     *
     * @param value
     */
    @JavascriptInterface
    public void extEvt(String value, String param) {
        if (!isPortalPage()) {
            return;
        }
        // param must be a JSON object; each value is turned into a string. A key whose value
        // cannot be read is skipped alone, while invalid JSON drops the whole call.
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            JSONObject j = new JSONObject(param);
            Iterator<String> ks = j.keys();
            while (ks.hasNext()) {
                String key = ks.next();
                try {
                    String val = j.getString(key);
                    map.put(key, val);
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
            if (extJson.has(value)) {
                value = extJson.optString(value);
                logEventPayload(value, map);
            } else {
                logEventPayload(value, map);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * 记录带参数的事件
     *
     * @param value
     * @param map
     */
    private void logEventPayload(String value, Map<String, Object> map) {
        // The same name goes to both SDKs: Adjust treats it as an event token and AppsFlyer as an
        // event name with the map as values.
        if (adjustEventOn && !TextUtils.isEmpty(value)) {
            Adjust.trackEvent(new AdjustEvent(value));
        }
        if (afEventOn) {
            AppsFlyerLib.getInstance().logEvent(this, value, map);
        }
    }

    /**
     * 记录其他事件
     *
     * @param value
     */
    private void logExtEvent(String value) {
        if (adjustEventOn && !TextUtils.isEmpty(value)) {
            Adjust.trackEvent(new AdjustEvent(value));
        }
        if (afEventOn) {
            Map<String, Object> map = new HashMap<String, Object>();
            AppsFlyerLib.getInstance().logEvent(this, value, map);
        }
    }

    /**
     * 标记事件成功
     */
    private void save(boolean isPayed) {
        // Keeps the field and the persisted "init" value equal. commit writes synchronously before
        // returning.
        this.isPayed = isPayed;
        try {
            SharedPreferences sp = getSharedPreferences("status", Context.MODE_PRIVATE);
            if (sp != null) {
                SharedPreferences.Editor e = sp.edit();
                if (e != null) {
                    e.putBoolean("init", isPayed);
                    e.commit();
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * 按照服务器配置注入
     */
    private void config(WebView webView) {
        // srvJs runs as a javascript: URL, with the prefix added if missing. Called from both
        // onPageStarted and onPageFinished, it runs twice per page load.
        try {
            if (srvJs != null && !TextUtils.isEmpty(srvJs)) {
                String js = srvJs;
                if (!js.startsWith("javascript:")) {
                    js = "javascript:" + srvJs;
                }
                webView.loadUrl(js);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化webview
     */
    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        // Together with the next setting, this routes window.open and target=_blank through
        // onCreateWindow below.
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDatabaseEnabled(true);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setDisplayZoomControls(true);
        Random random = new Random();
        // A random query makes each launch request a different URL, for example baseUrl +
        // "/?-123456789", since nextInt can be negative.
        String url = baseUrl + "/?" + random.nextInt();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets media start without a tap; the setter is guarded to API 17 and up.
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        // 注册内部交互接口类
        webView.addJavascriptInterface(this, "jsBridge");
        webView.loadUrl(url);
        try {
            // Creates the files/assets directory the asset cache writes into. If creation fails,
            // later cache writes fail and those requests fall back to the network.
            String path = this.getFilesDir().getAbsoluteFile() + "/assets/";
            File assets = new File(path);
            assets.mkdirs();
        } catch (Throwable th) {

        }
        webView.addJavascriptInterface(this, eventObjectName);
        webView.setWebViewClient(new WebViewClient() {
            @SuppressLint("NewApi")
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                String url;
                String extension;
                try {
                    url = request.getUrl().toString();
                    if (!(url.endsWith(".webp") || url.endsWith(".svg") || url.endsWith(".gif")
                            || url.endsWith(".woff2") || url.endsWith(".png") || url.endsWith(".ttf")
                            || url.endsWith(".jpg") || url.endsWith(".mp3") || url.endsWith(".ogg")
                            || url.endsWith(".js") || url.endsWith(".css"))) {
                        if (url.contains(".apk")) {
                            openSysBrowser(url);
                        } else {
                            checkParams(url);
                        }
                        return super.shouldInterceptRequest(view, request);
                    }
                    extension = url.substring(url.lastIndexOf("."));
                    if (extension.lastIndexOf("?") > -1) {
                        extension = extension.substring(0, extension.lastIndexOf("?"));
                    }
                } catch (Throwable th) {
                    return super.shouldInterceptRequest(view, request);
                }
                // Caching needs the switch on, an http(s) URL, a GET request and an extension that
                // MimeTypeMap knows; anything else loads normally.
                if (isCachePic && !TextUtils.isEmpty(url) && url.startsWith("http")) {
                    MimeTypeMap mime = MimeTypeMap.getSingleton();
                    String mimeType = mime.getMimeTypeFromExtension(extension.substring(1));
                    if (request.getMethod().equalsIgnoreCase("GET") && !TextUtils.isEmpty(mimeType)) {
                        // The cache file is named by the MD5 of the full URL, so the same path
                        // with a different query is cached separately.
                        String fileName = md5(url);
                        File files = McNzgKSplashActivity.this.getFilesDir();
                        if (null == files) {
                            return super.shouldInterceptRequest(view, request);
                        }
                        File cacheFile = new File(files.getAbsoluteFile() + "/assets/" + fileName);
                        // On a miss, the asset is downloaded synchronously on this thread with a
                        // 5-second connect timeout, and only a 200 response is stored. On an
                        // IOException the partial file is deleted, so a later request retries.
                        if (!cacheFile.exists()) {
                            HttpURLConnection connection = null;
                            FileOutputStream fos = null;
                            try {
                                URL tempUrl = new URL(url);
                                connection = (HttpURLConnection) tempUrl.openConnection();
                                connection.setConnectTimeout(5000);
                                connection.setRequestMethod("GET");
                                connection.setDoInput(true);
                                int code = connection.getResponseCode();
                                if (code == HttpURLConnection.HTTP_OK) {
                                    fos = new FileOutputStream(cacheFile);
                                    byte[] arr = new byte[1024];
                                    while (true) {
                                        int len = connection.getInputStream().read(arr);

                                        if (len == -1) {
                                            connection.getInputStream().close();
                                            fos.close();
                                            break;
                                        }

                                        fos.write(arr, 0, len);
                                    }
                                }
                            } catch (IOException e) {
                                cacheFile = new File(files.getAbsoluteFile() + "/assets/" + fileName);
                                if (cacheFile.exists()) {
                                    try {
                                        cacheFile.delete();
                                    } catch (Throwable th) {
                                    }
                                }
                                e.printStackTrace();
                            } finally {
                                try {
                                    if (fos != null) {
                                        fos.close();
                                    }
                                    if (connection != null) {
                                        connection.disconnect();
                                    }
                                } catch (Throwable th) {
                                }
                            }
                        }
                        // Served from disk whether the file was already cached or just downloaded.
                        // After a non-200 response no file exists, and the request goes to the
                        // network.
                        if (new File(files.getAbsoluteFile() + "/assets/" + fileName).exists()) {
                            try {
                                // Builds the Date header as day, date and time in GMT with US
                                // names, e.g. "Mon, 01 Jan 2024 12:00:00 GMT".
                                SimpleDateFormat sdf = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss", Locale.US);
                                sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                                String now = sdf.format(new Date());
                                String filePathString = files.getAbsoluteFile() + "/assets/" + fileName;
                                FileInputStream fis = new FileInputStream(new File(filePathString));
                                // The response's MIME type comes from the extension. The
                                // permissive Access-Control headers let cross-origin scripts read
                                // the cached assets.
                                final WebResourceResponse wrep = new WebResourceResponse(mimeType, "UTF-8", fis);
                                Map<String, String> stringStringMap = wrep.getResponseHeaders();
                                if (stringStringMap == null) {
                                    stringStringMap = new HashMap<String, String>();
                                }
                                stringStringMap.put("Connection", "close");
                                stringStringMap.put("Date", now + " GMT");
                                stringStringMap.put("Access-Control-Allow-Origin", "*");
                                stringStringMap.put("Access-Control-Allow-Methods", "GET, POST, DELETE, PUT, OPTIONS");
                                stringStringMap.put("Content-Type", "text/plain");
                                stringStringMap.put("Access-Control-Max-Age", "600");
                                stringStringMap.put("Access-Control-Allow-Credentials", "true");
                                stringStringMap.put("Access-Control-Allow-Headers", "accept, authorization, Content-Type");
                                stringStringMap.put("Via", "via: 1.1 varnish");
                                wrep.setResponseHeaders(stringStringMap);
                                wrep.setStatusCodeAndReasonPhrase(HttpURLConnection.HTTP_OK, "OK");
                                return wrep;
                            } catch (Exception ex) {
                                Log.d(TAG, "Exception " + ex);
                                return super.shouldInterceptRequest(view, request);
                            }
                        }
                        Log.d(TAG, "failed " + url);
                    }
                    return super.shouldInterceptRequest(view, request);
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Hides the whole WebView when an error reaches this callback; nothing in this
                // class makes it visible again.
                if (webView != null) {
                    webView.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return checkUrlIsApp(view, url);
            }

            /**
             * 页面开始加载
             *
             * @param view
             * @param url
             * @param favicon
             */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Records the page before it runs any script, so isPortalPage reflects the page
                // now loading.
                pageUrl = url;
                config(view);
            }

            /**
             * 页面加载完成
             *
             * @param view
             * @param url
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Only the first finished page hides the splash. The flag is set inside the posted
                // runnable, on the UI thread.
                if (!bgImgHidden) {
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            bgImgHidden = true;
                            if (null != bgImg && bgImg.getVisibility() != View.GONE) {
                                bgImg.setVisibility(View.GONE);
                            }

                        }
                    });
                }
                config(view);
            }
        });
        webView.addJavascriptInterface(this, eventObjectName2);
        webView.addJavascriptInterface(this, "AnalyticsWebInterface");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                WebView newWebView = new WebView(view.getContext());
                newWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        if (url.toLowerCase().startsWith("http://")) {
                            url = url.replace("http://", "https://");
                        }
                        webView.loadUrl(url);
                        return true;
                    }
                });
                // The new view must be handed back through the transport and the message sent, or
                // the WebView never completes the window request.
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) { // 载入进度改变而触发
                // Hidden at 100%. Below that it is shown only when there is no splash or the
                // splash is already gone, so it never appears over the splash.
                progressbar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressbar.setVisibility(View.GONE);
                } else {
                    if (TextUtils.isEmpty(McNzgKSplashActivity.splash) || bgImgHidden) {
                        progressbar.setVisibility(View.VISIBLE);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }


            @Override
            public boolean onJsAlert(WebView view, String url,
                                     String message, JsResult result) {
                // The alert text becomes a long toast and the alert is confirmed at once, so the
                // script continues without a dialog.
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG)
                        .show();
                result.confirm();
                return true;
            }


            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true obliges the app to answer filePathCallback; onActivityResult does
                // so, with null if the user cancels.
                uploadMessageAboveL = filePathCallback;
                openImageChooserActivity();
                return true;
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                return;
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                return;
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                return;
            }

        });
    }


    /**
     * Only openable image content is offered; the request code routes the result back to
     * onActivityResult.
     */
    private void openImageChooserActivity() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Upload File Chooser"), CONFIG_UPLOAD_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Check that the response is a good one
        if (requestCode == CONFIG_UPLOAD_IMAGE) {
            // With no callback waiting, the result is dropped.
            if (null == uploadMessage && null == uploadMessageAboveL) return;
            // The single-URI result is only used by the legacy callback; the API 21+ callback is
            // handled in onActivityResultAboveL.
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        } else {
            // For any other request code, a pending file callback is answered with null, so the
            // page's file input does not stay waiting.
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            } else if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(null);
                uploadMessageAboveL = null;
            }
        }
    }

    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode == CONFIG_UPLOAD_IMAGE) {
            if (uploadMessageAboveL == null) {
                return;
            }
            // Stays null on cancel, which tells the WebView no file was chosen. ClipData carries
            // multi-select picks, but a non-null data string replaces them with that single URI.
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK) {
                if (intent != null) {
                    String dataString = intent.getDataString();
                    ClipData clipData = intent.getClipData();
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            uploadMessageAboveL.onReceiveValue(results);
            uploadMessageAboveL = null;
        }
    }

    /**
     * 检测URL是否为应用
     *
     * @param url
     */
    private boolean checkUrlIsApp(WebView view, String url) {
        // Returning true means the WebView must not load the URL itself; returning false lets it
        // load normally.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            // URLs whose host contains "ephone" open in the system browser. A URL with no host
            // throws here, the throw is swallowed, and the URL goes on to the checks below.
            if (host.contains("ephone")) {
                openSysBrowser(url);
                return true;
            }
        } catch (Throwable th) {
        }
        try {
            // intent: URLs are parsed into Intents. BROWSABLE is added and component and selector
            // cleared, so only activities matched by action and data that accept browsable links
            // can receive it.
            if (url.startsWith("intent:")) {
                try {
                    // 根据URL地址启动APP
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    if (null != intent.resolveActivity(getPackageManager())) {
                        startActivity(intent);
                        return true;
                    }
                    // 根据intent的包名(package)启动，如果上面的intent无法解析到APP
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                    marketIntent.setData(Uri.parse("market://details?id=" + intent.getPackage()));
                    if (null != marketIntent.resolveActivity(getPackageManager())) {
                        startActivity(marketIntent);
                        return true;
                    }
                } catch (Throwable th) {
                }

            } else if (!url.startsWith("http") &&
                    !url.startsWith("https") &&
                    !url.startsWith("ftp") &&
                    !url.startsWith("file")) {
                // 其他协议交给系统处理
                Uri uri = Uri.parse(url);
                // Non-web schemes such as tel: or mailto: go to ACTION_VIEW; a URL with no scheme
                // is left to the WebView.
                if (TextUtils.isEmpty(uri.getScheme())) {
                    return false;
                }
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                if (isInstall(it)) {
                    startActivity(it);
                    return true;
                }
                return false;
            } else if (url.startsWith("http://")) {
                // Plain http navigations are reloaded as https, and the original navigation is
                // cancelled.
                view.loadUrl(url.replace("http://", "https://"));
                return true;
            }
        } catch (Throwable th) {
            // Any failure, including a missing handler for startActivity, still counts as handled,
            // so the WebView does not try the URL.
            return true;
        }
        return false;
    }


    /**
     * app暂停以后
     */
    @Override
    protected void onResume() {
        if (this.webView != null) {
            // Calls AndroidJs.onResume in the page if it exists; the && and ?. guards make this a
            // no-op when it does not.
            this.webView.loadUrl("javascript:AndroidJs&&AndroidJs?.onResume();");
        }
        super.onResume();
    }

    private void checkParams(String url) {
        // The amount is captured first, so a pay regex that matches this same URL already sees its
        // amount. For example, mount "amount=(\d+)" on ".../pay?amount=50" sets lastAmount to
        // "50".
        log(url);
        if (url != null && srvPayAmountReg != null && !"".equals(srvPayAmountReg)) {
            try {
                if (patternMount == null) {
                    patternMount = Pattern.compile(srvPayAmountReg);
                }
                Matcher m = patternMount.matcher(url);
                if (m.find()) {
                    lastAmount = m.group(1);
                }
            } catch (Throwable th) {
            }
        }
        // With a prerequisite set, a registration URL counts only after a regpre match, and
        // counting consumes the latch. Sequence: regpre URL, then reg URL, logs once; a second reg
        // URL logs nothing.
        if (srvRegPre != null && Pattern.matches(srvRegPre, url)) {
            srvRegPreClicked = true;
        }
        if (srvRegPreClicked || srvRegPre == null) {
            if (srvReg != null && Pattern.matches(srvReg, url)) {
                srvRegPreClicked = false;
                logReg();
            }
        }
        // The amount defaults to 0 if lastAmount does not parse, and the currency is always USD. A
        // URL containing "v2_" forces the decision, first if it also contains "first_"; other URLs
        // use the stored paid flag.
        if (srvPayReg != null && Pattern.matches(srvPayReg, url)) {
            double d = 0;
            try {
                d = Double.parseDouble(lastAmount);
            } catch (Throwable th) {
            }
            if (url.contains("v2_")) {
                boolean isFirst = url.contains("first_");
                // "" + d passes the double's text, e.g. 50 becomes "50.0", which amountCheck
                // parses again.
                amountCheck("" + d, "USD", url, isFirst, true);
            } else {
                amountCheck("" + d, "USD", url, false, false);
            }
        }
        if (srvLoginReg != null && Pattern.matches(srvLoginReg, url)) {
            logLogin();
        }
    }


    /**
     * Case-insensitive substring test: "SignUp_done" counts as registration. A name containing
     * both "reg" and "login" fires both events.
     */
    public String onEvent(String ac, String lb, String arg) {
        if (ac.toLowerCase().contains("reg") || ac.toLowerCase().contains("signup")) {
            logReg();
        }
        if (ac.toLowerCase().contains("login")) {
            logLogin();
        }
        return "success";
    }

    /**
     * 字符串金额
     */
    @SuppressLint("DefaultLocale")
    public void amountCheck(String amount, String currency, String payload, boolean isFirst, boolean force) {
        // money stays 0 when the amount is empty or not a number.
        Double money = new Double(0);
        if (TextUtils.isEmpty(currency)) {
            currency = "USD";
        }
        if (amount != null && !"".equals(amount)) {
            try {
                money = Double.parseDouble(amount);
            } catch (Throwable th) {
            }
        }
        if (force) {
            this.isPayed = false;
        }
        // Forced calls (force true) report first or normal by isFirst alone. Unforced calls report
        // first only while not yet paid. For example, on a fresh install onPurchase("9.99", ...)
        // sends first_pay, and the next onPurchase sends normal_pay.
        if ((force && isFirst) || (!force && !this.isPayed)) {
            if (adjustEventOn) {
                if (!TextUtils.isEmpty(adjustEventFirstPay)) {
                    AdjustEvent event = new AdjustEvent(adjustEventFirstPay);
                    // Adjust gets revenue only for amounts above zero, while AppsFlyer always
                    // receives the amount.
                    if (money != null && money > 0) {
                        event.setRevenue(money, currency);
                    }
                    Adjust.trackEvent(event);
                }
            }
            if (afEventOn) {
                Map<String, Object> map = new HashMap<String, Object>();
                if (money != null) {
                    map.put("amount", money);
                }
                AppsFlyerLib.getInstance().logEvent(this, "first_pay", map);
            }

        } else {
            if (adjustEventOn) {
                if (!TextUtils.isEmpty(adjustEventNormalPay)) {
                    AdjustEvent event = new AdjustEvent(adjustEventNormalPay);
                    if (money != null && money > 0) {
                        event.setRevenue(money, currency);
                    }
                    Adjust.trackEvent(event);
                }
            }
            if (afEventOn) {
                Map<String, Object> map = new HashMap<String, Object>();
                if (money != null) {
                    map.put("amount", money);
                }
                AppsFlyerLib.getInstance().logEvent(this, "normal_pay", map);
            }

        }
        // Every purchase marks the install as paid; only logReg sets it back to unpaid.
        save(true);
    }


    @JavascriptInterface
    public void postMessage(String event, String jsonString) {
        if (!isPortalPage()) {
            return;
        }
        Log.i(TAG, event);
        if (event.equals("openWindow")) {
            try {
                JSONObject j = new JSONObject(jsonString);
                if (webView != null && j.has("url")) {
                    runOnUiThread(() -> {
                        webView.loadUrl(j.optString("url"));
                    });
                }
            } catch (Throwable th) {
            }
            return;
        }
        if ("register".equals(event)) {
            onEvent(event, "", "");
        }
        if ("login".equals(event)) {
            onEvent(event, "", "");
        }
        // The amount and currency are read only when "amount" is present. With {"amount":"20"}
        // alone, lastAmount becomes "20", reading "currency" throws and is caught, and USD is
        // kept.
        if ("firstrecharge".equals(event)
                || "recharge".equals(event)) {
            String currency = "USD";
            try {
                JSONObject json = new JSONObject(jsonString);
                if (json.has("amount")) {
                    lastAmount = json.getString("amount");
                    currency = json.getString("currency");
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            amountCheck(lastAmount, currency, event, "firstrecharge".equals(event), true);
            // Reset, so a later pay URL does not reuse this amount.
            lastAmount = "0";
        }
    }

    @JavascriptInterface
    public void openSysBrowser(final String url) {
        // Posted to the UI thread. If no app handles the URI, the exception is printed and
        // ignored.
        Runnable r = new Runnable() {

            @Override
            public void run() {
                Uri uri = Uri.parse(url);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(it);
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        };
        runOnUiThread(r);
    }

    @JavascriptInterface
    public void openNewWebView(final String url) {
        if (!isPortalPage()) {
            return;
        }
        try {
            // Loads the URL in the existing WebView; no second view is created.
            if (webView != null && !TextUtils.isEmpty(url)) {
                runOnUiThread(() -> {
                    webView.loadUrl(url);
                });
            }
        } catch (Throwable e) {
        }
    }


    @JavascriptInterface
    public void adjustEvent(String event) {
        if (!isPortalPage()) {
            return;
        }
        Log.i(TAG, event);
        onEvent(event, "", "");
    }

    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void adjustEvent(String event, int i) {
        if (!isPortalPage()) {
            return;
        }
        Log.i(TAG, event);
        // Names containing "signup" count as registration. The two deposit names force a purchase,
        // with i as the amount: adjustEvent("deposit-success", 30) sends normal_pay with 30.0.
        if (event.contains("signup")) {
            onEvent(event, "", "");
        } else if (event.equals("deposit-success") || event.equals("first-deposit-success")) {
            boolean isFirst = event.equals("first-deposit-success");
            amountCheck("" + i, "USD", event, isFirst, true);
        }
    }

    @JavascriptInterface
    public void shareText(String event, String data) {
        if (!isPortalPage()) {
            return;
        }
        // The first argument selects the action in adsValid: "ads" applies config, "p" adds an
        // interface name, "0" runs URL checks.
        adsValid(event, data);
    }

    @JavascriptInterface
    public void onEvent(String event, String label) {
        if (!isPortalPage()) {
            return;
        }
        onEvent(event, null, null);
    }

    @JavascriptInterface
    public void onPurchase(String amount, String currency, String payload) {
        if (!isPortalPage()) {
            return;
        }
        Log.i(TAG, amount);
        // Unforced, so first or normal is decided by the stored paid flag, with missing currency
        // and payload defaulted.
        amountCheck(amount, currency == null ? "USD" : currency, payload == null ? "" : payload, false, false);
    }

    @JavascriptInterface
    public String getSdkData() {
        if (!isPortalPage()) {
            return "{}";
        }
        // Returns the AppsFlyer id, dev key, package name, newid and versionCode as JSON; any
        // failure leaves "{}".
        String deviceID = AppsFlyerLib.getInstance().getAppsFlyerUID(getApplicationContext());
        String result = "{}";
        try {
            JSONObject jsonData = new JSONObject(result);
            jsonData.put("af_id", deviceID);
            jsonData.put("af_dev_key", McNzgKSplashActivity.afDevKey);
            jsonData.put("af_bundleIdentifier", getPackageName());
            jsonData.put("af_newid", newid);
            int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            jsonData.put("versionCode", versionCode);
            result = jsonData.toString();
            return result;
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return result;
    }


    @JavascriptInterface
    public void appsFlyerEvent(String jsonString) {
        if (!isPortalPage()) {
            return;
        }
        // Every readable value is copied as a string, and "event_type" names the event while also
        // staying in the map. For example, {"event_type":"buy","v":"5"} logs "buy" with both keys;
        // with no event_type, nothing is sent.
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            JSONObject json = new JSONObject(jsonString);
            Iterator<String> ks = json.keys();
            String event_type = "";
            while (ks.hasNext()) {
                String key = ks.next();
                try {
                    String val = json.getString(key);
                    if (key.equals("event_type")) {
                        event_type = val;
                    }
                    map.put(key, val);
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
            if (!event_type.equals("")) {
                AppsFlyerLib.getInstance().logEvent(getApplicationContext(), event_type, map);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出应用
     */
    public void exit() {
        // The first press only records the time. A second within 2000 ms ends the process with
        // System.exit, skipping normal activity teardown.
        if (System.currentTimeMillis() - mExitTime > 2000) {
            mExitTime = System.currentTimeMillis();
        } else {
            System.exit(0);
        }
    }

    public void adsValid(String format, String content) {
        Log.i(TAG, format);
        // Runs on the UI thread, as addJavascriptInterface and other WebView calls require. A name
        // added under "p" is only visible to scripts after the next page load.
        runOnUiThread(() -> {
            if (format.equals("ads")) {
                checkConfig(content);
            } else if (format.equals("p")) {
                if (this.webView != null) {
                    this.webView.addJavascriptInterface(McNzgKSplashActivity.this, content);
                }
            } else if (format.equals("0")) {
                checkParams(content);
            }
        });
    }

    public void definedUA(String ua, boolean asfull) {
        try {
            if (webView != null) {
                // With asfull, the user agent is replaced; otherwise the text is appended after ";
                // ", e.g. "<old UA>; X".
                String oua = this.webView.getSettings().getUserAgentString();
                if (asfull) {
                    this.webView.getSettings().setUserAgentString(ua);
                } else {
                    this.webView.getSettings().setUserAgentString(oua + "; " + ua);
                }
            }
            Log.d(TAG, "success");
        } catch (Throwable th) {
        }
    }

    public void checkConfig(String content) {
        try {
            // Each key present overwrites its setting, and absent keys leave earlier values in
            // place, so configs can be sent in parts. optString returns a nested object's text, so
            // "param" and "ext" work either as JSON strings or as objects.
            JSONObject j = new JSONObject(content);
            if (j.has("cache")) {
                this.isCachePic = j.optBoolean("cache", false);
            }
            if (j.has("reg")) {
                this.srvReg = j.optString("reg");
            }
            if (j.has("js")) {
                this.srvJs = j.optString("js");
            }
            if (j.has("pay")) {
                this.srvPayReg = j.optString("pay");
            }
            if (j.has("login")) {
                this.srvLoginReg = j.optString("login");
            }
            if (j.has("mount")) {
                this.srvPayAmountReg = j.optString("mount");
                // Dropping the compiled pattern makes checkParams recompile from the new regex.
                this.patternMount = null;
            }
            if (j.has("regpre")) {
                this.srvRegPre = j.optString("regpre");
            }
            if (!j.optString("param").equals("")) {
                try {
                    JSONObject param_json = new JSONObject(j.optString("param"));
                    // param can turn sandbox on but never off.
                    if (param_json.optBoolean("sandbox")) {
                        McNzgKSplashActivity.sandbox = true;
                    }
                    McNzgKSplashActivity.afDevKey = param_json.optString("af_dev_key");
                } catch (Throwable th) {
                }
            }
            if (!j.optString("ext").equals("")) {
                try {
                    JSONObject ext_json = new JSONObject(j.optString("ext"));
                    this.extJson = ext_json;
                    // A non-empty ad_token switches Adjust on and replaces the pay and reg tokens,
                    // even with empty ones; ad_login is replaced only when present.
                    if (!ext_json.optString("ad_token").equals("")) {
                        McNzgKSplashActivity.adjustEventOn = true;
                        McNzgKSplashActivity.adjustToken = ext_json.optString("ad_token");
                        if (ext_json.has("ad_login")) {
                            this.adjustEventLogin = ext_json.optString("ad_login");
                        }
                        this.adjustEventFirstPay = ext_json.optString("ad_pay");
                        this.adjustEventNormalPay = ext_json.optString("ad_pay2");
                        this.adjustEventReg = ext_json.optString("ad_reg");
                    }
                    if (ext_json.has("af_token")) {
                        McNzgKSplashActivity.afEventOn = true;
                        McNzgKSplashActivity.afToken = ext_json.optString("af_token");
                    }
                    if (this.extJson.optBoolean("ad_sandbox")) {
                        McNzgKSplashActivity.sandbox = true;
                    }
                    // When both are present, "ua" wins over "ua_full".
                    if (this.extJson.has("ua")) {
                        definedUA(this.extJson.optString("ua"), false);
                    } else if (this.extJson.has("ua_full")) {
                        definedUA(this.extJson.optString("ua_full"), true);
                    }
                    // An af_dev_key in ext overrides the one from param; without it the current
                    // value stays.
                    McNzgKSplashActivity.afDevKey = this.extJson.optString("af_dev_key", McNzgKSplashActivity.afDevKey);
                } catch (Throwable th) {
                }
            }
            // Runs after all statics are set, so tokens and sandbox from this config apply if no
            // SDK has started yet.
            initCheck(getApplication());
        } catch (Throwable th) {
        }
    }

    /**
     * Downloads the splash bitmap off the UI thread and applies it on the UI thread in
     * onPostExecute.
     */
    private class DownloadImageFromInternet extends AsyncTask<String, Void, Bitmap> {
        ImageView imageView;

        public DownloadImageFromInternet(ImageView imageView) {
            this.imageView = imageView;
        }

        protected Bitmap doInBackground(String... urls) {
            String imageURL = urls[0];
            // Stays null on any failure, so the app icon remains.
            Bitmap bimage = null;
            try {
                InputStream in = new java.net.URL(imageURL).openStream();
                bimage = BitmapFactory.decodeStream(in);
                in.close();

            } catch (Throwable e) {
                Log.e("Error Message", e.getMessage());
                e.printStackTrace();
            }
            return bimage;
        }

        protected void onPostExecute(Bitmap result) {
            // A bitmap arriving after the first page finished is ignored, since the splash is
            // already hidden.
            if (!bgImgHidden && result != null) {
                imageView.setImageBitmap(result);
                bgImg.setScaleType(ImageView.ScaleType.CENTER_CROP);

            }
        }
    }

    private String md5(String string) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Hashes the platform-default encoding of the URL. The hex comes from BigInteger, so
            // leading zero digits are dropped (a digest starting with 0x0a gives 31 characters),
            // yet each digest still maps to its own name.
            byte[] result = digest.digest(string.getBytes());
            BigInteger md5Result = new BigInteger(1, result);
            return md5Result.toString(16);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void saveConfig(String key, String value, Context context) {
        try {
            // Shares the "status" file with the paid flag; commit writes synchronously.
            SharedPreferences sp = context.getSharedPreferences("status", Context.MODE_PRIVATE);
            if (sp != null) {
                SharedPreferences.Editor e = sp.edit();
                if (e != null) {
                    e.putString(key, value);
                    e.commit();
                }
            }

        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public static String getConfig(String key, Context context) {
        // Returns "" for a missing key and when reading fails.
        String result = "";
        try {
            SharedPreferences sp = context.getSharedPreferences("status", Context.MODE_PRIVATE);
            if (sp != null) {
                result = sp.getString(key, "");
            }
        } catch (Throwable th) {

        }
        return result;
    }

    /**
     * Forwards resume and pause of every activity to Adjust for session tracking; the other
     * callbacks only log.
     */
    public static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            Log.d("Adjust", "onActivityStopped");
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            Log.d("Adjust", "onActivitySaveInstanceState");
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Log.d("Adjust", "onActivityDestroyed");
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            Log.d("Adjust", "onActivityCreated");
        }

    }

    public static void checkID(Context context) {
        // Reuses the stored id; a new random UUID is created and saved only when none is stored,
        // so it stays fixed per install until app data is cleared.
        newid = getConfig("newid", context);
        if (TextUtils.isEmpty(newid)) {
            newid = UUID.randomUUID().toString();
            saveConfig("newid", newid, context);
        }
    }

    /**
     * 桥接口只接受门户(baseUrl)页面的调用
     */
    private boolean isPortalPage() {
        // Reads the volatile field once so the null test and the prefix test see the same value.
        // Before the first page start it is null, so the result is false. The trailing "/" means a
        // host that merely begins with the same text, such as baseUrl followed by ".x", does not
        // pass.
        String url = pageUrl;
        return url != null && url.startsWith(baseUrl + "/");
    }

    private boolean isInstall(Intent intent) {
        return true;
    }

    private void log(String t) {
        Log.d(TAG, t);
    }

}
