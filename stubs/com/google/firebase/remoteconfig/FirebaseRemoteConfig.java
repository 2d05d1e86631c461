// A stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (firebase-config), whose
// service can't be had here. fetchAndActivate() takes the values from the Java system properties
// named remoteconfig.<key> (e.g. -Dremoteconfig.mainLink=http://localhost:8080/api/), which the
// start command and the tests set; a key without a property reads as "" / false, as Firebase's
// defaults do. The Task comes from play-services-tasks, so its listeners run on the main thread.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {

    private static final String PROPERTY_PREFIX = "remoteconfig.";
    private static final Pattern TRUE_REGEX = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> activeValues = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Boolean> fetchAndActivate() {
        synchronized (activeValues) {
            activeValues.clear();
            for (String name : System.getProperties().stringPropertyNames()) {
                if (name.startsWith(PROPERTY_PREFIX)) {
                    activeValues.put(name.substring(PROPERTY_PREFIX.length()), System.getProperty(name));
                }
            }
        }
        return Tasks.forResult(true);
    }

    public String getString(String key) {
        synchronized (activeValues) {
            String value = activeValues.get(key);
            return value == null ? "" : value;
        }
    }

    public boolean getBoolean(String key) {
        return TRUE_REGEX.matcher(getString(key)).matches();
    }
}
