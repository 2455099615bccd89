/*
 * Holds one MySQL JDBC connection for the plugin, built from the Database settings in the plugin
 * config. openConnection connects eagerly and disables the plugin on failure, while getConnection
 * connects lazily only when no connection is held and just logs a failure. createTables goes
 * through getConnection to create the configured table, with a uuid column and an elo integer
 * defaulting to 0.
 */
package me.mibeza.elosystem.utils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import me.mibeza.elosystem.ELO;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;

public class SQL {
    public static SQL sql;

    /**
     * Returns the static sql field, which this class only reads.
     */
    public static SQL getInstance() {
        return sql;
    }

// Building /\ /\ /\

    private Connection connection;
    private static Connection connections;

// Vars /\ /\ /\

    private final FileConfiguration config = ELO.getInstance().getConfig();
    /**
     * Read once when an instance is built, so later config changes don't reach it.
     */
    public String table = config.getString("Database.Table");
    private static final FileConfiguration staticConfig = ELO.getInstance().getConfig();
    /**
     * Read when the class initialises, which calls ELO.getInstance(), so the plugin instance must
     * exist first.
     */
    public static String table2 = staticConfig.getString("Database.Table");

    public Connection getConnection(){
        // A closed connection is not null, so it is returned as is without reconnecting.
        if(connection == null) {

            try {
                connection = DriverManager.getConnection("jdbc:mysql://" + config.getString("Database.IP")+":3306/" + config.getString("Database.Database") + "?autoReconnect=true", config.getString("Database.User"), config.getString("Database.Passwd"));
                System.out.println("[Elo System][SQL] Successfully re-connected to database!");
            } catch (SQLException e) {
                System.out.println("[Elo System][SQL] Re-connection to database failed!");
                }
            }

        // Callers get null when the attempt above failed.
        return connection;
    }

    /**
     * Unlike getConnection, this always opens a new connection, even when one is already held.
     */
    public synchronized void openConnection(){
        try{
            connection = DriverManager.getConnection("jdbc:mysql://" + config.getString("Database.IP")+":3306/" + config.getString("Database.Database") + "?autoReconnect=true", config.getString("Database.User"), config.getString("Database.Passwd"));

            System.out.println("[Elo System][SQL] Successfully connected to database!");
        } catch (SQLException e){
            System.out.println("[Elo System][SQL] Connection to database failed!");
            System.out.println("MAKE SURE THAT ALL DETAILS IN THE CONFIG.YML ARE CORRECT");
            System.out.println("Disabling plugin...");
            Bukkit.getPluginManager().disablePlugin(ELO.getInstance());
        }
    }

    public void closeConnection() {
        try {
            // The field keeps the closed connection, so getConnection will not reopen it
            // afterwards.
            connection.close();
            System.out.println("[Elo System][SQL] Successfully disconnected from database!");
        } catch (SQLException e) {
            System.out.print(e.getMessage());
        }
    }

// Main methods /\ /\ /\

    public void createTables(){
        try {

            Statement statement = getConnection().createStatement();

            try {
                // IF NOT EXISTS lets this run on every start without failing once the table
                // exists.
                statement.executeUpdate("CREATE TABLE IF NOT EXISTS `"+ table +"`"
                        + "(`uuid` VARCHAR(60), "
                        + "`elo` INT NOT NULL DEFAULT '0')");

            } catch (SQLException e){
                System.out.print(e.getMessage());

            } finally {
                // Errors while closing the statement are ignored.
                try {
                    if (statement != null) {
                        statement.close();
                    }
                } catch (SQLException ex) {
                }
            }
        } catch (SQLException e){
            System.out.print(e.getMessage());
        }
    }
}
