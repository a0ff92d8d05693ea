/*
 * Registers 24 game tests that check hybrid pets' personality actions: seed play, scratching a
 * surface, sleeping on a carrot patch, and entering and leaving a hive. Each test covers how an
 * action starts, finishes, is cancelled, and survives a save and reload. Every test is built
 * through add, which clears the shared arena before the scenario body runs. A scenario spawns pets
 * with pet, starts an action with personality().startX followed by approach(), then compares
 * action() with expected values at delayed points. Hive scenarios also share the level's
 * HoneyhornHives record of reservations and stored animals, and tests that move the level clock
 * restore it in a finally block.
 */
package com.example.examplemod.hybrid;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTestGenerator;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.gametest.framework.TestFunction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BeehiveBlockEntity;
import net.minecraft.world.level.storage.ServerLevelData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.gametest.GameTestHolder;

/**
 * Registers this holder under the crossbread mod id; the class has only static helpers and
 * scenario bodies.
 */
@GameTestHolder("crossbread")
public final class HybridPersonalityGameTests {
    /**
     * Builds the whole test list in one pass, so adding a scenario means one more add call here
     * with a unique name and a timeout long enough for its last delayed check.
     */
    @GameTestGenerator public static Collection<TestFunction> generate() {
        List<TestFunction> t=new ArrayList<>();
        // Five seed tests share one fixture and differ only by mode; the default "eat" path checks
        // until offset 60, so it gets the longest timeout of the five.
        add(t,"seed_stack_claim",90,h->seeds(h,"eat"));add(t,"seed_moved_cancel",50,h->seeds(h,"moved"));add(t,"seed_dodge_priority",50,h->seeds(h,"dodge"));add(t,"seed_unload_claim",50,h->seeds(h,"unload"));add(t,"seed_airborne_reload",60,h->seeds(h,"reload"));
        // The flag chooses between letting grooming finish and removing the surface during the
        // animation.
        add(t,"scratch_grooming",90,h->scratch(h,false));add(t,"scratch_surface_removed",50,h->scratch(h,true));
        // sleep checks the full food-driven cycle and runs past offset 85, so it gets 110; the
        // three cancel modes finish by offset 54.
        add(t,"sleep_food_transitions",110,HybridPersonalityGameTests::sleep);add(t,"sleep_damage",70,h->sleepCancel(h,"hurt"));add(t,"sleep_patch_removed",70,h->sleepCancel(h,"patch"));add(t,"sleep_reload",70,h->sleepCancel(h,"reload"));
        // Thirteen hive tests; release paths check up to offset 92 plus 3, so they need about 140,
        // and the fully blocked exit gets 150.
        add(t,"hive_entry_release",140,h->hive(h,"normal"));add(t,"hive_rest_expiration",140,h->hive(h,"rest"));add(t,"hive_reservation_expiration",40,HybridPersonalityGameTests::reservationExpiry);add(t,"hive_skipped_timeline",40,HybridPersonalityGameTests::skippedHive);add(t,"hive_foreign_obstacle",100,h->hive(h,"obstacle"));add(t,"hive_damage_cancels",70,h->hive(h,"hurt"));add(t,"hive_entry_reload",70,h->hive(h,"reload_entry"));add(t,"hive_break_release",140,h->hive(h,"break"));add(t,"hive_replacement_release",140,h->hive(h,"replace"));add(t,"hive_fire_release",140,h->hive(h,"fire"));add(t,"hive_explosion_release",140,h->hive(h,"explosion"));add(t,"hive_blocked_exit",150,h->hive(h,"blocked"));add(t,"hive_occupancy_reload",140,h->hive(h,"reload_stored"));
        return t;
    }
    /**
     * Test names get the "personality_" prefix, and every test uses the crossbread:hybrid_arena
     * structure with no setup delay and is marked required. The arena is cleared before the body
     * runs, so pets or blocks left by an earlier test cannot affect reservations or item counts.
     */
    private static void add(List<TestFunction> t,String n,int timeout,Consumer<GameTestHelper> body){t.add(new TestFunction("personality_"+n,"hybridpersonalitygametests."+n,"crossbread:hybrid_arena",timeout,0L,true,h->{HybridGameTests.clearArena(h);body.accept(h);}));}
    /**
     * Spawns the registered entity for the kind at the given position. Flying kinds pass false to
     * the second setter and every other kind passes true, so spawn heights differ between the
     * fixtures.
     */
    private static HybridEntity pet(GameTestHelper h,HybridKind k,Vec3 p){HybridEntity e=h.m_177173_(HybridRegistry.ENTITIES.get(k).get(),p);e.m_21557_(true);e.m_6853_(!k.flying());return e;}
    /**
     * A box between the helper-mapped corners (0,0,0) and (12,10,12); the grooming test searches
     * it for dropped items.
     */
    private static AABB area(GameTestHelper h){return new AABB(h.m_177449_(BlockPos.f_121853_),h.m_177449_(new BlockPos(12,10,12)));}

