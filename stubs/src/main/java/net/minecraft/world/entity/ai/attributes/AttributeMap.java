// Stand-in for Minecraft: an entity's attribute instances, made from its type's supplier.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();

    public AttributeMap(AttributeSupplier supplier) {
        // This stub makes an instance for every supplied attribute at once, whereas Minecraft
        // makes each one when it is first asked for.
        supplier.values().forEach((attribute, value) -> instances.put(attribute, new AttributeInstance(attribute, value)));
    }

    @Nullable public AttributeInstance get(Attribute attribute) { return instances.get(attribute); }

    public Iterable<AttributeInstance> all() { return instances.values(); }
}
