// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig), which is not served here:
// the values are the defaults read from the app's xml resource (<defaultsMap> of <entry> with
// <key> and <value>); fetch completes at once with nothing new, so activate changes nothing.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> values = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Reads the defaults xml from the app's resources (the running application's context). */
    public void setDefaults(int resourceId) {
        try (XmlResourceParser parser = applicationContext().getResources().getXml(resourceId)) {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlResourceParser.END_DOCUMENT;
                    event = parser.next()) {
                if (event == XmlResourceParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlResourceParser.TEXT) {
                    if ("key".equals(tag)) {
                        key = parser.getText();
                    } else if ("value".equals(tag)) {
                        value = parser.getText();
                    }
                } else if (event == XmlResourceParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        values.put(key, value);
                        key = null;
                        value = null;
                    }
                    tag = null;
                }
            }
        } catch (Exception e) {
            Log.e("FirebaseRemoteConfig", "Cannot read the remote config defaults", e);
        }
    }

    /** The value set for key as a double; 0 when none is set. */
    public double getDouble(String key) {
        String value = values.get(key);
        // Firebase returns 0 for a value that is not a number, but this stub throws
        // NumberFormatException.
        return value == null ? 0 : Double.parseDouble(value.trim());
    }

    /** Completes at once with nothing new: the values stay the defaults. */
    public FetchTask fetch(long cacheExpirationSeconds) {
        return new FetchTask();
    }

    /** Nothing fetched, so nothing to activate. */
    public void activate() {
    }

    private static Context applicationContext() throws Exception {
        return (Context) Class.forName("android.app.ActivityThread")
                .getMethod("currentApplication").invoke(null);
    }

    /** Task-like result of fetch: already complete, it runs each listener at once. */
    public static final class FetchTask {
        public FetchTask addOnCompleteListener(OnCompleteListener listener) {
            // This runs the listener inside the call, unlike a Firebase task, which posts it to
            // the main thread.
            listener.onComplete(this);
            return this;
        }
    }

    public interface OnCompleteListener {
        void onComplete(FetchTask task);
    }
}