    /**
     * Places a stack of 3 items one block along z from the first pet and holds it still, then
     * spawns a rival pet two blocks away on x. The first claim must succeed and the rival's claim
     * must fail, which shows that one stack admits a single claimant.
     */
    private static void seeds(GameTestHelper h,String mode){HybridEntity e=pet(h,HybridKind.CLUCKCLAW,new Vec3(5.5,2,5.5));ItemEntity item=new ItemEntity(h.m_177100_(),e.m_20185_(),e.m_20186_()+.05,e.m_20189_()+1,new ItemStack(Items.f_42404_,3));item.m_32061_();item.m_20242_(true);item.m_20256_(Vec3.f_82478_);h.m_177100_().m_7967_(item);HybridEntity other=pet(h,HybridKind.CLUCKCLAW,new Vec3(7.5,2,5.5));h.m_246336_(e.abilities().personality().startSeed(item),"Seed play did not claim reachable seed");h.m_246336_(!other.abilities().personality().startSeed(item),"Two pets claimed one seed stack");
        // The unload mode ends right after unloading the claimant: the rival can only claim if
        // removal released the claim. Every other mode goes on to approach and expects the SEED
        // clip.
        if(mode.equals("unload")){e.m_142687_(Entity.RemovalReason.UNLOADED_TO_CHUNK);h.m_246336_(other.abilities().personality().startSeed(item),"Unload did not release seed claim");h.m_177412_();return;}e.abilities().personality().approach();h.m_246336_(e.action()==HybridAbilities.SEED,"Seed approach did not start stalk clip");
        // In moved mode the stack is shifted 3 blocks on x at offset 10. Two ticks later the task
        // must have cancelled with all 3 items left. In dodge mode a cow is struck against the
        // pet, which must refuse the hit, switch to DODGE and leave the stack untouched. In reload
        // mode the pet is saved mid-air at offset 35 and loaded into a fresh entity, which must
        // not be mid-action or airborne, and its claim must be free again. The default path
        // expects 3 items at offsets 29 and 40, then exactly 2 at 45 and 60.
        if(mode.equals("moved"))h.m_177306_(10,()->{item.m_146884_(item.m_20182_().m_82520_(3,0,0));h.m_177306_(2,()->{h.m_246336_(e.action()==0&&item.m_32055_().m_41613_()==3,"Moved seed was consumed or task failed to cancel");h.m_177412_();});});
        else if(mode.equals("dodge"))h.m_177306_(10,()->{Cow danger=h.m_177168_(EntityType.f_20557_,5,2,6);danger.m_21557_(true);e.m_6853_(true);h.m_246336_(!e.m_6469_(e.m_269291_().m_269333_(danger),2)&&e.action()==HybridAbilities.DODGE,"Defensive dodge did not preempt seed play");h.m_246336_(item.m_32055_().m_41613_()==3,"Defense consumed playful seed");h.m_177412_();});
        else if(mode.equals("reload"))h.m_177306_(35,()->{h.m_246336_(e.m_20068_(),"Seed reload fixture never reached physical airborne phase");CompoundTag tag=new CompoundTag();e.m_20223_(tag);e.m_142687_(Entity.RemovalReason.UNLOADED_TO_CHUNK);HybridEntity restored=HybridRegistry.ENTITIES.get(HybridKind.CLUCKCLAW).get().m_20615_(h.m_177100_());restored.m_20258_(tag);h.m_246336_(restored.action()==0&&!restored.m_20068_()&&item.m_32055_().m_41613_()==3,"Airborne reload retained transient gravity, replayed seed catch or lost stack");h.m_246336_(other.abilities().personality().startSeed(item),"Airborne unload leaked seed claim");h.m_177412_();});
        else{h.m_177306_(29,()->h.m_246336_(item.m_32055_().m_41613_()==3,"Seed consumed before takeoff"));h.m_177306_(40,()->h.m_246336_(item.m_32055_().m_41613_()==3,"Seed consumed before 2.08 s crossing"));h.m_177306_(45,()->h.m_246336_(item.m_32055_().m_41613_()==2,"Pounce must consume exactly one seed"));h.m_177306_(60,()->{h.m_246336_(e.action()==0&&!e.m_20068_()&&item.m_32055_().m_41613_()==2,"Seed recovery/stack conservation failed");h.m_177412_();});}}

