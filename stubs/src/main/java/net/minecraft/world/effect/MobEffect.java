// Stand-in for Minecraft: a status effect kind.
package net.minecraft.world.effect;

public class MobEffect {
    private final String id;

    MobEffect(String id) { this.id = id; }

    public String id() { return id; }

    @Override public String toString() { return id; }
}
