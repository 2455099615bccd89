/*
 * Lazily created single PlayerManager holding one PlayerDataManager per UUID in a HashMap.
 */
package me.mibeza.elosystem.data;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.mibeza.elosystem.ELO;

public class PlayerManager {

    private static PlayerManager playerManager;
    public static PlayerManager getPlayerManager(){
        if(playerManager == null)
            playerManager = new PlayerManager();
        return playerManager;
    }

    private Map<UUID, PlayerDataManager> players = new HashMap<>();

    public Map<UUID, PlayerDataManager> getPlayers() {
        return this.players;
    }
    public PlayerDataManager getPlayer(UUID uuid){
        return this.players.get(uuid);
    }

    public boolean doesPlayerExist(UUID uuid){
        return this.players.containsKey(uuid);
    }

    /**
     * Replaces any existing entry for the UUID; the new object loads from SQL only when
     * Database.State is true.
     */
    public void CreatePlayer(UUID uuid){
        this.players.put(uuid,new PlayerDataManager(ELO.getInstance().getConfig().getBoolean("Database.State"), uuid));
    }
}
