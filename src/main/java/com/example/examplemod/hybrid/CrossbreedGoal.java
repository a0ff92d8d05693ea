/*
 * Runs a per-animal AI goal that pairs an eligible animal with a nearby eligible animal whose type
 * has a crossbreeding recipe with its own, steers the two toward each other, and spawns an
 * offspring, normally a hybrid, once they have stayed close long enough. Each pairing is one
 * Courtship object stored twice in a per-level map, under both partners' UUIDs, so both animals'
 * goal instances share its counters and either one can end it. m_8036_ prunes invalid courtships
 * and then joins or creates a pairing, m_8037_ steers and counts close ticks, and birth posts the
 * Forge baby-spawn event and releases the pair. leave and clearLevel let outside code drop one
 * animal's courtship or a whole level's map.
 */
package com.example.examplemod.hybrid;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.behavior.EntityTracker;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.WalkTarget;
import net.minecraft.world.entity.animal.Animal;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.BabyEntitySpawnEvent;

public final class CrossbreedGoal extends Goal {
    /**
     * Levels are held as weak keys, so an unloaded level's map can be collected, and each inner
     * map holds every Courtship under both partners' UUIDs.
     */
    private static final Map<ServerLevel, Map<UUID, Courtship>> PAIRS = new WeakHashMap<>();
    private final Animal animal;
    private Courtship pair;

    private static final class Courtship {
        final Animal a, b;
        final long started;
        /**
         * Starts at -1 so the first m_8037_ call is not skipped as a repeat of the same tick.
         */
        long lastTick = -1;
        int closeTicks;
        boolean finished;
        Courtship(Animal a, Animal b) { this.a = a; this.b = b; started = a.m_9236_().m_46467_(); }
        Animal mate(Animal animal) { return animal == a ? b : a; }
        /**
         * A courtship lapses once it is finished, when either partner stops being eligible or they
         * are in different levels, when 400 or more of m_46467_ have passed since it started, or
         * when m_20280_ between the partners reaches 256.0.
         */
        boolean valid() {
            return !finished && eligible(a) && eligible(b)
                    && a.m_9236_() == b.m_9236_()
                    && a.m_9236_().m_46467_() - started < 400L
                    && a.m_20280_(b) < 256.0;
        }
    }

