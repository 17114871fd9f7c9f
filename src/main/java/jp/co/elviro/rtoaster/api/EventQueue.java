/*
 * Holds a queue of string maps that survives restarts. The single instance built by init() reads
 * the queue from SettingsStore as a JSON array. pollPending() hands out the oldest entry and
 * writes the shortened queue back. Until init() has run, getInstance() logs an error and returns
 * null. Each init() call replaces the instance and reloads the queue from storage.
 */
package jp.co.elviro.rtoaster.api;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import jp.co.elviro.rtoaster.api.model.SettingsStore;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventQueue {
    private Application application;
    /**
     * The oldest entry is at index 0. Reads and writes happen under this object's monitor in
     * pollPending and save.
     */
    ArrayList<HashMap<String, String>> pending;

    private static EventQueue instance;

    public static EventQueue getInstance() {
        if (instance == null) {
            Logger.error("Not Initialized.");
            return null;
        }
        return instance;
    }

    public static void init(Application application) {
        instance = new EventQueue(application);
    }

    private EventQueue(Application application) {
        this.application = application;
        load(application);
    }

    private void load(Context context) {
        pending =  new ArrayList<HashMap<String, String>>();

        String raw_queue = SettingsStore.getPushTrackQueue(context);
        // A missing or empty stored value leaves the queue empty.
        if(raw_queue != null && !raw_queue.isEmpty()) {
            try {
                JSONArray array = new JSONArray(raw_queue);
                for(int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    pending.add(Rtoaster.jsonToMap(json));
                }

            }catch (Exception e) {
                // A bad entry stops parsing at that point. Entries read before it stay queued and
                // later ones are lost from memory, and the next save overwrites storage with that
                // shorter list.
                Logger.logException(e);
            }
        }
    }

    // Persists the pending queue; the runnable is executed on the calling thread.
    private void save(final Context context) {
        Thread save_thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // This is the same monitor the synchronized pollPending already holds when it
                    // calls save, so the lock is re-entered rather than waited on.
                    synchronized (EventQueue.this) {
                        // Each map becomes a JSON object, which gives the array-of-objects format
                        // that load() parses.
                        JSONArray array = new JSONArray(pending);
                        SettingsStore.setPushTrackQueue(context, array.toString());
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        });
        save_thread.run();
    }

    public synchronized HashMap<String, String> pollPending() {
        if (pending == null) {
            Logger.error("Not Initialized.");
            return null;
        }

        if (pending.isEmpty()) {
            return null;
        }

        // Removing index 0 makes the queue first in, first out.
        HashMap<String, String> ret = pending.remove(0);
        // Storage is rewritten before the entry is returned, so a polled entry is not read back
        // after a restart.
        save(application);
        return ret;
    }
}
