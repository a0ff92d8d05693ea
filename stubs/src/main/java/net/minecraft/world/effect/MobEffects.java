// Stand-in for Minecraft: the status effects the mod uses.
package net.minecraft.world.effect;

public final class MobEffects {
    public static final MobEffect f_19614_ = new MobEffect("minecraft:poison");

    private MobEffects() {}
}
