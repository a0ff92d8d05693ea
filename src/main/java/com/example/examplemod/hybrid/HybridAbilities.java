/*
 * Runs the timed special actions of a hybrid mob. Each action id maps to a clip name and a length
 * in ticks. tick() counts cooldowns down, steps the running action by the ticks elapsed since it
 * began, and calls finish once that length is reached. Start methods check the kind, lowReady and
 * the cooldown, then set the cooldown and call begin. While no action runs, tick drives a fetch
 * task through the SEEK, PICKUP, RETURN and HANDOFF phases, or hands off to HybridPersonality, or
 * forages flowers for nectar. A static per-level claims map keeps two entities from fetching the
 * same item, and cancel() clears all per-action state.
 */
package com.example.examplemod.hybrid;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class HybridAbilities {
   /**
    * Action ids. busy(), tick() and the goal treat any id of CHARGE or above as a running ability
    * action, and finish offers ids SEED and above to the personality first.
    */
   public static final int CHARGE = 4, DODGE = 5, FETCH = 6, SNEEZE = 7, SWARM = 8, LANDING = 9, DANCE = 10, NAP = 11;
   public static final int SEED = 12, HIVE = 13, SCRATCH = 14, SLEEP_ENTER = 15, SLEEP_IDLE = 16;
   public static final int SLEEP_TWITCH = 17, SLEEP_WAKE = 18;
   /**
    * Ability phases are stored apart from the action id, so HANDOFF sharing the value 4 with
    * CHARGE does not clash.
    */
   public static final int SEEK = 1, PICKUP = 2, RETURN = 3, HANDOFF = 4;
   // per level: claimed stick item UUID -> UUID of the entity fetching it
   private static final Map<ServerLevel, Map<UUID, UUID>> CLAIMS = new WeakHashMap<>();
   private final HybridEntity e;
   /**
    * Indexed by action id, so 19 slots cover ids up to SLEEP_WAKE (18). Each nonzero slot drops by
    * one every tick.
    */
   private final int[] cooldowns = new int[19];
   private final HybridPersonality personality;
   /**
    * lastElapsed holds the elapsed tick seen on the previous tick of the current action. The value
    * -1 makes a crossing at point 0 fire on the first tick.
    */
   private long lastElapsed = -1, taskDeadline; private UUID itemId; private Player knownOwner, celebratingPlayer, chargeRider; private LivingEntity attacker;
   private Vec3 direction = Vec3.f_82478_, dodgeEnd, landingAnchor, seekingLanding; private BlockPos flower, lastFlower;
   private int nectar, visitWait, visitCooldown, broken, forageTicks; private boolean task, blocked;
   private boolean counterAirborne, counterPriorGravity; private Vec3 counterStart, counterEnd;
   private final Set<UUID> chargeHits = new HashSet<>();
   public HybridAbilities(HybridEntity e) { this.e = e; this.personality = new HybridPersonality(e, this); }
   public HybridPersonality personality() { return personality; }
   /**
    * Unknown ids give an empty clip name.
    */
   public static String clip(int action) { return switch(action){case CHARGE->"charge_headbutt";case DODGE->"dodge_peck";case FETCH->"fetch";case SNEEZE->"pollen_sneeze";case SWARM->"happy_swarm";case LANDING->"heavy_landing";case DANCE->"flower_dance";case NAP->"hover_nap";case SEED->"stalk_pounce";case HIVE->"hive_squeeze";case SCRATCH->"horn_scratch";case SLEEP_ENTER->"sleep_enter";case SLEEP_IDLE->"sleep_idle";case SLEEP_TWITCH->"sleep_food_twitch";case SLEEP_WAKE->"sleep_wake";default->"";}; }
   /**
    * SLEEP_IDLE never reaches its length, so tick never ends it through finish. Unknown ids give
    * 0, which would finish on the first tick.
    */
   public static int duration(int a) { return switch(a){case CHARGE->44;case DODGE,SNEEZE->36;case FETCH->32;case SWARM,NAP->80;case LANDING->72;case DANCE->96;case SEED->56;case HIVE->88;case SCRATCH->64;case SLEEP_ENTER,SLEEP_WAKE->24;case SLEEP_IDLE->Integer.MAX_VALUE;case SLEEP_TWITCH->28;default->0;}; }
   public boolean busy() { return task || personality.pending() || e.action() >= CHARGE; }
   private ServerLevel level() { return (ServerLevel)e.m_9236_(); }
   /**
    * Needs a fully idle state: action 0, no fetch task, no pending personality action, an empty
    * carried stack, this id's cooldown at zero, and no threat.
    */
   boolean lowReady(int id) { return !e.m_9236_().f_46443_ && e.m_6084_() && !e.m_6162_() && !e.m_20160_() && !e.m_20159_() && !e.m_21827_() && e.action() == 0 && !task && !personality.pending() && e.carriedItem().m_41619_() && cooldowns[id] == 0 && !threatened(); }
   /**
    * A threat is a live current target, a positive f_20916_, or any live Monster within the
    * bounding box grown by 7 blocks.
    */
   boolean threatened() { if (e.m_5448_()!=null&&e.m_5448_().m_6084_()||e.f_20916_>0) return true; return !e.m_9236_().m_6443_(Monster.class,e.m_20191_().m_82400_(7),m->m.m_6084_()).isEmpty(); }
   /**
    * Resetting lastElapsed lets the new action's crossing points fire from the start. Navigation
    * is stopped so the action controls movement.
    */
   void begin(int id) { lastElapsed=-1; e.beginAbilityAction(id); e.m_21573_().m_26573_(); }
   void cooldown(int id,int ticks){cooldowns[id]=ticks;}
   // true on the first tick at or past the given animation tick
   boolean crossing(long t,int point){return lastElapsed<point&&t>=point;}
   /**
    * Horizontal velocity is zeroed. Walking kinds keep their vertical velocity so they still fall,
    * while flying kinds also stop vertically.
    */
   void still() { e.m_21573_().m_26573_(); e.m_21566_().m_6849_(e.m_20185_(),e.m_20186_(),e.m_20189_(),0); e.m_20334_(0,e.getKind().flying()?0:e.m_20184_().f_82480_,0); }

   /**
    * The charge heading is fixed from the rider's yaw at start. chargeHits is cleared so each
    * target can be hit once per charge.
    */
   public boolean startCharge(Player rider) { if(e.getKind()!=HybridKind.RAMSTEED||!e.canRiderCommand(rider)||e.action()!=0||cooldowns[CHARGE]>0)return false; chargeRider=rider; direction=Vec3.m_82498_(0,rider.m_146908_()); e.m_146922_(rider.m_146908_()); e.m_5618_(rider.m_146908_()); broken=0; blocked=false; chargeHits.clear(); cooldowns[CHARGE]=HybridAbilityConfig.CHARGE_COOLDOWN.get(); begin(CHARGE); return true; }

   public boolean dodge(DamageSource src) {
      if(e.m_9236_().f_46443_||e.getKind()!=HybridKind.CLUCKCLAW||src.m_269533_(DamageTypeTags.f_268738_)||!(src.m_7639_() instanceof LivingEntity attacker)||!attacker.m_6084_()||e.friendlyTo(attacker)||src.m_7640_()==null)return false;
      long t=e.m_9236_().m_46467_()-e.actionStart();
      // While a dodge is already running, only ticks 4 to 12, the sidestep window, report the hit
      // as dodged.
      if(e.action()==DODGE) return t>=4&&t<=12;
      // 64 is 8 squared, matching the squared-distance limits used elsewhere in this class.
      if(!e.m_6084_()||e.m_6162_()||!e.m_20096_()||e.m_20160_()||e.m_20159_()||e.m_21827_()||e.action()==2||cooldowns[DODGE]>0||e.m_20280_(attacker)>64)return false;
      Vec3 toward=attacker.m_20182_().m_82546_(e.m_20182_()).m_82542_(1,0,1).m_82541_(); if(toward.m_82556_()<.1)return false;
      // side is the horizontal perpendicular of toward, 1.15 blocks long. For example, toward
      // (0,0,1) gives side (1.15,0,0).
      Vec3 side=new Vec3(toward.f_82481_,0,-toward.f_82479_).m_82490_(1.15), destination=null;
      // The first side is tried before the opposite one. A side is accepted only if all 8 evenly
      // spaced points along the path have support at 0.65.
      for(int dir:new int[]{1,-1}){Vec3 candidate=e.m_20182_().m_82549_(side.m_82490_(dir));boolean ok=true;for(int i=1;i<=8;i++) if(!HybridAbilityWorld.supported(e,e.m_20182_().m_165921_(candidate,i/8.0),.65)){ok=false;break;}if(ok){destination=candidate;break;}}
      // cancel() runs before the new dodge state is set, so leftovers from any earlier action
      // cannot leak into it. atan2(-x,z) turns the creature to face the attacker.
      if(destination==null)return false; cancel(); this.attacker=attacker; this.dodgeEnd=destination; float yaw=(float)Math.toDegrees(Math.atan2(-toward.f_82479_,toward.f_82481_)); e.m_146922_(yaw); e.m_5618_(yaw); cooldowns[DODGE]=HybridAbilityConfig.DODGE_COOLDOWN.get(); begin(DODGE); return true;
   }

   public boolean startFetch(ItemEntity item, Player owner) {
      if(!(e.getKind()==HybridKind.BUZZHOWL&&e.m_21830_(owner)&&e.carriedItem().m_41619_()&&((lowReady(FETCH)||(e.action()==SWARM&&e.m_6084_()&&!e.m_20160_())))))return false;
      // The claim is taken with putIfAbsent, so only the first entity to claim an item wins. 576
      // is 24 squared.
      if(!eligibleStick(item,owner)||e.m_20280_(item)>576)return false; Map<UUID,UUID> claims=CLAIMS.computeIfAbsent(level(),l->new HashMap<>()); if(claims.putIfAbsent(item.m_20148_(),e.m_20148_())!=null)return false;
      // itemId is assigned after the SWARM cancel, so releaseClaim inside cancel cannot drop the
      // claim just taken.
      if(e.action()==SWARM)cancel(); itemId=item.m_20148_(); knownOwner=owner; task=true; taskDeadline=e.m_9236_().m_46467_()+HybridAbilityConfig.FETCH_TIMEOUT.get(); e.setAbilityPhase(SEEK); return true;
   }
   /**
    * The item must be alive and in this level, match Items.f_42398_, and either come from the
    * owner through m_19749_ or carry a HybridThrower UUID equal to the owner's.
    */
   private boolean eligibleStick(ItemEntity i,Player o){return i!=null&&i.m_6084_()&&!i.m_213877_()&&i.m_9236_()==e.m_9236_()&&i.m_32055_().m_150930_(Items.f_42398_)&&(i.m_19749_()==o||i.getPersistentData().m_128403_("HybridThrower")&&i.getPersistentData().m_128342_("HybridThrower").equals(o.m_20148_()));}
   /**
    * The live player from m_269323_ is preferred. Otherwise the remembered owner is used only if
    * it is in the same level, alive and still passes m_21830_.
    */
   private Player owner(){if(e.m_269323_() instanceof Player p&&p.m_6084_()&&!p.m_213877_())return p;return knownOwner!=null&&knownOwner.m_9236_()==e.m_9236_()&&knownOwner.m_6084_()&&!knownOwner.m_213877_()&&e.m_21830_(knownOwner)?knownOwner:null;}
   /**
    * The two-argument remove drops the entry only when this entity holds it, so another entity's
    * claim on the same item survives.
    */
   private void releaseClaim(){if(itemId!=null&&e.m_9236_() instanceof ServerLevel l){Map<UUID,UUID>m=CLAIMS.get(l);if(m!=null)m.remove(itemId,e.m_20148_());}itemId=null;}

   /**
    * The gravity flag saved at pounce start is restored before the pounce fields are cleared.
    * Flying kinds then get the m_20242_ flag reset from m_20069_.
    */
   public void cancel() { if(counterAirborne){e.m_20242_(counterPriorGravity);e.m_20256_(Vec3.f_82478_);} counterAirborne=false;counterEnd=null;counterStart=null; personality.cancel(); releaseClaim(); task=false; flower=null; visitWait=0; landingAnchor=null; seekingLanding=null; attacker=null; chargeRider=null; celebratingPlayer=null; lastElapsed=-1; e.setAbilityPhase(0); if(e.action()>=CHARGE)e.clearAbilityAction(); if(e.getKind().flying())e.m_20242_(!e.m_20069_()); e.m_21573_().m_26573_(); }
   public void onRemove(Entity.RemovalReason reason){personality.removed();releaseClaim();if(reason==Entity.RemovalReason.KILLED||reason==Entity.RemovalReason.DISCARDED)dropCarried();}
   /**
    * Returns true when there is nothing to drop or the level is client-side. The carried stack is
    * cleared only if the spawned item is accepted, so a failed spawn keeps it.
    */
   public boolean dropCarried(){ItemStack held=e.carriedItem();if(held.m_41619_()||e.m_9236_().f_46443_)return true;ItemEntity item=new ItemEntity(e.m_9236_(),e.m_20185_(),e.m_20186_()+.2,e.m_20189_(),held.m_41777_());item.m_32060_();if(e.m_9236_().m_7967_(item)){e.setCarriedItem(ItemStack.f_41583_);return true;}return false;}
   public boolean canCelebrate(Player p){return e.getKind()==HybridKind.BUZZHOWL&&e.m_21830_(p)&&lowReady(SWARM);}

   /**
    * A fed owner is always remembered, even when the swarm cannot start.
    */
   public void fed(Player p){if(!e.m_21830_(p))return; knownOwner=p; if(e.getKind()==HybridKind.BUZZHOWL&&lowReady(SWARM)){celebratingPlayer=p;cooldowns[SWARM]=HybridAbilityConfig.SWARM_COOLDOWN.get();begin(SWARM);}}
   public boolean startSneeze(){if(e.getKind()!=HybridKind.BUZZHOWL||!lowReady(SNEEZE))return false;cooldowns[SNEEZE]=HybridAbilityConfig.POLLEN_COOLDOWN.get();begin(SNEEZE);return true;}
   /**
    * The creature must already be within 0.7 of the hover point 0.65 above the anchor. The squared
    * distance is compared against 0.49.
    */
   public boolean startLanding(Vec3 anchor){if(e.getKind()!=HybridKind.HONEYHORN||!lowReady(LANDING)||anchor==null||!HybridAbilityWorld.supported(e,anchor,1.0)||e.m_20182_().m_82557_(anchor.m_82520_(0,.65,0))>.7*.7)return false;landingAnchor=anchor;cooldowns[LANDING]=HybridAbilityConfig.LANDING_COOLDOWN.get();begin(LANDING);return true;}
   public boolean startDance(){if(e.getKind()!=HybridKind.HONEYHORN||!lowReady(DANCE)||HybridAbilityWorld.flowers(e,4).size()<3)return false;cooldowns[DANCE]=HybridAbilityConfig.DANCE_COOLDOWN.get();begin(DANCE);return true;}
   public boolean startNap(){if(e.getKind()!=HybridKind.HONEYHORN||!lowReady(NAP)||!safeHover()||!e.m_21573_().m_26571_())return false;cooldowns[NAP]=HybridAbilityConfig.NAP_COOLDOWN.get();begin(NAP);return true;}
   /**
    * Hovering also needs clear space, being off the ground, a landing point below and neither
    * m_20072_ nor m_20077_.
    */
   private boolean safeHover(){return HybridAbilityWorld.clear(e,e.m_20182_(),.8)&&!e.m_20096_()&&HybridAbilityWorld.landing(e)!=null&&!e.m_20072_()&&!e.m_20077_();}

   /**
    * Cooldowns keep counting down even while the entity is not alive. A running task or action is
    * cancelled when threatened, unless the personality allows a gentle wake, when m_21827_ or
    * m_20159_ holds while busy, or when m_20160_ holds during actions from FETCH upward.
    */
   public void tick() { for(int i=0;i<cooldowns.length;i++)if(cooldowns[i]>0)cooldowns[i]--; if(visitCooldown>0)visitCooldown--; if(!e.m_6084_())return; if((task||personality.pending()||e.action()>=FETCH)&&threatened()&&!personality.gentleThreatWake()||busy()&&(e.m_21827_()||e.m_20159_())||e.action()>=FETCH&&e.m_20160_())cancel();
      // t is the number of ticks since the current action began.
      int a=e.action(); long t=e.m_9236_().m_46467_()-e.actionStart();
      if(a>=CHARGE){
         // The default branch covers SEED through SLEEP_WAKE, which the personality animates.
         switch(a){case CHARGE->charge(t);case DODGE->counter(t);case FETCH->fetchAnimation(t);case SNEEZE->{still();if(crossing(t,12))sneeze();}case SWARM->swarm(t);case LANDING->landing(t);case DANCE->{still();if(crossing(t,96))HybridBeeHints.attract(e,HybridAbilityWorld.flowers(e,4));}case NAP->{still();if(!safeHover())cancel();else if(crossing(t,62))e.m_5496_(SoundEvents.f_11691_,.35f,1.5f);}default->personality.actionTick(t);}
         // If the handler cancelled or replaced the action this tick, its progress is not recorded
         // and it is not finished.
         if(e.action()==a){lastElapsed=t;if(t>=duration(a))finish(a);}
      } else if(a==0) {
         // An idle creature that still holds an item and has an owner starts a RETURN task, for
         // instance after pickup or after loading.
         if(!e.carriedItem().m_41619_()&&!task&&owner()!=null&&!e.m_20160_()&&!e.m_21827_()&&!threatened()){task=true;e.setAbilityPhase(RETURN);taskDeadline=e.m_9236_().m_46467_()+HybridAbilityConfig.FETCH_TIMEOUT.get();}
         if(task)fetchTravel();else if(personality.pending())personality.approach();else if(!e.m_21525_()&&!e.m_20160_()&&!e.m_21827_()&&!threatened()){personality.idle();if(!personality.pending()&&e.action()==0&&e.getKind().flying())forage();}
      }
   }

   private void charge(long t) {
      still(); if(chargeRider==null||!e.canRiderCommand(chargeRider)){cancel();return;}
      // Movement runs on ticks 14 to 24, which is 11 steps of 0.46, about 5.06 blocks. Blocks in
      // the swept box are broken up to BLOCK_CAP. Then any unloaded, colliding, hazardous or fluid
      // block stops the charge, as does moving less than about 0.17 blocks in a tick.
      if(t>=14&&t<=24&&!blocked){AABB box=e.m_20191_().m_82369_(direction.m_82490_(.46)).m_82406_(.05);for(BlockPos p:BlockPos.m_121940_(BlockPos.m_274561_(box.f_82288_,box.f_82289_,box.f_82290_),BlockPos.m_274561_(box.f_82291_,box.f_82292_,box.f_82293_))){if(!e.m_9236_().m_46805_(p)){blocked=true;break;}BlockState s=e.m_9236_().m_8055_(p); if(s.m_204336_(HybridAbilityWorld.BREAKABLE)&&broken<HybridAbilityConfig.BLOCK_CAP.get()&&HybridAbilityWorld.breakFragile(e,p))broken++; s=e.m_9236_().m_8055_(p); if(!s.m_60812_(e.m_9236_(),p).m_83281_()||HybridAbilityWorld.hazard(s)||!s.m_60819_().m_76178_()){blocked=true;break;}}Vec3 before=e.m_20182_();if(!blocked)e.m_6478_(MoverType.SELF,direction.m_82490_(.46));if(e.m_20182_().m_82557_(before)<.03)blocked=true;}
      // At tick 26, targets within 1.5 blocks are hit only if their horizontal direction has a dot
      // product of at least 0.4 with the heading, about 66 degrees either side. chargeHits.add
      // limits each target to one hit.
      if(crossing(t,26))for(LivingEntity target:level().m_45976_(LivingEntity.class,e.m_20191_().m_82400_(1.5))){Vec3 d=target.m_20182_().m_82546_(e.m_20182_()).m_82542_(1,0,1);if(e.validAbilityTarget(target)&&e.contactRange(target)&&d.m_82541_().m_82526_(direction)>=.4&&chargeHits.add(target.m_20148_()))e.abilityHit(target,HybridAbilityConfig.CHARGE_DAMAGE.get().floatValue(),1.4,direction);}
   }
   private void counter(long t) {
      still(); if(attacker==null||!attacker.m_6084_()||dodgeEnd==null){cancel();return;}
      // The sidestep moves at most 0.15 per tick over 9 ticks, 1.35 blocks, enough for the 1.15
      // offset. Tick 4 adds an upward kick of 0.24.
      if(t>=4&&t<=12){if(!HybridAbilityWorld.supported(e,dodgeEnd,.65)){cancel();return;}Vec3 to=dodgeEnd.m_82546_(e.m_20182_()).m_82542_(1,0,1);Vec3 movement=to.m_82553_()>.15?to.m_82541_().m_82490_(.15):to;if(crossing(t,4))e.m_20334_(0,.24,0);e.m_6478_(MoverType.SELF,movement);}
      // Advancing the pounce can cancel, so the remaining steps are skipped when the action is no
      // longer DODGE.
      if(crossing(t,13))startCounterPounce(); if(counterAirborne)advanceCounterPounce(t); if(e.action()!=DODGE)return;
      // The creature faces the attacker at tick 13 and after tick 21, and the 3.0 damage
      // counterhit lands at tick 21.
      if(crossing(t,13)||t>21){Vec3 d=attacker.m_20182_().m_82546_(e.m_20182_());float yaw=(float)Math.toDegrees(Math.atan2(-d.f_82479_,d.f_82481_));e.m_146922_(yaw);e.m_5618_(yaw);}      if(crossing(t,21)&&e.validAbilityTarget(attacker)&&e.contactRange(attacker))e.abilityHit(attacker,3.0f,0,Vec3.f_82478_);
   }
   /**
    * The landing point lies on the creature's own side of the attacker, half their summed widths
    * plus 0.2 away. With both widths 0.6 that is 0.8 blocks. All 24 points of the arc must be
    * clear, otherwise no pounce starts.
    */
   private void startCounterPounce(){if(!e.validAbilityTarget(attacker)||e.m_20280_(attacker)>64)return;Vec3 away=e.m_20182_().m_82546_(attacker.m_20182_()).m_82542_(1,0,1);if(away.m_82556_()<.01)return;double need=(e.m_20205_()+attacker.m_20205_())*.5+.2;Vec3 target=attacker.m_20182_().m_82549_(away.m_82541_().m_82490_(need));if(!HybridAbilityWorld.supported(e,target,.15))return;Vec3 from=e.m_20182_();for(int i=1;i<=24;i++)if(!HybridAbilityWorld.clear(e,arc(from,target,i/24.0),.1))return;counterStart=from;counterEnd=target;counterPriorGravity=e.m_20068_();counterAirborne=true;e.m_20242_(true);e.m_20256_(Vec3.f_82478_);e.f_19812_=true;}
   // straight path with a sine hop of 0.4 blocks at its middle
   private Vec3 arc(Vec3 from,Vec3 to,double p){return from.m_165921_(to,p).m_82520_(0,Math.sin(Math.PI*p)*.4,0);}
   /**
    * Progress p = (t-13)/7, clamped, so the pounce runs from tick 13 to tick 20. At tick 16, p is
    * about 0.43. The path to the arc point is checked in pieces of at most 0.15. Ending more than
    * 0.1 from the planned point cancels the action. Gravity is restored once p reaches 1.
    */
   private void advanceCounterPounce(long t){double p=Math.min(1,Math.max(0,(t-13)/7.0));Vec3 target=arc(counterStart,counterEnd,p);Vec3 delta=target.m_82546_(e.m_20182_());int n=Math.max(1,(int)Math.ceil(target.m_82554_(e.m_20182_())/.15));for(int i=1;i<=n;i++)if(!HybridAbilityWorld.clear(e,e.m_20182_().m_165921_(target,i/(double)n),.05)){cancel();return;}if(p>=1&&!HybridAbilityWorld.supported(e,counterEnd,.05)){cancel();return;}e.m_20256_(Vec3.f_82478_);e.m_6478_(MoverType.SELF,delta);e.f_19812_=true;if(e.m_20182_().m_82557_(target)>.01){cancel();return;}if(p>=1){e.m_20242_(counterPriorGravity);e.m_6853_(true);counterAirborne=false;}}
   /**
    * Missing the owner or passing the deadline ends the task. SEEK picks up within 1.5 blocks with
    * line of sight, and returning hands off within 2.5 blocks, each by playing the FETCH action.
    */
   private void fetchTravel() { Player o=owner(); if(o==null||e.m_9236_().m_46467_()>taskDeadline){cancel();return;} if(e.abilityPhase()==SEEK){Entity entity=itemId==null?null:level().m_8791_(itemId);if(!(entity instanceof ItemEntity item)||!eligibleStick(item,o)){cancel();return;}e.m_21573_().m_5624_(item,1.1);if(!item.m_32063_()&&e.m_20280_(item)<2.25&&e.m_142582_(item)){e.setAbilityPhase(PICKUP);begin(FETCH);}} else {e.m_21573_().m_5624_(o,1.1);if(e.m_20280_(o)<6.25&&e.m_142582_(o)){e.setAbilityPhase(HANDOFF);begin(FETCH);}} }
   private void fetchAnimation(long t){still();Player o=owner();if(o==null){cancel();return;}
      // At tick 9 the item, the distance, line of sight and this entity's claim are checked again.
      // Exactly one item is taken and the rest stays on the ground. The entity is removed only
      // when the stack empties.
      if(e.abilityPhase()==PICKUP&&crossing(t,9)){Entity entity=itemId==null?null:level().m_8791_(itemId);Map<UUID,UUID>m=CLAIMS.get(level());if(!(entity instanceof ItemEntity item)||!eligibleStick(item,o)||e.m_20280_(item)>2.25||!e.m_142582_(item)||m==null||!e.m_20148_().equals(m.get(itemId))){cancel();return;}ItemStack carry=item.m_32055_().m_41777_();carry.m_41764_(1);e.setCarriedItem(carry);e.m_21530_();ItemStack remaining=item.m_32055_().m_41777_();remaining.m_41774_(1);if(remaining.m_41619_())item.m_146870_();else item.m_32045_(remaining);releaseClaim();}
      // At tick 23 the owner must be within 3 blocks. Insertion is tried only if a slot is empty
      // or stackable with room. Whatever carried holds afterwards is set back and dropped if not
      // empty.
      if(e.abilityPhase()==HANDOFF&&crossing(t,23)){if(e.m_20280_(o)>9||!e.m_142582_(o)){cancel();return;}ItemStack carried=e.carriedItem().m_41777_();if(!carried.m_41619_()){boolean room=o.m_150109_().f_35974_.stream().anyMatch(s->s.m_41619_()||ItemStack.m_150942_(s,carried)&&s.m_41613_()<s.m_41741_())||(ItemStack.m_150942_(o.m_21206_(),carried)&&o.m_21206_().m_41613_()<o.m_21206_().m_41741_());if(room)o.m_150109_().m_36054_(carried);e.setCarriedItem(carried);if(!carried.m_41619_())dropCarried();}}
   }
   /**
    * The angle t·π/40 circles the player once in 80 ticks, the SWARM length, at radius 2.5 and 1.1
    * blocks up. The walk is cancelled beyond 12 blocks or when the circle point is blocked.
    */
   private void swarm(long t){if(celebratingPlayer==null||!celebratingPlayer.m_6084_()||e.m_20280_(celebratingPlayer)>144){cancel();return;}double ang=t*Math.PI/40;Vec3 c=celebratingPlayer.m_20182_().m_82520_(Math.cos(ang)*2.5,1.1,Math.sin(ang)*2.5);if(!HybridAbilityWorld.clear(e,c,.1)){cancel();return;}e.m_21573_().m_26519_(c.f_82479_,c.f_82480_,c.f_82481_,.75);if(crossing(t,1)||crossing(t,40)){e.m_5496_(SoundEvents.f_11691_,.2f,1.15f);e.m_5496_(SoundEvents.f_12625_,.12f,1.4f);}}
   private void sneeze(){level().m_8767_(ParticleTypes.f_175833_,e.m_20185_(),e.m_20188_(),e.m_20189_(),16,.6,.3,.6,.02);e.m_5496_(SoundEvents.f_12178_,.45f,1.3f);HybridAbilityWorld.pollen(e);}
   /**
    * The height over the anchor falls from 0.65 to 0 over ticks 0 to 30, holds until 46, then
    * climbs back by tick 72. For example, t=15 gives 0.325. Each tick moves at most 0.12 toward
    * the target.
    */
   private void landing(long t){still();if(landingAnchor==null||!HybridAbilityWorld.supported(e,landingAnchor,1.0)){cancel();return;}double y=t<30?.65*(1-t/30.0):t<=46?0:.65*Math.min(1,(t-46)/26.0);Vec3 target=landingAnchor.m_82520_(0,y,0);Vec3 delta=target.m_82546_(e.m_20182_());if(!HybridAbilityWorld.clear(e,target,.1)){cancel();return;}e.m_6478_(MoverType.SELF,delta.m_82553_()>.12?delta.m_82541_().m_82490_(.12):delta);if(crossing(t,43)){level().m_8767_(ParticleTypes.f_123780_,e.m_20185_(),e.m_20188_(),e.m_20189_(),1,.1,.1,.1,0);e.m_5496_(SoundEvents.f_12321_,.65f,.7f);}}
   /**
    * A fetch pickup that got the item switches to RETURN without cancel, so the task and deadline
    * continue. A completed landing spends NECTAR_VISITS nectar.
    */
   private void finish(int a){if(a>=SEED&&personality.finish(a))return;if(a==FETCH&&e.abilityPhase()==PICKUP&&!e.carriedItem().m_41619_()){e.clearAbilityAction();e.setAbilityPhase(RETURN);lastElapsed=-1;return;}if(a==LANDING)nectar=Math.max(0,nectar-HybridAbilityConfig.NECTAR_VISITS.get());cancel();}
   /**
    * Order: land when nectar is full enough, stay within 8 blocks of the owner, tend a chosen
    * flower, otherwise search every 40 ticks. A flower is given up after 160 ticks. Staying within
    * 1.5 blocks with a visible flower for 20 ticks adds one nectar, capped at 20. The search
    * prefers a flower other than the last one visited.
    */
   private void forage(){if(e.action()!=0||e.m_6162_())return;seekingLanding=null;if(e.getKind()==HybridKind.HONEYHORN&&nectar>=HybridAbilityConfig.NECTAR_VISITS.get()&&cooldowns[LANDING]==0){Vec3 anchor=HybridAbilityWorld.landing(e);if(anchor!=null){Vec3 hover=anchor.m_82520_(0,.65,0);if(startLanding(anchor))return;seekingLanding=hover;e.m_21573_().m_26519_(hover.f_82479_,hover.f_82480_,hover.f_82481_,.6);flower=null;return;}}if(owner()!=null&&e.m_20280_(owner())>64){flower=null;visitWait=0;return;}if(flower!=null){forageTicks++;if(forageTicks>160){flower=null;visitWait=0;visitCooldown=40;return;}if(!e.m_9236_().m_46805_(flower)||!e.m_9236_().m_8055_(flower).m_204336_(BlockTags.f_13041_)){flower=null;return;}Vec3 target=Vec3.m_82512_(flower).m_82520_(0,.8,0);e.m_21573_().m_26519_(target.f_82479_,target.f_82480_,target.f_82481_,.6);if(e.m_20182_().m_82557_(target)<2.25&&HybridAbilityWorld.visible(e,Vec3.m_82512_(flower))){visitWait++;if(visitWait>=20){lastFlower=flower;flower=null;visitWait=0;visitCooldown=HybridAbilityConfig.VISIT_INTERVAL.get();nectar=Math.min(20,nectar+1);e.m_5496_(SoundEvents.f_11693_,.25f,1);if(e.getKind()==HybridKind.BUZZHOWL&&e.m_217043_().m_188503_(4)==0)startSneeze();}}else visitWait=0;return;}if(e.f_19797_%40==0&&lowReady(FETCH)){List<BlockPos>all=HybridAbilityWorld.flowers(e,6);if(e.getKind()==HybridKind.HONEYHORN&&all.size()>=3&&startDance())return;if(visitCooldown==0&&!all.isEmpty()){flower=all.stream().filter(p->!p.equals(lastFlower)).findFirst().orElse(all.get(0));forageTicks=0;return;}if(e.getKind()==HybridKind.HONEYHORN&&e.m_217043_().m_188503_(30)==0)startNap();}}

   /**
    * While busy, foraging or seeking a landing, the goal holds the MOVE and LOOK flags and calls
    * still() every tick. SWARM is left out because it navigates around the player.
    */
   public Goal activityGoal() { return new Goal(){{m_7021_(EnumSet.of(Flag.MOVE,Flag.LOOK));}public boolean m_8036_(){return !e.m_21827_()&&!e.m_20160_()&&(busy()||flower!=null||seekingLanding!=null);}public boolean m_8045_(){return m_8036_();}public boolean m_183429_(){return true;}public void m_8037_(){if(e.action()>=CHARGE&&e.action()!=SWARM)HybridAbilities.this.still();}}; }
   /**
    * The pounce gravity flag is saved so a mid-pounce reload can restore it.
    */
   public void save(CompoundTag t){if(counterAirborne){t.m_128379_("HybridCounterAirborne",true);t.m_128379_("HybridCounterPriorGravity",counterPriorGravity);}t.m_128385_("HybridAbilityCooldowns",cooldowns);t.m_128405_("HybridNectar",nectar);t.m_128405_("HybridVisitCooldown",visitCooldown); personality.save(t); }
   /**
    * cancel() runs first so the loaded values are not cleared. Cooldowns are clamped to 0 to 24000
    * and missing slots become 0, nectar is clamped to 0 to 20, and the visit cooldown is kept
    * non-negative.
    */
   public void load(CompoundTag t){cancel();if(t.m_128471_("HybridCounterAirborne"))e.m_20242_(t.m_128471_("HybridCounterPriorGravity"));int[]values=t.m_128465_("HybridAbilityCooldowns");for(int i=0;i<cooldowns.length;i++)cooldowns[i]=i<values.length?Math.max(0,Math.min(24000,values[i])):0;nectar=Math.max(0,Math.min(20,t.m_128451_("HybridNectar")));visitCooldown=Math.max(0,t.m_128451_("HybridVisitCooldown")); personality.load(t); }
   /**
    * Drops the level's fetch claims along with the personality's per-level data.
    */
   public static void unload(ServerLevel level){CLAIMS.remove(level);HybridPersonality.unload(level);}
}
