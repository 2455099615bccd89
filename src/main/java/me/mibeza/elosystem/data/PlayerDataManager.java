/*
 * Holds one player's elo keyed by UUID and mirrors it to the SQL table named by the SQL handle's
 * table field. loadData and saveData first call hasData, a synchronous SELECT on the calling
 * thread, and then either run the read or UPDATE in an asynchronous Bukkit task or fall back to
 * createData, which inserts a row with the current elo. Because the read runs asynchronously, elo
 * can still hold 0 right after the constructor returns, and saveData writes whatever elo holds
 * when its task actually runs.
 */
package me.mibeza.elosystem.data;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import me.mibeza.elosystem.ELO;

import org.bukkit.scheduler.BukkitRunnable;

public class PlayerDataManager {
    private UUID uuid;
    /**
     * Changed in memory by setElo, addElo and remove; none of them touches the database until
     * saveData is called.
     */
    public int elo;

    /**
     * With loadData false no SQL is touched, so the object can be built in file-storage mode.
     */
    public PlayerDataManager(boolean loadData, UUID uuid){
        this.uuid = uuid;
        if(loadData)
            loadData();
    }
    //setters
    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }
    public void setElo(int set){
        this.elo = set;
    }
    //functions
    public void addElo(int add){
        this.elo += add;
    }
    /**
     * Subtracts with no floor, so elo can go below zero.
     */
    public void remove(int remove){
        this.elo -= remove;
    }
    //load
    public void loadData(){
        if(hasData()){
            new BukkitRunnable() {
                @Override
                public void run() {
                    try{
                        PreparedStatement statement = null;
                        statement = ELO.getInstance().getSql().getConnection().prepareStatement("SELECT * FROM `" + ELO.getInstance().getSql().table + "` WHERE `uuid` = ?;");
                        statement.setString(1, uuid.toString());
                        statement.executeQuery();
                        ResultSet rs = statement.getResultSet();
                        // isBeforeFirst is false for an empty result, so elo keeps its previous
                        // value; if several rows match, the last one read wins.
                        if(rs.isBeforeFirst()){
                            while (rs.next()){
                                elo = rs.getInt("elo");
                            }
                        }
                        rs.close();
                        statement.close();

                    }catch (SQLException e){
                        System.out.print(e.getMessage());
                    }
                }
            }.runTaskAsynchronously(ELO.getInstance());
        }else {
            // No row yet: an insert carrying the current elo (0 on a fresh object) is queued
            // instead of a read.
            createData();
            System.out.println("Could not find data for player");
        }
    }
    //create
    public void createData(){
        new BukkitRunnable() {
            @Override
            public void run() {
                PreparedStatement statement = null;
                try {
                    // Runs on an async thread; a failed insert is printed and leaves no row, so the
                    // next loadData or saveData will take the createData path again.
                    statement = ELO.getInstance().getSql().getConnection().prepareStatement("INSERT INTO `" + ELO.getInstance().getSql().table + "` (uuid, elo) VALUES (?, ?);");
                    statement.setString(1, uuid.toString());
                    statement.setInt(2, elo);
                    statement.executeUpdate();
                    statement.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }.runTaskAsynchronously(ELO.getInstance());
    }
    //save
    public void saveData(){
        // The existence check runs on the calling thread; only the UPDATE itself is deferred.
        if(hasData()){
            new BukkitRunnable() {
                @Override
                public void run() {
                    PreparedStatement statement = null;
                    try {
                        statement = ELO.getInstance().getSql().getConnection().prepareStatement("UPDATE `" + ELO.getInstance().getSql().table + "` SET `elo` = ? WHERE `uuid` = ?;");
                        statement.setInt(1, elo);
                        statement.setString(2, uuid.toString());
                        statement.executeUpdate();
                    } catch (SQLException e){
                        e.printStackTrace();
                    } finally {
                        try {
                            if (statement != null)
                                statement.close();
                        } catch (SQLException e){
                            e.printStackTrace();
                        }
                    }
                }
            }.runTaskAsynchronously(ELO.getInstance());
        }else
            createData();
    }
    /**
     * Returns true when at least one row matches the UUID; on SQLException it prints the trace and
     * returns false, which sends loadData and saveData down the createData path.
     */
    public boolean hasData(){
        PreparedStatement statement = null;
        try {
           statement = ELO.getInstance().getSql().getConnection().prepareStatement("SELECT `elo` FROM `" + ELO.getInstance().getSql().table + "` WHERE `uuid` = ?;");

            statement.setString(1, uuid.toString());
            statement.executeQuery();
            ResultSet rs = statement.getResultSet();
            return rs.next();
        } catch (SQLException e){
            e.printStackTrace();
        } finally {
            try {
                if (statement != null)
                    statement.close();
            } catch (SQLException e) {
                System.out.print(e.getMessage());
            }
        }
        return false;
    }
    public UUID getUuid() {
        return uuid;
    }
    public int getElo(){
        return this.elo;
    }
}
