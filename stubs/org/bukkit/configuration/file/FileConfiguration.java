// Stand-in for the Bukkit API: a plugin's config.yml, read and written with SnakeYAML; it has no defaults to copy.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

    private final File file;
    private final Map<String, Object> values = new LinkedHashMap<>();

    public FileConfiguration(File file) {
        this.file = file;

        if (file.exists()) {
            try (Reader reader = new FileReader(file)) {
                values.putAll(new Yaml().<Map<String, Object>>load(reader));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public FileConfiguration options() {
        return this;
    }

    /**
     * Ignores value, unlike Bukkit, where it makes save write defaults.
     */
    public FileConfiguration copyDefaults(boolean value) {
        return this;
    }

    /**
     * Uses one flat key, unlike Bukkit, which splits paths at dots.
     */
    public boolean isSet(String path) {
        return values.containsKey(path);
    }

    public void set(String path, Object value) {
        values.put(path, value);
    }

    @SuppressWarnings("unchecked")
    public List<String> getStringList(String path) {
        return new ArrayList<>((List<String>) values.getOrDefault(path, List.of()));
    }

    public void save() {
        file.getParentFile().mkdirs();

        try (Writer writer = new FileWriter(file)) {
            new Yaml().dump(values, writer);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

}
