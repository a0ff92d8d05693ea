/*
 * Ties crossbreeding and hybrid registration to Forge events. When an Animal whose type is a
 * crossbreeding parent joins a level whose m_5776_ is false, it receives a fresh CrossbreedGoal at
 * priority 0. CrossbreedGoal is told when any animal leaves a level and when a server level
 * unloads, so it can drop what it holds for them. The nested Registration class on the mod bus
 * creates attributes for every registered hybrid type and adds all hybrid eggs to one creative
 * tab.
 */
package com.example.examplemod.hybrid;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "crossbread")
public final class HybridEvents {
    @SubscribeEvent
    public static void join(EntityJoinLevelEvent event) {
        if (!event.getLevel().m_5776_() && event.getEntity() instanceof Animal parent
                && CrossbreedingRecipes.isParent(parent.m_6095_())) {
            // Existing CrossbreedGoals are collected into a list before removal, so the goal set
            // is not changed while it is being streamed, and an animal that joins again keeps a
            // single goal.
            parent.f_21345_.m_148105_().stream().map(WrappedGoal::m_26015_)
                    .filter(goal -> goal instanceof CrossbreedGoal).toList()
                    .forEach(parent.f_21345_::m_25363_);
            parent.f_21345_.m_25352_(0, new CrossbreedGoal(parent));
        }
    }

    @SubscribeEvent public static void leave(EntityLeaveLevelEvent event) {
        if (event.getEntity() instanceof Animal parent) CrossbreedGoal.leave(parent);
    }
    @SubscribeEvent public static void unload(LevelEvent.Unload event) {
        if (event.getLevel() instanceof ServerLevel level) CrossbreedGoal.clearLevel(level);
    }

    @Mod.EventBusSubscriber(modid = "crossbread", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Registration {
        @SubscribeEvent
        public static void attributes(EntityAttributeCreationEvent event) {
            // Each registered kind gets its own attribute set from HybridEntity.attributes,
            // finished with m_22265_.
            HybridRegistry.ENTITIES.forEach((kind, type) -> event.put(type.get(), HybridEntity.attributes(kind).m_22265_()));
        }

        @SubscribeEvent
        public static void creative(BuildCreativeModeTabContentsEvent event) {
            if (event.getTabKey() == CreativeModeTabs.f_256731_) {
                HybridRegistry.EGGS.values().forEach(event::accept);
            }
        }
    }
}
