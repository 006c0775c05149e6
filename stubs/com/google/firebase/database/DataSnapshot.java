// Stand-in for Firebase Realtime Database: the JSON of one node of the local store,
// turned into Java objects with Gson. Fields declared in com.orm.SugarRecord are skipped,
// so records that declare their own id (like Abonat) map cleanly.
package com.google.firebase.database;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.orm.SugarRecord;

public class DataSnapshot {

    private static final Gson GSON = new GsonBuilder()
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    return f.getDeclaringClass() == SugarRecord.class;
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            })
            .create();

    private final JsonElement node;

    DataSnapshot(JsonElement node) {
        this.node = node;
    }

    public <T> T getValue(GenericTypeIndicator<T> typeIndicator) {
        return GSON.fromJson(node, typeIndicator.type());
    }
}
