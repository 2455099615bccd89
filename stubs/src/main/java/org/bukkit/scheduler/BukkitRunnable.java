/*
 * Stand-in for Bukkit's BukkitRunnable, not the real one: tasks run on the server's one async
 * worker, in the order they are handed in; a delay is counted in ticks of 50 ms.
 */
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    public void runTaskAsynchronously(JavaPlugin plugin) {
        Bukkit.getServer().runAsync(this, 0);
    }

    public void runTaskLaterAsynchronously(JavaPlugin plugin, long delay) {
        Bukkit.getServer().runAsync(this, delay);
    }
}
