// Stand-in for Firebase Realtime Database: captures a generic type for DataSnapshot.getValue.
// Use as an anonymous subclass: new GenericTypeIndicator<ArrayList<Abonat>>() {}.
package com.google.firebase.database;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class GenericTypeIndicator<T> {

    Type type() {
        Type superclass = getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            throw new DatabaseException("GenericTypeIndicator needs a type argument");
        }
        return ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }
}
