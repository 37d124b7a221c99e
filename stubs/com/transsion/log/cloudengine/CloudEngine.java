/*
 * Stand-in for the device's cloud-config engine, com.transsion.log.cloudengine.CloudEngine, which
 * this machine lacks. It has the static methods that com.transsion.trancare.CloudEngine looks up
 * by name. Tables are files under the folder named by the system property cloudengine.root (else
 * cloudengine under java.io.tmpdir); items are kept in memory, and each store is told to the
 * callbacks that the service stand-in keeps for that item.
 */
package com.transsion.log.cloudengine;

import com.transsion.trancare.frameworks.cloudengine.CloudEngineService;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public final class CloudEngine {
    private static final String CONFIG = "config";
    private static final Map<String, Object> ITEMS = new HashMap<>();
    /** The last result that feedBack was given for each tag. */
    public static final Map<String, Boolean> FEEDBACK = new HashMap<>();

    private CloudEngine() {
    }

    private static File root() {
        return new File(System.getProperty("cloudengine.root",
                new File(System.getProperty("java.io.tmpdir"), "cloudengine").getPath()));
    }

    public static String getFilePath(String tag) {
        return new File(root(), tag).getPath();
    }

    public static String getDefaultFilePath(String tag) {
        return new File(new File(root(), "default"), tag).getPath();
    }

    public static String getFileContent(String tag, String name) throws IOException {
        return read(new File(getFilePath(tag), name));
    }

    public static String getDefaultFileContent(String tag, String name) throws IOException {
        return read(new File(getDefaultFilePath(tag), name));
    }

    public static String getConfig(String tag) throws IOException {
        return getFileContent(tag, CONFIG);
    }

    public static String getDefaultConfig(String tag) throws IOException {
        return getDefaultFileContent(tag, CONFIG);
    }

    public static void putConfig(String tag, String value) throws IOException {
        File folder = new File(getFilePath(tag));
        folder.mkdirs();
        Files.write(new File(folder, CONFIG).toPath(), value.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(File file) throws IOException {
        return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
    }

    public static String getAsString(String tag, String name, boolean clone) {
        return (String) ITEMS.get(key(tag, name));
    }

    public static boolean getAsBoolean(String tag, String name, boolean clone) {
        Boolean value = (Boolean) ITEMS.get(key(tag, name));
        return value != null && value;
    }

    public static long getAsLong(String tag, String name, boolean clone) {
        Long value = (Long) ITEMS.get(key(tag, name));
        return value == null ? 0 : value;
    }

    public static String[] getAsStringArray(String tag, String name, boolean clone) {
        String[] value = (String[]) ITEMS.get(key(tag, name));
        return clone && value != null ? value.clone() : value;
    }

    public static boolean[] getAsBooleanArray(String tag, String name, boolean clone) {
        boolean[] value = (boolean[]) ITEMS.get(key(tag, name));
        return clone && value != null ? value.clone() : value;
    }

    public static long[] getAsLongArray(String tag, String name, boolean clone) {
        long[] value = (long[]) ITEMS.get(key(tag, name));
        return clone && value != null ? value.clone() : value;
    }

    public static void putAsString(String tag, String name, String value) {
        put(tag, name, value);
    }

    public static void putAsBoolean(String tag, String name, boolean value) {
        put(tag, name, value);
    }

    public static void putAsLong(String tag, String name, long value) {
        put(tag, name, value);
    }

    public static void putAsStringArray(String tag, String name, String[] value) {
        put(tag, name, value);
    }

    public static void putAsBooleanArray(String tag, String name, boolean[] value) {
        put(tag, name, value);
    }

    public static void putAsLongArray(String tag, String name, long[] value) {
        put(tag, name, value);
    }

    public static void feedBack(String tag, boolean success) {
        FEEDBACK.put(tag, success);
    }

    private static void put(String tag, String name, Object value) {
        ITEMS.put(key(tag, name), value);
        CloudEngineService.notifyChanged(tag, name);
    }

    private static String key(String tag, String name) {
        return tag + '\n' + name;
    }
}
