/*
 * Maps the three outcomes to stable ints for saved state; valueOf(int) searches the constants and
 * returns SUCCESS for any unknown number, such as valueOf(7).
 */
package com.welvelix.common.ui;

/**
 * How a progress dialog ended; saved in its state as the value.
 */
public enum ProgressState {
    SUCCESS(0),
    WARNING(1),
    FAILED(2);

    private final int mValue;

    ProgressState(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Overloads the generated valueOf(String); this one takes the stored int.
     */
    public static ProgressState valueOf(int value) {
        for (ProgressState state : values()) {
            if (state.mValue == value) {
                return state;
            }
        }
        return SUCCESS;
    }
}
