// Stand-in for the Bukkit API, written for this project: no registry here serves it.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;

/**
 * Nested sections read and written by dotted path. A key this file lacks is read from its
 * defaults; with copyDefaults, save also writes the defaults of absent keys.
 */
public abstract class FileConfiguration
{
    private Map<String, Object> values = new LinkedHashMap<>();
    private FileConfiguration defaults;
    private final Options options = new Options();

    public static class Options
    {
        private boolean copyDefaults;

        public Options copyDefaults(boolean value)
        {
            copyDefaults = value;
            return this;
        }
    }

    public Options options()
    {
        return options;
    }

    public void setDefaults(FileConfiguration defaults)
    {
        this.defaults = defaults;
    }

    public Object get(String path)
    {
        Object value = values;
        for (String key : path.split("\\."))
        {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    public String getString(String path)
    {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String path)
    {
        return get(path) instanceof Boolean value && value;
    }

    public List<String> getStringList(String path)
    {
        List<String> strings = new ArrayList<>();
        if (get(path) instanceof List<?> list) list.forEach(item -> strings.add(String.valueOf(item)));
        return strings;
    }

    /**
     * A null value is stored as a null entry, unlike Bukkit, which removes the key.
     */
    @SuppressWarnings("unchecked")
    public void set(String path, Object value)
    {
        String[] keys = path.split("\\.");
        Map<String, Object> section = values;
        for (int i = 0; i < keys.length - 1; i++)
        {
            section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<String, Object>());
        }
        section.put(keys[keys.length - 1], value);
    }

    /** Replaces the contents by the file's; IOException when it can't be read. */
    public void load(File file) throws IOException, InvalidConfigurationException
    {
        loadFromString(Files.readString(file.toPath(), StandardCharsets.UTF_8));
    }

    public void loadFromString(String contents) throws InvalidConfigurationException
    {
        values = parse(contents);
    }

    public void save(File file) throws IOException
    {
        if (options.copyDefaults && defaults != null) copyAbsent(defaults.values, values);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), dump(values), StandardCharsets.UTF_8);
    }

    protected abstract Map<String, Object> parse(String contents) throws InvalidConfigurationException;

    protected abstract String dump(Map<String, Object> contents);

    @SuppressWarnings("unchecked")
    private static void copyAbsent(Map<String, Object> from, Map<String, Object> to)
    {
        from.forEach((key, value) -> {
            Object present = to.get(key);
            if (present == null) to.put(key, value);
            else if (present instanceof Map && value instanceof Map) copyAbsent((Map<String, Object>) value, (Map<String, Object>) present);
        });
    }
}
