/*
 * Prepares elo.yml by building a new FileUtil for it, then calling createFile before loadFile.
 */
package me.mibeza.elosystem.elo;

import me.mibeza.elosystem.utils.FileUtil;

public class EloFile {
    public static void loadConfigs() {
        load("elo.yml");
    }

    private static void load(String file) {
        FileUtil config = new FileUtil(file);

        config.createFile();
        config.loadFile();
    }
}
