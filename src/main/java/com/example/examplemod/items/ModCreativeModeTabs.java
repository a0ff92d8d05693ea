/*
 * Subscribes to the mod event bus under the mod id "crossbread" so Forge calls buildContents each
 * time a creative tab's contents are built, then checks which tab is being built.
 */
package com.example.examplemod.items;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "crossbread", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModCreativeModeTabs {
    public static CreativeModeTab TUTORIAL_TAB;

    @SubscribeEvent
    public static void buildContents(BuildCreativeModeTabContentsEvent event) {
        // The tab key is compared with ==, so only that exact vanilla key object from
        // CreativeModeTabs matches.
        if(event.getTabKey() == CreativeModeTabs.f_256731_) {
        }
    }
}
