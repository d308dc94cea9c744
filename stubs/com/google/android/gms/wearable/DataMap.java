// Part of the stand-in for the Wear OS data layer (com.google.android.gms:play-services-wearable, not served here; see DataLayer).
// A map of typed values that turns into bytes and back (its own tagged binary form). A missing key reads as
// 0, false or null.
package com.google.android.gms.wearable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps values in insertion order and writes them with DataOutputStream in a format of its own
 * rather than the library's wire format, so these bytes only round-trip through this class. Keys
 * with a null value are left out of toByteArray(). A wrong-typed read gives the default, as in the
 * library.
 */
public class DataMap {
    private static final int STRING = 1;
    private static final int INT = 2;
    private static final int LONG = 3;
    private static final int FLOAT = 4;
    private static final int DOUBLE = 5;
    private static final int BOOLEAN = 6;
    private static final int BYTES = 7;
    private static final int DATA_MAP = 8;
    private static final int DATA_MAP_LIST = 9;
    private static final int INTEGER_LIST = 10;

    private final Map<String, Object> values = new LinkedHashMap<>();

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public String getString(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : null;
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public int getInt(String key) {
        Object value = values.get(key);
        return value instanceof Integer ? (Integer) value : 0;
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public long getLong(String key) {
        Object value = values.get(key);
        return value instanceof Long ? (Long) value : 0L;
    }

    public void putFloat(String key, float value) {
        values.put(key, value);
    }

    public float getFloat(String key) {
        Object value = values.get(key);
        return value instanceof Float ? (Float) value : 0f;
    }

    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    public double getDouble(String key) {
        Object value = values.get(key);
        return value instanceof Double ? (Double) value : 0d;
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public boolean getBoolean(String key) {
        Object value = values.get(key);
        return value instanceof Boolean && (Boolean) value;
    }

    public byte[] getByteArray(String key) {
        Object value = values.get(key);
        return value instanceof byte[] ? (byte[]) value : null;
    }

    public void putDataMap(String key, DataMap value) {
        values.put(key, value);
    }

    public DataMap getDataMap(String key) {
        Object value = values.get(key);
        return value instanceof DataMap ? (DataMap) value : null;
    }

    public void putDataMapArrayList(String key, ArrayList<DataMap> value) {
        values.put(key, value == null ? null : new MapList(value));
    }

    public ArrayList<DataMap> getDataMapArrayList(String key) {
        Object value = values.get(key);
        return value instanceof MapList ? new ArrayList<>(((MapList) value).maps) : null;
    }

    public void putIntegerArrayList(String key, ArrayList<Integer> value) {
        values.put(key, value == null ? null : new IntList(value));
    }

    public ArrayList<Integer> getIntegerArrayList(String key) {
        Object value = values.get(key);
        return value instanceof IntList ? new ArrayList<>(((IntList) value).ints) : null;
    }

    public byte[] toByteArray() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            write(out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    public static DataMap fromByteArray(byte[] bytes) {
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes))) {
            return read(in);
        } catch (IOException e) {
            throw new IllegalArgumentException("not a DataMap", e);
        }
    }

    private void write(DataOutputStream out) throws IOException {
        int count = 0;
        for (Object value : values.values()) {
            if (value != null) {
                count++;
            }
        }
        out.writeInt(count);
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            if (value == null) {
                continue;
            }
            out.writeUTF(entry.getKey());
            if (value instanceof String) {
                out.writeByte(STRING);
                // writeUTF throws for a key or string over 65535 encoded bytes, so toByteArray()
                // then fails with IllegalStateException, a limit the library's DataMap does not
                // have.
                out.writeUTF((String) value);
            } else if (value instanceof Integer) {
                out.writeByte(INT);
                out.writeInt((Integer) value);
            } else if (value instanceof Long) {
                out.writeByte(LONG);
                out.writeLong((Long) value);
            } else if (value instanceof Float) {
                out.writeByte(FLOAT);
                out.writeFloat((Float) value);
            } else if (value instanceof Double) {
                out.writeByte(DOUBLE);
                out.writeDouble((Double) value);
            } else if (value instanceof Boolean) {
                out.writeByte(BOOLEAN);
                out.writeBoolean((Boolean) value);
            } else if (value instanceof byte[]) {
                out.writeByte(BYTES);
                out.writeInt(((byte[]) value).length);
                out.write((byte[]) value);
            } else if (value instanceof DataMap) {
                out.writeByte(DATA_MAP);
                ((DataMap) value).write(out);
            } else if (value instanceof MapList) {
                out.writeByte(DATA_MAP_LIST);
                out.writeInt(((MapList) value).maps.size());
                for (DataMap map : ((MapList) value).maps) {
                    map.write(out);
                }
            } else {
                out.writeByte(INTEGER_LIST);
                out.writeInt(((IntList) value).ints.size());
                for (Integer i : ((IntList) value).ints) {
                    out.writeInt(i);
                }
            }
        }
    }

    private static DataMap read(DataInputStream in) throws IOException {
        DataMap map = new DataMap();
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            String key = in.readUTF();
            int type = in.readByte();
            switch (type) {
                case STRING:
                    map.values.put(key, in.readUTF());
                    break;
                case INT:
                    map.values.put(key, in.readInt());
                    break;
                case LONG:
                    map.values.put(key, in.readLong());
                    break;
                case FLOAT:
                    map.values.put(key, in.readFloat());
                    break;
                case DOUBLE:
                    map.values.put(key, in.readDouble());
                    break;
                case BOOLEAN:
                    map.values.put(key, in.readBoolean());
                    break;
                case BYTES:
                    byte[] bytes = new byte[in.readInt()];
                    in.readFully(bytes);
                    map.values.put(key, bytes);
                    break;
                case DATA_MAP:
                    map.values.put(key, read(in));
                    break;
                case DATA_MAP_LIST:
                    ArrayList<DataMap> maps = new ArrayList<>();
                    for (int n = in.readInt(); n > 0; n--) {
                        maps.add(read(in));
                    }
                    map.values.put(key, new MapList(maps));
                    break;
                case INTEGER_LIST:
                    ArrayList<Integer> ints = new ArrayList<>();
                    for (int n = in.readInt(); n > 0; n--) {
                        ints.add(in.readInt());
                    }
                    map.values.put(key, new IntList(ints));
                    break;
                default:
                    throw new IOException("unknown type " + type + " for " + key);
            }
        }
        return map;
    }

    @Override
    public String toString() {
        return values.toString();
    }

    /** A list of maps, kept apart from other values so that its type survives the round trip. */
    private static final class MapList {
        final ArrayList<DataMap> maps;

        MapList(ArrayList<DataMap> maps) {
            this.maps = new ArrayList<>(maps);
        }
    }

    private static final class IntList {
        final ArrayList<Integer> ints;

        IntList(ArrayList<Integer> ints) {
            this.ints = new ArrayList<>(ints);
        }
    }
}
