/*
 * Exposes a player's ELO score and rank to PlaceholderAPI, answering each placeholder by asking
 * EloManager about that player.
 */
package me.mibeza.elosystem.utils;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import me.mibeza.elosystem.ELO;
import me.mibeza.elosystem.elo.EloManager;

import org.bukkit.entity.Player;

public class Placeholders extends PlaceholderExpansion {

    private ELO plugin;

    public Placeholders(ELO plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getIdentifier() {
        return "elosystem";
    }

    @Override
    public boolean persist() {
        // Keeps this expansion registered when PlaceholderAPI reloads.
        return true;
    }

    @Override
    public String getAuthor() {
        return ELO.getInstance().getDescription().getAuthors().toString();
    }

    @Override
    public String getVersion() {
        return ELO.getInstance().getDescription().getVersion();
    }

    public String onPlaceholderRequest(Player player, String params) {
        // Requests without a player get empty text.
        if (player == null) {
            return "";
        }

        // params is the text after the identifier, so %elosystem_elo% arrives as "elo".
        if (params.equals("elo")) {
            return String.valueOf(EloManager.getElo(player));
        }

        if (params.equals("rank")) {
            return EloManager.getRank(player);
        }

        // Null marks any other name as unknown, so PlaceholderAPI leaves it unreplaced.
        return null;
    }

}
