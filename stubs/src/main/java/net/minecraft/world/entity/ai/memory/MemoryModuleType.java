// Stand-in for Minecraft: the kinds of brain memories the mod reads or writes.
package net.minecraft.world.entity.ai.memory;

import net.minecraft.util.Unit;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.ai.behavior.PositionTracker;
import net.minecraft.world.phys.Vec3;

public final class MemoryModuleType<U> {
    public static final MemoryModuleType<WalkTarget> f_26370_ = new MemoryModuleType<>("minecraft:walk_target");
    public static final MemoryModuleType<PositionTracker> f_26371_ = new MemoryModuleType<>("minecraft:look_target");
    public static final MemoryModuleType<AgeableMob> f_26375_ = new MemoryModuleType<>("minecraft:breed_target");
    public static final MemoryModuleType<Boolean> f_148200_ = new MemoryModuleType<>("minecraft:long_jump_mid_jump");
    public static final MemoryModuleType<Vec3> f_148203_ = new MemoryModuleType<>("minecraft:ram_target");
    public static final MemoryModuleType<Unit> f_217767_ = new MemoryModuleType<>("minecraft:is_pregnant");
    public static final MemoryModuleType<Boolean> f_217768_ = new MemoryModuleType<>("minecraft:is_panicking");

    /**
     * Minecraft gives each type an optional save codec and a registry name; this stub stores only
     * a name string.
     */
    private final String name;

    private MemoryModuleType(String name) { this.name = name; }

    public String getName() { return name; }
}
