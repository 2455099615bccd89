/*
 * Stand-in for Bukkit's OfflinePlayer, not the real one: a player the server knows.
 */
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    String getName();

    UUID getUniqueId();
}
