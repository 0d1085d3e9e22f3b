// Stand-in for the Bukkit API: what a plugin asks of its server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;

public interface Server {

    Player getPlayer(String name);

    Collection<? extends Player> getOnlinePlayers();

}
