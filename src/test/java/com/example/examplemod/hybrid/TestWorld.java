package com.example.examplemod.hybrid;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

/** The mod loaded as the client loads it (once per run), and a fresh level with a stone floor at y 0. */
final class TestWorld {
    /**
     * Set only by load; loadWithConfig clears it, so the next TestWorld runs a default load again.
     */
    private static boolean loaded;
    final ServerLevel level;
    final Path save = temp("crossbread-save");

    TestWorld() {
        load(temp("crossbread-game"));
        level = new ServerLevel(new MinecraftServer(save));
        // A 33 by 33 floor, x and z from -16 to 16 inclusive; entities are placed at y 1, on top
        // of it.
        for (BlockPos pos : BlockPos.m_121940_(new BlockPos(-16, 0, -16), new BlockPos(16, 0, 16))) level.setBlock(pos, Blocks.f_50069_);
    }

    /**
     * Synchronized so concurrent first calls load the mod once; the game folder passed on later
     * calls is ignored.
     */
    static synchronized void load(Path gameDir) {
        if (loaded) return;
        ModLoader.load(Dist.CLIENT, gameDir);
        loaded = true;
    }

    /** Loads again from a game folder whose config file holds the given text; the next world loads defaults again. */
    static synchronized void loadWithConfig(String config) throws IOException {
        // A new folder on each call, so one call's config never reaches another load.
        Path gameDir = temp("crossbread-config");
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config/crossbread-common.toml"), config);
        ModLoader.load(Dist.CLIENT, gameDir);
        // Cleared so the next constructor loads again, from a new folder that has no config file.
        loaded = false;
    }

    static Path temp(String name) {
        try {
            return Files.createTempDirectory(name);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The client's player, standing in this level. */
    LocalPlayer player(double x, double z) {
        LocalPlayer player = new LocalPlayer(level, "Alex");
        player.m_7678_(x, 1, z, 0, 0);
        level.m_7967_(player);
        // The client singleton points at the newest player; each call replaces the previous one.
        Minecraft.m_91087_().f_91074_ = player;
        return player;
    }

    <T extends Entity> T spawn(EntityType<T> type, double x, double z) {
        T entity = type.m_20615_(level);
        entity.m_7678_(x, 1, z, 0, 0);
        level.m_7967_(entity);
        return entity;
    }

    HybridEntity hybrid(HybridKind kind, double x, double z) { return spawn(HybridRegistry.ENTITIES.get(kind).get(), x, z); }

    HybridEntity tamed(HybridKind kind, Player owner, double x, double z) {
        HybridEntity hybrid = hybrid(kind, x, z);
        hybrid.m_21828_(owner);
        return hybrid;
    }

    /** A right-click on the hybrid with this stack in the main hand. */
    static void use(Player player, HybridEntity hybrid, ItemStack held) {
        player.m_21008_(InteractionHand.MAIN_HAND, held);
        player.interactOn(hybrid, InteractionHand.MAIN_HAND);
    }

    /** A hybrid tamed by the rider, saddled and ridden through the rider's own clicks. */
    HybridEntity mounted(HybridKind kind, Player rider, double x, double z) {
        // Tamed first so the clicks come from the owner; per the comment above, the first click
        // saddles and the second mounts.
        HybridEntity hybrid = tamed(kind, rider, x, z);
        use(rider, hybrid, new ItemStack(Items.f_42450_));
        use(rider, hybrid, ItemStack.f_41583_);
        if (rider.m_20202_() != hybrid) throw new AssertionError("not mounted");
        return hybrid;
    }

    /** The hybrid saved, discarded and loaded again into a new entity in the level. */
    HybridEntity reload(HybridEntity hybrid) {
        CompoundTag tag = new CompoundTag();
        // A failed save stops here, before the original is discarded.
        if (!hybrid.m_20223_(tag)) throw new AssertionError("not saved");
        // Discarded before the copy is added, so the level holds only the reloaded hybrid.
        hybrid.m_146870_();
        HybridEntity loaded = (HybridEntity) hybrid.m_6095_().m_20615_(level);
        loaded.m_20258_(tag);
        level.m_7967_(loaded);
        return loaded;
    }

    /** Stone walls and a roof around the origin, so wandering flyers stay near what is placed inside. */
    void pen(int half) {
        // Keeps positions on the outer ring or at y 5. With half 3: walls where x or z is 3 or -3
        // for y 1 to 4, and a 7 by 7 roof at y 5.
        for (BlockPos pos : BlockPos.m_121940_(new BlockPos(-half, 1, -half), new BlockPos(half, 5, half)))
            if (Math.max(Math.abs(pos.m_123341_()), Math.abs(pos.m_123343_())) == half || pos.m_123342_() == 5) level.setBlock(pos, Blocks.f_50069_);
    }

    void tick(int ticks) { for (int i = 0; i < ticks; i++) level.tick(); }

    /** Ticks until the condition holds; false when it still does not after max ticks. */
    boolean tickUntil(int max, BooleanSupplier condition) {
        // Checks before each tick, so a condition that already holds costs no tick; one last check
        // follows the final tick, so max 0 is a single check.
        for (int i = 0; i < max; i++) {
            if (condition.getAsBoolean()) return true;
            level.tick();
        }
        return condition.getAsBoolean();
    }
}
