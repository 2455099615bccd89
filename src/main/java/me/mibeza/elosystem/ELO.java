/*
 * Plugin entry point that, on enable, writes out the default config, chooses SQL or file storage
 * from the Database.State flag, registers the event listener and the elo, eloadmin and topelo
 * command executors, and hooks into PlaceholderAPI when that plugin is enabled. Other classes
 * reach the config and the SQL handle through the static instance, so it is only set between
 * onEnable and onDisable.
 */
package me.mibeza.elosystem;

import me.mibeza.elosystem.elo.EloAdminCMD;
import me.mibeza.elosystem.elo.EloCMD;
import me.mibeza.elosystem.elo.EloFile;
import me.mibeza.elosystem.elo.EloListener;
import me.mibeza.elosystem.elo.TopEloCMD;
import me.mibeza.elosystem.utils.Placeholders;
import me.mibeza.elosystem.utils.SQL;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class ELO extends  JavaPlugin{
    /**
     * Assigned at the start of onEnable, before anything that could call getInstance, and cleared
     * in onDisable.
     */
    public static ELO instance;
    private double startTime;
    public boolean PlaceHolder = false;

    public SQL sql;

    @Override
    public void onEnable() {
        startTime = System.currentTimeMillis();
        this.instance = this;

        getLogger().info("Registering configuration...");
        // copyDefaults merges bundled defaults into the loaded config, and saveDefaultConfig
        // writes config.yml only when no file exists yet.
        getConfig().options().copyDefaults(true);
        saveDefaultConfig();

        getLogger().info("Registering data...");
        // When true, the connection is opened and tables created before the listener is
        // registered, so PlayerDataManager queries have a table to hit; otherwise only file
        // storage is loaded and sql stays null.
        if(getConfig().getBoolean("Database.State")){
            this.sql = new SQL();
            this.sql.openConnection();
            this.sql.createTables();
        }else{
            EloFile.loadConfigs();
        }

        getLogger().info("Registering listeners...");
        Bukkit.getPluginManager().registerEvents(new EloListener(), this);

        getLogger().info("Registering commands...");
        getCommand("elo").setExecutor(new EloCMD());
        getCommand("eloadmin").setExecutor(new EloAdminCMD());
        getCommand("topelo").setExecutor(new TopEloCMD());

        if (Bukkit.getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")) {
            this.PlaceHolder = true;
            new Placeholders(this).register();
        }

        // Fills in a default elo of 0 when the key is absent; this method does not call
        // saveConfig, so the value lives only in the in-memory config.
        if (getConfig().getString("settings.defaultelo") == null) {
            getConfig().set("settings.defaultelo", 0);
        }

        getLogger().info("Loaded in " + (System.currentTimeMillis() - startTime) / 1000.0 + " ms");
    }

    @Override
    public void onDisable() {
        instance = null;
    }

    public double getStartTime() {
        return startTime;
    }

    public boolean isPlaceHolder() {
        return PlaceHolder;
    }

    public SQL getSql() {
        return sql;
    }

    public static ELO getInstance() {
        return instance;
    }
}
