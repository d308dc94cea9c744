/*
 * Places four hazard items around a golfer at 37.0000, -122.0000 playing due north. Each item
 * works out its distance from that spot and heading, and the items are then sorted by their
 * natural order. The asserts check that a hazard south of the golfer gets a negative distance and
 * is sorted first, with the rest following from nearest to farthest.
 */
package com.dalnotia.golfshot.wearable.hazardlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class HazardListItemTest {

    @Test
    public void hazardsBehindTheGolferCountNegativeAndTheListRunsNearestFirst() {
        // Playing north (0 degrees) from 37.0000, -122.0000.
        HazardListItem bunker = new HazardListItem(1, "Bunker", 37.0020, -122.0000);
        HazardListItem water = new HazardListItem(2, "Water", 37.0010, -122.0001);
        HazardListItem behind = new HazardListItem(3, "Tree", 36.9995, -122.0000);
        // Across north: the bearing from the golfer is just under 360 degrees.
        HazardListItem layup = new HazardListItem(HazardListItem.NAME_INDEX_LAYUP, "150 Layup", 37.0015, -122.00001);
        List<HazardListItem> items = new ArrayList<>(Arrays.asList(bunker, water, behind, layup));
        for (HazardListItem item : items) {
            // The same golfer position and heading 0 are given to every item, so each distance is
            // measured from one shared origin.
            item.calculateDistance(37.0000, -122.0000, 0);
        }
        // The sort relies on HazardListItem's own ordering, and that ordering must rank items by
        // their signed distance.
        Collections.sort(items);

        // The tree lies 0.0005 degrees south of the golfer. Playing north puts it behind the
        // golfer, so its distance is below zero.
        assertTrue(behind.getDistance() < 0);
        assertTrue(layup.getDistance() > 0);
        // The latitude offsets are -0.0005, +0.0010, +0.0015 and +0.0020 degrees, so sorting by
        // signed distance gives tree, water, layup, bunker.
        assertEquals(Arrays.asList(behind, water, layup, bunker), items);
    }
}
