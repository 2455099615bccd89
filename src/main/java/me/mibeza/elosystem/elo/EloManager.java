/*
 * Static store for player elo with two back ends, chosen on every call by the Database.State
 * config flag. In database mode the PlayerDataManager held by PlayerManager changes at once, and a
 * one-tick-delayed asynchronous task writes its current elo to the SQL table. In file mode the
 * value is written to elo.yml, keyed by player name, and the file is saved and reloaded. getRank
 * reads the same value and maps it to a configured tier name. Database mode needs the player's
 * record to exist already, as EloListener's onJoin creates it.
 */
package me.mibeza.elosystem.elo;

import java.sql.PreparedStatement;

import me.mibeza.elosystem.ELO;
import me.mibeza.elosystem.data.PlayerDataManager;
import me.mibeza.elosystem.data.PlayerManager;
import me.mibeza.elosystem.utils.FileUtil;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class EloManager {
    /**
     * Shared with TopEloCMD through getEloF; file mode keys elo by player name, not UUID.
     */
    public static FileUtil elo = new FileUtil("elo.yml");

    //metodo para el archivo de data
    public static FileUtil getEloF() {
        return elo;
    }

    //metodo para obtener el elo
    public static int getElo(Player player) {
        // Reads the cached PlayerDataManager, so the result already includes changes the
        // asynchronous tasks below have not yet written.
        if (ELO.getInstance().getConfig().getBoolean("Database.State")) {
            return PlayerManager.getPlayerManager().getPlayer(player.getUniqueId()).getElo();
        }
        // A name missing from elo.yml reads as the YAML getInt default of 0.
        return elo.getConfig().getInt(player.getName());
    }

    //metodo para setear el elo
    public static void setElo(Player player, int eloint) {
        if (ELO.getInstance().getConfig().getBoolean("Database.State")) {
            PlayerDataManager p = PlayerManager.getPlayerManager().getPlayer(player.getUniqueId());
            // The cached value changes on the calling thread, so later reads in the same tick see
            // it; only the SQL write is deferred.
            p.setElo(eloint);
            // Runs one tick later off the main thread and reads p.getElo() when it runs. If
            // several changes land before then, each task writes the latest value rather than its
            // own.
            new BukkitRunnable() {
                @Override
                public void run() {
                    try {
                        PreparedStatement statement = ELO.getInstance().getSql().getConnection().prepareStatement(
                                "UPDATE `" + ELO.getInstance().getSql().table + "` SET `elo` = ? WHERE `uuid`=?;");
                        statement.setInt(1, p.getElo());
                        statement.setString(2, player.getUniqueId().toString());
                        statement.executeUpdate();
                        statement.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }.runTaskLaterAsynchronously(ELO.getInstance(), 1L);
        } else {
            // Writes through both FileUtil.set and the config view, saves, then reloads so the
            // next getInt reads the saved data.
            elo.set(player.getName(), eloint);
            elo.getConfig().set(player.getName(), eloint);
            elo.saveFile();
            elo.loadFile();
        }
    }

    //metodo para remover elo
    public static void removeElo(Player player, int eloint) {
        if (ELO.getInstance().getConfig().getBoolean("Database.State")) {
            PlayerDataManager p = PlayerManager.getPlayerManager().getPlayer(player.getUniqueId());
            // Same deferred SQL write as setElo; only the in-memory update differs.
            p.remove(eloint);
            new BukkitRunnable() {
                @Override
                public void run() {
                    try {
                        PreparedStatement statement = ELO.getInstance().getSql().getConnection().prepareStatement(
                                "UPDATE `" + ELO.getInstance().getSql().table + "` SET `elo` = ? WHERE `uuid`=?;");
                        statement.setInt(1, p.getElo());
                        statement.setString(2, player.getUniqueId().toString());
                        statement.executeUpdate();
                        statement.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }.runTaskLaterAsynchronously(ELO.getInstance(), 1L);
        } else {
            // The new value is derived from getElo, so 1000 minus 7 stores 993; no lower bound is
            // applied here, so file-mode elo can go below zero.
            elo.set(player.getName(), getElo(player) - eloint);
            elo.saveFile();
            elo.loadFile();
        }
    }

    //metodo para agregar elo
    public static void addElo(Player player, int eloint) {
        if (ELO.getInstance().getConfig().getBoolean("Database.State")) {
            PlayerDataManager p = PlayerManager.getPlayerManager().getPlayer(player.getUniqueId());
            p.addElo(eloint);
            new BukkitRunnable() {
                @Override
                public void run() {
                    try {
                        PreparedStatement statement = ELO.getInstance().getSql().getConnection().prepareStatement(
                                "UPDATE `" + ELO.getInstance().getSql().table + "` SET `elo` = ? WHERE `uuid`=?;");
                        statement.setInt(1, p.getElo());
                        statement.setString(2, player.getUniqueId().toString());
                        statement.executeUpdate();
                        statement.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }.runTaskLaterAsynchronously(ELO.getInstance(), 1L);
        } else {
            // Mirror of removeElo: 993 plus 9 stores 1002, and a name with no key starts from 0.
            elo.set(player.getName(), getElo(player) + eloint);
            elo.saveFile();
            elo.loadFile();
        }

    }

    //metodo para obtener el rango segun el elo
    public static String getRank(Player p) {
        // Reads elo from the same source getElo would use for the current mode.
        int elo = 0;
        if (ELO.getInstance().getConfig().getBoolean("Database.State")) {
            PlayerDataManager px = PlayerManager.getPlayerManager().getPlayer(p.getUniqueId());
            elo = px.getElo();
        } else {
            elo = getEloF().getConfig().getInt(p.getName());
        }
        // Starts empty, so an elo above elo.Unrank.belowelo but below elo.Classify.aboveelo
        // matches no tier and returns the empty string.
        String rango = "";
        if (elo <= ELO.getInstance().getConfig().getInt("elo.Unrank.belowelo")) {
            rango = ELO.getInstance().getConfig().getString("elo.Unrank.name");
        }
        // Tiers are tested in list order and each match overwrites rango, so the last threshold
        // met wins. With BronzeV at 100 and BronzeIV at 200, elo 150 ends as BronzeV. A later key
        // with a lower threshold overrides earlier, higher ones.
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
        // Tested last, so any elo at or above this threshold returns MasterI regardless of the
        // tiers before it.
        if (elo >= ELO.getInstance().getConfig().getInt("elo.MasterI.aboveelo")) {
            rango = ELO.getInstance().getConfig().getString("elo.MasterI.name");
        }
        return rango;
    }
}
