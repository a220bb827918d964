/*
 * Calls the servicemodul helpers directly, without showing any page, to pin down how they read
 * references, frequencies, dates, times, ADIF text, calls and lists. startUp resets the process
 * globals of starter and servicemodul, points the service path at a Service folder under Fx.HOME,
 * and fills the prefix lists and SOTA map that the reference checks read, so every test depends on
 * that setup. Tests that change DateTime's date format call _datumformatservice after each change.
 * restoreDateFormat puts the format saved in startUp back after each test, so one test's format
 * cannot leak into the next.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import static org.junit.jupiter.api.Assertions.*;

/** The pure helpers of servicemodul: references, bands, dates, ADIF comments, calls, lists. */
class ServicemodulTest {
    /**
     * Holds the date format in force after startUp, read once, so that each test can be reset to
     * it.
     */
    private static String dateFormat;

    @BeforeAll
    static void startUp() throws Exception {
        Files.createDirectories(Fx.HOME.resolve("Service"));
        Fx.run(() -> {
            // _process_globals runs for both modules before the fields below are set, so the
            // values set here are not wiped by that reset.
            starter._process_globals();
            servicemodul._process_globals();
            starter._pfad_service = Fx.HOME.resolve("Service").toString();
            // as starter._start_genlisten leaves them (gma_references.txt lines "PREFIX:GROUP")
            starter._varrefprefix_1 = list("F", "G", "I", "M", "W");
            starter._varrefprefix_2 = list("DL", "OE", "HB", "ON");
            starter._varrefprefix_2_a = list("S5", "E7");
            starter._varrefprefix_2_b = list("9A");
            starter._varrefprefix_3 = list("KLA");
            starter._varrefprefix_3_a = list("HB9", "EA8");
            starter._varrefprefix_3_b = list("W7A");
            starter._variotalist = list("EU", "AS", "AF", "NA", "SA", "OC", "AN");
            starter._varcotadllist = list("BBN", "BLB", "SAX");
            starter._vartplist = list("TPBM", "TPSX");
            starter._sota_assoz.Initialize();   // assoz_sota.txt: key = SOTA association prefix
            starter._sota_assoz.Put("DL", "Germany");
            starter._sota_assoz.Put("OE", "Austria");
            // Index 9 of _colnamealias supplies the "Kommentar" label that _trenncomment writes in
            // state 0.
            starter._colnamealias[9] = "Kommentar";
        });
        dateFormat = DateTime.getDateFormat();
    }

    @AfterEach
    void restoreDateFormat() {
        DateTime.setDateFormat(dateFormat);
    }

    private static List list(String... items) {
        // Wraps the items in a B4X List, the type the starter prefix fields hold.
        return Common.ArrayToList(items);
    }

    @Test
    void chkRefClassifiesEachReferenceKind() throws Exception {
        // Spaces around the reference are ignored.
        assertEquals("SOTA", servicemodul._chk_ref(" DL/AM-001 "));
        assertEquals("GMA", servicemodul._chk_ref("DA/BW-1234"));
        assertEquals("IOTA", servicemodul._chk_ref("eu-005"));
        assertEquals("WCA", servicemodul._chk_ref("DL-00123"));
        assertEquals("WLOTA", servicemodul._chk_ref("LH0123"));
        assertEquals("ILLW", servicemodul._chk_ref("L 1234"));
        assertEquals("WWFF", servicemodul._chk_ref("DLFF-0123"));
        assertEquals("WWFF", servicemodul._chk_ref("9AFF-0001"));
        assertEquals("WWFF", servicemodul._chk_ref("S5FF-0001"));
        assertEquals("COTA", servicemodul._chk_ref("BBN-001"));
        assertEquals("ARLHS", servicemodul._chk_ref("GER-001"));
        assertEquals("STPW", servicemodul._chk_ref("TPSX-001"));
        assertEquals("MOTA", servicemodul._chk_ref("X12345"));
        assertEquals("", servicemodul._chk_ref("Zugspitze"));
        // A summit number of only two digits is not recognised, so DL/AM-01 gives an empty string.
        assertEquals("", servicemodul._chk_ref("DL/AM-01"));
    }

    @Test
    void extRefMapKeepsOneReferencePerTypeTheLastWins() throws Exception {
        // The text holds two IOTA references, EU-005 and EU-120, and only the later one is kept;
        // words that are no reference, such as Zugspitze, are dropped, which leaves three entries.
        Map m = servicemodul._ext_ref_map("DL/AM-001;DLFF-0123 Zugspitze EU-005;EU-120");
        assertEquals(3, m.getSize());
        assertEquals("DL/AM-001", m.Get("SOTA"));
        assertEquals("DLFF-0123", m.Get("WWFF"));
        assertEquals("EU-120", m.Get("IOTA"));
        assertEquals(0, servicemodul._ext_ref_map("nice QSO").getSize());
    }

