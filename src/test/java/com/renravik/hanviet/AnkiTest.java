/*
 * Robolectric tests for the detail screen's Anki button. Each test opens DetailActivity for a
 * character and clicks the button under one of three setups: no AnkiDroid provider, a provider
 * without permission, or a provider with permission granted. Results are read back from the
 * intents started, the permission requested, and AddContentApi's deck, model and note lists.
 */
package com.renravik.hanviet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;

import com.ichi2.anki.api.AddContentApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AnkiTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowPackageManager pm = shadowOf(app.getPackageManager());

    @Before
    public void setUp() throws Exception {
        TestSupport.startMain();
        // AnkiDroid's store outlives a test: each starts on an empty one.
        for (Field f : AddContentApi.class.getDeclaredFields()) {
            // The fields are private statics, so they are opened and read with a null receiver.
            f.setAccessible(true);
            Object v = f.get(null);
            if (v instanceof Map) ((Map<?, ?>) v).clear();
            if (v instanceof List) ((List<?>) v).clear();
        }
    }

    private DetailActivity tapAnki(String ch) {
        Intent intent = new Intent(app, DetailActivity.class).putExtra(DetailActivity.EXTRA_URL, ch);
        // setup() runs the activity through create, start and resume before the click.
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        detail.findViewById(R.id.detail_anki_btn).performClick();
        return detail;
    }

    private void installAnkiDroid() {
        ProviderInfo provider = new ProviderInfo();
        // The authority the tests treat as AnkiDroid's; when no provider is registered, the button
        // falls back to sharing.
        provider.authority = "com.ichi2.anki.flashcards";
        provider.packageName = "com.ichi2.anki";
        provider.name = "Provider";
        pm.addOrUpdateProvider(provider);
    }

    @Test
    public void withoutAnkiDroidNoteIsSharedAsText() throws Exception {
        ComponentName share = new ComponentName("org.example.share", "Share");
        pm.addActivityIfNotPresent(share);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "text/plain");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The DEFAULT category lets the share activity match an implicit SEND intent.
        pm.addIntentFilterForActivity(share, filter);

        Intent sent = shadowOf(tapAnki("人")).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        String text = sent.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        // The text must hold the bold reading with its pinyin, the definition and the phrase
        // "Người khác".
        assertTrue(text, text.contains("nhân</b> [ren2]") && text.contains("man; people") && text.contains("Người khác"));
    }

    @Test
    public void withoutPermissionAsksAndAddsNothing() {
        installAnkiDroid();
        DetailActivity detail = tapAnki("人");
        assertEquals(AddContentApi.READ_WRITE_PERMISSION, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
        // No deck or model may exist while the permission is missing.
        assertTrue(new AddContentApi(app).getDeckList().isEmpty() && new AddContentApi(app).getModelList(0).isEmpty());
    }

    @Test
    public void twoCharactersMakeOneDeckOneModelTwoNotes() {
        installAnkiDroid();
        shadowOf(app).grantPermissions(AddContentApi.READ_WRITE_PERMISSION);
        tapAnki("人");
        tapAnki("大");
        AddContentApi api = new AddContentApi(app);
        Map<Long, String> models = api.getModelList(2);
        // Two taps share one deck and one model named after the package.
        assertEquals("[Hán Việt]", api.getDeckList().values().toString());
        assertEquals("[com.renravik.hanviet]", models.values().toString());
        long model = models.keySet().iterator().next();
        // Each character is in exactly one note, so the second tap did not add to the first.
        assertEquals(1, api.findDuplicateNotes(model, "人").size());
        assertEquals(1, api.findDuplicateNotes(model, "大").size());
    }
}
