package com.ichi2.anki.api;

import android.content.Context;
import android.content.pm.ProviderInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for AnkiDroid's client API (AnkiDroid is another app on the device; no registry serves
 * its API). Only the members this project calls. The decks, models and notes it is given are kept
 * in memory for the life of the process, as AnkiDroid would keep them, and its lists and duplicate
 * search answer from them.
 */
public class AddContentApi {
    public static final String READ_WRITE_PERMISSION = "com.ichi2.anki.permission.READ_WRITE_DATABASE";
    private static final String AUTHORITY = "com.ichi2.anki.flashcards";

    private static final Map<Long, String> decks = new HashMap<>();
    private static final Map<Long, String> models = new HashMap<>();
    private static final Map<Long, Integer> modelFields = new HashMap<>();
    /** Each note: its model id, then its fields. */
    private static final List<Object[]> notes = new ArrayList<>();
    private static long nextId = 1;

    public AddContentApi(Context context) {
    }

    /** The package providing AnkiDroid's content provider, or null when none is installed. */
    public static String getAnkiDroidPackageName(Context context) {
        ProviderInfo info = context.getPackageManager().resolveContentProvider(AUTHORITY, 0);
        return info == null ? null : info.packageName;
    }

    public Long addNewDeck(String name) {
        decks.put(nextId, name);
        return nextId++;
    }

    /** A model with the two fields Front and Back. */
    public Long addNewBasicModel(String name) {
        models.put(nextId, name);
        modelFields.put(nextId, 2);
        return nextId++;
    }

    public Long addNote(long modelId, long deckId, String[] fields, Set<String> tags) {
        if (!models.containsKey(modelId) || !decks.containsKey(deckId)) return null;
        notes.add(new Object[]{modelId, fields});
        return nextId++;
    }

    /** The fields of the notes of the model whose first field is key. */
    public List<String[]> findDuplicateNotes(long modelId, String key) {
        List<String[]> found = new ArrayList<>();
        for (Object[] n : notes) {
            String[] fields = (String[]) n[1];
            if ((Long) n[0] == modelId && key.equals(fields[0])) found.add(fields);
        }
        return found;
    }

    public Map<Long, String> getDeckList() {
        return new HashMap<>(decks);
    }

    public Map<Long, String> getModelList(int minNumFields) {
        Map<Long, String> result = new HashMap<>();
        for (Map.Entry<Long, String> m : models.entrySet()) {
            if (modelFields.get(m.getKey()) >= minNumFields) result.put(m.getKey(), m.getValue());
        }
        return result;
    }
}
