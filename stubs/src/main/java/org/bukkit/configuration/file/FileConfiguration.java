package org.bukkit.configuration.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for Bukkit's file configuration: YAML read and written with snakeyaml, paths as dotted
 * keys, with defaults from the plug-in's own config.yml. options() is the configuration itself.
 */
public class FileConfiguration {
    private static final Yaml YAML = new Yaml(dumperOptions());
    private final Map<String, Object> values, defaults;

    public FileConfiguration(Path file, URL defaultsResource) {
        try {
            values = Files.exists(file) ? load(Files.newInputStream(file)) : new LinkedHashMap<>();
            defaults = load(defaultsResource.openStream());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static DumperOptions dumperOptions() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return options;
    }

    private static Map<String, Object> load(InputStream in) throws IOException {
        try (InputStream stream = in) {
            Map<String, Object> map = YAML.load(stream);
            return map == null ? new LinkedHashMap<>() : map;
        }
    }

    public FileConfiguration options() {
        return this;
    }

    /** With true, every default that the file lacks is added to it. */
    public FileConfiguration copyDefaults(boolean copy) {
        if (copy)
            merge(YAML.load(YAML.dump(defaults)), values);
        return this;
    }

    @SuppressWarnings("unchecked")
    private static void merge(Map<String, Object> from, Map<String, Object> into) {
        from.forEach((key, value) -> {
            Object have = into.putIfAbsent(key, value);
            if (have instanceof Map && value instanceof Map)
                merge((Map<String, Object>) value, (Map<String, Object>) have);
        });
    }

    private Object get(String path) {
        Object value = values, fallback = defaults;
        for (String key : path.split("\\.")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
            fallback = fallback instanceof Map ? ((Map<?, ?>) fallback).get(key) : null;
        }
        return value != null ? value : fallback;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    /**
     * Every list item becomes text, maps and nulls included; Bukkit keeps only strings and
     * primitive wrappers.
     */
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        Object value = get(path);
        if (value instanceof List)
            ((List<?>) value).forEach(item -> list.add(String.valueOf(item)));
        return list;
    }

    public int getInt(String path) {
        return (int) getDouble(path);
    }

    public double getDouble(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> map = values;
        for (int i = 0; i < keys.length - 1; i++)
            map = (Map<String, Object>) map.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
        // A null value is kept and saved as null; Bukkit's set removes the key instead.
        map.put(keys[keys.length - 1], value);
    }

    public void save(Path file) throws IOException {
        Files.createDirectories(file.getParent());
        try (Writer writer = Files.newBufferedWriter(file)) {
            YAML.dump(values, writer);
        }
    }
}
