/*
 * Answers /elo with the sender's own rank and elo, or with a named player's, reading from the
 * SQL-backed PlayerManager cache or from the EloFile store depending on Database.State. Existence
 * is checked first in whichever store is active, then the settings.elocmd.you or
 * settings.elocmd.other template is filled with <rank>, <elo> and <name>. The private getRank maps
 * an elo read from the file store onto the configured tier names in ascending check order, so the
 * last tier whose threshold the value reaches is returned.
 */
package me.mibeza.elosystem.elo;

import me.mibeza.elosystem.ELO;
import me.mibeza.elosystem.data.PlayerDataManager;
import me.mibeza.elosystem.data.PlayerManager;
import me.mibeza.elosystem.utils.Color;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class EloCMD implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if(cmd.getName().equalsIgnoreCase("elo")){
            Player player = sender instanceof Player ? (Player) sender : null;
            if(args.length < 1){

                // The sender must be a player: in database mode PlayerManager must hold an entry
                // for their UUID; in file mode their name must be a key in the elo file.
                if(ELO.getInstance().getConfig().getBoolean("Database.State")){
                    final PlayerDataManager p = player == null ? null : PlayerManager.getPlayerManager().getPlayer(player.getUniqueId());
                    if(p == null){
                        sender.sendMessage(ChatColor.RED + "Player doesnt exist");
                        return true;
                    }
                }else {
                    if(player == null || !EloManager.getEloF().contains(player.getName())){
                        sender.sendMessage(ChatColor.RED + "Player doesnt exist");
                        return true;
                    }
                }
                // Both branches build the same message from EloManager.getRank and getElo on the
                // Player, so the storage mode only changes the existence check above.
                if(ELO.getInstance().getConfig().getBoolean("Database.State")){
                    player.sendMessage(Color.translate(ELO.getInstance().getConfig().getString("settings.elocmd.you").replace("<rank>", Color.translate(EloManager.getRank(player))).replace("<elo>", String.valueOf(EloManager.getElo(player)))));
                }else {
                    player.sendMessage(Color.translate(ELO.getInstance().getConfig().getString("settings.elocmd.you").replace("<rank>", Color.translate(EloManager.getRank(player))).replace("<elo>", String.valueOf(EloManager.getElo(player)))));
                }
            }
            if(args.length > 0){
                // In file mode the name must be a key in the elo file; database mode checks the
                // cache below.
                if(!ELO.getInstance().getConfig().getBoolean("Database.State") && !EloManager.getEloF().contains(args[0])){
                    sender.sendMessage(ChatColor.RED + "Player doesnt exist");
                    return true;
                }
                if(ELO.getInstance().getConfig().getBoolean("Database.State")){
                    final Player player1 = Bukkit.getServer().getPlayer(args[0]);
                    // getPlayer resolves only online players; an offline name yields null and is
                    // reported missing, since the cached data is reached through the Player's
                    // UUID.
                    final PlayerDataManager p = player1 == null ? null : PlayerManager.getPlayerManager().getPlayer(player1.getUniqueId());
                    if(p == null){
                        sender.sendMessage(ChatColor.RED + "Player doesnt exist");
                        return true;
                    }
                    // Elo is read straight from the cached PlayerDataManager, while the rank still
                    // comes from EloManager.getRank for that Player.
                    sender.sendMessage(Color.translate(ELO.getInstance().getConfig().getString("settings.elocmd.other").replace("<name>", args[0]).replace("<rank>",Color.translate(EloManager.getRank(player1))).replace("<elo>", String.valueOf(p.getElo()))));
                }else{
                    // File mode reads the int stored under the name key and ranks it with the
                    // private getRank below rather than EloManager.
                    sender.sendMessage(Color.translate(ELO.getInstance().getConfig().getString("settings.elocmd.other").replace("<name>", args[0]).replace("<rank>",Color.translate(getRank(args[0]))).replace("<elo>", String.valueOf(EloManager.getEloF().getConfig().getInt(args[0])))));
                }
            }
        }
        return true;
    }

    // Rank from the file-stored elo; later (higher) thresholds override earlier ones
    private String getRank(String name){
        // The name is used directly as the config key, so the lookup is case-sensitive and must
        // match how the file stores names.
        int elo = EloManager.getEloF().getConfig().getInt(name);
        // Stays "" when no check below matches, e.g. an elo above the Unrank threshold but below
        // every aboveelo threshold.
        String rango = "";

        // Unrank uses <= belowelo while every later tier uses >= aboveelo; the
        // threshold of a tier absent from both the file and its defaults reads as 0.
        if (elo <= ELO.getInstance().getConfig().getInt("elo.Unrank.belowelo")) {
            rango = ELO.getInstance().getConfig().getString("elo.Unrank.name");
        }
        // These are separate ifs, not else-if: each matching tier overwrites rango, so with
        // Classify 0, BronzeV 100 and BronzeIV 200, an elo of 150 becomes Unrank (if belowelo is
        // 150 or more), then Classify, then BronzeV, and stays BronzeV because 150 < 200.
        if (elo >= ELO.getInstance().getConfig().getInt("elo.Classify.aboveelo")) {
            rango = ELO.getInstance().getConfig().getString("elo.Classify.name");
        }
        if (elo >= ELO.getInstance().getConfig().getInt("elo.BronzeV.aboveelo")) {
            rango = ELO.getInstance().getConfig().getString("elo.BronzeV.name");
        }
        if (elo >= ELO.getInstance().getConfig().getInt("elo.BronzeIV.aboveelo")) {
            rango = ELO.getInstance().getConfig().getString("elo.BronzeIV.name");
        }
        if (elo >= ELO.getInstance().getConfig().getInt("elo.BronzeIII.aboveelo")) {
            rango = ELO.getInstance().getConfig().getString("elo.BronzeIII.name");
        }
        if (elo >= ELO.getInstance().getConfig().getInt("elo.BronzeII.aboveelo")) {
            rango = ELO.getInstance().getConfig().getString("elo.BronzeII.name");
        }
        if (elo >= ELO.getInstance().getConfig().getInt("elo.BronzeI.aboveelo")) {
            rango = ELO.getInstance().getConfig().getString("elo.BronzeI.name");
        }
        if (elo >= ELO.getInstance().getConfig().getInt("elo.SilverV.aboveelo")) {
            rango = ELO.getInstance().getConfig().getString("elo.SilverV.name");
        }
        if (elo >= ELO.getInstance().getConfig().getInt("elo.SilverIV.aboveelo")) {
            rango = ELO.getInstance().getConfig().getString("elo.SilverIV.name");
        }
        if (elo >= ELO.getInstance().getConfig().getInt("elo.SilverIII.aboveelo")) {
            rango = ELO.getInstance().getConfig().getString("elo.SilverIII.name");
        }
        if (elo >= ELO.getInstance().getConfig().getInt("elo.SilverII.aboveelo")) {
            rango = ELO.getInstance().getConfig().getString("elo.SilverII.name");
        }
        if (elo >= ELO.getInstance().getConfig().getInt("elo.SilverI.aboveelo")) {
            rango = ELO.getInstance().getConfig().getString("elo.SilverI.name");
        }
        // Order works only through overwriting: if a later tier's aboveelo is lower than an
        // earlier one's, the later tier wins for every elo that reaches both.
        if (elo >= ELO.getInstance().getConfig().getInt("elo.GoldV.aboveelo")) {
            rango = ELO.getInstance().getConfig().getString("elo.GoldV.name");
        }
        if (elo >= ELO.getInstance().getConfig().getInt("elo.GoldIV.aboveelo")) {
            rango = ELO.getInstance().getConfig().getString("elo.GoldIV.name");
        }
        if (elo >= ELO.getInstance().getConfig().getInt("elo.GoldIII.aboveelo")) {
            rango = ELO.getInstance().getConfig().getString("elo.GoldIII.name");
        }
        if (elo >= ELO.getInstance().getConfig().getInt("elo.GoldII.aboveelo")) {
            rango = ELO.getInstance().getConfig().getString("elo.GoldII.name");
        }
        if (elo >= ELO.getInstance().getConfig().getInt("elo.GoldI.aboveelo")) {
            rango = ELO.getInstance().getConfig().getString("elo.GoldI.name");
        }
        if (elo >= ELO.getInstance().getConfig().getInt("elo.EmeraldV.aboveelo")) {
            rango = ELO.getInstance().getConfig().getString("elo.EmeraldV.name");
        }
        if (elo >= ELO.getInstance().getConfig().getInt("elo.EmeraldIV.aboveelo")) {
            rango = ELO.getInstance().getConfig().getString("elo.EmeraldIV.name");
        }
        if (elo >= ELO.getInstance().getConfig().getInt("elo.EmeraldIII.aboveelo")) {
            rango = ELO.getInstance().getConfig().getString("elo.EmeraldIII.name");
        }
        if (elo >= ELO.getInstance().getConfig().getInt("elo.EmeraldII.aboveelo")) {
            rango = ELO.getInstance().getConfig().getString("elo.EmeraldII.name");
        }
        if (elo >= ELO.getInstance().getConfig().getInt("elo.EmeraldI.aboveelo")) {
            rango = ELO.getInstance().getConfig().getString("elo.EmeraldI.name");
        }
        // Each check reads the in-memory config afresh, so thresholds changed by a config reload
        // apply on the next call with no caching here.
        if (elo >= ELO.getInstance().getConfig().getInt("elo.DiamondV.aboveelo")) {
            rango = ELO.getInstance().getConfig().getString("elo.DiamondV.name");
        }
        if (elo >= ELO.getInstance().getConfig().getInt("elo.DiamondIV.aboveelo")) {
            rango = ELO.getInstance().getConfig().getString("elo.DiamondIV.name");
        }
        if (elo >= ELO.getInstance().getConfig().getInt("elo.DiamondIII.aboveelo")) {
            rango = ELO.getInstance().getConfig().getString("elo.DiamondIII.name");
        }
        if (elo >= ELO.getInstance().getConfig().getInt("elo.DiamondII.aboveelo")) {
            rango = ELO.getInstance().getConfig().getString("elo.DiamondII.name");
        }
        if (elo >= ELO.getInstance().getConfig().getInt("elo.DiamondI.aboveelo")) {
            rango = ELO.getInstance().getConfig().getString("elo.DiamondI.name");
        }
        if (elo >= ELO.getInstance().getConfig().getInt("elo.MasterV.aboveelo")) {
            rango = ELO.getInstance().getConfig().getString("elo.MasterV.name");
        }
        if (elo >= ELO.getInstance().getConfig().getInt("elo.MasterIV.aboveelo")) {
            rango = ELO.getInstance().getConfig().getString("elo.MasterIV.name");
        }
        if (elo >= ELO.getInstance().getConfig().getInt("elo.MasterIII.aboveelo")) {
            rango = ELO.getInstance().getConfig().getString("elo.MasterIII.name");
        }
        if (elo >= ELO.getInstance().getConfig().getInt("elo.MasterII.aboveelo")) {
            rango = ELO.getInstance().getConfig().getString("elo.MasterII.name");
        }
        // MasterI is checked last, so any elo at or above its threshold ends as MasterI whatever
        // earlier tiers matched.
        if (elo >= ELO.getInstance().getConfig().getInt("elo.MasterI.aboveelo")) {
            rango = ELO.getInstance().getConfig().getString("elo.MasterI.name");
        }

        // Returns the raw configured name; the caller passes it through Color.translate before
        // inserting it into the message.
        return rango;
    }
}
