/*
 * Ties a template to the value of an earlier decoded field named mFieldName. The type chooses
 * whether it sets enabled state, size or instance count, and mValue is the value compared for
 * ENABLED.
 */
package com.dalnotia.golfshot2.binarydecoder;

public class Dependency {
    int mType;
    String mFieldName;
    int mValue;
    
    static public final int ENABLED = 1;
    static public final int SIZE = 2;
    static public final int INSTANCE_COUNT = 3;
    
    public Dependency(int type, String fieldName) {
        // The compared value defaults to 0.
        this(type, fieldName, 0);
    }
    
    public Dependency(int type, String fieldName, int value) {
        mType = type;
        mFieldName = fieldName;
        mValue = value;
    }
    
    public int getType() {
        return mType;
    }
    
    public String getTargetName() {
        return mFieldName;
    }
    
    public int getValue() {
        return mValue;
    }
}
