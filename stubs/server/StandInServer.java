// Stand-in for a Minecraft server: loads the plugin that plugin.yml names and runs the lines typed on standard input.
package server;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server {

    private final World world = new World();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> commands;
    private final Map<String, Map<String, Object>> permissions;
    private final JavaPlugin plugin;

    private final CommandSender console = new CommandSender() {
        public boolean hasPermission(String name) {
            return true;
        }

        public void sendMessage(String message) {
            System.out.println("[console] " + message);
        }
    };

    @SuppressWarnings("unchecked")
    public StandInServer(File folder) throws ReflectiveOperationException {
        Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
        commands = (Map<String, Map<String, Object>>) description.get("commands");
        permissions = (Map<String, Map<String, Object>>) description.get("permissions");
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(folder, "plugins/" + description.get("name")));
        plugin.onEnable();
    }

    public static void main(String[] args) throws ReflectiveOperationException {
        StandInServer server = new StandInServer(new File(args.length > 0 ? args[0] : "."));
        Scanner in = new Scanner(System.in);

        while (in.hasNextLine()) {
            String line = in.nextLine();
            int slash = line.indexOf('/');

            if (line.startsWith("join ")) {
                String[] words = line.split(" ");
                server.players.put(words[1].toLowerCase(), server.new StandInPlayer(words[1], words.length > 2));
            } else if (slash >= 0) {
                CommandSender sender = slash == 0 ? server.console : server.getPlayer(line.substring(0, slash - 2));
                server.dispatch(sender, line.substring(slash + 1).split(" "));
            }
        }
    }

    private void dispatch(CommandSender sender, String[] words) {
        try {
            if (!plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length))) {
                // Sends the usage text as written, while Bukkit replaces <command> in it with the
                // label and sends each line separately.
                sender.sendMessage((String) commands.get(words[0]).get("usage"));
            }
        } catch (RuntimeException e) {
            sender.sendMessage("An internal error occurred: " + e);
        }
    }

    /**
     * Matches only the whole name, ignoring case, while Bukkit's getPlayer also falls back to an
     * online name that starts with the text.
     */
    public Player getPlayer(String name) {
        return players.get(name.toLowerCase());
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return players.values();
    }

    private class StandInPlayer implements Player {

        private final String name;
        private final boolean op;
        private Location location = new Location(world, 0, 64, 0, 0, 0);

        StandInPlayer(String name, boolean op) {
            this.name = name;
            this.op = op;
        }

        public UUID getUniqueId() {
            return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        }

        public String getName() {
            return name;
        }

        public Location getLocation() {
            return location;
        }

        public boolean teleport(Location location) {
            this.location = location;
            System.out.println(name + " is at " + location);
            return true;
        }

        /**
         * Ops pass every check and others pass only permissions declared with default true, while
         * Bukkit also honours the defaults op and not op.
         */
        public boolean hasPermission(String permission) {
            return op || Boolean.TRUE.equals(permissions.get(permission).get("default"));
        }

        public void sendMessage(String message) {
            System.out.println("[" + name + "] " + message);
        }

    }

}
