/*
 * Keeps honeyhorn hybrids that enter beehives as saved level data, so a stored animal exists only
 * as NBT while it rests. A honeyhorn first reserves a slot, then store() saves its full NBT into
 * an Occupant record and removes it from the world. Every 20 game ticks, tick() rebuilds each due
 * or endangered occupant beside its hive through release(). A random release token, kept both on
 * the record and on the rebuilt entity, lets joining() refuse every other copy with that UUID. The
 * occupants map, which is saved, and the reservations map, which is not, are shared by all of
 * these calls.
 */
package com.example.examplemod.hybrid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BeehiveBlockEntity;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "crossbread")
public final class HoneyhornHives extends SavedData {
    /**
     * Key under which this data is stored in the level's data storage.
     */
    private static final String NAME = "crossbread_honeyhorn_hives";
    /**
     * Key for a random UUID written once into a hive's persistent data, so a hive broken and
     * replaced at the same spot is seen as a different hive.
     */
    private static final String IDENTITY = "HybridHiveIdentity";
    /**
     * Key on a rebuilt entity's persistent data that holds the occupant's release token.
     */
    private static final String RELEASE = "HybridHiveRelease";
    /**
     * One stored animal: hive position and identity, release token, full entity NBT, the game tick
     * its rest ends, and the releasing and emergency flags.
     */
    private static final class Occupant {
        BlockPos pos; UUID hive,token; CompoundTag entity; long ready; boolean releasing,emergency;
        /**
         * Pos is written as a packed long, and load() unpacks it with the matching BlockPos call.
         */
        CompoundTag tag(){ CompoundTag t=new CompoundTag(); t.m_128356_("Pos",pos.m_121878_()); t.m_128362_("Hive",hive); t.m_128362_("Token",token); t.m_128365_("Entity",entity); t.m_128356_("Ready",ready); t.m_128379_("Releasing",releasing); t.m_128379_("Emergency",emergency); return t; }
    }
    /**
     * Keyed by the stored entity's UUID; insertion order sets both save order and tick order.
     */
    private final Map<UUID,Occupant> occupants=new LinkedHashMap<>();
    /**
     * Packed hive position to (entity UUID to expiry game tick); m_7176_ writes only occupants, so
     * reservations are lost when the level reloads.
     */
    private final Map<Long,Map<UUID,Long>> reservations=new HashMap<>();
    public static HoneyhornHives get(ServerLevel level){ return level.m_8895_().m_164861_(HoneyhornHives::load,HoneyhornHives::new,NAME); }
    public static HoneyhornHives load(CompoundTag tag){
        HoneyhornHives data=new HoneyhornHives();
        // Type 10 selects compound entries; entries lacking the entity UUID, Hive or Token are
        // skipped, and for a duplicate UUID the first entry wins.
        for(Tag value:tag.m_128437_("Occupants",10)){
            CompoundTag t=(CompoundTag)value; CompoundTag entity=t.m_128469_("Entity");
            if(!entity.m_128403_("UUID")||!t.m_128403_("Hive")||!t.m_128403_("Token"))continue;
            Occupant o=new Occupant(); o.pos=BlockPos.m_122022_(t.m_128454_("Pos")); o.hive=t.m_128342_("Hive"); o.token=t.m_128342_("Token"); o.entity=entity.m_6426_(); o.ready=t.m_128454_("Ready"); o.releasing=t.m_128471_("Releasing"); o.emergency=t.m_128471_("Emergency");
            data.occupants.putIfAbsent(entity.m_128342_("UUID"),o);
        }
        return data;
    }
    @Override public CompoundTag m_7176_(CompoundTag tag){ ListTag list=new ListTag(); occupants.values().forEach(o->list.add(o.tag())); tag.m_128365_("Occupants",list); return tag; }
    /**
     * Linear scan of all occupants, so its cost grows with the total stored across every hive.
     */
    public int count(BlockPos pos){ return (int)occupants.values().stream().filter(o->o.pos.equals(pos)).count(); }
    /**
     * Drops reservations whose expiry is at or before the current game tick, then any hive entry
     * left empty.
     */
    private void prune(ServerLevel level){ reservations.values().forEach(m->m.entrySet().removeIf(e->e.getValue()<=level.m_46467_())); reservations.entrySet().removeIf(e->e.getValue().isEmpty()); }
    /**
     * Renewing an entity's own reservation skips the slot check; a new one needs stored plus
     * reserved below the slot limit, e.g. with 1 slot and 1 stored, 1+0>=1 refuses it; each
     * reservation lasts 240 ticks.
     */
    public boolean reserve(HybridEntity e,BlockPos pos){ ServerLevel level=(ServerLevel)e.m_9236_(); prune(level); if(!validHive(level,pos))return false; var map=reservations.computeIfAbsent(pos.m_121878_(),p->new HashMap<>()); if(map.containsKey(e.m_20148_())){map.put(e.m_20148_(),level.m_46467_()+240);return true;} if(count(pos)+map.size()>=HybridAbilityConfig.HIVE_SLOTS.get())return false; map.put(e.m_20148_(),level.m_46467_()+240); return true; }
    /**
     * A missing entry reads as 0, so it counts only while its expiry is still ahead of the current
     * tick.
     */
    public boolean reserved(HybridEntity e,BlockPos pos){ var map=reservations.get(pos.m_121878_()); return map!=null&&map.getOrDefault(e.m_20148_(),0L)>e.m_9236_().m_46467_(); }
    public void unreserve(UUID id){ reservations.values().forEach(m->m.remove(id)); }
    /**
     * All three checks are needed: a loaded position, a beehive block, and its beehive block
     * entity.
     */
    public static boolean validHive(ServerLevel level,BlockPos pos){ return level.m_46805_(pos)&&level.m_8055_(pos).m_60734_() instanceof BeehiveBlock&&level.m_7702_(pos) instanceof BeehiveBlockEntity; }
    /**
     * The record is put and persisted before the entity is removed, so a failed save returns false
     * with nothing stored, and a stored animal is never absent from both the world and this data.
     */
    public boolean store(HybridEntity e,BlockPos pos){ ServerLevel level=(ServerLevel)e.m_9236_(); if(!validHive(level,pos)||!reserved(e,pos)||occupants.containsKey(e.m_20148_())||count(pos)>=HybridAbilityConfig.HIVE_SLOTS.get())return false; BeehiveBlockEntity hive=(BeehiveBlockEntity)level.m_7702_(pos); if(!hive.getPersistentData().m_128403_(IDENTITY))hive.getPersistentData().m_128362_(IDENTITY,UUID.randomUUID()); hive.m_6596_(); CompoundTag full=new CompoundTag(); if(!e.m_20223_(full))return false; Occupant o=new Occupant(); o.pos=pos.m_7949_(); o.hive=hive.getPersistentData().m_128342_(IDENTITY); o.token=UUID.randomUUID(); o.entity=full; o.ready=level.m_46467_()+HybridAbilityConfig.HIVE_REST.get(); occupants.put(e.m_20148_(),o); unreserve(e.m_20148_()); persist(level); e.m_142687_(Entity.RemovalReason.UNLOADED_TO_CHUNK); return true; }
    /**
     * Marks the data dirty and makes the level's data storage write at once rather than at the
     * next autosave.
     */
    private void persist(ServerLevel level){ m_77762_(); level.m_8895_().m_78151_(); }
    /**
     * False when the hive block is gone, lacks the identity tag, or carries a different identity
     * than was recorded.
     */
    private boolean sameHive(ServerLevel level,Occupant o){ return validHive(level,o.pos)&&level.m_7702_(o.pos).getPersistentData().m_128403_(IDENTITY)&&o.hive.equals(level.m_7702_(o.pos).getPersistentData().m_128342_(IDENTITY)); }
    static Vec3 exit(HybridEntity e,BlockPos hive,boolean emergency){
        // Searching starts two blocks out from the hive's facing side, or from its south side if
        // the hive is no longer valid.
        Direction front=validHive((ServerLevel)e.m_9236_(),hive)?e.m_9236_().m_8055_(hive).m_61143_(BeehiveBlock.f_49563_):Direction.SOUTH; BlockPos start=hive.m_5484_(front,2); int radius=emergency?12:6;
        // Visits only cells on the square ring at distance r, nearest ring first and for each ring
        // y from -8 to 4, returning the first spot where the entity can stand.
        for(int r=0;r<=radius;r++)for(int y=-8;y<=4;y++)for(int x=-r;x<=r;x++)for(int z=-r;z<=r;z++){if(Math.max(Math.abs(x),Math.abs(z))!=r)continue;Vec3 feet=Vec3.m_82539_(start.m_7918_(x,y,z)); if(HybridAbilityWorld.supported(e,feet,0.2))return feet;}
        // Emergency fallback: any clear spot 1 to 8 blocks up, up to 12 blocks out along each
        // horizontal direction.
        if(emergency)for(int r=1;r<=12;r++)for(int y=1;y<=8;y++)for(Direction side:Direction.Plane.HORIZONTAL){Vec3 air=Vec3.m_82539_(hive.m_5484_(side,r).m_6630_(y)); if(HybridAbilityWorld.clear(e,air,0.2))return air;}
        return null;
    }
    /**
     * A live entity with this UUID that holds the matching token means an earlier release already
     * spawned it, so only the record is dropped; any other live copy is removed before rebuilding.
     */
    public boolean release(ServerLevel level,UUID id,boolean emergency){ Occupant o=occupants.get(id); if(o==null||!level.m_46805_(o.pos))return false; Entity existing=level.m_8791_(id); if(existing!=null){ if(o.releasing&&existing.getPersistentData().m_128403_(RELEASE)&&o.token.equals(existing.getPersistentData().m_128342_(RELEASE))){occupants.remove(id);persist(level);return true;} existing.m_142687_(Entity.RemovalReason.UNLOADED_TO_CHUNK);}
        // Releasing and the token are persisted before the spawn, so if adding fails the record
        // stays, the next tick retries, and joining() admits the rebuilt copy; with no exit point
        // found it also returns false and keeps the record.
        HybridEntity pet=HybridRegistry.ENTITIES.get(HybridKind.HONEYHORN).get().m_20615_(level); pet.m_20258_(o.entity.m_6426_()); pet.abilities().cancel(); pet.setHiveDimensions(1f,1f); Vec3 point=exit(pet,o.pos,emergency); if(point==null)return false; pet.m_146884_(point); pet.m_20256_(Vec3.f_82478_); pet.m_20242_(true); pet.abilities().cooldown(HybridAbilities.HIVE,HybridAbilityConfig.HIVE_COOLDOWN.get()); pet.getPersistentData().m_128362_(RELEASE,o.token); o.releasing=true; persist(level); if(!level.m_7967_(pet))return false; level.m_7726_().m_8419_(true); occupants.remove(id); persist(level); return true; }
    /**
     * Iterates a copy of the keys because release() removes entries; e.g. with ready 1000 a
     * release at tick 1200 or later uses the wider emergency search.
     */
    public void tick(ServerLevel level){ prune(level); for(UUID id:new ArrayList<>(occupants.keySet())){Occupant o=occupants.get(id); if(!level.m_46805_(o.pos))continue; boolean broken=o.emergency||!sameHive(level,o); for(BlockPos p:BlockPos.m_121940_(o.pos.m_7918_(-1,-1,-1),o.pos.m_7918_(1,1,1))) if(level.m_46805_(p)&&(level.m_8055_(p).m_60713_(Blocks.f_50083_)||level.m_8055_(p).m_60713_(Blocks.f_50084_)))broken=true; if(broken||o.releasing||(level.m_46467_()>=o.ready&&!level.m_46462_()&&!level.m_46471_())) release(level,id,broken||level.m_46467_()>=o.ready+200);} }
    /**
     * Marks only occupants of exactly this position and saves only if one changed.
     */
    private void disturbed(ServerLevel level,BlockPos pos){ boolean changed=false; for(Occupant o:occupants.values()) if(o.pos.equals(pos)){o.emergency=true;changed=true;} if(changed)persist(level); }
    /**
     * Runs at lowest priority, after other handlers, and only on server levels.
     */
    @SubscribeEvent(priority=EventPriority.LOWEST) public static void broken(BlockEvent.BreakEvent event){ if(event.getLevel() instanceof ServerLevel level)get(level).disturbed(level,event.getPos()); }
    /**
     * Each affected block position is passed on, so an explosion flags every hive it touches.
     */
    @SubscribeEvent public static void explosion(ExplosionEvent.Detonate event){ if(event.getLevel() instanceof ServerLevel level)for(BlockPos pos:event.getAffectedBlocks())get(level).disturbed(level,pos); }
    /**
     * Only the end phase of every twentieth game tick runs the occupant checks.
     */
    @SubscribeEvent public static void tickLevel(TickEvent.LevelTickEvent event){ if(event.phase==TickEvent.Phase.END&&event.level instanceof ServerLevel level&&level.m_46467_()%20==0)get(level).tick(level); }
    // Stored honeyhorns may only rejoin the world when carrying the matching release token.
    @SubscribeEvent public static void joining(EntityJoinLevelEvent event){ if(!(event.getLevel() instanceof ServerLevel level)||!(event.getEntity() instanceof HybridEntity e))return; Occupant o=get(level).occupants.get(e.m_20148_()); if(o!=null&&(!o.releasing||!e.getPersistentData().m_128403_(RELEASE)||!o.token.equals(e.getPersistentData().m_128342_(RELEASE))))event.setCanceled(true); }
}
