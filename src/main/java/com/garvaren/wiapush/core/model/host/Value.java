/*
 * An immutable triple of strings (key, value and type) set in the constructor and read through
 * getters. The type is kept as text and never checked.
 */
package com.garvaren.wiapush.core.model.host;

/**
 * One value the panel keeps for the user.
 */
public class Value {
    private String type;
    private String value;
    private String key;

    public Value(String type, String value, String key) {
        this.type = type;
        this.value = value;
        this.key = key;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }
}
