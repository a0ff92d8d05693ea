/*
 * Decides whether an animal may act as a hybrid parent right now, returning false at the first
 * blocker found. Shared checks run first, then species-specific ones for tamable animals, horses,
 * camels, sniffers, bees, turtles, frogs, goats, axolotls and pandas. Pandas also need bamboo
 * nearby, found by scanning blocks. brainDriven is a separate pure type test.
 */
package com.example.examplemod.hybrid;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.entity.animal.Panda;
import net.minecraft.world.entity.animal.Turtle;
import net.minecraft.world.entity.animal.axolotl.Axolotl;
import net.minecraft.world.entity.animal.camel.Camel;
import net.minecraft.world.entity.animal.frog.Frog;
import net.minecraft.world.entity.animal.goat.Goat;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.animal.sniffer.Sniffer;
import net.minecraft.world.level.block.Blocks;

/** Groups the temporary behavior blockers that keep an animal from acting as a hybrid parent. */
public final class HybridParentConditions {
    public static boolean eligible(Animal animal) {
        // Seven shared conditions are checked here. m_146764_ must be exactly 0, so any nonzero
        // value, positive or negative, disqualifies.
        if (!animal.m_6084_() || animal.m_213877_() || animal.m_21525_() || animal.m_146764_() != 0
                || !animal.m_27593_() || animal.m_20159_() || animal.m_20160_()) return false;
        // A tamable animal needs m_21824_ true and m_21827_ false.
        if (animal instanceof TamableAnimal tame && (!tame.m_21824_() || tame.m_21827_())) return false;
        // A horse is rejected while m_21223_ is below m_21233_, even when m_30614_ holds.
        if (animal instanceof AbstractHorse horse && (!horse.m_30614_() || horse.m_21223_() < horse.m_21233_())) return false;
        if (animal instanceof Camel camel && (camel.m_245824_() || camel.m_245293_() || camel.m_245623_())) return false;
        if (animal instanceof Sniffer sniffer
                && (sniffer.m_272223_() || sniffer.m_280317_()
                || sniffer.f_271278_.m_216984_() || sniffer.f_271472_.m_216984_() || sniffer.f_271318_.m_216984_())) return false;
        if (animal instanceof Bee bee && (bee.m_21660_() || bee.m_27857_())) return false;
        if (animal instanceof Turtle turtle && (turtle.m_30205_() || turtle.m_30206_())) return false;
        // Frogs and goats are blocked by brain memories rather than by methods, and both share
        // memory f_148200_.
        if (animal instanceof Frog frog && (frog.m_6274_().m_21874_(MemoryModuleType.f_217767_)
                || frog.m_6274_().m_21874_(MemoryModuleType.f_148200_))) return false;
        if (animal instanceof Goat goat && (goat.m_6274_().m_21874_(MemoryModuleType.f_148203_)
                || goat.m_6274_().m_21874_(MemoryModuleType.f_148200_))) return false;
        if (animal instanceof Axolotl axolotl && axolotl.m_149175_()) return false;
        // Non-pandas pass here. A panda needs m_29167_ true, m_29148_ exactly 0, and bamboo within
        // range. The block scan runs last because && stops at the first false.
        return !(animal instanceof Panda panda) || panda.m_29167_() && panda.m_29148_() == 0 && hasBamboo(panda);
    }

    /**
     * Checks only the type, against five species, regardless of the animal's state.
     */
    public static boolean brainDriven(Animal animal) {
        return animal instanceof Frog || animal instanceof Axolotl || animal instanceof Goat
                || animal instanceof Camel || animal instanceof Sniffer;
    }

    public static boolean hasBamboo(Panda panda) {
        BlockPos origin = panda.m_20183_();
        // Scans the inclusive box from offset (-7,0,-7) to (7,2,7), which is 15 × 3 × 15 = 675
        // positions. It returns on the first f_50571_ block found.
        for (BlockPos pos : BlockPos.m_121940_(origin.m_7918_(-7, 0, -7), origin.m_7918_(7, 2, 7))) {
            if (panda.m_9236_().m_8055_(pos).m_60713_(Blocks.f_50571_)) return true;
        }
        return false;
    }

    private HybridParentConditions() {}
}
