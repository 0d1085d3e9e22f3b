// Stand-in for the Bukkit API: a world that locations point at.
package org.bukkit;

public class World {
}
