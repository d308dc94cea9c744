package com.dalnotia.golfshot2.common.wearable.dataitems;

import com.google.android.gms.wearable.DataMap;

import java.util.ArrayList;
import java.util.List;

/**
 * An item that the phone and the watch exchange through the Wear data layer. Each item writes its
 * fields into a {@link DataMap}; {@link DataItemFactory} puts the serialized map under the item's
 * path and reads it back on the other side.
 */
public abstract class GolfshotDataItem {

    /**
     * Returns the item's fields as a data map.
     */
    abstract DataMap toDataMap();

    /**
     * Returns the item as the bytes of its data map.
     */
    public byte[] serialize() {
        return toDataMap().toByteArray();
    }

    /** Puts a string unless it is null; a missing key reads back as null. */
    static void putString(DataMap map, String key, String value) {
        if (value != null) {
            map.putString(key, value);
        }
    }

    static ArrayList<DataMap> toDataMaps(List<? extends GolfshotDataItem> items) {
        ArrayList<DataMap> maps = new ArrayList<>(items.size());
        for (GolfshotDataItem item : items) {
            maps.add(item.toDataMap());
        }
        return maps;
    }

    static ArrayList<Integer> toIntegerList(int[] values) {
        if (values == null) {
            return null;
        }
        ArrayList<Integer> list = new ArrayList<>(values.length);
        for (int value : values) {
            list.add(value);
        }
        return list;
    }

    static int[] toIntArray(List<Integer> list) {
        if (list == null) {
            return null;
        }
        int[] values = new int[list.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = list.get(i);
        }
        return values;
    }
}
