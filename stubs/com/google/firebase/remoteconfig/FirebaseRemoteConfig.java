package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

/**
 * Stand-in for Firebase Remote Config, whose servers can't be reached here: a fetch reads the
 * console's template, stubs/remote_config_template.properties, or the file that the system
 * property "firebase.remoteconfig.template" names; a missing file fails the fetch. Unknown keys
 * give "".
 */
public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final Properties activeValues = new Properties();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null)
            instance = new FirebaseRemoteConfig();
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return new Task<>(true);
    }

    public Task<Boolean> fetchAndActivate() {
        Properties fetched = new Properties();
        String template = System.getProperty("firebase.remoteconfig.template", "stubs/remote_config_template.properties");
        try (Reader in = new FileReader(template)) {
            fetched.load(in);
        } catch (IOException e) {
            return new Task<>(false);
        }
        activeValues.clear();
        activeValues.putAll(fetched);
        return new Task<>(true);
    }

    public String getString(String key) {
        return activeValues.getProperty(key, "");
    }
}
