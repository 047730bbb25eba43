/*
 * Robolectric tests that launch the app's launcher activity through Start, keep its WebView and
 * that view's shadow, and then act as the page would. They call bridge methods on the activity and
 * invoke the WebViewClient and WebChromeClient callbacks directly, because the shadow WebView
 * never calls them itself. SDK effects are read back from the log lines that the Adjust and
 * AppsFlyer stubs write under their own tags. Static fields of the activity are reset before each
 * test. A local HttpServer, created only by tests that call serve(), is stopped after each test.
 */
package com.zenteren.sugerrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * The jobs of the app, each through McNzgKSplashActivity as the manifest's launcher starts it;
 * the page's part is done through the bridge and the clients that the activity set.
 */
@RunWith(RobolectricTestRunner.class)
public class McNzgKSplashActivityTest {
    /**
     * A JSON member, not a whole object, so callers wrap it in braces. The tests show the token
     * each key gives: ad_reg gives R for registration, ad_login gives L, ad_pay gives FP for a
     * first payment, ad_pay2 gives NP for later ones, and level maps the custom event "level" to
     * "mapped".
     */
    private static final String SDK_EXT = "\"ext\":{\"ad_token\":\"T\",\"af_token\":\"A\",\"ad_reg\":\"R\","
            + "\"ad_login\":\"L\",\"ad_pay\":\"FP\",\"ad_pay2\":\"NP\",\"level\":\"mapped\",\"af_dev_key\":\"K\"}";

    private ActivityController<? extends Activity> controller;
    private McNzgKSplashActivity activity;
    private WebView view;
    private ShadowWebView web;
    /**
     * The same object as activity, as the first test asserts, but reached the way the page reaches
     * it: through the "jsBridge" interface.
     */
    private McNzgKSplashActivity bridge;
    private String portalUrl;
    private HttpServer server;
    /**
     * Counts every request to the local server; the cache test expects 1 after two requests.
     */
    private final AtomicInteger hits = new AtomicInteger();

    @Before
    public void resetStatics() {
        // These statics outlive each activity, so a splash URL, token or sandbox flag left by one
        // test would change how the next test's activity starts.
        McNzgKSplashActivity.adjustEventOn = false;
        McNzgKSplashActivity.adjustToken = "";
        McNzgKSplashActivity.afEventOn = false;
        McNzgKSplashActivity.afToken = "";
        McNzgKSplashActivity.afDevKey = "";
        McNzgKSplashActivity.sandbox = false;
        McNzgKSplashActivity.splash = null;
    }

    @After
    public void stopServer() {
        // JUnit makes a new instance per test, so server is non-null only where serve() ran;
        // stop(0) closes it without waiting.
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Starts the launcher activity and takes the page's side of it.
     */
    private void open() throws Exception {
        controller = Start.launch();
        view = Start.webView(controller.get());
        web = shadowOf(view);
        // Read right after create and before resume: the resume test shows that onResume loads a
        // javascript: URL, which would then be the last loaded one.
        portalUrl = web.getLastLoadedUrl();
        activity = (McNzgKSplashActivity) controller.start().resume().visible().get();
        bridge = (McNzgKSplashActivity) web.getJavascriptInterface("jsBridge");
        // The shadow WebView never calls its client, so the portal start is reported by hand; the
        // navigation test shows the bridge acts differently once another page has started.
        web.getWebViewClient().onPageStarted(view, portalUrl, null);
    }

    private void openWithSdks(String config) throws Exception {
        open();
        // "ads" is the channel the page uses to hand over server config; with tokens present it
        // starts the SDKs, as the config test checks.
        bridge.shareText("ads", "{" + config + "}");
    }

    /**
     * Serves a small PNG at /img/a.png from 127.0.0.1, counting the requests.
     */
    private String serve() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 7 by 5 image, so that a width of 7 tells the downloaded splash apart from the launcher
        // icon.
        ImageIO.write(new java.awt.image.BufferedImage(7, 5, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 takes any free port and backlog 0 the system default; the real port is read back
        // for the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets the same PNG with a fixed content length, so cached and fresh copies can
        // be compared by their first byte.
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/img/a.png";
    }

    /**
     * ShadowLog keeps entries across open() calls within a test until ShadowLog.clear(), so counts
     * include earlier activities.
     */
    private List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private List<String> adjustEvents() {
        List<String> events = new ArrayList<>();
        for (String msg : logs("Adjust")) {
            if (msg.startsWith("trackEvent ")) {
                // Keeps the token and any revenue part, for example "trackEvent eventToken=FP
                // revenue=25.0 currency=USD" becomes "FP revenue=25.0 currency=USD", the format
                // the Adjust stub writes.
                events.add(msg.substring("trackEvent eventToken=".length()));
            }
        }
        return events;
    }

    private WebResourceResponse request(String url, String method) {
        // A minimal main-frame request with only URL and method set and null headers; a null
        // result means the WebView loads the URL itself.
        return web.getWebViewClient().shouldInterceptRequest(view, new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return method;
            }

            public Map<String, String> getRequestHeaders() {
                return null;
            }
        });
    }

