package me.mibeza.elosystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.entity.Player;
import org.junit.Before;
import org.junit.Test;

/** Needs the MariaDB database and user that .ci/run creates: elosystem, elosystem, elosystem. */
public class DatabaseIT extends ServerRun {
    /**
     * %s is the password; dropTable fills in the right one and the wrong-password test rewrites
     * the file with another.
     */
    private static final String CONFIG = "Database:\n  State: true\n  IP: localhost\n  Database: elosystem\n"
            + "  User: elosystem\n  Passwd: %s\n  Table: elo_test\n";

    private static Connection connect() throws Exception {
        return DriverManager.getConnection("jdbc:mysql://localhost:3306/elosystem", "elosystem", "elosystem");
    }

    @Before
    public void dropTable() throws Exception {
        try (Connection connection = connect(); Statement statement = connection.createStatement()) {
            statement.executeUpdate("DROP TABLE IF EXISTS elo_test");
        }
        // Written before every test because ServerRun's rule gives each test a new, empty folder.
        write("config.yml", String.format(CONFIG, "elosystem"));
    }

    /** Elo by player name, read from the table. */
    private static Map<String, Integer> rows(String... names) throws Exception {
        Map<String, Integer> rows = new HashMap<>();
        try (Connection connection = connect(); Statement statement = connection.createStatement();
                ResultSet result = statement.executeQuery("SELECT uuid, elo FROM elo_test")) {
            while (result.next()) {
                for (String name : names) {
                    // A Player is built from each name only to get its UUID; rows belonging to
                    // names not asked for are ignored.
                    if (result.getString("uuid").equals(new Player(name).getUniqueId().toString())) {
                        rows.put(name, result.getInt("elo"));
                    }
                }
            }
        }
        return rows;
    }

    @Test
    public void joinKillAndEloAdminUpdateTheRows() throws Exception {
        String out = run("join Steve", "join Alex", "kill Steve Alex", "op Admin", "Admin /eloadmin Steve add 100",
                "Steve /elo", "Alex /elo Steve", "chat Steve hi", "papi Steve %elosystem_elo%", "quit Alex", "Steve /topelo");
        Matcher lost = Pattern.compile("killed you: -(\\d+) elo").matcher(out);
        Matcher won = Pattern.compile("You killed Alex: \\+(\\d+) elo").matcher(out);
        assertTrue(out, lost.find() && won.find());
        // The kill happens before the admin adds 100, so Steve holds both gains; a win of 15 would
        // give Steve 115. Alex starts at 0, so he ends at minus his loss, e.g. -15.
        int steve = 100 + Integer.parseInt(won.group(1));
        assertEquals(Map.of("Steve", steve, "Alex", -Integer.parseInt(lost.group(1))), rows("Steve", "Alex"));
        assertTrue(out, out.contains("[Steve] Your rank: Bronze V Elo: " + steve));
        assertTrue(out, out.contains("[Alex] Steve rank: Bronze V Elo: " + steve));
        // The chat line must be followed at once by the placeholder's output for Steve on its own
        // line.
        assertTrue(out, out.contains("[Bronze V] " + steve + " <Steve> hi\n" + steve + "\n"));
        // Alex's elo is negative, so his entry reads "Alex - -" followed by the loss.
        assertTrue(out, out.contains("[Steve] 1. Steve - " + steve + "\n[Steve] 2. Alex - -"));
    }

    @Test
    public void aRestartReadsTheStoredEloBack() throws Exception {
        // The second run uses the same folder but a fresh server and fresh plug-in statics, so
        // 1234 can only come back from the table.
        run("join Steve", "op Admin", "Admin /eloadmin Steve set 1234");
        String out = run("join Steve", "Steve /elo");
        assertTrue(out, out.contains("[Steve] Your rank: Gold IV Elo: 1234"));
        assertEquals(Map.of("Steve", 1234), rows("Steve"));
    }

    @Test
    public void aWrongPasswordDisablesThePluginAndTheServerGoesOn() throws Exception {
        write("config.yml", String.format(CONFIG, "wrong"));
        String out = run("join Steve", "Steve /elo", "papi Steve %elosystem_elo%");
        assertTrue(out, out.contains("Connection to database failed!"));
        assertTrue(out, out.contains("[EloSystem] Disabling EloSystem"));
        assertTrue(out, out.contains("Steve joined the game\n[Steve] The plug-in of /elo is disabled\n%elosystem_elo%\n"));
        assertFalse(out, out.contains("Registering listeners"));
    }
}
