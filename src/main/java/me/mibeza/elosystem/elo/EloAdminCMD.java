/*
 * Handles the admin command that adds, removes or sets another online player's elo through
 * EloManager, then reports the change with the configured onadd, onremove or onset message after
 * substituting <name> and <amount>.
 */
package me.mibeza.elosystem.elo;

import me.mibeza.elosystem.ELO;
import me.mibeza.elosystem.utils.Color;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class EloAdminCMD implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Senders without the permission named at settings.admin.permission get no reply at all.
        if(!sender.hasPermission(ELO.getInstance().getConfig().getString("settings.admin.permission")))
            return true;
        // Expects player, action and amount in that order; arguments past the third are ignored.
        if(args.length < 3) {
            sender.sendMessage(Color.translate("&c/elop <player> <add/remove/set> <amount>"));
        }else{
            final Player recibep = Bukkit.getServer().getPlayer(args[0]);
            if(recibep == null){
                sender.sendMessage(ChatColor.RED + "Player doesnt exist");
                return true;
            }
            // The amount must parse as an int, e.g. "25", else the usage line is sent; the action
            // must match remove, add or set exactly, and any other word changes nothing and sends
            // no message.
            final int puntos;
            try {
                puntos = Integer.parseInt(args[2]);
            } catch (NumberFormatException e) {
                sender.sendMessage(Color.translate("&c/elop <player> <add/remove/set> <amount>"));
                return true;
            }
            switch (args[1]){
                case "remove":
                    EloManager.removeElo(recibep,puntos);
                    sender.sendMessage(Color.translate(ELO.getInstance().getConfig().getString("settings.admin.onremove").replace("<name>", recibep.getName()).replace("<amount>", String.valueOf(puntos))));
                    break;
                case "add":
                    EloManager.addElo(recibep,puntos);
                    sender.sendMessage(Color.translate(ELO.getInstance().getConfig().getString("settings.admin.onadd").replace("<name>", recibep.getName()).replace("<amount>", String.valueOf(puntos))));
                    break;
                case "set":
                    EloManager.setElo(recibep,puntos);
                    sender.sendMessage(Color.translate(ELO.getInstance().getConfig().getString("settings.admin.onset").replace("<name>", recibep.getName()).replace("<amount>", String.valueOf(puntos))));
                    break;
            }
        }
        return true;
    }
}
