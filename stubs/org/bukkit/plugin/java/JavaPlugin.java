// Stand-in for the Bukkit API: the base of a plugin, handed its server and data folder by the server that loads it.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {

    private Server server;
    private FileConfiguration config;

    public final void init(Server server, File dataFolder) {
        this.server = server;
        this.config = new FileConfiguration(new File(dataFolder, "config.yml"));
    }

    public void onEnable() {
    }

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        return false;
    }

    public Server getServer() {
        return server;
    }

    public FileConfiguration getConfig() {
        return config;
    }

    /**
     * Throws on save errors, where Bukkit logs them.
     */
    public void saveConfig() {
        config.save();
    }

}
