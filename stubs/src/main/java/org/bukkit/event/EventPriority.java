/*
 * Stand-in for Bukkit's EventPriority, not the real one.
 */
package org.bukkit.event;

public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
