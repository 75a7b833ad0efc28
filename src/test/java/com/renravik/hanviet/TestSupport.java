package com.renravik.hanviet;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renravik.hanviet.database.DbConstances;
import com.renravik.hanviet.database.HjDbHelper;
import com.renravik.hanviet.database.HvDbHelper;
import com.renravik.hanviet.database.UserDbHelper;
import com.renravik.hanviet.util.CommonUtility;
import com.renravik.hanviet.util.SearchManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/**
 * The app keeps its helpers in statics, which outlive a Robolectric test's fresh file system: each
 * test starts from none, as a new process would.
 */
public final class TestSupport {
    private TestSupport() {
    }

    public static void reset() {
        clear(HvDbHelper.class, "constant");
        clear(UserDbHelper.class, "constant");
        clear(HjDbHelper.class, "constant");
        clear(SearchManager.class, "instance");
        clear(CommonUtility.class, "sdPaths");
        DbConstances.setLoadTtt(18);
    }

    /** Starts the app as the launcher does and waits for the first run's database copy. */
    public static ActivityController<MainActivity> startMain() {
        reset();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitForDatabase(controller.get());
        return controller;
    }

    public static void waitForDatabase(android.content.Context context) {
        HvDbHelper helper = HvDbHelper.getDbHelper(context);
        for (int i = 0; i < 500 && !helper.isInit(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clear(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
