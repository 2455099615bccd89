/*
 * Stand-in for Bukkit's PluginManager, not the real one: enables and disables the one loaded
 * plug-in, and calls its listeners' @EventHandler methods while it is enabled. PlaceholderAPI
 * counts as enabled, since the stand-in serves it.
 */
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final List<Listener> listeners = new ArrayList<>();
    private JavaPlugin enabled;

    /**
     * The plugin argument is ignored here, while Bukkit refuses registration by a plugin that is
     * not enabled.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    public boolean isPluginEnabled(String name) {
        return name.equals("PlaceholderAPI") || enabled != null && enabled.getDescription().getName().equals(name);
    }

    public void enablePlugin(JavaPlugin plugin) {
        String name = plugin.getDescription().getName();
        System.out.println("[" + name + "] Enabling " + name + " v" + plugin.getDescription().getVersion());
        enabled = plugin;
        try {
            plugin.onEnable();
        } catch (Exception e) {
            System.out.println("Error occurred while enabling " + name + ": " + e);
            disablePlugin(plugin);
        }
    }

    public void disablePlugin(JavaPlugin plugin) {
        if (enabled != plugin) {
            return;
        }
        System.out.println("[" + plugin.getDescription().getName() + "] Disabling " + plugin.getDescription().getName());
        enabled = null;
        listeners.clear();
        plugin.onDisable();
    }

    public void callEvent(Object event) throws Exception {
        for (Listener listener : new ArrayList<>(listeners)) {
            for (Method method : listener.getClass().getMethods()) {
                // Handlers run in getMethods order and their exceptions propagate, while Bukkit
                // runs them from LOWEST to MONITOR and logs exceptions.
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(listener, event);
                }
            }
        }
    }
}
