/*
 * Stand-in for PlaceholderAPI's PlaceholderExpansion, not the real one: register() makes the
 * expansion answer %<identifier>_<params>% on the stand-in server.
 */
package me.clip.placeholderapi.expansion;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public abstract class PlaceholderExpansion {
    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    public boolean persist() {
        return false;
    }

    public String onPlaceholderRequest(Player player, String params) {
        return null;
    }

    public boolean register() {
        Bukkit.getServer().expansions.put(getIdentifier().toLowerCase(), this);
        return true;
    }
}
