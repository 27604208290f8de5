/*
 * Creates one shared instance lazily on the first getInstance; synchronized so that two threads
 * cannot build two.
 */
package com.qitu.app;

/**
 * The app-wide settings object that the search adapters hold.
 */
public class AppConfig {

    private static AppConfig instance;

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }
}
