// Stand-in for Minecraft: the client singleton (screen, player, key mappings, client tick).
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public Screen f_91080_;
    public LocalPlayer f_91074_;
    private final List<KeyMapping> keyMappings = new ArrayList<>();

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    /** The registered key mappings (live list). */
    public List<KeyMapping> keyMappings() {
        return keyMappings;
    }

    /** Drops every registered mapping and its pending clicks. */
    public void resetKeyMappings() {
        keyMappings.forEach(mapping -> mapping.clicks = 0);
        keyMappings.clear();
    }

    /** One press of a GLFW key: a click on each keyboard mapping bound to it whose context is active. */
    public void pressKey(int glfwKey) {
        for (KeyMapping mapping : keyMappings)
            if (mapping.type == InputConstants.Type.KEYSYM && mapping.getKeyCode() == glfwKey && mapping.context.isActive())
                mapping.click();
    }

    public void tick() {
        // Only the Forge tick events are posted; Minecraft's tick also runs the level, screens and
        // input.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }
}