    @Test
    void extGmaRefFindsTheFirstSummitReferenceInFreeText() throws Exception {
        assertEquals("DL/AM-001", servicemodul._ext_gma_ref("S2S from DL/AM-001 to OE/TI-001, 59"));
        assertEquals("W7A/MN-1234", servicemodul._ext_gma_ref("W7A/MN-1234"));
        assertEquals("", servicemodul._ext_gma_ref("DLFF-0123 only"));
    }

    @Test
    void extRefForMapPrefersSummitThenFirstRecognisedWord() throws Exception {
        // The summit wins even when it comes second; without a summit the first recognised word is
        // returned, EU-005 before LH0123.
        assertEquals("DL/AM-001", servicemodul._ext_ref_f_karte("DLFF-0123 DL/AM-001"));
        assertEquals("EU-005", servicemodul._ext_ref_f_karte("Island EU-005;LH0123"));
        assertEquals("", servicemodul._ext_ref_f_karte("no reference here"));
    }

    @Test
    void checkReferenzCompletesTypedPrefixes() throws Exception {
        // _chk_refs passes the previous text and the new text ending in the typed space
        assertEquals("F/", servicemodul._check_referenz("f", "f "));
        assertEquals("DL/", servicemodul._check_referenz("dl", "dl "));
        assertEquals("9A/", servicemodul._check_referenz("9a", "9a "));
        assertEquals("EU-", servicemodul._check_referenz("eu", "eu "));
        assertEquals("HB9/", servicemodul._check_referenz("hb9", "hb9 "));
        assertEquals("SAX-", servicemodul._check_referenz("sax", "sax "));
        assertEquals("DLFF-", servicemodul._check_referenz("dlff", "dlff "));
        assertEquals("TPSX-", servicemodul._check_referenz("tpsx", "tpsx "));
        // After a typed slash, the group part is closed with a hyphen, so f/ab becomes F/AB-.
        assertEquals("F/AB-", servicemodul._check_referenz("f/ab", "f/ab "));
        assertEquals("DL/AM-", servicemodul._check_referenz("dl/am", "dl/am "));
        assertEquals("W7A/MN-", servicemodul._check_referenz("w7a/mn", "w7a/mn "));
        // no rule applies: the text stays as typed
        assertEquals("xy ", servicemodul._check_referenz("xy", "xy "));
        // A reference already past its hyphen is returned with the typed space, because only
        // prefixes are completed.
        assertEquals("DL/AM-0 ", servicemodul._check_referenz("DL/AM-0", "DL/AM-0 "));
    }

    @Test
    void qrgBandMapsKhzAndMhzToBands() throws Exception {
        // Both MHz with a dot (14.074) and kHz (14074) give 20m; 2500 lies in no band, and a comma
        // decimal is not read, so both give an empty string.
        assertEquals("20m", servicemodul._qrg_band("14.074"));
        assertEquals("20m", servicemodul._qrg_band("14074"));
        assertEquals("80m", servicemodul._qrg_band("3573"));
        assertEquals("4m", servicemodul._qrg_band("70.200"));
        assertEquals("2m", servicemodul._qrg_band("144.300"));
        assertEquals("23cm", servicemodul._qrg_band("1296.200"));
        assertEquals("", servicemodul._qrg_band("2500"));
        assertEquals("", servicemodul._qrg_band(""));
        assertEquals("", servicemodul._qrg_band("abc"));
        assertEquals("", servicemodul._qrg_band("14,074"));
    }

    @Test
    void qrgToBandAndRangeUseTheBandPlanTable() throws Exception {
        // _qrg_to_band takes kHz values only; for example 5760000 kHz gives 6cm.
        assertEquals("160m", servicemodul._qrg_to_band("1840"));
        assertEquals("80m", servicemodul._qrg_to_band("3800"));
        assertEquals("6cm", servicemodul._qrg_to_band("5760000"));
        assertEquals("", servicemodul._qrg_to_band("2500"));
        // _qrg_to_range returns band start, band end and band name; with "qb" the second argument
        // is a frequency, otherwise a band name, and an unknown one gives three empty strings.
        assertArrayEquals(new String[]{"14000", "14350", "20m"}, servicemodul._qrg_to_range("qb", "14074"));
        assertArrayEquals(new String[]{"144000", "146000", "2m"}, servicemodul._qrg_to_range("", "2m"));
        assertArrayEquals(new String[]{"", "", ""}, servicemodul._qrg_to_range("qb", "2500"));
        assertArrayEquals(new String[]{"", "", ""}, servicemodul._qrg_to_range("", "11m"));
    }

