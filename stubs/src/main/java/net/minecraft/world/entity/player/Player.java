// Stand-in for Minecraft: a player: inventory and hands, abilities, sneaking, riding input, interacting, throwing items.
package net.minecraft.world.entity.player;

import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.item.ItemTossEvent;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();
    private boolean sneaking, spectator;

    protected Player(Level level) { super(EntityType.PLAYER, level); }

    public Inventory m_150109_() { return inventory; }
    public Abilities m_150110_() { return abilities; }
    public boolean m_36341_() { return sneaking; }
    public void setShiftKeyDown(boolean sneaking) { this.sneaking = sneaking; }
    @Override public boolean m_5833_() { return spectator; }
    public void setSpectator(boolean spectator) { this.spectator = spectator; }
    /**
     * Fixed at standing height here, while Minecraft lowers it when crouching or swimming.
     */
    @Override public float eyeHeight() { return 1.62F; }
    @Override public double ridingOffset() { return -0.35; }

    /** No teams in the stand-in, so any player may hurt any other (the server's pvp switch decides the rest). */
    public boolean m_7099_(Player other) { return true; }

    @Override public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.offhand();
    }

    @Override public void m_21008_(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.f_35974_.set(inventory.selected, stack);
        else inventory.offhand.set(0, stack);
    }

    @Override public List<Pose> m_7431_() { return List.of(Pose.STANDING, Pose.CROUCHING, Pose.SWIMMING); }

    /** Right-click on an entity. */
    public InteractionResult interactOn(Entity entity, InteractionHand hand) { return entity.interact(this, hand); }

    /** Left-click on an entity: a hit for one point. */
    public boolean attack(Entity target) {
        boolean hit = target.m_6469_(m_269291_().playerAttack(this), 1.0F);
        if (hit) m_21335_(target);
        return hit;
    }

    /** Throws one item (or the whole stack) out of the main hand. */
    @Nullable public ItemEntity dropFromHand(boolean wholeStack) {
        ItemStack held = m_21205_();
        if (held.m_41619_()) return null;
        ItemStack thrown = held.m_41777_();
        thrown.m_41764_(wholeStack ? held.m_41613_() : 1);
        held.m_41774_(thrown.m_41613_());
        return drop(thrown, false);
    }

    /** An item entity in front of the eyes, moving where the player looks; ItemTossEvent may cancel it. */
    @Nullable public ItemEntity drop(ItemStack stack, boolean throwRandomly) {
        if (stack.m_41619_()) return null;
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        item.setPickUpDelay(40);
        item.setThrower(m_20148_());
        double yaw = Math.toRadians(m_146908_()), pitch = Math.toRadians(m_146909_());
        if (throwRandomly) {
            double angle = m_217043_().nextFloat() * Math.PI * 2;
            item.m_20334_(Math.cos(angle) * 0.5 * m_217043_().nextFloat(), 0.2, Math.sin(angle) * 0.5 * m_217043_().nextFloat());
        } else {
            // There is none of Minecraft's small random spread, so a straight throw always flies
            // the same way.
            item.m_20334_(-Math.sin(yaw) * Math.cos(pitch) * 0.3, -Math.sin(pitch) * 0.3 + 0.1, Math.cos(yaw) * Math.cos(pitch) * 0.3);
        }
        if (MinecraftForge.EVENT_BUS.post(new ItemTossEvent(item, this))) return null;
        return m_9236_().m_7967_(item) ? item : null;
    }
}
