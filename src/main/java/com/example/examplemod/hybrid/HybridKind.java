/*
 * Defines every hybrid kind as a constant holding its id, display name, hitbox width and height,
 * speed, health, and an optional action with two tick counts. Behavior flags are derived from
 * those values and from fixed sets of constants, and several build on others. tameable uses
 * companion and rideable, rideable uses declaration order and defensive, and both animation speeds
 * follow aquatic. food is a per-kind test on an item stack, and temptingFood caches an Ingredient
 * built by running that test over every registered item.
 */
package com.example.examplemod.hybrid;

import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.registries.ForgeRegistries;

public enum HybridKind {
    /**
     * Constant order matters because rideable compares ordinals against MEOWSTEED. Every constant
     * up to MEOWSTEED is rideable, so inserting or moving a constant above it changes which kinds
     * can be ridden.
     */
    STABLE_HOUND("stable_hound", "Stable Hound", 1.71F, 1.63F, 0.30D, 24.0D, "bite", 6, 13),
    ROOSTERSTEED("roostersteed", "Roostersteed", 1.73F, 1.59F, 0.27D, 20.0D, "peck", 7, 18),
    /**
     * Kinds with an empty action pass 0 for both tick counts, and defensive reports false for
     * them.
     */
    TROTTERSTEED("trottersteed", "Trottersteed", 1.72F, 1.48F, 0.25D, 24.0D, "", 0, 0),
    RAMSTEED("ramsteed", "Ramsteed", 1.65F, 1.55F, 0.26D, 28.0D, "headbutt", 7, 18),
    BOVINESTEED("bovinesteed", "Bovinesteed", 1.55F, 1.72F, 0.23D, 32.0D, "", 0, 0),
    HARESTEED("haresteed", "Haresteed", 1.69F, 1.92F, 0.44D, 18.0D, "", 0, 0),
    MEOWSTEED("meowsteed", "Meowsteed", 1.66F, 1.10F, 0.30D, 20.0D, "", 0, 0),
    BUZZHOWL("buzzhowl", "Buzzhowl", 1.63F, 1.15F, 0.28D, 20.0D, "sting", 9, 18),
    HONEYHORN("honeyhorn", "Honeyhorn", 1.63F, 1.02F, 0.23D, 28.0D, "sting", 9, 18),
    WOOLFANG("woolfang", "Woolfang", 1.52F, 1.16F, 0.28D, 24.0D, "bite", 6, 13),
    BRISTLEHOP("bristlehop", "Bristlehop", 1.19F, 1.22F, 0.29D, 20.0D, "", 0, 0),
    CLUCKCLAW("cluckclaw", "Cluckclaw", 0.90F, 1.02F, 0.28D, 18.0D, "peck", 7, 18),
    SHELLRAM("shellram", "Shellram", 1.40F, 1.05F, 0.15D, 30.0D, "headbutt", 7, 18),
    MIRELOTL("mirelotl", "Mirelotl", 1.98F, 0.69F, 0.22D, 22.0D, "", 0, 0),
    EMBERNECK("emberneck", "Emberneck", 1.75F, 1.47F, 0.27D, 26.0D, "", 0, 0),
    MOSSBACK("mossback", "Mossback", 1.38F, 0.75F, 0.13D, 32.0D, "", 0, 0),
    HUSHHARE("hushhare", "Hushhare", 1.33F, 1.42F, 0.30D, 20.0D, "bite", 6, 13),
    THORNSNOUT("thornsnout", "Thornsnout", 1.38F, 1.38F, 0.26D, 26.0D, "headbutt", 7, 18),
    DUNETAIL("dunetail", "Dunetail", 1.90F, 1.32F, 0.26D, 28.0D, "", 0, 0),
    BURROWBLOOM("burrowbloom", "Burrowbloom", 1.44F, 1.26F, 0.23D, 30.0D, "", 0, 0),
    GLOOMGILL("gloomgill", "Gloomgill", 1.79F, 0.79F, 0.19D, 28.0D, "", 0, 0),
    SILKBEAK("silkbeak", "Silkbeak", 1.18F, 1.06F, 0.25D, 20.0D, "peck", 7, 18),
    REEFCLAW("reefclaw", "Reefclaw", 1.92F, 0.64F, 0.24D, 22.0D, "", 0, 0);

    /**
     * The renderer applies this scale on top of each kind's model, but the entity type's hitbox
     * still uses the unscaled width and height.
     */
    public static final float SCALE = 0.65F;

    public final String id;
    public final String displayName;
    public final String action;
    public final float width;
    public final float height;
    public final double speed;
    public final double health;
    /**
     * For every kind with an action, contactTick is below actionTicks: 6 of 13 for bite, 7 of 18
     * for peck and headbutt, 9 of 18 for sting.
     */
    public final int contactTick;
    public final int actionTicks;
    /**
     * temptingFood fills this lazily and it lives as long as the enum constant, so every entity of
     * the kind shares one Ingredient.
     */
    private Ingredient temptingFood;

