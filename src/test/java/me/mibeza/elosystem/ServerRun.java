package me.mibeza.elosystem;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.yaml.snakeyaml.Yaml;

/**
 * Runs the built plug-in jar in the stand-in server, in a folder of its own, and gives back the
 * transcript with colour codes taken out.
 */
public abstract class ServerRun {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected File data(String name) {
        return new File(folder.getRoot(), "plugins/EloSystem/" + name);
    }

    protected void write(String name, String yaml) throws IOException {
        data(name).getParentFile().mkdirs();
        Files.writeString(data(name).toPath(), yaml);
    }

    protected Map<String, Object> eloFile() throws IOException {
        return new Yaml().load(Files.readString(data("elo.yml").toPath()));
    }

    protected String run(String... lines) throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream transcript = new ByteArrayOutputStream();
        // Everything the server and plug-in print to System.out is captured; the finally block
        // puts the real console back even when the run throws.
        System.setOut(new PrintStream(transcript, true, StandardCharsets.UTF_8));
        try {
            new Server(folder.getRoot()).run(new File("target/EloSystem.jar"), new BufferedReader(new StringReader(String.join("\n", lines))));
        } finally {
            System.setOut(console);
        }
        // Drops each § together with the character after it, so "§eGold" becomes "Gold".
        return transcript.toString(StandardCharsets.UTF_8).replaceAll("§.", "");
    }
}
