package com.renravik.hanviet.anki;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ichi2.anki.api.AddContentApi;

import java.util.Map;

/**
 * Looks up AnkiDroid's decks and models by name and asks for its read-write permission.
 */
public class AnkiDroidHelper {
    private final Context mContext;
    private final AddContentApi mApi;

    public AnkiDroidHelper(Context context) {
        mContext = context.getApplicationContext();
        mApi = new AddContentApi(mContext);
    }

    public boolean shouldRequestPermission() {
        return ContextCompat.checkSelfPermission(mContext, AddContentApi.READ_WRITE_PERMISSION)
                != PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{AddContentApi.READ_WRITE_PERMISSION}, requestCode);
    }

    public Long findDeckIdByName(String name) {
        return findIdByName(mApi.getDeckList(), name);
    }

    public Long findModelIdByName(String name, int fieldCount) {
        return findIdByName(mApi.getModelList(fieldCount), name);
    }

    private static Long findIdByName(Map<Long, String> items, String name) {
        if (items != null) {
            for (Map.Entry<Long, String> item : items.entrySet()) {
                if (name.equals(item.getValue())) return item.getKey();
            }
        }
        return null;
    }
}
