/*
 * A Bukkit plugin with two commands that move an online player to typed coordinates in the world
 * that player is already in. /tpppos either toggles the sender's own opt-out or teleports a named
 * player. The opt-out is kept as UUID strings in the config list "exempt-players" and saved at
 * once. A named player is refused while their UUID is in that list. /tpoppos teleports the same
 * way but never reads the list. Both teleport paths confirm the name with isOnline, look the
 * player up, parse the coordinates, fill a missing yaw or pitch from the target's current facing,
 * and hand off to tp.
 */
package me.zalmevia.TPPPOS;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class TPPPOS extends JavaPlugin implements Listener {

    @Override
    public void onEnable() {
        // Merges any default values into the loaded config, and saveConfig writes the result to
        // disk before any command reads or changes the exemption list.
        getConfig().options().copyDefaults(true);
        this.saveConfig();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String CommandLabel, String[] args) {
        // With no arguments, each usage line is shown only to senders holding its permission.
        // Returning false then makes Bukkit also print the usage declared for the command.
        if (args.length == 0) {
            if (sender.hasPermission("tpppos.tpppos")) {
                sender.sendMessage("/tpppos <player> <x> <y> <z> [yaw] [pitch]");
            }

            if (sender.hasPermission("tpppos.toggle")) {
                sender.sendMessage("/tpppos toggle");
            }

            if (sender.hasPermission("tpppos.tpoppos")) {
                sender.sendMessage("/tpoppos <player> <x> <y> <z> [yaw] [pitch]");
            }

            return false;
        }

        // Dispatch uses the registered command name rather than the typed label, so aliases of a
        // command reach the same branch.
        if (cmd.getName().equalsIgnoreCase("tpppos")) {
            // The word toggle, in any letter case, is always read as the subcommand here, never as
            // a player name.
            if (args[0].equalsIgnoreCase("toggle")) {
                if (sender.hasPermission("tpppos.toggle")) {
                    if (sender instanceof Player) {
                        Player p = (Player) sender;
                        String uuid = p.getUniqueId().toString();

                        // When the key has never been set, the list is created holding only the
                        // sender, so a player's first toggle always disables teleportation for
                        // them.
                        if (!getConfig().isSet("exempt-players")) {
                            List<String> exemptions = new ArrayList<>();

                            exemptions.add(uuid);

                            p.sendMessage("Teleportation to position: " + ChatColor.RED + "Disabled");

                            getConfig().set("exempt-players", exemptions);
                            this.saveConfig();
                        } else {
                            // Flips membership for this UUID, removing it to enable and adding it
                            // to disable. The updated list is then written back and saved so the
                            // choice survives restarts.
                            List<String> exemptions = getConfig().getStringList("exempt-players");

                            if (exemptions.contains(uuid)) {
                                exemptions.remove(uuid);

                                p.sendMessage("Teleportation to position: " + ChatColor.GREEN + "Enabled");
                            } else {
                                exemptions.add(uuid);

                                p.sendMessage("Teleportation to position: " + ChatColor.RED + "Disabled");
                            }

                            getConfig().set("exempt-players", exemptions);
                            this.saveConfig();
                        }
                    } else {
                        sender.sendMessage("You cannot run this command via console!");
                    }
                } else {
                    sender.sendMessage(ChatColor.RED + "Insufficient permissions");
                }
            } else {
                if (sender.hasPermission("tpppos.tpppos")) {
                    // Needs the player name plus x, y and z. A fifth and sixth argument are read
                    // as yaw and pitch, and anything after the sixth is ignored.
                    if (args.length >= 4) {
                        if (isOnline(args[0])) {
                            Player target = this.getServer().getPlayer(args[0]);

                            // The check is keyed by the UUID string, the same form the toggle
                            // branch stores. Returning false here also makes Bukkit append the
                            // command's usage to the refusal.
                            if (getConfig().getStringList("exempt-players").contains(target.getUniqueId().toString())) {
                                sender.sendMessage(ChatColor.RED + "Player has teleportation to position disabled");
                                return false;
                            }

                            try {
                                // The destination always uses the target's current world, so
                                // neither command can move a player between worlds.
                                World world = target.getLocation().getWorld();
                                // A non-numeric coordinate, yaw or pitch throws before any teleport,
                                // and the sender is shown the usage line.
                                double xPos = Double.parseDouble(args[1]);
                                double yPos = Double.parseDouble(args[2]);
                                double zPos = Double.parseDouble(args[3]);
                                float Yaw, Pitch;

                                // For example, "/tpppos Steve 10 64 -5 90" has five arguments, so
                                // yaw becomes 90 while pitch keeps the target's current value.
                                if (args.length < 5) {
                                    Yaw = target.getLocation().getYaw();
                                } else {
                                    Yaw = Float.parseFloat(args[4]);
                                }

                                if (args.length < 6) {
                                    Pitch = target.getLocation().getPitch();
                                } else {
                                    Pitch = Float.parseFloat(args[5]);
                                }

                                Location dest = new Location(world, xPos, yPos, zPos, Yaw, Pitch);

                                tp(target, dest);
                            } catch (NumberFormatException e) {
                                sender.sendMessage("Usage: /tpppos <player> <x> <y> <z> [yaw] [pitch]");
                            }
                        } else {
                            sender.sendMessage(ChatColor.RED + args[0] + " is offline");
                        }
                    } else {
                        sender.sendMessage("Usage: /tpppos <player> <x> <y> <z> [yaw] [pitch]");
                    }
                } else {
                    sender.sendMessage(ChatColor.RED + "Insufficient permissions");
                }
            }
        } else if (cmd.getName().equalsIgnoreCase("tpoppos")) {
            // Unlike /tpppos, this branch never checks the exempt-players list, so it reaches
            // players who have disabled teleportation.
            if (sender.hasPermission("tpppos.tpoppos")) {
                if (args.length >= 4) {
                    if (isOnline(args[0])) {
                        Player target = this.getServer().getPlayer(args[0]);

                        try {
                            World world = target.getLocation().getWorld();
                            double xPos = Double.parseDouble(args[1]);
                            double yPos = Double.parseDouble(args[2]);
                            double zPos = Double.parseDouble(args[3]);
                            float Yaw, Pitch;

                            if (args.length < 5) {
                                Yaw = target.getLocation().getYaw();
                            } else {
                                Yaw = Float.parseFloat(args[4]);
                            }

                            if (args.length < 6) {
                                Pitch = target.getLocation().getPitch();
                            } else {
                                Pitch = Float.parseFloat(args[5]);
                            }

                            Location dest = new Location(world, xPos, yPos, zPos, Yaw, Pitch);

                            tp(target, dest);
                        } catch (NumberFormatException e) {
                            sender.sendMessage("Usage: /tpoppos <player> <x> <y> <z> [Yaw] [Pitch]");
                        }
                    } else {
                        sender.sendMessage(ChatColor.RED + "Player offline");
                    }
                } else {
                    sender.sendMessage("Usage: /tpoppos <player> <x> <y> <z> [Yaw] [Pitch]");
                }
            } else {
                sender.sendMessage(ChatColor.RED + "Insufficient permissions");
            }
        }

        // Every handled path ends here with true so that Bukkit adds no usage text. Only the
        // no-argument case and an exempt target return false.
        return true;

    }

    /**
     * The notice goes to the teleported player before the move, and the sender receives no
     * confirmation.
     */
    private void tp(Player target, Location dest) {

        target.sendMessage(ChatColor.GOLD + "Teleporting...");

        target.teleport(dest);

    }

    /**
     * Scans every online player and compares names without regard to case. It returns false when
     * nobody is online or no name matches.
     */
    private boolean isOnline(String name) {

        for (Player player : this.getServer().getOnlinePlayers()) {

            if (player.getName().equalsIgnoreCase(name)) {

                return true;

            }

        }

        return false;

    }

}
