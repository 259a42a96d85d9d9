// Stand-in for the Bukkit API (org.bukkit.material.MaterialData): only what the PlayerTeam plug-in calls.
package org.bukkit.material;

public class MaterialData {
    private final byte data;

    public MaterialData(byte data) {
        this.data = data;
    }

    public byte getData() {
        return data;
    }
}
