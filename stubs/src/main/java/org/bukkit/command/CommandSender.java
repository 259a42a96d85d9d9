// Stand-in for the Bukkit API (org.bukkit.command.CommandSender): only what the PlayerTeam plug-in calls.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    String getName();
}
