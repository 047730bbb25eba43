/*
 * Launches the app the way a launcher intent would resolve it, and finds the activity's WebView;
 * the activity tests use both. Its own test prints the started component, the URL it loaded and
 * the names of its JavaScript bridges.
 */
package com.zenteren.sugerrush;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/**
 * Starts the app as Android would, under Robolectric, and prints what it opened:
 * mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * Finds this package's launcher activity through the PackageManager and creates it.
     */
    static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // Takes the first match and throws IndexOutOfBoundsException if the manifest declares no
        // launcher activity.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(app, launcher.activityInfo.name);
        // create() only: callers read the first loaded URL before start and resume.
        return Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main)
                .create();
    }

    /**
     * The WebView that fills the activity's layout.
     */
    static WebView webView(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Assumes that the content's first child is a layout whose first child is the WebView; any
        // other layout throws ClassCastException.
        return (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void start() throws Exception {
        ActivityController<? extends Activity> controller = launch();
        ShadowWebView web = shadowOf(webView(controller.get()));
        System.out.println("started " + controller.get().getComponentName().flattenToShortString());
        System.out.println("loaded " + web.getLastLoadedUrl());
        controller.start().resume().visible();
        // ShadowWebView only looks bridges up by name, so its private map is read through
        // reflection to list every name.
        Map<String, Object> bridges = ReflectionHelpers.getField(web, "javascriptInterfaces");
        System.out.println("bridges " + bridges.keySet());
    }
}
