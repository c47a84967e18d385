/*
 * Keeps a fixed two-way table between Priority constants and ints. The static block fills an
 * EnumMap from priority to int, then derives a SparseArray that maps back, so each lookup is a
 * single map read.
 */
package app.priority;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import java.util.EnumMap;

import com.google.android.datatransport.Priority;

/**
 * Maps each {@link Priority} to an {@code int} value and back.
 */
public final class PriorityMapping {
    private static SparseArray<Priority> valueToPriority = new SparseArray<>();
    private static EnumMap<Priority, Integer> priorityToValue = new EnumMap<>(Priority.class);
    static {
        priorityToValue.put(Priority.DEFAULT, 0);
        priorityToValue.put(Priority.VERY_LOW, 1);
        priorityToValue.put(Priority.HIGHEST, 2);
        // Deriving the reverse table from the forward one keeps the two in step; the ints must
        // stay distinct, or a priority would be lost from the reverse side.
        for (Priority priority : priorityToValue.keySet()) {
            valueToPriority.append(priorityToValue.get(priority), priority);
        }
    }

    public static int toValue(@NonNull Priority priority) {
        Integer value = priorityToValue.get(priority);
        // Only DEFAULT, VERY_LOW and HIGHEST are listed, so any other constant throws here.
        if (value == null) {
            throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
        }
        return value;
    }

    @NonNull
    public static Priority fromValue(int value) {
        Priority priority = valueToPriority.get(value);
        // Any int other than 0, 1 or 2 throws here.
        if (priority == null) {
            throw new IllegalArgumentException("Unknown Priority for value " + value);
        }
        return priority;
    }
};
