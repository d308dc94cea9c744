package com.dalnotia.golfshot2.host;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import androidx.core.content.FileProvider;

import com.dalnotia.golfshot2.web.EndpointUtils;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import stubserver.WebServiceReplacement;

/**
 * The device the program runs on, for the start command and the tests: a Google account on the
 * device, OpenGL ES 2, and the web service's replacement on a loopback port with the app's server
 * setting pointing at it.
 */
public final class HostDevice {

    private HostDevice() {
    }

    public static void setUp(Context context) {
        // Robolectric keeps the classes loaded from one test to the next: what a new process
        // starts without is cleared first.
        ShadowJobIntentService.reset();
        // FileProvider keeps each authority's folders in a static cache; each test has new folders.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        // A process the manifest names nothing for bears the package's name, where WorkManager runs
        // its work; Robolectric leaves it unnamed.
        context.getApplicationInfo().processName = context.getPackageName();
        startProviders(context);
        // A phone's GPU runs OpenGL ES 2 (the hole preview draws with it); Robolectric reports none.
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        shadowOf(AccountManager.get(context)).addAccount(new Account("golfer@example.com", "com.google"));
        int port = WebServiceReplacement.start(0);
        setServiceUrl(context, "http://127.0.0.1:" + port + "/api/");
    }

    /** The app's server setting. */
    public static String serviceUrl(Context context) {
        return context.getSharedPreferences(EndpointUtils.PREFERENCES, Context.MODE_PRIVATE)
                .getString(EndpointUtils.WEB_SERVICE_URL, null);
    }

    public static void setServiceUrl(Context context, String url) {
        context.getSharedPreferences(EndpointUtils.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(EndpointUtils.WEB_SERVICE_URL, url).commit();
    }

    /**
     * Points the app at a service that is down for a moment: it answers the first call 503 and is
     * back at once (the setting points at the web service's replacement again). The caller stops it.
     */
    public static HttpServer serviceDownForOneCall(Context context) throws IOException {
        String service = serviceUrl(context);
        HttpServer down = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        down.createContext("/", exchange -> {
            setServiceUrl(context, service);
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        down.start();
        setServiceUrl(context, "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + down.getAddress().getPort() + "/api/");
        return down;
    }

    /**
     * The system creates the content providers of the manifest when the app's process starts
     * (WorkManager and Picasso start from theirs); Robolectric creates them only when first used.
     */
    private static void startProviders(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
            for (ProviderInfo provider : info.providers) {
                @SuppressWarnings("unchecked")
                Class<? extends ContentProvider> cls = (Class<? extends ContentProvider>) Class.forName(provider.name);
                Robolectric.buildContentProvider(cls).create(provider);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void tearDown() {
        WebServiceReplacement.stop();
        ShadowJobIntentService.reset();
    }
}
