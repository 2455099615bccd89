/*
 * Bukkit event listener that keeps each player's elo stored, shows it in chat and moves it on
 * player-versus-player deaths. The Database.State config flag picks the storage on every call:
 * PlayerManager's PlayerDataManager objects when true, otherwise elo.yml through a FileUtil.
 * onJoin makes sure a record exists. onChat and onDeathEvent then read and change that record
 * through EloManager's static methods.
 */
package me.mibeza.elosystem.elo;

import java.util.Random;

import me.mibeza.elosystem.ELO;
import me.mibeza.elosystem.data.PlayerDataManager;
import me.mibeza.elosystem.data.PlayerManager;
import me.mibeza.elosystem.utils.Color;
import me.mibeza.elosystem.utils.FileUtil;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;

public class EloListener implements Listener {
    /**
     * Used only in onJoin's file branch; EloManager builds a separate FileUtil on the same file
     * name.
     */
    private static FileUtil elo = new FileUtil("elo.yml");

    //metodo de elo inicial cuando entra
    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        PlayerDataManager x = PlayerManager.getPlayerManager().getPlayer(p.getUniqueId());
        if (ELO.getInstance().getConfig().getBoolean("Database.State")){
            // A player with no database record gets one created, and x is fetched again so it
            // points at the new object; a known player reloads its data instead.
            if (PlayerManager.getPlayerManager().getPlayer(p.getUniqueId()) == null) {
                PlayerManager.getPlayerManager().CreatePlayer(p.getUniqueId());
                x = PlayerManager.getPlayerManager().getPlayer(p.getUniqueId());
            }else {
                x.loadData();
            }
        }else{
            // Only names with no key in elo.yml are seeded with settings.defaultelo, so returning
            // players keep their stored elo.
            if(elo.getString(p.getName())==null){
                elo.set(p.getName(), ELO.getInstance().getConfig().getInt("settings.defaultelo"));
                elo.getConfig().set(p.getName(), ELO.getInstance().getConfig().getInt("settings.defaultelo"));
                elo.getConfig().addDefault(p.getName(), ELO.getInstance().getConfig().getInt("settings.defaultelo"));
                elo.saveFile();
                elo.loadFile();
            }
        }

    }

    //metodo para generar un numero aleatorio entre min (incluido) y max (excluido)
    private static int getRandomNumberInRange(int min, int max) {
        // The range includes min and excludes max, so min 5 and max 10 yields 5 to 9. Equal or
        // reversed bounds throw, which aborts onDeathEvent unless elo.ondeath.min is below
        // elo.ondeath.max.
        if (min >= max) {
            throw new IllegalArgumentException("max must be greater than min");
        }
        Random r = new Random();
        return r.nextInt((max - min)) + min;
    }

    //metodo para el chat (Rank)
    @EventHandler
    public void onChat(AsyncPlayerChatEvent e) {
        Player p = e.getPlayer();
        if (ELO.getInstance().getConfig().getBoolean("settings.chatrank.state")) {
            // Fills <elo> and <rank> into settings.chatrank.format, colour-translates the result
            // and prepends it to the existing format, so the normal chat layout follows the rank
            // prefix.
            e.setFormat(Color.translate(ELO.getInstance().getConfig().getString("settings.chatrank.format").replace("<elo>", String.valueOf(EloManager.getElo(p))).replace("<rank>", Color.translate(EloManager.getRank(p)))) + e.getFormat());
        }
    }

    //metodo de que sucede cuando muere un player
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onDeathEvent(PlayerDeathEvent e) {
        // Only deaths with a player killer change elo; other deaths are ignored.
        if ((e.getEntity().getKiller() instanceof Player) && (e.getEntity().getKiller() != null)) {
            Player victim = e.getEntity();
            Player killer = e.getEntity().getKiller();
            // Loss and gain are drawn separately from the same elo.ondeath range, so the victim
            // may lose 7 while the killer gains 9.
            int resultdeath = getRandomNumberInRange(ELO.getInstance().getConfig().getInt("elo.ondeath.min"), ELO.getInstance().getConfig().getInt("elo.ondeath.max"));
            int resultkill = getRandomNumberInRange(ELO.getInstance().getConfig().getInt("elo.ondeath.min"), ELO.getInstance().getConfig().getInt("elo.ondeath.max"));
            EloManager.removeElo(victim, resultdeath);
            if (ELO.getInstance().getConfig().getBoolean("settings.ondeath.state")) {
                victim.sendMessage(Color.translate(ELO.getInstance().getConfig().getString("settings.ondeath.message").replace("<killer>", killer.getName()).replace("<elo>", String.valueOf(resultdeath))));
            }
            EloManager.addElo(killer, resultkill);
            if (ELO.getInstance().getConfig().getBoolean("settings.onkill.state")) {
                killer.sendMessage(Color.translate(ELO.getInstance().getConfig().getString("settings.onkill.message").replace("<victim>", victim.getName()).replace("<elo>", String.valueOf(resultkill))));

            }
        }
    }

}