    /**
     * Searches the WebView's siblings in its parent layout and returns the first of the given
     * type, or null.
     */
    private <T extends View> T child(Class<T> type) {
        ViewGroup layout = (ViewGroup) view.getParent();
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (type.isInstance(layout.getChildAt(i))) {
                return type.cast(layout.getChildAt(i));
            }
        }
        return null;
    }

    private Intent nextStarted() {
        // Each call takes the oldest queued intent off the shadow's list, so consecutive calls see
        // consecutive launches; null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startOpensThePortalWithTheFourBridges() throws Exception {
        open();
        // The portal URL carries a query of a possibly negative integer.
        assertTrue(portalUrl, portalUrl.matches("https://portal\\.example/\\?-?\\d+"));
        for (String name : new String[]{"jsBridge", "Android", "androidJs", "AnalyticsWebInterface"}) {
            assertSame(name, activity, web.getJavascriptInterface(name));
        }
        // With no splash URL set, the spinner shows from the start.
        assertEquals(View.VISIBLE, child(ProgressBar.class).getVisibility());
    }

    @Test
    public void pageQueriesGiveExtAndSdkDataWithAKeptInstallId() throws Exception {
        open();
        // The ext data stays "{}" until config arrives.
        assertEquals("{}", bridge.getExtInfo());
        bridge.shareText("ads", "{" + SDK_EXT + "}");
        assertEquals("mapped", new JSONObject(bridge.getExtInfo()).getString("level"));
        JSONObject sdk = new JSONObject(bridge.getSdkData());
        assertFalse(sdk.getString("af_id").isEmpty());
        assertEquals("K", sdk.getString("af_dev_key"));
        assertEquals("com.zenteren.sugerrush", sdk.getString("af_bundleIdentifier"));
        assertEquals(1, sdk.getInt("versionCode"));
        String newid = sdk.getString("af_newid");
        assertFalse(newid.isEmpty());
        // A second activity instance: af_newid must survive it, so it is kept beyond the activity,
        // while af_id comes from the AppsFlyer stub's random UUID.
        open();
        assertEquals(newid, new JSONObject(bridge.getSdkData()).getString("af_newid"));
    }

    @Test
    public void splashShowsTheIconThenTheDownloadedImageUntilThePageFinishes() throws Exception {
        // Set before open() so that the activity reads it while being created.
        McNzgKSplashActivity.splash = serve();
        open();
        ImageView splash = child(ImageView.class);
        Drawable icon = splash.getDrawable();
        assertNotNull(icon);
        // While the splash image is up, the spinner is hidden.
        assertEquals(View.GONE, child(ProgressBar.class).getVisibility());
        // Polls for at most 100 × 50 ms = 5 s, idling the main looper so that the download's
        // posted result is applied.
        for (int i = 0; i < 100 && splash.getDrawable() == icon; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(7, ((BitmapDrawable) splash.getDrawable()).getBitmap().getWidth());
        // Unlike the progress test, 40% leaves the spinner hidden while the splash is shown.
        web.getWebChromeClient().onProgressChanged(view, 40);
        assertEquals(View.GONE, child(ProgressBar.class).getVisibility());
        web.getWebViewClient().onPageFinished(view, portalUrl);
        // Idle is needed because hiding the splash is only applied once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, splash.getVisibility());
    }

    @Test
    public void progressDrivesTheSpinnerAndAnErrorHidesTheWebView() throws Exception {
        open();
        ProgressBar spinner = child(ProgressBar.class);
        web.getWebChromeClient().onProgressChanged(view, 40);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        web.getWebChromeClient().onProgressChanged(view, 100);
        assertEquals(View.GONE, spinner.getVisibility());
        web.getWebViewClient().onReceivedError(view, WebViewClient.ERROR_CONNECT, "down", portalUrl);
        // A load error hides the WebView itself, not just the spinner.
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void serverConfigStartsTheSdksOnceAndSetsTheUserAgent() throws Exception {
        open();
        // The default agent, kept to check that "ua" appends to it.
        String ua = view.getSettings().getUserAgentString();
        bridge.shareText("ads", "{\"param\":{\"sandbox\":true},\"ext\":{\"ad_token\":\"T\",\"af_token\":\"A\",\"ua\":\"Suger\"}}");
        // "sandbox":true under param selects the sandbox environment.
        assertEquals(Arrays.asList("onCreate appToken=T environment=sandbox logLevel=VERBOSE"), logs("Adjust"));
        assertEquals(Arrays.asList("init devKey=A", "start"), logs("AppsFlyer"));
        assertEquals(ua + "; Suger", view.getSettings().getUserAgentString());
        // ua_full replaces the whole agent; the unchanged SDK log counts show that this second
        // config starts neither SDK again.
        bridge.shareText("ads", "{\"ext\":{\"ad_token\":\"T\",\"af_token\":\"A\",\"ua_full\":\"Full\"}}");
        assertEquals("Full", view.getSettings().getUserAgentString());
        assertEquals(1, logs("Adjust").size());
        assertEquals(2, logs("AppsFlyer").size());
    }

    @Test
    public void configScriptRunsWhenAPageStartsAndFinishes() throws Exception {
        open();
        bridge.shareText("ads", "{\"js\":\"window.x=1\"}");
        web.getWebViewClient().onPageStarted(view, portalUrl, null);
        // The config script is run as a javascript: URL when the page starts.
        assertEquals("javascript:window.x=1", web.getLastLoadedUrl());
        // Loading the portal in between proves that onPageFinished loads the script again.
        view.loadUrl(portalUrl);
        web.getWebViewClient().onPageFinished(view, portalUrl);
        assertEquals("javascript:window.x=1", web.getLastLoadedUrl());
    }

    @Test
    public void trackedUrlsGiveRegisterLoginAndPaymentEvents() throws Exception {
        // The amount pattern is escaped for both Java and JSON, so the activity sees amount=(\d+),
        // and its group supplies the revenue.
        openWithSdks("\"regpre\":\".*/pre\",\"reg\":\".*/reg\",\"login\":\".*/login\",\"mount\":\"amount=(\\\\d+)\","
                + "\"pay\":\".*/pay/.*\"," + SDK_EXT);
        request("https://p/reg", "GET");
        // A registration URL before the regpre page has been seen gives no event.
        assertEquals(Arrays.asList(), adjustEvents());
        request("https://p/pre", "GET");
        request("https://p/reg", "POST");
        // Channel "0" reports a URL the page went to, here matching the login pattern.
        bridge.shareText("0", "https://p/login");
        // Stores amount 25 for later payment URLs; with no currency given, USD is used.
        request("https://p/order?amount=25", "GET");
        request("https://p/pay/v2_first_ok", "GET");
        // The first payment URL gives FP and the next gives NP, both with the stored 25.
        request("https://p/pay/v2_ok", "GET");
        assertEquals(Arrays.asList("R", "L", "FP revenue=25.0 currency=USD", "NP revenue=25.0 currency=USD"),
                adjustEvents());
        assertTrue(logs("AppsFlyer").contains("logEvent register {}"));
        // An .apk URL is handed to an ACTION_VIEW intent instead of being loaded.
        request("https://p/app.apk", "GET");
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://p/app.apk", browser.getDataString());
    }

    @Test
    public void cachedAssetsAreFetchedOnceAndServedFromFiles() throws Exception {
        String url = serve();
        // Maps the extension so the cached response can be checked for image/png.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        open();
        // Before "cache" is turned on, nothing is intercepted.
        assertNull(request(url, "GET"));
        bridge.shareText("ads", "{\"cache\":true}");
        for (int i = 0; i < 2; i++) {
            WebResourceResponse response = request(url, "GET");
            assertEquals(200, response.getStatusCode());
            assertEquals("image/png", response.getMimeType());
            assertEquals("*", response.getResponseHeaders().get("Access-Control-Allow-Origin"));
            // 0x89 is the first byte of the PNG signature, so the body is the served image.
            assertEquals(0x89, response.getData().read());
        }
        // One hit for two responses: the second came from the stored file.
        assertEquals(1, hits.get());
        assertEquals(1, new File(activity.getFilesDir(), "assets").list().length);
    }

    @Test
    public void linksOpenOutsideOrInTheWebView() throws Exception {
        open();
        WebViewClient client = web.getWebViewClient();
        // This host goes to an outside app, and true stops the WebView loading it.
        assertTrue(client.shouldOverrideUrlLoading(view, "https://pay.ephone.example/x"));
        assertEquals("https://pay.ephone.example/x", nextStarted().getDataString());
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:123"));
        assertEquals("tel:123", nextStarted().getDataString());

        ComponentName app = new ComponentName("com.other.app", "com.other.app.Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(app);
        // An intent: URL whose target has no browsable filter returns false and starts nothing.
        assertFalse(client.shouldOverrideUrlLoading(view, "intent:#Intent;component=com.other.app/.Main;end"));
        assertNull(nextStarted());
        IntentFilter link = new IntentFilter(Intent.ACTION_VIEW);
        link.addCategory(Intent.CATEGORY_DEFAULT);
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        link.addDataScheme("other");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(app, link);
        assertTrue(client.shouldOverrideUrlLoading(view, "intent://open#Intent;scheme=other;package=com.other.app;end"));
        assertEquals("other://open", nextStarted().getDataString());
        String missing = "intent:#Intent;action=android.intent.action.VIEW;package=com.missing.app;end";
        // A package that is not installed and no store app to send it to gives false.
        assertFalse(client.shouldOverrideUrlLoading(view, missing));
        ComponentName store = new ComponentName("com.store", "com.store.Details");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(store);
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addCategory(Intent.CATEGORY_DEFAULT);
        market.addDataScheme("market");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(store, market);
        // With a market handler present, the missing package is sent to its store details page.
        assertTrue(client.shouldOverrideUrlLoading(view, missing));
        assertEquals("market://details?id=com.missing.app", nextStarted().getDataString());

        assertTrue(client.shouldOverrideUrlLoading(view, "http://p/x"));
        // Plain http is loaded in this WebView as https.
        assertEquals("https://p/x", web.getLastLoadedUrl());
        // https returns false, so the WebView loads it itself.
        assertFalse(client.shouldOverrideUrlLoading(view, "https://p/y"));
        assertNull(nextStarted());
    }

    @Test
    public void popUpWindowsLoadInTheMainWebViewAsHttps() throws Exception {
        open();
        WebView.WebViewTransport transport = view.new WebViewTransport();
        // Mimics what the WebView hands onCreateWindow for window.open; true accepts the popup.
        Message msg = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
        assertTrue(web.getWebChromeClient().onCreateWindow(view, false, true, msg));
        WebView popup = transport.getWebView();
        // The popup's own client sends its URL to the main view as https.
        shadowOf(popup).getWebViewClient().shouldOverrideUrlLoading(popup, "http://p/pop");
        assertEquals("https://p/pop", web.getLastLoadedUrl());
    }

    @Test
    public void registrationAndLoginFromThePageAreReported() throws Exception {
        openWithSdks(SDK_EXT);
        bridge.postMessage("register", "");
        bridge.postMessage("login", "");
        bridge.onEvent("user_login", "");
        bridge.adjustEvent("signup");
        bridge.adjustEvent("af_signup_done", 1);
        // Two named messages, an onEvent name and two adjustEvent names all map to R or L; the
        // order shows one event per call.
        assertEquals(Arrays.asList("R", "L", "L", "R", "R"), adjustEvents());
        assertTrue(logs("AppsFlyer").contains("logEvent login {}"));
    }

    @Test
    public void paymentsAreFirstOrNormalAndThePaidStateIsKept() throws Exception {
        openWithSdks(SDK_EXT);
        bridge.onPurchase("9.5", "EUR", "p");
        // A null currency falls back to USD, and the second purchase is normal.
        bridge.onPurchase("3", null, null);
        // Named first/normal messages set the type themselves: firstrecharge gives FP even after
        // an earlier payment.
        bridge.postMessage("firstrecharge", "{\"amount\":\"20\",\"currency\":\"BRL\"}");
        bridge.postMessage("recharge", "{\"amount\":\"5\",\"currency\":\"BRL\"}");
        bridge.adjustEvent("first-deposit-success", 7);
        bridge.adjustEvent("deposit-success", 8);
        assertEquals(Arrays.asList("FP revenue=9.5 currency=EUR", "NP revenue=3.0 currency=USD",
                "FP revenue=20.0 currency=BRL", "NP revenue=5.0 currency=BRL",
                "FP revenue=7.0 currency=USD", "NP revenue=8.0 currency=USD"), adjustEvents());
        assertTrue(logs("AppsFlyer").contains("logEvent first_pay {amount=9.5}"));
        // Clears logs so that only the new activity's events are counted.
        ShadowLog.clear();
        openWithSdks(SDK_EXT);
        bridge.onPurchase("4", "USD", "");
        // A new activity still gives NP, so the paid state is kept beyond the activity.
        assertEquals(Arrays.asList("NP revenue=4.0 currency=USD"), adjustEvents());
    }

    @Test
    public void customEventsAreMappedThroughExt() throws Exception {
        openWithSdks(SDK_EXT);
        bridge.extEvt("level");
        // A name with no ext mapping is sent unchanged.
        bridge.extEvt("other");
        bridge.extEvt("level", "{\"k\":\"v\"}");
        assertEquals(Arrays.asList("mapped", "other", "mapped"), adjustEvents());
        assertTrue(logs("AppsFlyer").contains("logEvent mapped {k=v}"));
        bridge.appsFlyerEvent("{\"event_type\":\"buy\"}");
        // The event is named by event_type, and the whole JSON object is passed as its values.
        assertTrue(logs("AppsFlyer").contains("logEvent buy {event_type=buy}"));
    }

    @Test
    public void pageNavigatesTheWebViewTheBrowserAndNamesABridge() throws Exception {
        open();
        bridge.openNewWebView("https://p/n");
        assertEquals("https://p/n", web.getLastLoadedUrl());
        bridge.openSysBrowser("https://q/b");
        assertEquals("https://q/b", nextStarted().getDataString());
        // Channel "p" names a further bridge, while the portal is the started page.
        bridge.shareText("p", "MyBridge");
        assertSame(activity, web.getJavascriptInterface("MyBridge"));
        bridge.postMessage("openWindow", "{\"url\":\"https://p/w\"}");
        assertEquals("https://p/w", web.getLastLoadedUrl());
        web.getWebViewClient().onPageStarted(view, "https://p/w", null);
        // After another page has started, naming a bridge and opening a URL are both ignored.
        bridge.shareText("p", "Other");
        bridge.openNewWebView("https://p/x");
        assertNull(web.getJavascriptInterface("Other"));
        assertEquals("https://p/w", web.getLastLoadedUrl());
    }

    @Test
    public void alertShowsAsToast() throws Exception {
        open();
        boolean[] confirmed = {false};
        // The lambda stands in for the receiver that JsResult.confirm() reaches; true shows that
        // the activity confirmed the alert.
        web.getWebChromeClient().onJsAlert(view, portalUrl, "hello", new JsResult(result -> confirmed[0] = true));
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        assertTrue(confirmed[0]);
    }

    @Test
    public void fileChooserHandsOneSeveralOrNoUrisBack() throws Exception {
        open();
        Uri a = Uri.parse("content://media/a");
        Uri b = Uri.parse("content://media/b");
        ClipData clip = ClipData.newRawUri("", a);
        clip.addItem(new ClipData.Item(b));
        Intent several = new Intent();
        several.setClipData(clip);
        // Three rounds: one data Uri, clip data with two items, and a cancel with no intent.
        Intent[] results = {new Intent().setData(a), several, null};
        List<Uri[]> received = new ArrayList<>();
        for (Intent result : results) {
            web.getWebChromeClient().onShowFileChooser(view, received::add, null);
            Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // receiveResult delivers the result to the activity's onActivityResult.
            shadowOf(activity).receiveResult(chooser, result == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
        }
        assertEquals(Arrays.asList(a), Arrays.asList(received.get(0)));
        assertEquals(Arrays.asList(a, b), Arrays.asList(received.get(1)));
        // A cancel still calls back, with null.
        assertNull(received.get(2));
    }

    // The second press without history calls System.exit, which no test may reach
    @Test
    public void backGoesBackInHistoryOrWaitsForASecondPress() throws Exception {
        open();
        // With history, back goes back in the WebView.
        web.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        web.setCanGoBack(false);
        // Without history, the first press neither goes back nor finishes the activity.
        activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void resumeCallsThePageAndAdjustFollowsTheActivities() throws Exception {
        openWithSdks(SDK_EXT);
        controller.pause().resume();
        // onResume loads a script that calls the page's onResume only where AndroidJs exists.
        assertEquals("javascript:AndroidJs&&AndroidJs?.onResume();", web.getLastLoadedUrl());
        assertTrue(logs("Adjust").containsAll(Arrays.asList("onPause", "onResume")));
    }

    @Test
    public void harmlessMistakesChangeNothing() throws Exception {
        open();
        // An empty URL is left to the WebView.
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(view, ""));
        bridge.shareText("ads", "{not json");
        // A pattern without ext tokens starts no SDK and leaves the ext data empty.
        bridge.shareText("ads", "{\"reg\":\".*/reg\"}");
        // A custom event sent before any SDK has started logs nothing.
        bridge.extEvt("level", "{}");
        assertEquals("{}", bridge.getExtInfo());
        assertEquals(Arrays.asList(), logs("Adjust"));
        assertEquals(Arrays.asList(), logs("AppsFlyer"));
    }
}
