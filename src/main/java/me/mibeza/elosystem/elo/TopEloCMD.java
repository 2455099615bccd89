/*
 * Handles the top-elo command by sending each line of settings.topelo.message, with a line equal
 * to <top10> replaced by up to ten ranked entries. In database mode the entries come from the
 * players PlayerManager holds. In file mode they come from offline players that have a key in
 * elo.yml. The entries are sorted by a TreeMap whose ValueComparatorUtil is built over the same
 * map.
 */
package me.mibeza.elosystem.elo;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import me.mibeza.elosystem.ELO;
import me.mibeza.elosystem.data.PlayerManager;
import me.mibeza.elosystem.utils.Color;
import me.mibeza.elosystem.utils.ValueComparatorUtil;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class TopEloCMD implements CommandExecutor {
    public boolean onCommand(CommandSender sender, Command command, String s, String[] args) {
        ELO.getInstance().getConfig().getStringList("settings.topelo.message").forEach(top -> {
            // Only an exact match expands; <top10> inside a longer line is sent as plain text.
            if (top.equals("<top10>")) {
                Map<String, Integer> map = new HashMap<>();
                // The comparator is handed map itself, and map is filled completely before putAll,
                // so sorted_map is built from the finished values.
                ValueComparatorUtil bvc = new ValueComparatorUtil(map);
                TreeMap<String, Integer> sorted_map = new TreeMap<>(bvc);
                if (ELO.getInstance().getConfig().getBoolean("Database.State")) {
                    PlayerManager.getPlayerManager().getPlayers().values().forEach(elop -> map.put(Bukkit.getServer().getOfflinePlayer(elop.getUuid()).getName(), elop.getElo()));

                } else {
                    Color.getOfflinePlayers().forEach(online -> {
                        if (EloManager.getEloF().contains(online.getName())) {
                            map.put(online.getName(), EloManager.getEloF().getConfig().getInt(online.getName()));
                        }
                    });
                }
                sorted_map.putAll(map);
                int i = 1;
                // Elo is looked up in map by name rather than read from sorted_map. i is the
                // 1-based position, and the loop stops after ten entries.
                for (String x : sorted_map.keySet()) {
                    if (i > 10) {
                        break;
                    }
                    sender.sendMessage(Color.translate(ELO.getInstance().getConfig().getString("settings.topelo.format").replace("<elo>", String.valueOf(map.get(x))).replace("<name>", x).replace("<position>", String.valueOf(i))));
                    i++;
                }
            } else {
                sender.sendMessage(Color.translate(top));
            }
        });
        // Always returns true, so Bukkit never prints the command's usage message.
        return true;
    }
}
