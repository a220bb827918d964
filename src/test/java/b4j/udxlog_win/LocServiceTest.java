/*
 * Checks the Maidenhead locator conversions, the locator check and the distance between locators.
 * Only the module globals are set up, on the FX thread; the tests then call the loc_service subs
 * directly from the test thread without starting the program.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Maidenhead locator and distance maths of loc_service. */
class LocServiceTest {

    @BeforeAll
    static void startUp() throws Exception {
        Fx.run(() -> {
            starter._process_globals();
            servicemodul._process_globals();
            loc_service._process_globals();
        });
    }

    @Test
    void latLon2LocGivesSixAndTenCharacterLocators() throws Exception {
        Map w1aw = loc_service._latlon2loc(41.714775, -72.727260);   // W1AW, Newington CT
        // The ten-character form extends the six-character one with two more digits and two more
        // letters.
        assertEquals("FN31PR", w1aw.Get("norm"));
        assertEquals("FN31PR21RN", w1aw.Get("fine"));
        assertEquals("JN58TD", loc_service._latlon2loc(48.146, 11.625).Get("norm"));   // Munich
        assertEquals("QF56OD", loc_service._latlon2loc(-33.87, 151.21).Get("norm"));  // Sydney
    }

    @Test
    void loc2LatLonGivesTheSubsquareCentre() throws Exception {
        // Traced: J and N give lon 0 and lat 40, the digits 5 and 8 add 10° and 8°, T adds 19 × 5′
        // and D adds 3 × 2.5′, and half a subsquare more gives lon 11.625 and lat 48.1458.
        Map m = loc_service._loc2latlon("JN58TD");
        assertEquals(48.1458, BA.ObjectToNumber(m.Get("b")), 1e-3);
        assertEquals(11.625, BA.ObjectToNumber(m.Get("l")), 1e-3);
        // Lower case is accepted as well.
        Map s = loc_service._loc2latlon("qf56od");
        assertEquals(-33.854, BA.ObjectToNumber(s.Get("b")), 1e-3);
        assertEquals(151.208, BA.ObjectToNumber(s.Get("l")), 1e-3);
    }

    @Test
    void chkLocAcceptsOnlyValidSixCharacterLocators() throws Exception {
        assertTrue(loc_service._chkloc("JN58TD"));
        assertTrue(loc_service._chkloc("jn58td"));
        assertFalse(loc_service._chkloc(""));
        // S lies past the last field letter R, and Y lies past the last subsquare letter X.
        assertFalse(loc_service._chkloc("JS58TD"));
        assertFalse(loc_service._chkloc("JN58TY"));
        assertFalse(loc_service._chkloc("DL/AM-001"));
    }

    @Test
    void distanceBetweenLocatorsInKilometres() throws Exception {
        // Munich - Berlin, about 502 km between the subsquare centres
        assertEquals(502, loc_service._getdistloc("JN58TD", "JO62QM", false), 3);
        // over 1000 km: the formatted distance carries a grouping comma
        double madrid = loc_service._getdistloc("JN58TD", "IN80DK", false);
        assertEquals(1487, madrid, 3);
        // contest style: every started kilometre counts
        double points = loc_service._getdistloc("JN58TD", "IN80DK", true);
        assertTrue(points == madrid || points == madrid + 1, "points " + points + " for " + madrid + " km");
    }
}
