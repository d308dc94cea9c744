/*
 * Builds the extras that GolferDetailsActivity.getExtras makes for a golfer and sends them through
 * a Parcel, as an intent crossing to another screen would. It then checks that the golfer item and
 * the plain string extras read back unchanged, including its type, handicap flag, tee box, photo
 * uri and lookup key.
 */
package com.dalnotia.golfshot2.setup.golfers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A golfer goes from round setup to the golfer screens and back inside an intent's extras, which
 * Android writes to a parcel together with the other extras.
 */
@RunWith(RobolectricTestRunner.class)
public class GolferHandOverTest {

    @Test
    public void aGolferInTheExtrasComesBackWhole() {
        GolferItem golfer = new GolferItem(GolferItem.GolferItemType.SECONDARY_GOLFER_ITEM);
        golfer.setName("Pat Putter");
        golfer.setUniqueId("golfer-1");
        golfer.setHasHandicap(false);
        golfer.setIgnoreHandicap(true);
        golfer.setFrontTeeboxId(2);
        golfer.setProfilePhotoUri(Uri.parse("content://com.android.contacts/contacts/7"));
        golfer.setLookupKey("lookup-7");
        Bundle extras = GolferDetailsActivity.getExtras(golfer, true, true, "front-course", "back-course",
                "Blue", "Blue", "White", "White", "18");

        // Writing moves the parcel's position to its end, so it is set back to 0 before the bundle
        // is read from the start.
        Parcel parcel = Parcel.obtain();
        extras.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle received = Bundle.CREATOR.createFromParcel(parcel);
        // getParcelable needs a class loader that knows GolferItem to rebuild the object from the
        // received bundle.
        received.setClassLoader(GolferItem.class.getClassLoader());
        parcel.recycle();

        // "golfer_item", "front_course_id" and "golfer_hole_count_extra" are keys that getExtras
        // stores under; its other arguments are not read back here.
        GolferItem back = received.getParcelable("golfer_item");
        assertEquals("Pat Putter", back.getName());
        assertEquals("golfer-1", back.getUniqueId());
        assertEquals(GolferItem.GolferItemType.SECONDARY_GOLFER_ITEM, back.getType());
        assertTrue(back.ignoreHandicap());
        assertEquals(2, back.getFrontTeeboxId());
        assertEquals("content://com.android.contacts/contacts/7", back.getProfilePhotoUri().toString());
        assertEquals("lookup-7", back.getLookupKey());
        assertEquals("front-course", received.getString("front_course_id"));
        assertEquals("18", received.getString("golfer_hole_count_extra"));
    }
}
