/*
 * Exercises the table and item calls of com.transsion.trancare.CloudEngine without binding any
 * service. Config and file reads go to folders under a fresh temporary root, and typed items
 * round-trip through com.transsion.log.cloudengine.CloudEngine. Misses and failures come back as
 * null, false or zero instead of as exceptions.
 */
package com.transsion.trancare;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CloudEngineTest {
    @Rule
    public TemporaryFolder root = new TemporaryFolder();

    private final CloudEngine engine = CloudEngine.getInstance();

    @Before
    public void pointEngineAtFreshRoot() {
        // Each test gets its own folder; items sit in a static map that no test clears, and each
        // test uses a tag of its own, so items do not carry across tests.
        System.setProperty("cloudengine.root", root.getRoot().getPath());
    }

    private static void write(String folder, String name, String text) throws Exception {
        // Files.write does not create missing parent folders, so the folder is made first.
        new File(folder).mkdirs();
        Files.write(new File(folder, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void configTableIsWrittenAndReadWithItsPreset() throws Exception {
        assertEquals(8, CloudEngine.getVersionCode());
        assertEquals("1.0.8", CloudEngine.getVersionName());

        // No config file exists yet under root/table, so the read gives null.
        assertNull(engine.getConfig("table"));
        engine.putConfig("table", "{\"a\":1}");
        assertEquals("{\"a\":1}", engine.getConfig("table"));

        assertNull(engine.getDefaultConfig("table"));
        // The preset is read from root/default/table/config, apart from what putConfig wrote.
        write(engine.getDefaultFilePath("table"), "config", "{\"a\":0}");
        assertEquals("{\"a\":0}", engine.getDefaultConfig("table"));
    }

    @Test
    public void filesOfATableAreFoundAndRead() throws Exception {
        assertEquals(new File(root.getRoot(), "files").getPath(), engine.getFilePath("files"));
        assertEquals(new File(root.getRoot(), "default/files").getPath(), engine.getDefaultFilePath("files"));

        write(engine.getFilePath("files"), "rules.txt", "now");
        write(engine.getDefaultFilePath("files"), "rules.txt", "preset");
        assertEquals("now", engine.getFileContent("files", "rules.txt"));
        assertEquals("preset", engine.getDefaultFileContent("files", "rules.txt"));
        assertNull(engine.getFileContent("files", "missing.txt"));
    }

    @Test
    public void typedItemsAreWrittenAndReadBack() {
        String[] strings = {"x", "y"};
        engine.putAsString("items", "s", "text");
        engine.putAsBoolean("items", "b", true);
        // 1L << 40 is 1099511627776, beyond int range, so a value cut down to int would fail the
        // check.
        engine.putAsLong("items", "l", 1L << 40);
        engine.putAsStringArray("items", "sa", strings);
        engine.putAsBooleanArray("items", "ba", new boolean[]{true, false});
        engine.putAsLongArray("items", "la", new long[]{3, -4});

        assertEquals("text", engine.getAsString("items", "s", false));
        assertTrue(engine.getAsBoolean("items", "b", false));
        assertEquals(1L << 40, engine.getAsLong("items", "l", false));
        // assertArrayEquals compares contents, so this passes whether or not the array returned is
        // a copy.
        assertArrayEquals(strings, engine.getAsStringArray("items", "sa", true));
        assertArrayEquals(new boolean[]{true, false}, engine.getAsBooleanArray("items", "ba", false));
        assertArrayEquals(new long[]{3, -4}, engine.getAsLongArray("items", "la", true));
    }

    @Test
    public void itemNeverPutReadsAsNullFalseOrZero() {
        assertNull(engine.getAsString("empty", "n", false));
        assertFalse(engine.getAsBoolean("empty", "n", false));
        assertEquals(0, engine.getAsLong("empty", "n", false));
        assertNull(engine.getAsStringArray("empty", "n", false));
        assertNull(engine.getAsBooleanArray("empty", "n", false));
        assertNull(engine.getAsLongArray("empty", "n", false));
    }

    @Test
    public void failureInsideTheEngineIsSwallowed() {
        // The item is stored as a String, so the Long cast in getAsLong throws ClassCastException;
        // the test expects the engine wrapper to swallow it and return 0.
        engine.putAsString("wrong", "n", "not a number");
        assertEquals(0, engine.getAsLong("wrong", "n", false));
        // Null makes getBytes throw NullPointerException after the folder is made but before the
        // file is written, so getConfig finds no file and gives null.
        engine.putConfig("wrong", null);
        assertNull(engine.getConfig("wrong"));
    }

    @Test
    public void feedBackReportsTheResultOfATable() {
        engine.feedBack("handled", true);
        assertEquals(Boolean.TRUE, com.transsion.log.cloudengine.CloudEngine.FEEDBACK.get("handled"));
    }
}
