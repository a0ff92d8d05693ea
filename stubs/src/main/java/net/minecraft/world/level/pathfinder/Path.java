// Stand-in for Minecraft: a straight path of block nodes and the index of the next one.
package net.minecraft.world.level.pathfinder;

import java.util.List;
import net.minecraft.core.BlockPos;

public class Path {
    private final List<BlockPos> nodes;
    private final BlockPos target;
    private final boolean reaches;
    private int next;

    public Path(List<BlockPos> nodes, BlockPos target, boolean reaches) {
        this.nodes = List.copyOf(nodes);
        this.target = target;
        this.reaches = reaches;
    }

    public boolean m_77403_() { return reaches; }

    public int nodeCount() { return nodes.size(); }

    public BlockPos node(int index) { return nodes.get(index); }

    public int nextIndex() { return next; }

    public void advance() { next++; }

    public boolean isDone() { return next >= nodes.size(); }

    @Override
    public String toString() { return "Path" + nodes + "->" + target + " next=" + next + " reaches=" + reaches; }
}
