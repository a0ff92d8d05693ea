// Stand-in for Minecraft: an entity's synched values; setting a changed value tells the entity.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

public class SynchedEntityData {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final Entity entity;
    private final Map<Integer, Object> values = new HashMap<>();

    public SynchedEntityData(Entity entity) { this.entity = entity; }

    /**
     * Ignores owner and counts ids globally; Minecraft counts per entity class, continuing from
     * the superclass, up to 254.
     */
    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        return new EntityDataAccessor<>(NEXT_ID.getAndIncrement(), serializer);
    }

    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (values.containsKey(key.id())) throw new IllegalArgumentException("Duplicate id value for " + key.id() + "!");
        values.put(key.id(), value);
    }

    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        if (!values.containsKey(key.id())) throw new IllegalArgumentException("Unknown synched data " + key.id() + " for " + entity.getClass());
        return (T) values.get(key.id());
    }

    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        T old = m_135370_(key);
        boolean same = old instanceof ItemStack a && value instanceof ItemStack b
                ? a.m_41613_() == b.m_41613_() && ItemStack.m_150942_(a, b) : Objects.equals(old, value);
        if (same) return;
        values.put(key.id(), key.serializer().copy(value));
        entity.m_7350_(key);
    }

    public <T> boolean m_285897_(EntityDataAccessor<T> key) { return values.containsKey(key.id()); }
}
