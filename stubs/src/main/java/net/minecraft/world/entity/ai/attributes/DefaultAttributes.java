// Stand-in for Minecraft: the attribute suppliers of living entity types: the vanilla ones, plus those a mod registers.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public final class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> VANILLA = new HashMap<>();
    private static final Map<EntityType<?>, AttributeSupplier> MODDED = new HashMap<>();

    static {
        animal(EntityType.f_20457_, 22.0, 0.225);
        animal(EntityType.f_20499_, 8.0, 0.3);
        animal(EntityType.f_20555_, 4.0, 0.25);
        animal(EntityType.f_20510_, 10.0, 0.25);
        animal(EntityType.f_20520_, 8.0, 0.23);
        animal(EntityType.f_20557_, 10.0, 0.2);
        animal(EntityType.f_20517_, 3.0, 0.3);
        animal(EntityType.f_20553_, 10.0, 0.3);
        VANILLA.put(EntityType.f_20550_, Mob.m_21552_().m_22268_(Attributes.f_22276_, 10.0).m_22268_(Attributes.f_22279_, 0.3)
                .m_22268_(Attributes.f_22280_, 0.6).m_22268_(Attributes.f_22281_, 2.0).m_22265_());
        animal(EntityType.f_147035_, 10.0, 0.2);
        animal(EntityType.f_20490_, 30.0, 0.25);
        animal(EntityType.f_217012_, 10.0, 1.0);
        animal(EntityType.f_147039_, 14.0, 1.0);
        animal(EntityType.f_20452_, 10.0, 0.3);
        animal(EntityType.f_20466_, 22.0, 0.175);
        animal(EntityType.f_20507_, 20.0, 0.15);
        animal(EntityType.f_243976_, 32.0, 0.09);
        animal(EntityType.f_271264_, 14.0, 0.1);
        // The player gets only these four attributes in this stub, whereas Minecraft's player also
        // has armor, armor toughness, attack speed and luck, among others.
        VANILLA.put(EntityType.PLAYER, AttributeSupplier.builder().m_22268_(Attributes.f_22276_, 20.0).m_22268_(Attributes.f_22279_, 0.1)
                .m_22268_(Attributes.f_22281_, 1.0).add(Attributes.KNOCKBACK_RESISTANCE).m_22265_());
    }

    private static void animal(EntityType<?> type, double health, double speed) {
        VANILLA.put(type, Mob.m_21552_().m_22268_(Attributes.f_22276_, health).m_22268_(Attributes.f_22279_, speed)
                .m_22268_(Attributes.f_22281_, 2.0).m_22265_());
    }

    public static AttributeSupplier getSupplier(EntityType<?> type) {
        AttributeSupplier supplier = MODDED.containsKey(type) ? MODDED.get(type) : VANILLA.get(type);
        // An unregistered type throws in this stub, whereas Minecraft's lookup returns null for
        // it.
        if (supplier == null) throw new IllegalStateException("No attributes registered for " + type);
        return supplier;
    }

    public static void putAll(Map<EntityType<? extends LivingEntity>, AttributeSupplier> suppliers) { MODDED.putAll(suppliers); }

    public static void reset() { MODDED.clear(); }

    private DefaultAttributes() {}
}
