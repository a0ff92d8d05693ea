/*
 * Declares the ability settings in one Forge config spec. Each field adds its entry to the shared
 * builder as the class initialises, and SPEC is built last, holding all of them. Cooldown,
 * interval and duration entries go through ticks(), so each is a count of game ticks between 20
 * and 24000; the other entries take their own ranges.
 */
package com.example.examplemod.hybrid;

import net.minecraftforge.common.ForgeConfigSpec;

public final class HybridAbilityConfig {
    /**
     * Declared first, because every following field initialiser adds its entry to this builder.
     */
    private static final ForgeConfigSpec.Builder B = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec.IntValue CHARGE_COOLDOWN = ticks("chargeCooldown", 160);
    public static final ForgeConfigSpec.IntValue DODGE_COOLDOWN = ticks("dodgeCooldown", 200);
    public static final ForgeConfigSpec.IntValue POLLEN_COOLDOWN = ticks("pollenCooldown", 600);
    public static final ForgeConfigSpec.IntValue SWARM_COOLDOWN = ticks("swarmCooldown", 200);
    public static final ForgeConfigSpec.IntValue LANDING_COOLDOWN = ticks("landingCooldown", 800);
    public static final ForgeConfigSpec.IntValue DANCE_COOLDOWN = ticks("danceCooldown", 1200);
    public static final ForgeConfigSpec.IntValue NAP_COOLDOWN = ticks("napCooldown", 1200);
    public static final ForgeConfigSpec.IntValue VISIT_INTERVAL = ticks("flowerVisitInterval", 100);
    public static final ForgeConfigSpec.IntValue FETCH_TIMEOUT = ticks("fetchTimeout", 600);
    /**
     * Caps and counts use their own bounds rather than the tick range, so a value of 0 is allowed
     * here.
     */
    public static final ForgeConfigSpec.IntValue BLOCK_CAP = B.defineInRange("chargeBlockCap", 8, 0, 32);
    public static final ForgeConfigSpec.IntValue CROP_CAP = B.defineInRange("pollenCropCap", 3, 0, 8);
    public static final ForgeConfigSpec.IntValue CROP_RADIUS = B.defineInRange("pollenRadius", 3, 1, 5);
    public static final ForgeConfigSpec.IntValue BEE_CAP = B.defineInRange("danceBeeCap", 3, 0, 8);
    public static final ForgeConfigSpec.IntValue NECTAR_VISITS = B.defineInRange("nectarVisitsForLanding", 6, 2, 20);
    public static final ForgeConfigSpec.BooleanValue CROP_GROWTH = B.define("pollenGrowsCrops", true);
    public static final ForgeConfigSpec.DoubleValue CHARGE_DAMAGE = B.defineInRange("chargeDamage", 6D, 0D, 30D);
    public static final ForgeConfigSpec.IntValue SEED_COOLDOWN = ticks("seedPlayCooldown", 400);
    public static final ForgeConfigSpec.IntValue HIVE_COOLDOWN = ticks("hiveEntryCooldown", 2400);
    public static final ForgeConfigSpec.IntValue HIVE_REST = ticks("hiveRestTicks", 1200);
    /**
     * HoneyhornHives compares occupants plus reservations at one hive against this limit when
     * reserving and storing.
     */
    public static final ForgeConfigSpec.IntValue HIVE_SLOTS = B.defineInRange("honeyhornSlotsPerHive", 1, 1, 4);
    public static final ForgeConfigSpec.IntValue SCRATCH_COOLDOWN = ticks("hornScratchCooldown", 1200);
    public static final ForgeConfigSpec.IntValue SLEEP_COOLDOWN = ticks("carrotSleepCooldown", 1200);
    public static final ForgeConfigSpec.IntValue SLEEP_REST = ticks("carrotRestTicks", 600);
    public static final ForgeConfigSpec.IntValue TWITCH_DEBOUNCE = ticks("foodTwitchDebounce", 100);
    /**
     * Must stay below every entry, or entries declared after it would be missing from the built
     * spec.
     */
    public static final ForgeConfigSpec SPEC = B.build();
    /**
     * Clamps a tick-valued entry to 20 through 24000 ticks, so no cooldown can be set below 20.
     */
    private static ForgeConfigSpec.IntValue ticks(String path, int value){ return B.defineInRange(path, value, 20, 24000); }
    private HybridAbilityConfig(){}
}
