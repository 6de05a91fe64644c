package com.prirara.util;

import android.util.SparseArray;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A SparseArray that survives Java serialization: its keys and values are written as pairs, so
 * the values must be serializable themselves.
 */
public class SerializableSparseArray<E> extends SparseArray<E> implements Serializable {

    private static final long serialVersionUID = 1L;

    public SerializableSparseArray() {
        super();
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        int size = size();
        out.writeInt(size);
        for (int i = 0; i < size; i++) {
            out.writeInt(keyAt(i));
            out.writeObject(valueAt(i));
        }
    }

    @SuppressWarnings("unchecked")
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            int key = in.readInt();
            E value = (E) in.readObject();
            put(key, value);
        }
    }
}
