// Stand-in for Firebase Realtime Database: a small local replacement reading the "database"
// object of the JSON store named by the system property comptalec.store. Values are
// delivered asynchronously on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    /** Listeners still registered, by normalized path. */
    private final Map<String, List<ValueEventListener>> listeners =
            new HashMap<String, List<ValueEventListener>>();

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /**
     * The path is only trimmed of empty segments here; Firebase rejects paths holding '.', '#',
     * '$', '[' or ']' with a DatabaseException, which this stub never does.
     */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, normalize(path));
    }

    synchronized void addListener(final String path, final ValueEventListener listener) {
        List<ValueEventListener> list = listeners.get(path);
        if (list == null) {
            list = new ArrayList<ValueEventListener>();
            listeners.put(path, list);
        }
        list.add(listener);
        // One post per registration, so later edits to the store file never reach the listener,
        // whereas Firebase calls onDataChange again on every change of the node.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (isRegistered(path, listener)) {
                    deliver(path, listener);
                }
            }
        });
    }

    synchronized void removeListener(String path, ValueEventListener listener) {
        List<ValueEventListener> list = listeners.get(path);
        if (list != null) {
            list.remove(listener);
        }
    }

    private synchronized boolean isRegistered(String path, ValueEventListener listener) {
        List<ValueEventListener> list = listeners.get(path);
        return list != null && list.contains(listener);
    }

    private static void deliver(String path, ValueEventListener listener) {
        JsonElement node;
        String store = System.getProperty("comptalec.store");
        try {
            if (store == null) {
                throw new IllegalStateException("system property comptalec.store is not set");
            }
            String text = new String(Files.readAllBytes(Paths.get(store)), StandardCharsets.UTF_8);
            node = JsonParser.parseString(text).getAsJsonObject().get("database");
        } catch (Exception e) {
            listener.onCancelled(new DatabaseError("Can't read the database store " + store
                    + ": " + e.getMessage()));
            return;
        }
        if (!path.isEmpty()) {
            for (String key : path.split("/")) {
                node = child(node, key);
            }
        }
        // A missing node is no error: its snapshot holds null.
        listener.onDataChange(new DataSnapshot(node));
    }

    /** A key of an object, or an index of an array (JSON arrays are nodes keyed 0, 1, ...). */
    private static JsonElement child(JsonElement node, String key) {
        if (node != null && node.isJsonObject()) {
            return node.getAsJsonObject().get(key);
        }
        if (node != null && node.isJsonArray() && key.matches("\\d{1,9}")) {
            int index = Integer.parseInt(key);
            return index < node.getAsJsonArray().size() ? node.getAsJsonArray().get(index) : null;
        }
        return null;
    }

    private static String normalize(String path) {
        StringBuilder result = new StringBuilder();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                if (result.length() > 0) {
                    result.append('/');
                }
                result.append(key);
            }
        }
        return result.toString();
    }
}