    /**
     * Stacks two blocks at (5,2,7) and (5,3,7) and puts the pet 0.85 blocks short of the lower one
     * on z. startScratch gets the helper-mapped surface position, while the checks read the block
     * through relative coordinates.
     */
    private static void scratch(GameTestHelper h,boolean removeSurface){BlockPos surface=h.m_177449_(new BlockPos(5,2,7));h.m_177107_(5,2,7,Blocks.f_49999_);h.m_177107_(5,3,7,Blocks.f_49999_);HybridEntity e=pet(h,HybridKind.RAMSTEED,new Vec3(5.5,2,6.15));h.m_246336_(e.abilities().personality().startScratch(surface,e.m_20182_()),"Scratch rejected safe log");e.abilities().personality().approach();h.m_246336_(e.action()==HybridAbilities.SCRATCH,"Scratch animation did not start");
        // Replacing the lower block at offset 10 must cancel within 2 ticks. Otherwise, at offset
        // 68 the pet must be idle, the block must be unchanged, no items may exist in the arena
        // box, and an immediate second scratch must be refused.
        if(removeSurface)h.m_177306_(10,()->{h.m_177107_(5,2,7,Blocks.f_50016_);h.m_177306_(2,()->{h.m_246336_(e.action()==0,"Scratch did not cancel changed surface");h.m_177412_();});});
        else h.m_177306_(68,()->{h.m_246336_(e.action()==0&&h.m_177232_(new BlockPos(5,2,7)).m_60713_(Blocks.f_49999_),"Grooming destroyed log or never recovered");h.m_246336_(h.m_177100_().m_45976_(ItemEntity.class,area(h)).isEmpty(),"Grooming created loot");h.m_246336_(!e.abilities().personality().startScratch(surface,e.m_20182_()),"Scratch cooldown bypassed");h.m_177412_();});}

    /**
     * Builds a two-block patch: a support row at y 1 and carrot blocks at y 2 for x 5 and 6,
     * placed directly through the level with flag value 18, plus one more block at (5,5,5). The
     * pet starts two blocks south of the patch. If the rest is rejected, the failure message
     * reports readiness, floor support, both patch blocks and path state to help diagnosis.
     * Callers get a pet that is already in SLEEP_ENTER.
     */
    private static HybridEntity sleeper(GameTestHelper h){h.m_177107_(5,5,5,Blocks.f_50141_);for(int x=5;x<=6;x++)h.m_177107_(x,1,5,Blocks.f_50093_);for(int x=5;x<=6;x++)h.m_177100_().m_7731_(h.m_177449_(new BlockPos(x,2,5)),Blocks.f_50249_.m_49966_(),18);HybridEntity e=pet(h,HybridKind.BRISTLEHOP,new Vec3(5.5,2,7.5));h.m_246336_(e.abilities().personality().startSleep(h.m_177449_(new BlockPos(5,2,5)),e.m_20182_()),"Safe carrot rest rejected: ready="+e.abilities().lowReady(HybridAbilities.SLEEP_ENTER)+", floor="+HybridAbilityWorld.supported(e,e.m_20182_(),.2)+", carrots="+h.m_177232_(new BlockPos(5,2,5))+"/"+h.m_177232_(new BlockPos(6,2,5))+", path="+e.m_21573_().m_7864_(e.m_20183_(),0));e.abilities().personality().approach();h.m_246336_(e.action()==HybridAbilities.SLEEP_ENTER,"Sleep enter did not begin");return e;}
    /**
     * The mock player holds 3 food items and starts 8 blocks away on x. It must be added to the
     * level, or the sleeping pet could never sense it.
     */
    private static void sleep(GameTestHelper h){HybridEntity e=sleeper(h);Player offered=h.m_246554_();offered.m_20242_(true);offered.m_146884_(e.m_20182_().m_82520_(8,0,0));offered.m_21008_(InteractionHand.MAIN_HAND,new ItemStack(Items.f_42619_,3));h.m_246336_(h.m_177100_().m_7967_(offered),"Food-sensing mock player did not join level entity index");
        // At offset 26 the pet must be looping in SLEEP_IDLE; the player then moves to 1 block
        // away, and by 29 the ears twitch. At 58 the pet must be idle again. Direct feeding then
        // wakes it and takes one item (3 becomes 2). By 85 the pet moves normally again and the
        // support block at (5,1,5) is still in place.
        h.m_177306_(26,()->{h.m_246336_(e.action()==HybridAbilities.SLEEP_IDLE,"Sleep enter did not transition to loop");offered.m_146884_(e.m_20182_().m_82520_(1,0,0));});h.m_177306_(29,()->h.m_246336_(e.action()==HybridAbilities.SLEEP_TWITCH,"Sensed nearby food did not twitch sleeping ears"));h.m_177306_(58,()->{h.m_246336_(e.action()==HybridAbilities.SLEEP_IDLE,"Food twitch woke pet or failed to restore sleeping loop");e.m_6071_(offered,InteractionHand.MAIN_HAND);h.m_246336_(e.action()==HybridAbilities.SLEEP_WAKE&&offered.m_21205_().m_41613_()==2,"Direct feeding did not wake/consume normally");});h.m_177306_(85,()->{h.m_246336_(e.action()==0,"Gentle wake never restored locomotion");h.m_246336_(h.m_177232_(new BlockPos(5,1,5)).m_60713_(Blocks.f_50093_),"Rest trampled farmland");offered.m_146870_();h.m_177412_();});}

