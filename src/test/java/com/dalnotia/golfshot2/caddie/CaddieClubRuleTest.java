package com.dalnotia.golfshot2.caddie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalnotia.golfshot2.common.caddie.Club;
import com.dalnotia.golfshot2.common.caddie.ClubAccessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The caddie's rule for the club to a distance: the club that reaches it with the least to spare,
 * unless a club at most 5 short is closer; the driver only from the tee.
 */
@RunWith(RobolectricTestRunner.class)
public class CaddieClubRuleTest {

    private static ClubAccessor bag(Object... idsAndDistances) {
        List<Club> clubs = new ArrayList<>();
        for (int i = 0; i < idsAndDistances.length; i += 2) {
            String id = (String) idsAndDistances[i];
            clubs.add(new Club(id, ClubAccessor.getTypeFromId(id), (Integer) idsAndDistances[i + 1], false));
        }
        return new ClubAccessor(clubs);
    }

    @Test
    public void theClubThatReachesWithTheLeastToSpareIsChosen() {
        ClubAccessor bag = bag("5i", 180, "7i", 160, "9i", 140, "Pw", 120);
        assertEquals("7i", CaddieService.clubInBagForDistance(bag, 155, true).getClubId());
        assertEquals("9i", CaddieService.clubInBagForDistance(bag, 140, true).getClubId());
        assertEquals("Pw", CaddieService.clubInBagForDistance(bag, 90, true).getClubId());
    }

    @Test
    public void aClubAtMostFiveShortWinsWhenItIsCloser() {
        ClubAccessor bag = bag("6i", 170, "7i", 160, "8i", 150);
        // 152: the 160 is 8 over, the 150 only 2 short.
        assertEquals("8i", CaddieService.clubInBagForDistance(bag, 152, true).getClubId());
        // 155: 5 over against 5 short, the longer club stays.
        assertEquals("7i", CaddieService.clubInBagForDistance(bag, 155, true).getClubId());
        // Past the longest club: within 5 it is still chosen, farther nothing is.
        assertEquals("6i", CaddieService.clubInBagForDistance(bag, 174, true).getClubId());
        assertNull(CaddieService.clubInBagForDistance(bag, 180, true));
    }

    @Test
    public void theDriverIsOnlyConsideredWhenItIsNotExcluded() {
        ClubAccessor bag = bag("1W", 250, "3W", 220, "5i", 180);
        assertEquals("1W", CaddieService.clubInBagForDistance(bag, 240, false).getClubId());
        assertNull(CaddieService.clubInBagForDistance(bag, 240, true));
        assertEquals("3W", CaddieService.clubInBagForDistance(bag, 215, true).getClubId());
    }
}
