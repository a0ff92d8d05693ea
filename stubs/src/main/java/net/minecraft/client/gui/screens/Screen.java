// Stand-in for Minecraft: an open GUI screen (only its presence matters).
package net.minecraft.client.gui.screens;

public class Screen {
}
