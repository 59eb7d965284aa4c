// Stand-in for the Bukkit API, written for this project: no registry here serves it.
package org.bukkit.configuration.file;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

/** A configuration in YAML, read and written by SnakeYAML. */
public class YamlConfiguration extends FileConfiguration
{
    @Override
    @SuppressWarnings("unchecked")
    protected Map<String, Object> parse(String contents) throws InvalidConfigurationException
    {
        Object loaded;
        try
        {
            loaded = new Yaml().load(contents);
        } catch (YAMLException exception)
        {
            throw new InvalidConfigurationException(exception.getMessage(), exception);
        }
        if (loaded == null) return new LinkedHashMap<>();
        if (!(loaded instanceof Map)) throw new InvalidConfigurationException("The top level is not a map", null);
        return (Map<String, Object>) loaded;
    }

    @Override
    protected String dump(Map<String, Object> contents)
    {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options).dump(contents);
    }
}
