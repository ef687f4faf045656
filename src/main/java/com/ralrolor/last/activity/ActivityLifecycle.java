package com.ralrolor.last.activity;

/**
 * Marks a helper that lives alongside an Activity and holds it only weakly.
 */
public interface ActivityLifecycle {
}
