/*
 * Tests that servicemodul's settings store keeps each named map in its own SQLite table inside
 * UD_UDX.db in the Service folder. Values read back as strings, and the stored value blobs never
 * contain the plain text. A rewrite merges key by key, and a value that cannot be read is dropped
 * instead of thrown. globals() sets the process globals once before any test. Every call to the
 * generated modules goes through Fx, and store() opens the same database file directly so tests
 * can inspect or change raw rows.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.SQL;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class SettingsStoreTest {
    static Path service;

    @BeforeAll
    static void globals() throws Exception {
        // The same path is given to starter below and opened by store(), so the test and
        // servicemodul work on one database file.
        service = Fx.HOME.resolve("UDXLog_Win").resolve("Service");
        Fx.run(() -> {
            // as main sets them at start
            main._systrenner = java.io.File.separator;
            starter._process_globals();
            starter._pfad_service = service.toString();
            servicemodul._process_globals();
        });
    }

    /**
     * Builds an initialized Map from alternating keys and values, e.g. map("Call", "DL1ABC",
     * "Port", 8080) gives two entries; a trailing key without a value is dropped.
     */
    private static Map map(Object... kv) {
        return Common.createMap(kv);
    }

    /**
     * Opens the database without going through servicemodul; the false argument is
     * CreateIfNecessary, so the file must already have been created by an earlier write or read.
     */
    private static SQL store() throws Exception {
        SQL sql = new SQL();
        sql.InitializeSQLite(service.toString(), "UD_UDX.db", false);
        return sql;
    }

    @Test
    void writtenSettingsReadBackAndAreStoredEncrypted() throws Exception {
        Map back = Fx.call(() -> {
            servicemodul._writesetupmapencodet("StoreA", map("Call", "DL1ABC", "Passwort", "geheim-äöü", "Port", 8080));
            return servicemodul._readsetupmapencoded("StoreA");
        });
        // Port was written as the int 8080 and reads back as the string "8080", so every value
        // comes back as text; the comparison is against the Map's underlying java.util.Map.
        assertEquals(java.util.Map.of("Call", "DL1ABC", "Passwort", "geheim-äöü", "Port", "8080"), back.getObject());

        assertTrue(Files.exists(service.resolve("UD_UDX.db")), "the store lies in the Service folder main uses");
        Fx.run(() -> {
            SQL sql = store();
            SQL.ResultSetWrapper rs = sql.ExecQuery("SELECT key, value FROM StoreA");
            int n = 0;
            while (rs.NextRow()) {
                n++;
                // Column index 1 is value. ISO-8859-1 turns each byte into one char, so contains()
                // finds any plain ASCII run such as DL1ABC among the raw bytes; the UTF-8 pass
                // below checks the same for "geheim".
                String raw = new String(rs.GetBlob2(1), StandardCharsets.ISO_8859_1);
                for (String plain : new String[]{"DL1ABC", "geheim", "8080"}) assertFalse(raw.contains(plain), plain);
                assertFalse(new String(rs.GetBlob2(1), StandardCharsets.UTF_8).contains("geheim"));
            }
            rs.Close();
            sql.Close();
            // One row per written key: Call, Passwort and Port.
            assertEquals(3, n);
        });
    }

    @Test
    void rewriteReplacesKeysAndTablesStaySeparate() throws Exception {
        Fx.run(() -> {
            servicemodul._writesetupmapencodet("StoreB", map("Call", "DL1ABC", "Loc", "JN58TD"));
            // The second write holds only Call, yet Loc from the first write survives, so a write
            // replaces the keys it names and leaves the others in place.
            servicemodul._writesetupmapencodet("StoreB", map("Call", "OE3XYZ"));
            assertEquals(java.util.Map.of("Call", "OE3XYZ", "Loc", "JN58TD"),
                    servicemodul._readsetupmapencoded("StoreB").getObject());
            // A table that was never written reads as an empty map, not as an error.
            assertEquals(0, servicemodul._readsetupmapencoded("StoreEmpty").getSize(), "a new table reads empty");
        });
    }

    @Test
    void unreadableValueIsLoggedNotThrown() throws Exception {
        Fx.run(() -> {
            // Reading first makes the StoreBad table exist, which the raw INSERT below needs.
            servicemodul._readsetupmapencoded("StoreBad");
            SQL sql = store();
            // A value blob written directly, without servicemodul's encoding.
            sql.ExecNonQuery("INSERT INTO StoreBad VALUES ('Call', X'00112233')");
            sql.Close();
            Map m = servicemodul._readsetupmapencoded("StoreBad");
            // The read still returns an initialized map; the key whose value could not be decoded
            // is left out instead of an exception being thrown.
            assertTrue(m.IsInitialized());
            assertFalse(m.ContainsKey("Call"));
        });
    }
}
