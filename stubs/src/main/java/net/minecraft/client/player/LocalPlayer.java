// Stand-in for Minecraft: the client's player; in the one-process stand-in it is the server's player too.
package net.minecraft.client.player;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.PlayerRideableJumping;

public class LocalPlayer extends ServerPlayer {
    public LocalPlayer(ServerLevel level, String name) { super(level, name); }

    @Override public boolean isLocalPlayer() { return true; }

    /** The jump key: a rideable-jumping mount is asked to jump, otherwise the player jumps. */
    public void jumpKey() {
        if (m_20202_() instanceof PlayerRideableJumping mount) {
            // Full power at once; Minecraft charges the jump while the key is held.
            if (mount.m_7132_() && mount.m_245614_() == 0) mount.m_7888_(100);
        } else {
            setJumping(true);
        }
    }
}
