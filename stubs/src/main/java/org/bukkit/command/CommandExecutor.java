// Stand-in for the Bukkit API (org.bukkit.command.CommandExecutor): only what the PlayerTeam plug-in calls.
package org.bukkit.command;

public interface CommandExecutor {
    // Returning false makes the server show the command's usage.
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