    public CrossbreedGoal(Animal animal) {
        this.animal = animal;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    public static boolean eligible(Animal animal) { return HybridParentConditions.eligible(animal); }

    public static void clearLevel(ServerLevel level) { PAIRS.remove(level); }

    public static void leave(Animal animal) {
        if (!(animal.m_9236_() instanceof ServerLevel level)) return;
        Map<UUID, Courtship> pairs = PAIRS.get(level);
        if (pairs == null) return;
        Courtship pair = pairs.get(animal.m_20148_());
        if (pair != null) {
            pair.finished = true;
            // The two-argument remove deletes an entry only while it still maps to this courtship,
            // so a newer pairing stored under the same UUID is left alone.
            pairs.remove(pair.a.m_20148_(), pair);
            pairs.remove(pair.b.m_20148_(), pair);
        }
    }

    /**
     * Creates the level's map on first use; the cast relies on the caller having found a
     * ServerLevel, as m_8036_ checks before a pairing exists.
     */
    private Map<UUID, Courtship> pairs() { return PAIRS.computeIfAbsent((ServerLevel) animal.m_9236_(), level -> new HashMap<>()); }
    private void release(Courtship pair) {
        pair.finished = true;
        pairs().remove(pair.a.m_20148_(), pair);
        pairs().remove(pair.b.m_20148_(), pair);
    }

    @Override public boolean m_8036_() {
        if (!(animal.m_9236_() instanceof ServerLevel) || !eligible(animal)) return false;
        Map<UUID, Courtship> pairs = pairs();
        // Iterates over a copy because release removes entries, and the set collapses the two
        // entries each courtship has into one.
        for (Courtship stale : new HashSet<>(pairs.values())) if (!stale.valid()) release(stale);
        pair = pairs.get(animal.m_20148_());
        // The partner's goal may already have created a pairing that includes this animal, so this
        // goal joins it instead of searching.
        if (pair != null) return true;
        List<Animal> nearby = animal.m_9236_().m_6443_(Animal.class,
                animal.m_20191_().m_82400_(8), a -> a != animal && eligible(a));
        // Gives way to ordinary breeding: if any nearby eligible animal passes m_7848_ with this
        // one, no crossbreeding starts.
        if (nearby.stream().anyMatch(animal::m_7848_)) return false;
        // Picks the nearest unpaired candidate that has a recipe and whose own box, inflated by 8,
        // holds no m_7848_ partner; equal distances fall to the smaller UUID, so the choice does
        // not depend on list order.
        Animal mate = nearby.stream()
                .filter(a -> !pairs.containsKey(a.m_20148_()) && CrossbreedingRecipes.find(animal.m_6095_(), a.m_6095_()) != null
                        && animal.m_9236_().m_6443_(Animal.class, a.m_20191_().m_82400_(8), other -> other != a && eligible(other) && a.m_7848_(other)).isEmpty())
                .min(Comparator.comparingDouble(animal::m_20280_).thenComparing(Entity::m_20148_))
                .orElse(null);
        if (mate == null) return false;
        // Stored under both UUIDs so the mate's goal finds it on its own next m_8036_.
        pair = new Courtship(animal, mate);
        pairs.put(animal.m_20148_(), pair);
        pairs.put(mate.m_20148_(), pair);
        return true;
    }

    @Override public boolean m_8045_() { return pair != null && pair.valid(); }
    @Override public boolean m_183429_() { return true; }

    @Override public void m_8037_() {
        if (!pair.valid()) { release(pair); return; }
        Animal mate = pair.mate(animal);
        animal.m_21563_().m_24960_(mate, 10f, animal.m_8132_());
        animal.m_21573_().m_5624_(mate, 1.0);
        if (HybridParentConditions.brainDriven(animal)) {
            animal.m_6274_().m_21879_(MemoryModuleType.f_26375_, mate);
            animal.m_6274_().m_21879_(MemoryModuleType.f_26371_, new EntityTracker(mate, true));
            animal.m_6274_().m_21879_(MemoryModuleType.f_26370_, new WalkTarget(mate, 1.0f, 1));
        }
        // Both parents tick this goal; the shared counter advances once per game tick.
        long now = animal.m_9236_().m_46467_();
        // With both parents ticking, closeTicks reaches 60 after 60 ticks rather than 30.
        if (pair.lastTick == now) return;
        pair.lastTick = now;
        // Any tick where the mate is not both under 9 by m_20280_ and passing m_142582_ resets the
        // streak, so the 60 ticks must be consecutive.
        if (animal.m_20280_(mate) < 9 && animal.m_142582_(mate)) pair.closeTicks++; else pair.closeTicks = 0;
        if (pair.closeTicks >= 60) birth();
    }

    private void birth() {
        if (!pair.valid()) return;
        ServerLevel level = (ServerLevel) animal.m_9236_();
        Animal mate = pair.mate(animal);
        HybridKind kind = CrossbreedingRecipes.find(animal.m_6095_(), mate.m_6095_());
        if (kind == null) { release(pair); return; }
        HybridEntity child = HybridRegistry.ENTITIES.get(kind).get().m_20615_(level);
        if (child == null) { release(pair); return; }
        child.m_6863_(true);
        // Places the child at the parents' average x and z and the lower of their two y values,
        // using this animal's m_146908_.
        child.m_7678_((animal.m_20185_() + mate.m_20185_()) / 2, Math.min(animal.m_20186_(), mate.m_20186_()), (animal.m_20189_() + mate.m_20189_()) / 2, animal.m_146908_(), 0);
        if (child.getKind().companion()) {
            // This animal is checked first as the tame source and the mate second; the child is
            // tamed only when that parent's m_21805_ is non-null.
            TamableAnimal tame = animal instanceof TamableAnimal ta ? ta : mate instanceof TamableAnimal mt ? mt : null;
            if (tame != null && tame.m_21805_() != null) {
                child.m_7105_(true);
                child.m_21816_(tame.m_21805_());
            }
        }
        BabyEntitySpawnEvent event = new BabyEntitySpawnEvent(animal, mate, child);
        boolean canceled = MinecraftForge.EVENT_BUS.post(event);
        // Released before the result is acted on, so the pairing ends whether or not an offspring
        // appears.
        release(pair);
        // When a listener cancels the event or clears the child, both parents get m_146762_(6000)
        // and m_27594_, and nothing spawns.
        if (canceled || event.getChild() == null) {
            animal.m_146762_(6000); mate.m_146762_(6000); animal.m_27594_(); mate.m_27594_(); return;
        }
        AgeableMob offspring = event.getChild();
        offspring.m_6863_(true);
        // Gives the offspring the prepared child's m_20182_, since a listener may have swapped in
        // a different mob.
        offspring.m_20219_(child.m_20182_());
        animal.m_277117_(level, mate, offspring);
        level.m_7967_(offspring);
    }

    @Override public void m_8041_() {
        animal.m_21573_().m_26573_();
        if (pair != null && HybridParentConditions.brainDriven(animal)
                && animal.m_6274_().m_21952_(MemoryModuleType.f_26375_).orElse(null) == pair.mate(animal)) {
            animal.m_6274_().m_21936_(MemoryModuleType.f_26375_);
            animal.m_6274_().m_21936_(MemoryModuleType.f_26370_);
            animal.m_6274_().m_21936_(MemoryModuleType.f_26371_);
        }
        // A pair that birth or leave already ended is not released again.
        if (pair != null && !pair.finished) release(pair);
        pair = null;
    }
}
