package me.mibeza.elosystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class FileStorageIT extends ServerRun {
    @Test
    public void startWritesTheFilesAndRegistersEverything() throws Exception {
        String out = run("join Steve", "Steve /elo", "stop");
        for (String step : new String[] {"configuration", "data", "listeners", "commands"}) {
            assertTrue(out, out.contains("[EloSystem] Registering " + step + "..."));
        }
        assertTrue(out, out.contains("[EloSystem] Loaded in "));
        assertTrue(data("config.yml").isFile());
        assertTrue(data("elo.yml").isFile());
        // With no config.yml written, a new player starts at 0, which shows as Unrank.
        assertTrue(out, out.contains("[Steve] Your rank: Unrank Elo: 0"));
    }

    @Test
    public void joinStoresTheDefaultEloAsANumberAndKeepsAReturningPlayer() throws Exception {
        write("config.yml", "settings:\n  defaultelo: 100\n");
        write("elo.yml", "Alex: 250\n");
        String out = run("join Steve", "Steve /elo", "join Alex", "Alex /elo", "join Bob", "Bob /elo",
                "papi Bob %elosystem_elo%", "Bob /topelo");
        // SnakeYAML reads unquoted numbers as Integer, so equality with Map.of also proves the elo
        // was stored as a number rather than text.
        assertEquals(Map.of("Steve", 100, "Alex", 250, "Bob", 100), eloFile());
        assertTrue(out, out.contains("[Steve] Your rank: Bronze V Elo: 100"));
        assertTrue(out, out.contains("[Alex] Your rank: Bronze IV Elo: 250"));
        // Bob joins after the first /elo: every reader of elo.yml sees him at once
        assertTrue(out, out.contains("[Bob] Your rank: Bronze V Elo: 100\n100\n"));
        assertTrue(out, out.contains(". Bob - 100"));
    }

    @Test
    public void aKillMovesEachSideOnceByTheAnnouncedAmount() throws Exception {
        write("config.yml", "settings:\n  defaultelo: 100\n");
        String out = run("join Steve", "join Alex", "kill Steve Alex", "die Steve", "die Alex");
        int lost = amount(out, "\\[Alex\\] Steve killed you: -(\\d+) elo");
        int won = amount(out, "\\[Steve\\] You killed Alex: \\+(\\d+) elo");
        // Both start at 100, and each announced amount must fall between 10 and 24 inclusive.
        assertTrue(lost >= 10 && lost < 25 && won >= 10 && won < 25);
        assertEquals(Map.of("Steve", 100 + won, "Alex", 100 - lost), eloFile());
        // Splitting on "killed" gives one piece more than its occurrences; "a killed b killed c"
        // gives 3 pieces, so 2. Only the kill's two messages may contain the word, so the die
        // lines without a killer must announce nothing.
        assertEquals(2, out.split("killed").length - 1);
    }

    private static int amount(String out, String regex) {
        // The failing assertion prints the transcript when the message is missing.
        Matcher matcher = Pattern.compile(regex).matcher(out);
        assertTrue(out, matcher.find());
        return Integer.parseInt(matcher.group(1));
    }

    @Test
    public void chatShowsTheRankOnlyWhenItIsOn() throws Exception {
        assertTrue(run("join Steve", "chat Steve hello all").contains("\n[Unrank] 0 <Steve> hello all\n"));
        write("config.yml", "settings:\n  chatrank:\n    state: false\n");
        // The second run reuses the folder with chatrank switched off, so the plain format must
        // come back.
        assertTrue(run("chat Steve hello all").contains("\n<Steve> hello all\n"));
    }

    @Test
    public void eloShowsTheRankAtEachBoundaryForYourselfAndOthers() throws Exception {
        // 99, 100 and 0 sit on rank boundaries. Offline is in the file but never joins. Nobody is
        // in neither the file nor the server. Ghost types /elo without having joined.
        write("elo.yml", "Low: 99\nAt: 100\nZero: 0\nOffline: 3000\n");
        String out = run("join Low", "join At", "join Zero", "Low /elo", "At /elo", "Zero /elo",
                "Zero /elo Low", "Zero /elo At", "Low /elo Zero", "Low /elo Offline", "Low /elo Nobody", "Ghost /elo");
        assertTrue(out, out.contains("[Low] Your rank: Classify Elo: 99"));
        assertTrue(out, out.contains("[At] Your rank: Bronze V Elo: 100"));
        assertTrue(out, out.contains("[Zero] Your rank: Unrank Elo: 0"));
        assertTrue(out, out.contains("[Zero] Low rank: Classify Elo: 99"));
        assertTrue(out, out.contains("[Zero] At rank: Bronze V Elo: 100"));
        assertTrue(out, out.contains("[Low] Zero rank: Unrank Elo: 0"));
        assertTrue(out, out.contains("[Low] Offline rank: Master I Elo: 3000"));
        assertTrue(out, out.contains("[Low] Player doesnt exist"));
        assertTrue(out, out.contains("[Ghost] Player doesnt exist"));
    }

    @Test
    public void eloAdminChangesTheEloByTheAmountForAnAdminOnly() throws Exception {
        write("config.yml", "settings:\n  defaultelo: 100\n");
        // elop is an alias, since the console's line resolves to the same command. Steve is not
        // op, so his set must print nothing. A missing amount gives the usage line. From 100,
        // adding 5 gives 105 and removing 3 gives 102.
        String out = run("join Steve", "op Admin", "Admin /eloadmin Steve add 5", "Steve /elo",
                "console /elop Steve remove 3", "Steve /elo", "Steve /eloadmin Steve set 900", "Admin /eloadmin Steve",
                "Admin /eloadmin Nobody add 5");
        assertTrue(out, out.contains("[Admin] Added 5 elo to Steve\n[Steve] Your rank: Bronze V Elo: 105\n"));
        assertTrue(out, out.contains("[console] Removed 3 elo from Steve\n[Steve] Your rank: Bronze V Elo: 102\n"));
        assertFalse(out, out.contains("[Steve] Set"));
        assertTrue(out, out.contains("[Admin] /elop <player> <add/remove/set> <amount>"));
        assertTrue(out, out.contains("[Admin] Player doesnt exist"));
        assertEquals(Map.of("Steve", 102), eloFile());
        // A third run in the same folder shows that set overwrites the stored value rather than
        // adding to it.
        run("join Steve", "op Admin", "Admin /eloadmin Steve set 40");
        assertEquals(Map.of("Steve", 40), eloFile());
    }

    @Test
    public void topEloListsTheTenHighestWithEqualEloKept() throws Exception {
        write("elo.yml", "A: 900\nB: 800\nC: 800\nD: 700\nE: 600\nF: 500\nG: 400\nH: 300\nI: 200\nJ: 100\nK: 50\n");
        String out = run("join A", "join B", "join C", "join D", "join E", "join F", "join G", "join H",
                "join I", "join J", "join K", "K /topelo");
        assertTrue(out, out.contains("[K] --- Top 10 elo ---\n[K] 1. A - 900\n"));
        assertTrue(out, out.contains("[K] 2. B - 800") || out.contains("[K] 2. C - 800"));
        assertTrue(out, out.contains("[K] 3. B - 800") || out.contains("[K] 3. C - 800"));
        assertTrue(out, out.contains("[K] 4. D - 700\n[K] 5. E - 600\n"));
        assertTrue(out, out.contains("[K] 10. J - 100\n[EloSystem] Disabling"));
    }

    @Test
    public void placeholdersFillEloAndRankAndLeaveOthers() throws Exception {
        write("elo.yml", "Steve: 1500\n");
        String out = run("join Steve", "papi Steve elo %elosystem_elo%, rank %elosystem_rank%, %elosystem_kills%");
        // kills is not answered, so it stays as typed. The rank keeps its &e because placeholder
        // output is not colour-translated, and run strips only § codes.
        assertTrue(out, out.contains("\nelo 1500, rank &eGold I, %elosystem_kills%\n"));
    }
}
