// Stand-in for the Bukkit API (org.bukkit.command.Command): only what the PlayerTeam plug-in calls.
package org.bukkit.command;

public class Command {
    private final String name;
    private final String usage;

    protected Command(String name, String usage) {
        this.name = name;
        this.usage = usage == null ? "" : usage;
    }

    public String getName() {
        return name;
    }

    // The usage text from plugin.yml ("" if none), with <command> not yet replaced.
    public String getUsage() {
        return usage;
    }
}
