// Stand-in for Minecraft: the server a host runs: its save folder and the pvp setting.
package net.minecraft.server;

import java.nio.file.Path;

public class MinecraftServer {
    private final Path saveFolder;
    private boolean pvp = true;

    public MinecraftServer(Path saveFolder) { this.saveFolder = saveFolder; }

    public Path saveFolder() { return saveFolder; }

    public boolean m_129799_() { return pvp; }

    public void setPvpAllowed(boolean pvp) { this.pvp = pvp; }
}
