// Stand-in for Minecraft: the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent f_11691_ = sound("entity.bee.loop");
    public static final SoundEvent f_11693_ = sound("entity.bee.pollinate");
    public static final SoundEvent f_11752_ = sound("entity.chicken.egg");
    public static final SoundEvent f_12178_ = sound("entity.panda.sneeze");
    public static final SoundEvent f_12321_ = sound("entity.player.burp");
    public static final SoundEvent f_12625_ = sound("entity.wolf.whine");
    public static final SoundEvent f_12638_ = sound("block.wood.step");

    private SoundEvents() {
    }

    /**
     * Builds unregistered events; Minecraft's SoundEvents registers each one in the sound event
     * registry.
     */
    private static SoundEvent sound(String id) { return new SoundEvent(new ResourceLocation(id)); }
}
