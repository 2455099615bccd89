package me.mibeza.elosystem.utils;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;

public class Color {
    //metodo para traducir los codigos de color con &
    public static String translate(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    //metodo para obtener todos los players que conoce el server
    public static List<OfflinePlayer> getOfflinePlayers() {
        return Arrays.asList(Bukkit.getServer().getOfflinePlayers());
    }
}
