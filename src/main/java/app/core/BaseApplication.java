/*
 * Application subclass with a static instance field, which ToastUtil reads as its Context.
 */
package app.core;

import android.app.Application;

public class BaseApplication extends Application {
    public static BaseApplication instance;
}
