// Stand-in for Forge: posts the mob griefing event and applies its result.
package net.minecraftforge.event;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityMobGriefingEvent;
import net.minecraftforge.eventbus.api.Event;

public final class ForgeEventFactory {
    public static boolean getMobGriefingEvent(Level level, @Nullable Entity entity) {
        Event.Result result = Event.Result.DEFAULT;
        if (entity != null) {
            EntityMobGriefingEvent event = new EntityMobGriefingEvent(entity);
            MinecraftForge.EVENT_BUS.post(event);
            result = event.getResult();
        }
        return result == Event.Result.DEFAULT ? level.m_46469_().m_46207_(GameRules.f_46132_) : result == Event.Result.ALLOW;
    }

    private ForgeEventFactory() {}
}
