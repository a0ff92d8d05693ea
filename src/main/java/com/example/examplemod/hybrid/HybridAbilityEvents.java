/*
 * Wires hybrid abilities into Forge events on the server side. An attack with positive damage may
 * be cancelled when the hybrid's dodge succeeds. A tossed or spawned item of one item type, tagged
 * with its thrower's UUID, is offered to nearby buzzhowls to fetch. Bees joining a level gain a
 * hint goal and are released on leave, and hint and ability state is cleared when a server level
 * unloads.
 */
package com.example.examplemod.hybrid;

import java.util.Comparator;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "crossbread")
public final class HybridAbilityEvents {
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void attack(LivingAttackEvent event) { if (event.getAmount() > 0F && event.getEntity() instanceof HybridEntity hybrid && hybrid.abilities().dodge(event.getSource())) event.setCanceled(true); }
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void toss(ItemTossEvent event) { thrown(event.getPlayer(), event.getEntity()); }
    public static void thrown(Player player, ItemEntity item) {
        // Client levels and every other item type return at once.
        if (player.m_9236_().f_46443_ || !item.m_32055_().m_150930_(Items.f_42398_)) return;
        item.getPersistentData().m_128362_("HybridThrower", player.m_20148_());
        // Candidates within 24 blocks that pass the kind and both entity checks are tried nearest
        // first; anyMatch stops at the first one whose startFetch returns true.
        player.m_9236_().m_6443_(HybridEntity.class, item.m_20191_().m_82400_(24), h -> h.getKind() == HybridKind.BUZZHOWL && !h.m_21525_() && h.m_21830_(player)).stream().sorted(Comparator.comparingDouble(h -> h.m_20280_(item))).anyMatch(h -> h.abilities().startFetch(item, player));
    }
    @SubscribeEvent public static void join(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_()) return;
        // A thrown item reaching the level by spawning rather than the toss event still goes
        // through thrown().
        if (event.getEntity() instanceof ItemEntity item && item.m_19749_() instanceof Player player) thrown(player, item);
        // The bee hint goal is added at priority 9.
        if (event.getEntity() instanceof Bee bee) bee.f_21345_.m_25352_(9, HybridBeeHints.goal(bee));
    }
    @SubscribeEvent public static void leave(EntityLeaveLevelEvent event) { if (event.getEntity() instanceof Bee bee) HybridBeeHints.leave(bee); }
    /**
     * Only server levels carry ability and bee hint state that must be dropped.
     */
    @SubscribeEvent public static void unload(LevelEvent.Unload event) { if (event.getLevel() instanceof ServerLevel level) { HybridAbilities.unload(level); HybridBeeHints.unload(level); } }
    private HybridAbilityEvents(){}
}
