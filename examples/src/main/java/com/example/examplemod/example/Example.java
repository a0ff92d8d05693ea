/*
 * Runs a console demonstration of the crossbread mod. It first loads mods for the client dist from
 * the working directory, then prints what the registries, one creative tab, the key mappings, the
 * network channels and the entity renderers hold afterwards. It then builds a server level in a
 * fresh temporary directory and lays a floor. Next it adds a player, a horse and a chicken, and
 * feeds each animal from the player's main hand. Finally it ticks the level until a HybridEntity
 * turns up near the horse or 300 ticks pass.
 */
package com.example.examplemod.example;

import java.nio.file.Files;
import java.nio.file.Path;

import com.example.examplemod.hybrid.HybridEntity;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The host's part: starts the mod through the stand-in loader as the client would, prints what got
 * registered, then breeds a roostersteed in a small level.
 */
public final class Example {
    public static void main(String[] args) throws Exception {
        // Every print below reads state that this call fills in, so it has to run first.
        ModLoader.load(Dist.CLIENT, Path.of("."));
        // ours keeps only ids in the crossbread namespace, so vanilla entity types and items are
        // left out of the listing.
        ForgeRegistries.ENTITY_TYPES.getKeys().stream().filter(Example::ours).forEach(id -> System.out.println("entity type " + id));
        ForgeRegistries.ITEMS.getKeys().stream().filter(Example::ours).forEach(id -> System.out.println("spawn egg " + id));
        CreativeModeTabs.tab(CreativeModeTabs.f_256731_).getDisplayItems()
                .forEach(stack -> System.out.println("spawn-egg tab " + ForgeRegistries.ITEMS.getKey(stack.m_41720_())));
        // The key code is cast to char, so a GLFW letter key prints as its letter because those
        // codes equal the ASCII values.
        for (KeyMapping key : Minecraft.m_91087_().keyMappings())
            System.out.println("key " + key.getName() + " = " + (char) key.getKeyCode() + " in " + key.getCategory());
        NetworkRegistry.channels().keySet().forEach(id -> System.out.println("channel " + id));
        EntityRenderers.types().forEach(type -> System.out.println("renderer " + ForgeRegistries.ENTITY_TYPES.getKey(type)
                + " -> " + EntityRenderers.renderer(type).getClass().getSimpleName()));

        // A new temporary directory is created on each run, so runs do not share a folder.
        ServerLevel level = new ServerLevel(new MinecraftServer(Files.createTempDirectory("crossbread-example")));
        // Covers x and z from -8 to 8 at y 0, a 17 by 17 layer under the mobs, which are all
        // placed at y 1.
        for (BlockPos pos : BlockPos.m_121940_(new BlockPos(-8, 0, -8), new BlockPos(8, 0, 8))) level.setBlock(pos, Blocks.f_50069_);
        ServerPlayer player = new ServerPlayer(level, "Steve");
        player.m_7678_(0.5, 1, -4.5, 0, 0);
        level.m_7967_(player);
        // The horse goes at x 0.5 and the chicken at x 3.5, both on z 0.5, so they start 3 apart.
        Horse horse = spawn(level, EntityType.f_20457_, 0.5);
        horse.m_30651_(true);
        Chicken chicken = spawn(level, EntityType.f_20555_, 3.5);
        feed(player, horse, new ItemStack(Items.f_42677_));
        feed(player, chicken, new ItemStack(Items.f_42404_));
        HybridEntity child = null;
        // Bounded at 300 ticks. The loop also stops on the first tick whose search of the box
        // built from the horse with m_82400_(16) finds a HybridEntity.
        for (int tick = 0; tick < 300 && child == null; tick++) {
            level.tick();
            child = level.m_45976_(HybridEntity.class, horse.m_20191_().m_82400_(16)).stream().findFirst().orElse(null);
        }
        // Only reached when all 300 ticks ran with no match, and the method returns early.
        if (child == null) {
            System.out.println("no hybrid was born within 300 ticks");
            return;
        }
        System.out.println("born " + child.getKind().id + " (baby: " + child.m_6162_() + ") at tick " + level.m_46467_());
        System.out.println("horse age " + horse.m_146764_() + ", chicken age " + chicken.m_146764_());
        level.close();
    }

    private static boolean ours(ResourceLocation id) { return id.getNamespace().equals("crossbread"); }

    /**
     * Creates an entity of the given type, places it at y 1 and z 0.5 with the caller's x, and
     * adds it to the level before returning it.
     */
    private static <T extends Animal> T spawn(ServerLevel level, EntityType<T> type, double x) {
        T animal = type.m_20615_(level);
        animal.m_7678_(x, 1, 0.5, 0, 0);
        level.m_7967_(animal);
        return animal;
    }

    /**
     * Overwrites whatever is in the player's main hand with food and then interacts with that
     * hand, so each call uses only the stack passed in.
     */
    private static void feed(ServerPlayer player, Animal animal, ItemStack food) {
        player.m_21008_(InteractionHand.MAIN_HAND, food);
        player.interactOn(animal, InteractionHand.MAIN_HAND);
    }
}