    HybridKind(String id, String displayName, float width, float height, double speed, double health,
            String action, int contactTick, int actionTicks) {
        this.id = id;
        this.displayName = displayName;
        this.width = width;
        this.height = height;
        this.speed = speed;
        this.health = health;
        this.action = action;
        this.contactTick = contactTick;
        this.actionTicks = actionTicks;
    }

    /**
     * True for the first seven constants and for any kind with a non-empty action. For example,
     * WOOLFANG is rideable through its bite, while BRISTLEHOP, declared later with no action, is
     * not.
     */
    public boolean rideable() {
        return ordinal() <= MEOWSTEED.ordinal() || defensive();
    }

    /**
     * With the current constants every companion kind also has an action or lies at or before
     * MEOWSTEED. So this gives the same answer as rideable, and the companion term only matters if
     * that stops holding.
     */
    public boolean tameable() {
        return companion() || rideable();
    }

    public boolean flying() {
        return this == BUZZHOWL || this == HONEYHORN;
    }

    public boolean companion() {
        return this == STABLE_HOUND || this == MEOWSTEED || this == BUZZHOWL || this == WOOLFANG
                || this == HUSHHARE || this == CLUCKCLAW;
    }

    public boolean hopping() {
        return this == HARESTEED || this == BRISTLEHOP || this == HUSHHARE || this == BURROWBLOOM;
    }

    public boolean aquatic() {
        return this == SHELLRAM || this == MIRELOTL || this == MOSSBACK
                || this == GLOOMGILL || this == REEFCLAW;
    }

    /**
     * This is a subset of the aquatic kinds; SHELLRAM and MOSSBACK are aquatic but not in it.
     */
    public boolean underwaterIdle() {
        return this == MIRELOTL || this == GLOOMGILL || this == REEFCLAW;
    }

    /**
     * Only the two flying kinds are lowered. The renderer translates after scaling, so the
     * world-space drop is this value times the render scale.
     */
    public float renderYOffset() {
        return this == BUZZHOWL ? -0.5625F : this == HONEYHORN ? -0.4375F : 0.0F;
    }

    public double walkAnimationSpeed() {
        // Aquatic kinds animate at roughly half the land rate: 0.07 against 0.12 walking, and 0.14
        // against 0.27 running.
        return aquatic() ? 0.07D : 0.12D;
    }

    public double runAnimationSpeed() {
        return aquatic() ? 0.14D : 0.27D;
    }

    public boolean defensive() {
        return !action.isEmpty();
    }

    /**
     * Built on the first call by turning every item then in the Forge item registry into a stack
     * and keeping the ones food accepts. Items registered after that first call are never
     * included.
     */
    public Ingredient temptingFood() {
        if (temptingFood == null) {
            temptingFood = Ingredient.m_43921_(ForgeRegistries.ITEMS.getValues().stream()
                    .map(ItemStack::new).filter(this::food));
        }
        return temptingFood;
    }

    /**
     * RAMSTEED and BOVINESTEED have no case of their own and fall to the default branch.
     */
    public boolean food(ItemStack stack) {
        return switch (this) {
            // m_41473_ is checked for null before m_38746_ is called on its result. So a stack
            // failing m_41614_ or lacking that value returns false instead of throwing.
            case STABLE_HOUND, WOOLFANG, HUSHHARE -> stack.m_41614_()
                    && stack.m_41720_().m_41473_() != null && stack.m_41720_().m_41473_().m_38746_();
            case ROOSTERSTEED, SILKBEAK -> stack.m_150930_(Items.f_42404_) || stack.m_150930_(Items.f_42578_)
                    || stack.m_150930_(Items.f_42577_) || stack.m_150930_(Items.f_42733_);
            case TROTTERSTEED, HARESTEED, BRISTLEHOP, THORNSNOUT -> stack.m_150930_(Items.f_42619_)
                    || stack.m_150930_(Items.f_42677_);
            case MEOWSTEED, CLUCKCLAW -> stack.m_150930_(Items.f_42526_) || stack.m_150930_(Items.f_42527_);
            // The two flying kinds match by item tag rather than by listed items.
            case BUZZHOWL, HONEYHORN -> stack.m_204117_(ItemTags.f_13149_);
            case SHELLRAM -> stack.m_150930_(Items.f_41867_) || stack.m_150930_(Items.f_42405_);
            case GLOOMGILL, REEFCLAW -> stack.m_150930_(Items.f_42459_) || stack.m_150930_(Items.f_42526_)
                    || stack.m_150930_(Items.f_42527_);
            case BURROWBLOOM -> stack.m_150930_(Items.f_271133_) || stack.m_150930_(Items.f_42619_);
            case DUNETAIL -> stack.m_150930_(Items.f_41982_) || stack.m_150930_(Items.f_42780_)
                    || stack.m_150930_(Items.f_151079_);
            case MIRELOTL -> stack.m_150930_(Items.f_42518_) || stack.m_150930_(Items.f_42459_);
            case MOSSBACK -> stack.m_150930_(Items.f_41911_) || stack.m_150930_(Items.f_41867_);
            case EMBERNECK -> stack.m_150930_(Items.f_42780_) || stack.m_150930_(Items.f_151079_)
                    || stack.m_150930_(Items.f_42129_);
            default -> stack.m_150930_(Items.f_42405_);
        };
    }
}
