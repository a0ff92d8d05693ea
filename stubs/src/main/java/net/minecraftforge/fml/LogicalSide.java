// Stand-in for Forge: logical side of a tick (client or server).
package net.minecraftforge.fml;

public enum LogicalSide { CLIENT, SERVER }