    /**
     * Each cancel mode acts at offset 26, once the pet is in the sleep loop.
     */
    private static void sleepCancel(GameTestHelper h,String mode){HybridEntity e=sleeper(h);h.m_177306_(26,()->{
        // Damage must jump straight to action 2 instead of waiting for the wake clip. Removing
        // both carrot blocks must start SLEEP_WAKE within 2 ticks and end in action 0 by tick 28.
        // The reload branch loads the same saved tag twice: once with the patch present, where
        // sleep resumes, and once after the patch is removed, where it must not.
        if(mode.equals("hurt")){e.m_6469_(e.m_269291_().m_269264_(),1);h.m_246336_(e.action()==2,"Hurt waited for sleep wake clip");h.m_177412_();}
        else if(mode.equals("patch")){h.m_177107_(5,2,5,Blocks.f_50016_);h.m_177107_(6,2,5,Blocks.f_50016_);h.m_177306_(2,()->h.m_246336_(e.action()==HybridAbilities.SLEEP_WAKE,"Lost patch did not gently wake"));h.m_177306_(28,()->{h.m_246336_(e.action()==0,"Patch wake failed");h.m_177412_();});}
        else{CompoundTag tag=new CompoundTag();e.m_20223_(tag);e.m_142687_(Entity.RemovalReason.UNLOADED_TO_CHUNK);HybridEntity restored=HybridRegistry.ENTITIES.get(HybridKind.BRISTLEHOP).get().m_20615_(h.m_177100_());restored.m_20258_(tag);h.m_246336_(restored.action()==HybridAbilities.SLEEP_IDLE,"Safe saved sleep did not resume");h.m_177107_(5,2,5,Blocks.f_50016_);h.m_177107_(6,2,5,Blocks.f_50016_);HybridEntity fallback=HybridRegistry.ENTITIES.get(HybridKind.BRISTLEHOP).get().m_20615_(h.m_177100_());fallback.m_20258_(tag);h.m_246336_(fallback.action()==0,"Saved sleep resumed without carrots");h.m_177412_();}
    });}

