package com.belribex.lolicam;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's own events for a later upload: a JSON list of EventRecord under the key
 * "events" of the preferences "events".
 */
public class EventStore {

    static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("events", Context.MODE_PRIVATE);
    }

    static List<EventRecord> read(Context context) {
        List<EventRecord> events = new Gson().fromJson(getPrefs(context).getString("events", null),
                new TypeToken<List<EventRecord>>() {}.getType());
        return events == null ? new ArrayList<EventRecord>() : events;
    }

    public static List<EventRecord> loadEvents(Context context) {
        return read(context);
    }

    public static void clearEvents(Context context) {
        getPrefs(context).edit().remove("events").apply();
    }

    /**
     * Adds the event to the stored ones.
     */
    public static void record(Context context, String event, String value) {
        EventRecord record = new EventRecord();
        record.event = event;
        record.value = value;
        record.time = System.currentTimeMillis();
        List<EventRecord> events = read(context);
        events.add(record);
        getPrefs(context).edit().putString("events", new Gson().toJson(events)).apply();
    }
}
