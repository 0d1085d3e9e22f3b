package me.zalmevia.TPPPOS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.ChatColor;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import server.StandInServer;

public class TPPPOSTest {

    /**
     * The identifier expected in the config once Alex opts out.
     */
    private static final String ALEX = "36532b5e-c442-3dbb-a24c-c7e55d0f979a";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Standard output is restored in finally even when the run throws, and standard input is
     * replaced on every call.
     */
    private String run(String... lines) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes()));
        System.setOut(new PrintStream(out));

        try {
            StandInServer.main(new String[] {folder.getRoot().getPath()});
        } finally {
            System.setOut(console);
        }

        return out.toString();
    }

    private String config() throws Exception {
        return Files.readString(new File(folder.getRoot(), "plugins/TPPPOS/config.yml").toPath());
    }

    @Test
    public void loadingWritesConfig() throws Exception {
        run();
        // Loading alone writes the file, and SnakeYAML dumps the empty map as {}.
        assertEquals("{}\n", config());
    }

    @Test
    public void usageListsOnlyPermittedLines() throws Exception {
        // Alex joins without op, so he has only the permissions that plugin.yml grants by default,
        // and the bare command draws exactly these two lines.
        assertEquals("[Alex] /tpppos toggle\n[Alex] /tpppos <player> <x> <y> <z> [yaw] [pitch], or /tpppos toggle\n",
                run("join Alex", "Alex: /tpppos"));
    }

    @Test
    public void toggleOptsOutAndBackIn() throws Exception {
        assertEquals("[Alex] Teleportation to position: " + ChatColor.RED + "Disabled\n", run("join Alex", "Alex: /tpppos toggle"));
        assertEquals("exempt-players: [" + ALEX + "]\n", config());
        assertEquals("[Alex] Teleportation to position: " + ChatColor.GREEN + "Enabled\n", run("join Alex", "Alex: /tpppos toggle"));
        // Checks only that the id is gone, not the exact file text.
        assertFalse(config().contains(ALEX));
        // A third run shows the setting is read back from the file on each start.
        assertEquals("[Alex] Teleportation to position: " + ChatColor.RED + "Disabled\n", run("join Alex", "Alex: /tpppos toggle"));
    }

    @Test
    public void tpppos() throws Exception {
        // An omitted yaw or pitch keeps the current one: /tpoppos sets 30 and 45, then yaw 90
        // replaces 30, then both stay at 90 and 45.
        String out = run("join Alex", "/tpoppos Alex 0 64 0 30 45", "/tpppos Alex 1 2 3 90", "/tpppos Alex 4 5 6");
        assertTrue(out.contains("Alex is at 1.0 2.0 3.0 90.0 45.0\n[Alex] " + ChatColor.GOLD + "Teleporting...\nAlex is at 4.0 5.0 6.0 90.0 45.0"));
        assertFalse(out.contains("[console]"));
    }

    @Test
    public void tpopposIgnoresOptOut() throws Exception {
        assertTrue(run("join Alex", "Alex: /tpppos toggle", "/tpoppos Alex 1 2 3").contains("Alex is at 1.0 2.0 3.0"));
    }

    @Test
    public void refusals() throws Exception {
        String out = run("join Alex", "join Steve", "/tpppos toggle", "Alex: /tpppos Steve 1 2 3", "Alex: /tpoppos Steve 1 2 3",
                "/tpppos Bob 1 2 3", "/tpoppos Bob 1 2 3", "/tpppos Alex 1", "/tpoppos Alex 1", "/tpppos Alex x 2 3", "/tpoppos Alex 1 2 3 y");
        // The prefix pins the order: the console's toggle is refused, Alex lacks permission twice,
        // Bob offline is worded differently per command, then usage follows for too few or
        // non-numeric arguments.
        assertTrue(out.startsWith(String.join("\n", "[console] You cannot run this command via console!",
                "[Alex] " + ChatColor.RED + "Insufficient permissions", "[Alex] " + ChatColor.RED + "Insufficient permissions",
                "[console] " + ChatColor.RED + "Bob is offline", "[console] " + ChatColor.RED + "Player offline",
                "[console] Usage: /tpppos <player> <x> <y> <z> [yaw] [pitch]", "[console] Usage: /tpoppos <player> <x> <y> <z> [Yaw] [Pitch]",
                "[console] Usage: /tpppos <player> <x> <y> <z> [yaw] [pitch]", "[console] Usage: /tpoppos <player> <x> <y> <z> [Yaw] [Pitch]\n")));
        assertFalse(out.contains(" is at "));
    }

    @Test
    public void optOutHoldsAfterRestart() throws Exception {
        run("join Alex", "Alex: /tpppos toggle");
        // The fresh server reads the saved opt-out and refuses the console.
        assertTrue(run("join Alex", "/tpppos Alex 1 2 3").startsWith("[console] " + ChatColor.RED + "Player has teleportation"));
    }

}