    /**
     * Faces the hive south toward the pet, which waits 1.83 blocks away on z. Before entry the pet
     * gets an owner, a saddle through interaction, a setter value of 500, the value 19 and a
     * persistent probe string. The final release check expects each of these back, including a
     * value above 300.
     */
    private static void hive(GameTestHelper h,String mode){BlockPos pos=h.m_177449_(new BlockPos(5,2,5));h.m_177112_(5,2,5,Blocks.f_50718_.m_49966_().m_61124_(BeehiveBlock.f_49563_,Direction.SOUTH));HybridEntity e=pet(h,HybridKind.HONEYHORN,new Vec3(5.5,2.05,6.83));UUID id=e.m_20148_();Player owner=h.m_246554_();e.m_21828_(owner);e.m_146762_(500);owner.m_21008_(InteractionHand.MAIN_HAND,new ItemStack(Items.f_42450_));e.m_6071_(owner,InteractionHand.MAIN_HAND);e.m_21153_(19);e.getPersistentData().m_128359_("PersonalityStateProbe","preserved");BeehiveBlockEntity hive=(BeehiveBlockEntity)h.m_177100_().m_7702_(pos);
        // Normal mode puts a vanilla bee in the hive first, so the snapshot of the Bees list can
        // show that custom occupancy leaves vanilla occupants alone. The brace check reads z at
        // offset 46 and requires a drop of more than 0.1 by offset 49. The hive lies toward lower
        // z (5 against 6.83), so a drop in z is forward motion.
        if(mode.equals("normal")){Bee bee=h.m_177168_(EntityType.f_20550_,3,3,5);bee.m_21557_(true);hive.m_58741_(bee,false);}CompoundTag vanillaBefore=hive.m_187482_();h.m_246336_(e.abilities().personality().startHive(pos),"Valid hive entry rejected");e.abilities().personality().approach();h.m_246336_(e.action()==HybridAbilities.HIVE,"Hive squeeze did not start");var braceZ=new double[]{e.m_20189_()};h.m_177306_(46,()->braceZ[0]=e.m_20189_());h.m_177306_(49,()->h.m_246336_(e.m_20189_()<braceZ[0]-.1,"Second hive attempt lacked a forward impulse at 2.40 s"));
        // A second pet must be refused while the first holds the single slot; it is then removed
        // so it cannot take part in the modes below.
        HybridEntity second=pet(h,HybridKind.HONEYHORN,new Vec3(8.5,3,8.5));h.m_246336_(!second.abilities().personality().startHive(pos),"Two pets reserved default one-slot hive");second.m_146870_();
        // The three interrupt modes act at offset 65, during the squeeze. Each requires normal
        // width, no stored record, and a pet that was not removed. After a reload the restored pet
        // must sit clear of the hive, and its reservation must be free. The test unreserves that
        // UUID so the record is left empty.
        if(mode.equals("obstacle"))h.m_177306_(65,()->{h.m_177107_(6,2,5,Blocks.f_50069_);h.m_177306_(2,()->{h.m_246336_(e.action()==0&&!e.m_213877_()&&!e.f_19794_&&e.m_20205_()==HybridKind.HONEYHORN.width,"Squeeze ignored a foreign block or failed collision restoration");h.m_246336_(HoneyhornHives.get(h.m_177100_()).count(pos)==0,"Blocked entry stored outside animal");h.m_177412_();});});
        else if(mode.equals("hurt"))h.m_177306_(65,()->{e.m_6469_(e.m_269291_().m_269264_(),1);h.m_246336_(e.action()==2&&e.m_20205_()==HybridKind.HONEYHORN.width,"Hive hurt did not restore dimensions immediately");h.m_246336_(HoneyhornHives.get(h.m_177100_()).count(pos)==0&&!e.m_213877_(),"Interrupted hive entry stored the pet");h.m_177412_();});
        else if(mode.equals("reload_entry"))h.m_177306_(65,()->{CompoundTag tag=new CompoundTag();e.m_20223_(tag);e.m_142687_(Entity.RemovalReason.UNLOADED_TO_CHUNK);HybridEntity restored=HybridRegistry.ENTITIES.get(HybridKind.HONEYHORN).get().m_20615_(h.m_177100_());restored.m_20258_(tag);h.m_246336_(restored.action()==0&&restored.m_20205_()==HybridKind.HONEYHORN.width,"Entry reload retained squeeze/action dimensions");h.m_246336_(HybridAbilityWorld.clear(restored,restored.m_20182_(),.2),"Entry reload left normal-sized animal inside hive boundary");h.m_246336_(HoneyhornHives.get(h.m_177100_()).reserve(restored,pos),"Entry unload leaked hive reservation");HoneyhornHives.get(h.m_177100_()).unreserve(id);h.m_177412_();});
        else{h.m_177306_(87,()->h.m_246336_(!e.m_213877_()&&e.action()==HybridAbilities.HIVE,"Hive transfer preceded held final pose"));h.m_177306_(92,()->{HoneyhornHives data=HoneyhornHives.get(h.m_177100_());h.m_246336_(e.m_213877_()&&data.count(pos)==1&&h.m_177100_().m_8791_(id)==null,"Hive entry did not atomically remove/store outside animal");ListTag beforeBees=vanillaBefore.m_128437_("Bees",10),afterBees=hive.m_187482_().m_128437_("Bees",10);h.m_246336_(beforeBees.size()==afterBees.size(),"Custom occupancy changed vanilla bee count");if(!beforeBees.isEmpty())h.m_246336_(beforeBees.m_128728_(0).m_128469_("EntityData").equals(afterBees.m_128728_(0).m_128469_("EntityData")),"Custom occupancy modified normal bee entity state");HybridEntity duplicate=HybridRegistry.ENTITIES.get(HybridKind.HONEYHORN).get().m_20615_(h.m_177100_());duplicate.m_20084_(id);h.m_246336_(!h.m_177100_().m_7967_(duplicate),"Stored UUID allowed duplicate outside spawn");
        // Release modes first require the pet at offset 87 to still be in HIVE. At 92 it must have
        // been removed and stored once, with no live entity under its UUID, and a duplicate spawn
        // with that UUID must be refused. rest moves the level clock past the configured HIVE_REST
        // by 1 and ticks the record, restoring both clock fields afterwards. reload_stored
        // round-trips the record through a tag and registers the copy under the record's storage
        // name. break, replace, fire and explosion rely on the record's tick to notice the change.
        // blocked fills a 16 by 11 by 18 region (3,167 positions besides the hive), so release
        // must fail and keep the animal; clearing x 4 to 7, y 2 to 6, z 7 to 9 then lets it
        // succeed. Normal mode releases directly.
        if(mode.equals("rest")){ServerLevelData clock=(ServerLevelData)h.m_177100_().m_6106_();long old=clock.m_6793_();long day=clock.m_6792_();try{clock.m_6253_(old+HybridAbilityConfig.HIVE_REST.get()+1);clock.m_6247_(1000);h.m_177100_().m_46465_();data.tick(h.m_177100_());}finally{clock.m_6253_(old);clock.m_6247_(day);h.m_177100_().m_46465_();}}
        else if(mode.equals("reload_stored")){HoneyhornHives restored=HoneyhornHives.load(data.m_7176_(new CompoundTag()));h.m_246336_(restored.count(pos)==1,"Occupancy serialization lost animal");h.m_177100_().m_8895_().m_164855_("crossbread_honeyhorn_hives",restored);h.m_246336_(restored.release(h.m_177100_(),id,false),"Reloaded occupancy failed safe release");}
        else if(mode.equals("break")){Player breaker=h.m_246554_();MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(h.m_177100_(),pos,h.m_177100_().m_8055_(pos),breaker));h.m_177100_().m_7471_(pos,false);data.tick(h.m_177100_());}
        else if(mode.equals("replace")){h.m_177100_().m_7471_(pos,false);h.m_177107_(5,2,5,Blocks.f_50718_);data.tick(h.m_177100_());}
        else if(mode.equals("fire")){h.m_177107_(6,2,5,Blocks.f_50083_);data.tick(h.m_177100_());}
        else if(mode.equals("explosion")){h.m_177100_().m_254849_(null,pos.m_123341_()+.5,pos.m_123342_()+.5,pos.m_123343_()+.5,2,Level.ExplosionInteraction.BLOCK);data.tick(h.m_177100_());}
        else if(mode.equals("blocked")){for(int x=-2;x<=13;x++)for(int z=-2;z<=15;z++)for(int y=-2;y<=8;y++)if(!new BlockPos(x,y,z).equals(new BlockPos(5,2,5)))h.m_177107_(x,y,z,Blocks.f_50069_);h.m_246336_(!data.release(h.m_177100_(),id,false)&&data.count(pos)==1,"Blocked exit discarded stored animal");for(int x=4;x<=7;x++)for(int z=7;z<=9;z++)for(int y=2;y<=6;y++)h.m_177107_(x,y,z,Blocks.f_50016_);h.m_246336_(data.release(h.m_177100_(),id,false),"Unblocked exit did not retry release");}
        else h.m_246336_(data.release(h.m_177100_(),id,false),"Stored pet failed safe exit");
        // Three ticks after release the pet is looked up by its original UUID and must have normal
        // action and width, value 19, the probe string, owner, saddle and the age value. The
        // record must be empty, and a second release must fail so the pet cannot be duplicated.
        h.m_177306_(3,()->{HybridEntity restored=(HybridEntity)h.m_177100_().m_8791_(id);h.m_246336_(restored!=null&&restored.action()==0&&restored.m_20205_()==HybridKind.HONEYHORN.width,"Released animal lost UUID/action/dimensions");h.m_246336_(restored.m_21223_()==19&&restored.getPersistentData().m_128461_("PersonalityStateProbe").equals("preserved"),"Hive lost complete custom/health state");h.m_246336_(restored.m_21824_()&&owner.m_20148_().equals(restored.m_21805_())&&restored.isSaddled()&&restored.m_146764_()>300,"Hive lost owner, saddle or age state");h.m_246336_(HoneyhornHives.get(h.m_177100_()).count(pos)==0,"Release retained duplicate stored record");h.m_246336_(!HoneyhornHives.get(h.m_177100_()).release(h.m_177100_(),id,true),"Repeated release duplicated pet");h.m_177412_();});});}}
        /**
         * Two pets compete for one hive: only the first reservation holds. Advancing the stored
         * clock by 241 must expire that reservation so the second pet can take it. The finally
         * block unreserves both pets and restores the clock even if a check throws.
         */
        private static void reservationExpiry(GameTestHelper h){h.m_177107_(5,2,5,Blocks.f_50718_);BlockPos pos=h.m_177449_(new BlockPos(5,2,5));HybridEntity first=pet(h,HybridKind.HONEYHORN,new Vec3(5.5,3,7.5));HybridEntity second=pet(h,HybridKind.HONEYHORN,new Vec3(8.5,3,7.5));HoneyhornHives data=HoneyhornHives.get(h.m_177100_());h.m_246336_(data.reserve(first,pos)&&!data.reserve(second,pos),"Hive reservation did not exclude competitor");ServerLevelData clock=(ServerLevelData)h.m_177100_().m_6106_();long start=clock.m_6793_();try{clock.m_6253_(start+241);h.m_246336_(!data.reserved(first,pos)&&data.reserve(second,pos),"Stale hive reservation did not expire");}finally{data.unreserve(first.m_20148_());data.unreserve(second.m_20148_());clock.m_6253_(start);}h.m_177412_();}

        /**
         * Jumps the clock 90 past the start and ticks once: the pet must still be in HIVE and
         * present, so skipping ahead cannot store it early. Up to 20 single steps then let the
         * held final pose finish entry. Exactly one release must succeed, which shows the pet was
         * stored once.
         */
        private static void skippedHive(GameTestHelper h){h.m_177112_(5,2,5,Blocks.f_50718_.m_49966_().m_61124_(BeehiveBlock.f_49563_,Direction.SOUTH));BlockPos pos=h.m_177449_(new BlockPos(5,2,5));HybridEntity e=pet(h,HybridKind.HONEYHORN,new Vec3(5.5,2.05,6.83));UUID id=e.m_20148_();h.m_246336_(e.abilities().personality().startHive(pos),"Skipped-timeline fixture could not reserve hive");e.abilities().personality().approach();ServerLevelData clock=(ServerLevelData)h.m_177100_().m_6106_();long start=clock.m_6793_();try{clock.m_6253_(start+90);e.abilities().tick();h.m_246336_(e.action()==HybridAbilities.HIVE&&!e.m_213877_(),"Skipped timeline stored a pet before its body reached the hive");for(int i=0;i<20&&!e.m_213877_();i++){clock.m_6253_(clock.m_6793_()+1);e.abilities().tick();}HoneyhornHives data=HoneyhornHives.get(h.m_177100_());h.m_246336_(e.m_213877_()&&data.count(pos)==1,"Final held pose failed to finish entry after timeline crossing");h.m_246336_(data.release(h.m_177100_(),id,false)&&!data.release(h.m_177100_(),id,false),"Skipped entry duplicated or lost animal");}finally{clock.m_6253_(start);}h.m_177412_();}}
