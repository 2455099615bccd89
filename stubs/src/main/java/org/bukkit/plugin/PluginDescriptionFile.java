/*
 * Stand-in for Bukkit's PluginDescriptionFile, not the real one: what plugin.yml says.
 */
package org.bukkit.plugin;

import java.util.List;
import java.util.Map;

public class PluginDescriptionFile {
    private final Map<String, Object> yml;

    public PluginDescriptionFile(Map<String, Object> yml) {
        this.yml = yml;
    }

    public String getName() {
        return String.valueOf(yml.get("name"));
    }

    public String getMain() {
        return String.valueOf(yml.get("main"));
    }

    public String getVersion() {
        return String.valueOf(yml.get("version"));
    }

    @SuppressWarnings("unchecked")
    public List<String> getAuthors() {
        // With an author key this stub drops authors, while Bukkit lists author first, then
        // authors.
        return yml.containsKey("author") ? List.of(String.valueOf(yml.get("author"))) : (List<String>) yml.getOrDefault("authors", List.of());
    }

    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        return (Map<String, Map<String, Object>>) yml.getOrDefault("commands", Map.of());
    }
}