    @Test
    void qrgCbrAndEdiGiveTheExportBandFields() throws Exception {
        // _qrg_cbr gives the band's lower edge right-aligned in five characters: 14.074 MHz gives
        // 14000, 80m gives " 3500", 2m gives "  144" and 23cm gives " 1.2G"; 30m gives an empty
        // string.
        assertEquals("14000", servicemodul._qrg_cbr("14.074"));
        assertEquals(" 3500", servicemodul._qrg_cbr("80m"));
        assertEquals("  144", servicemodul._qrg_cbr("2m"));
        assertEquals(" 1.2G", servicemodul._qrg_cbr("23cm"));
        assertEquals("", servicemodul._qrg_cbr("30m"));
        // _qrg_edi takes a frequency in MHz or a band name and writes the band with its unit, with
        // a comma decimal in 1,3GHz; 14074 gives an empty string.
        assertEquals("144MHz", servicemodul._qrg_edi("144.300"));
        assertEquals("50MHz", servicemodul._qrg_edi("6m"));
        assertEquals("1,3GHz", servicemodul._qrg_edi("23cm"));
        assertEquals("", servicemodul._qrg_edi("14074"));
    }

    @Test
    void datumFormatierenFollowsTheLocaleDateFormat() throws Exception {
        // The input is yyyyMMdd in each case; only the output follows the date format that
        // _datumformatservice has just taken over.
        DateTime.setDateFormat("dd.MM.yyyy");
        servicemodul._datumformatservice();
        assertEquals("15.03.2024", servicemodul._datumformatieren("20240315"));
        DateTime.setDateFormat("MM/dd/yyyy");
        servicemodul._datumformatservice();
        assertEquals("03/15/2024", servicemodul._datumformatieren("20240315"));
        DateTime.setDateFormat("yyyy/MM/dd");
        servicemodul._datumformatservice();
        assertEquals("2024/03/15", servicemodul._datumformatieren("20240315"));
    }

    @Test
    void testDateAcceptsOnlyRealPastDates() throws Exception {
        DateTime.setDateFormat("dd.MM.yyyy");
        servicemodul._datumformatservice();
        DateTimeFormatter f = DateTimeFormatter.ofPattern("dd.MM.yyyy");
        // 29.02.2024 passes as a leap day, while 29.02.2023, 31 April, month 13, a date in 1949,
        // tomorrow and next year all fail.
        assertTrue(servicemodul._testdate("15.03.2024"));
        assertTrue(servicemodul._testdate("29.02.2024"));
        assertFalse(servicemodul._testdate("29.02.2023"));
        assertFalse(servicemodul._testdate("31.04.2024"));
        assertFalse(servicemodul._testdate("15.13.2024"));
        assertFalse(servicemodul._testdate("15.03.1949"));
        assertFalse(servicemodul._testdate(LocalDate.now().plusDays(1).format(f)));
        assertFalse(servicemodul._testdate(LocalDate.now().plusYears(1).format(f)));
        // The text must match dd.MM.yyyy exactly, so a one-digit month or ISO form fails.
        assertFalse(servicemodul._testdate("15.3.2024"));
        assertFalse(servicemodul._testdate("2024-03-15"));
    }

    @Test
    void testTimeNeedsTwoDigit24HourTime() throws Exception {
        // Hours run 00 to 23 and minutes 00 to 59; 9:05 fails because the hour lacks its leading
        // zero.
        assertTrue(servicemodul._testtime("00:00"));
        assertTrue(servicemodul._testtime("23:59"));
        assertFalse(servicemodul._testtime("24:00"));
        assertFalse(servicemodul._testtime("12:60"));
        assertFalse(servicemodul._testtime("9:05"));
    }

    @Test
    void weekOfYearStartsOnSundayWithFirstJanuaryInWeekOne() throws Exception {
        // 1 January 2024 is a Monday
        assertEquals(1, servicemodul._getweekofyear(noon(2024, 1, 1)));
        assertEquals(1, servicemodul._getweekofyear(noon(2024, 1, 6)));
        assertEquals(2, servicemodul._getweekofyear(noon(2024, 1, 7)));
        // Week 1 is 1 to 6 January and week 2 starts on Sunday 7 January; the Sunday 51 weeks
        // later is 29 December, so 31 December falls in week 53.
        assertEquals(53, servicemodul._getweekofyear(noon(2024, 12, 31)));
    }

