/*
 * Wraps one YAML file in the plug-in's data folder, keyed by its file name. createFile makes the
 * file and its folders when they are missing, loadFile reads it fresh from disk into the shared
 * map, and saveFile writes the shared contents back. getString, set and contains all go through
 * getConfig, which loads the file on first use. So every instance of one name edits the same
 * in-memory configuration, and nothing reaches disk until saveFile.
 */
package me.mibeza.elosystem.utils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import me.mibeza.elosystem.ELO;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class FileUtil {
    /**
     * The loaded data of each file name, shared by every FileUtil of that name, so a change made
     * through one is seen at once through the others.
     */
    private static final Map<String, FileConfiguration> loaded = new HashMap<>();
    private final String name;
    private final File file;

    public FileUtil(String name) {
        this.name = name;
        this.file = new File(ELO.getInstance().getDataFolder(), name);
    }

    public void createFile() {
        try {
            file.getParentFile().mkdirs();
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void loadFile() {
        // Replaces any copy already held for this name, so changes made through other instances of
        // the name and not yet saved are dropped.
        loaded.put(name, YamlConfiguration.loadConfiguration(file));
    }

    public void saveFile() {
        try {
            getConfig().save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public FileConfiguration getConfig() {
        return loaded.computeIfAbsent(name, key -> YamlConfiguration.loadConfiguration(file));
    }

    public String getString(String path) {
        return getConfig().getString(path);
    }

    public void set(String path, Object value) {
        getConfig().set(path, value);
    }

    public boolean contains(String path) {
        return getConfig().contains(path);
    }
}
