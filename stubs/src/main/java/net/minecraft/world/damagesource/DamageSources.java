// Stand-in for Minecraft: makers of the damage sources the game and the mod use.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public static final DamageType GENERIC = DamageType.of("generic"), GENERIC_KILL = DamageType.of("generic_kill"),
            OUT_OF_WORLD = DamageType.of("out_of_world"), FALL = DamageType.of("fall"), MOB_ATTACK = DamageType.of("mob_attack"),
            PLAYER_ATTACK = DamageType.of("player_attack"), IN_WALL = DamageType.of("in_wall"), DROWN = DamageType.of("drown"),
            ON_FIRE = DamageType.of("on_fire"), MAGIC = DamageType.of("magic"), EXPLOSION = DamageType.of("explosion");

    /**
     * Each call builds a new source, while Minecraft hands out one shared instance per entity-free
     * type, so identity comparisons differ.
     */
    public DamageSource m_269264_() { return new DamageSource(GENERIC, null, null); }
    public DamageSource m_287172_() { return new DamageSource(GENERIC_KILL, null, null); }
    public DamageSource m_269341_() { return new DamageSource(OUT_OF_WORLD, null, null); }
    public DamageSource m_268989_() { return new DamageSource(FALL, null, null); }
    public DamageSource m_269333_(LivingEntity mob) { return new DamageSource(MOB_ATTACK, mob, mob); }
    public DamageSource playerAttack(Player player) { return new DamageSource(PLAYER_ATTACK, player, player); }
    public DamageSource inWall() { return new DamageSource(IN_WALL, null, null); }
    public DamageSource drown() { return new DamageSource(DROWN, null, null); }
    public DamageSource onFire() { return new DamageSource(ON_FIRE, null, null); }
    public DamageSource magic() { return new DamageSource(MAGIC, null, null); }
    public DamageSource explosion(@Nullable Entity source) { return new DamageSource(EXPLOSION, source, source); }
}