    private static long noon(int y, int m, int d) {
        // Noon in the system zone keeps the epoch millis well inside the intended local day.
        return LocalDate.of(y, m, d).atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    @Test
    void trennAdifSplitsFieldsWithLowerCaseNames() throws Exception {
        // Text before the first tag is skipped, field names come out lower-cased while values keep
        // their case, and each value is cut by the length in its tag, so <CALL:5> gives DL1AB.
        Map m = servicemodul._trennadif("x<CALL:5>DL1AB<gridsquare:6>JN58td<rst_s:2>59");
        assertEquals(3, m.getSize());
        assertEquals("DL1AB", m.Get("call"));
        assertEquals("JN58td", m.Get("gridsquare"));
        assertEquals("59", m.Get("rst_s"));
    }

    @Test
    void trennCommentLabelsByState() throws Exception {
        String adif = "<rst_s:2>59<gridsquare:6>JN58TD<comment:5>Gipfel";
        // State 0 labels the comment with the column 9 alias and the locator with "Loc:", state 2
        // drops those two labels, and state 3 also drops the rst_s name; comment and locator come
        // first, other fields after.
        assertEquals("Kommentar: Gipfel, Loc: JN58TD,rst_s: 59", servicemodul._trenncomment(adif, (byte) 0));
        assertEquals("Gipfel, JN58TD,rst_s: 59", servicemodul._trenncomment(adif, (byte) 2));
        assertEquals("Gipfel, JN58TD,59", servicemodul._trenncomment(adif, (byte) 3));
    }

    @Test
    void locatorsAreReadFromAdifComments() throws Exception {
        String adif = "<call:5>DL1AB<gridsquare:6>JN58TD<my_gridsquare:6>JO62QM";
        // _getlocator reads gridsquare and _getmylocator reads my_gridsquare; a missing field
        // gives an empty string.
        assertEquals("JN58TD", servicemodul._getlocator(adif));
        assertEquals("JO62QM", servicemodul._getmylocator(adif));
        assertEquals("", servicemodul._getlocator("<call:5>DL1AB"));
        assertEquals("", servicemodul._getmylocator("plain comment"));
        assertTrue(servicemodul._chkcommentcontadif("QSO <gridsquare:6>JN58TD"));
        // A tag whose length 1234 exceeds the text after it does not count as ADIF, nor does text
        // with angle brackets but no name:length tag.
        assertFalse(servicemodul._chkcommentcontadif("<gridsquare:1234>JN58TD"));
        assertFalse(servicemodul._chkcommentcontadif("<eor> 59 <3"));
    }

    @Test
    void getCallStripsPrefixesAndSuffixes() throws Exception {
        assertEquals("DL1AB", servicemodul._getcall(" DL1AB "));
        // Prefixes before the call and suffixes such as /P and /QRP are removed, while /t is kept;
        // Hallo is no call and gives an empty string.
        assertEquals("DL1AB", servicemodul._getcall("F/DL1AB/P"));
        assertEquals("9A1AB", servicemodul._getcall("9A1AB/QRP"));
        assertEquals("DL1AB/t", servicemodul._getcall("DL1AB/t"));
        assertEquals("", servicemodul._getcall("Hallo"));
    }

    @Test
    void sortListByRefPutsReferenceOrderFirstWithoutDuplicates() throws Exception {
        // Items found in the reference list come first in its order, then the rest; x is absent
        // from the first list and is dropped, and the duplicate a appears once, so c,a,b,a with
        // x,b,a gives b,a,c.
        List sorted = servicemodul._sortlistbyref(list("c", "a", "b", "a"), list("x", "b", "a"));
        assertEquals(java.util.List.of("b", "a", "c"), sorted.getObject());
    }

    @Test
    void compMapIsTrueOnlyWhenMapsDiffer() throws Exception {
        // Key order does not matter; a changed value, a different key or a missing key each count
        // as a difference.
        Map a = map("Call", "DL1AB", "Loc", "JN58TD");
        assertFalse(servicemodul._comp_map(a, map("Loc", "JN58TD", "Call", "DL1AB")));
        assertTrue(servicemodul._comp_map(a, map("Call", "DL1AB", "Loc", "JN58TC")));
        assertTrue(servicemodul._comp_map(a, map("Call", "DL1AB", "QTH", "JN58TD")));
        assertTrue(servicemodul._comp_map(a, map("Call", "DL1AB")));
    }

    private static Map map(Object... kv) {
        // Common.createMap takes alternating keys and values.
        return Common.createMap(kv);
    }
}
