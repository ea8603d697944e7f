package com.qihoo.obfuscate;

import java.util.ArrayList;
import java.util.List;

/** An ordered list of at most capacity entries; adding at one end drops from the other. */
public final class DataBuffer {
    public final List entries = new ArrayList();
    private final int capacity;

    public DataBuffer(int capacity) {
        this.capacity = capacity;
    }

    /** Null when empty. */
    public final Object getFirst() {
        return entries.isEmpty() ? null : entries.get(0);
    }

    /** Null when empty. */
    public final Object getLast() {
        return entries.isEmpty() ? null : entries.get(entries.size() - 1);
    }

    public final void addFirst(Object entry) {
        entries.add(0, entry);
        while (entries.size() > capacity) {
            entries.remove(entries.size() - 1);
        }
    }

    public final void addLast(Object entry) {
        entries.add(entry);
        while (entries.size() > capacity) {
            entries.remove(0);
        }
    }
}
