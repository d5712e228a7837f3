/*
 * Implements a rideable dragon titan: the rider toggles flight, steers through a networked input
 * record and casts five timed skills, and Heat from the furnace skill scales skill damage and
 * range. Most state sits in tracked values (flight mode, active skill, action and pose start
 * ticks, Heat, impact data and per-skill ready ticks), so the animation controllers can derive
 * clip names and ages from them. On each server tick, method_5773 runs tickDragon, which advances
 * bite timing, tickSkills and the flight state machine GROUND, TAKEOFF, AIR, DESCEND, LAND. Nape
 * and eye hitbox entities are found or spawned and placed from rig bones, and receiveNapeHit turns
 * a qualifying nape strike into at least one nape share of max health.
 */
package calnonor.aot.dragon;

import daot.AttackTitanEntity;
import daot.AttackTitanEyeEntity;
import daot.AttackTitanNapeEntity;
import daot.BladeAttackTracker;
import daot.BladeItem;
import daot.DannysAot;
import daot.HomelanderNapeBypass;
import daot.ModSounds;
import daot.ShifterDodgeManager;
import daot.ShifterTitan;
import daot.ThunderSpearEntity;
import daot.network.ModNetworking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.IntStream;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1313;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_238;
import net.minecraft.class_2388;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3213;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_3726;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_4048;
import net.minecraft.class_4050;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_8103;

import org.joml.Vector3f;

import calnonor.aot.CalnoNorTitanEligibility;
import calnonor.aot.CalnoNorTitanSelection;
import calnonor.aot.balance.CalnoNorTitanDamageBalancer;
import calnonor.aot.balance.CalnoNorTitanHealthGuard;
import calnonor.aot.progression.CalnoNorProgressionCombat;
import calnonor.aot.skill.CosmicAbilitySystem;
import calnonor.aot.skill.CosmicFoundingSkills;
import calnonor.aot.skill.CosmicFoundingTerrain;
import calnonor.aot.skill.FourArmsCombat;
import calnonor.aot.skill.CalnoNorSkillUnlocks;
import calnonor.aot.skill.RedDragonCombat;
import calnonor.aot.team.TeamCombat;

import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;

/** Rideable Red Dragon with flight, five skills, Heat and nape/eye hitboxes. */
public class RedDragonEntity extends AttackTitanEntity {
    /**
     * Values stored in MODE. airborne() counts 1 through 3 as flying, so LAND is grounded for
     * movement but still blocks fall damage.
     */
    public static final int GROUND=0, TAKEOFF=1, AIR=2, DESCEND=3, LAND=4;
    /**
     * Bone and offsets used both to place the nape hitbox and to spawn nape hit effects; the rider
     * seat uses the same bone with its own offsets.
     */
    public static final String NAPE_BONE="pescoco_4"; public static final double NAPE_Y=10.35, NAPE_Z=-4.6;
    private static final class_2940<Integer> MODE=class_2945.method_12791(RedDragonEntity.class,class_2943.field_13327);
    private static final class_2940<Integer> POSE_STARTED=class_2945.method_12791(RedDragonEntity.class,class_2943.field_13327);
    private static final class_2940<Integer> ACTION_STARTED=class_2945.method_12791(RedDragonEntity.class,class_2943.field_13327);
    private static final class_2940<Boolean> BITE=class_2945.method_12791(RedDragonEntity.class,class_2943.field_13323);
    private static final class_2940<Float> BANK=class_2945.method_12791(RedDragonEntity.class,class_2943.field_13320);
    private static final class_2940<Integer> SKILL=class_2945.method_12791(RedDragonEntity.class,class_2943.field_13327);
    private static final class_2940<Integer> HEAT=class_2945.method_12791(RedDragonEntity.class,class_2943.field_13327);
    private static final class_2940<Float> BREATH_POWER=class_2945.method_12791(RedDragonEntity.class,class_2943.field_13320);
    /**
     * Defaults to Integer.MIN_VALUE, which impactAge reads as no impact yet and reports as 1000.
     */
    private static final class_2940<Integer> IMPACT_TIME=class_2945.method_12791(RedDragonEntity.class,class_2943.field_13327);
    /**
     * Impact coordinates are doubles carried in long keys as raw bits; impactPosition turns them
     * back with Double.longBitsToDouble.
     */
    private static final class_2940<Long> IMPACT_X=class_2945.method_12791(RedDragonEntity.class,class_2943.field_39965);
    private static final class_2940<Long> IMPACT_Y=class_2945.method_12791(RedDragonEntity.class,class_2943.field_39965);
    private static final class_2940<Long> IMPACT_Z=class_2945.method_12791(RedDragonEntity.class,class_2943.field_39965);
    private static final class_2940<Vector3f> IMPACT_NORMAL=class_2945.method_12791(RedDragonEntity.class,class_2943.field_42237);
    /**
     * Six cooldown slots, one per catalog index 0 to 5. Each holds the absolute world tick at
     * which that skill is ready, or 0 when it is ready now.
     */
    private static final List<class_2940<Integer>> SKILL_COOLDOWNS=IntStream.range(0,6).mapToObj(i->class_2945.method_12791(RedDragonEntity.class,class_2943.field_13327)).toList();
    private static final class_2940<Float> IMPACT_SCALE=class_2945.method_12791(RedDragonEntity.class,class_2943.field_13320);
    /**
     * Prefix of the player tags that persist cooldowns, so a cooldown stays with the player rather
     * than with this entity.
     */
    private static final String COOLDOWN_PREFIX="calnonor_dragon_cd:";
    /**
     * cooldownOwner is whose tags were last copied into the tracked slots; heatExpires is the
     * world tick at which all Heat drops to zero.
     */
    private UUID cooldownOwner; private long heatExpires;
    /**
     * Per-cast state built by beginSkill and cleared by stopSkill: the aim captured at cast start,
     * the last position for the jump check in tickSkills, and id sets of entities already struck
     * or deflected, so one cast affects each target once.
     */
    private float castYaw,castPitch; private class_243 castPrevious; private Set<UUID> struck,deflected; private List<class_243> previousTail;
    /**
     * Together with lastNapeHit this lets receiveNapeHit accept at most one nape hit per world
     * tick.
     */
    private boolean napeHitRecorded;
    private long lastNapeHit;
    /**
     * Created lazily; maps each hitting entity's id to the tick until which its nape hits are
     * ignored.
     */
    private Map<UUID,Long> napeHitCooldowns;
    /**
     * stageTicks counts ticks in the current flight mode and is reset by mode(). The input fields
     * hold the last accepted rider input, and inputAcceptedAt limits the server to one input per
     * tick.
     */
    private int stageTicks,biteTicks,biteCooldown,flightCooldown; private float forward,sideways,vertical; private boolean boost; private long inputAt=Long.MIN_VALUE,inputAcceptedAt=Long.MIN_VALUE;
    /**
     * lastMovement is the movement clip last seen, so POSE_STARTED is restamped only when the clip
     * changes. In the static block, names in the inner list loop and every other clip plays once
     * and holds its last frame.
     */
    private String lastMovement=""; private static final Map<String,RawAnimation> ANIMATIONS=new HashMap<>();
    static { for(var n:List.of("idle","walk","run","takeoff","fly","glide","land","bite","roar","shift","death","fall","dismount","dive","breath","breath_air","tail","tail_air","gale","gale_air","furnace","furnace_air"))ANIMATIONS.put(n,List.of("idle","walk","run","fly","glide","fall","dismount").contains(n)?RawAnimation.begin().thenLoop("red_dragon."+n):RawAnimation.begin().thenPlayAndHold("red_dragon."+n)); }

    public RedDragonEntity(class_1299<? extends RedDragonEntity> type,class_1937 world){super(type,world);}

    /**
     * Defaults are mode GROUND, no skill, no bite, Heat 0 with breath power 1, an impact normal
     * pointing up and impact scale 1. All six cooldown slots start at 0, which means ready.
     */
    @Override protected void method_5693(class_2945.class_9222 builder){
        super.method_5693(builder);
        builder.method_56912(MODE,0).method_56912(POSE_STARTED,0).method_56912(ACTION_STARTED,0).method_56912(BITE,false).method_56912(BANK,0f).method_56912(SKILL,0).method_56912(HEAT,0).method_56912(BREATH_POWER,1f).method_56912(IMPACT_TIME,Integer.MIN_VALUE).method_56912(IMPACT_X,0L).method_56912(IMPACT_Y,0L).method_56912(IMPACT_Z,0L).method_56912(IMPACT_NORMAL,new Vector3f(0f,1f,0f));
        for(var a:SKILL_COOLDOWNS)builder.method_56912(a,0);
        builder.method_56912(IMPACT_SCALE,1f);
    }

    /**
     * Max health 850 matches getConfigHealth. The 30 is the attribute that biteImpact reads as
     * bite damage.
     */
    public static class_5132.class_5133 createAttributes(){return AttackTitanEntity.createAttributes().method_26868(class_5134.field_23716,850.0).method_26868(class_5134.field_23721,30.0).method_26868(class_5134.field_23724,40.0);}

    /**
     * Defines one nape share: with 850 max health and 4 hits, a share is 212.5 health.
     */
    protected double getConfigHealth(){return 850;} protected int getConfigNapeHits(){return 4;}

    /**
     * One fixed 5 by 9 size, whatever the pose.
     */
    public class_4048 method_55694(class_4050 pose){return class_4048.method_18384(5.0F,9.0F);}

    /**
     * Ends any earlier boss bar before super.onPlayerShift runs, then retitles whatever bar is
     * left with the player's name.
     */
    @Override public void onPlayerShift(class_1657 player){
        clearPreviousBossBar();
        super.onPlayerShift(player);
        if(bossBar!=null)bossBar.method_5413(class_2561.method_43469("message.calnonor.red_dragon.boss",player.method_5477()));
    }

    public int flightMode(){return field_6011.method_12789(MODE);} public boolean airborne(){return flightMode()>=TAKEOFF&&flightMode()<=DESCEND;} public float bank(){return field_6011.method_12789(BANK);} public boolean biting(){return field_6011.method_12789(BITE);} public int activeSkill(){return field_6011.method_12789(SKILL);} public int heat(){return field_6011.method_12789(HEAT);} public float breathPower(){return field_6011.method_12789(BREATH_POWER);}
    /** Multipliers applied to skill damage and range, both driven by Heat. */
    public float skillDamageMultiplier(){return breathPower();}
    /**
     * Range comes straight from Heat through the catalog, while damage uses BREATH_POWER, which
     * setHeat keeps in step with Heat.
     */
    public float skillRangeMultiplier(){return RedDragonCatalog.furnaceRange(heat());}
    public float impactScale(){return field_6011.method_12789(IMPACT_SCALE);}
    /**
     * Clamped to -14..14. method_6091 writes BANK directly as -sideways*14.
     */
    protected final void flightBank(float b){field_6011.method_12778(BANK,Math.max(-14.0F,Math.min(14.0F,b)));}
    /**
     * Uses the yaw and pitch captured at cast start, so the aim stays fixed while the rider looks
     * around.
     */
    protected final class_243 castDirection(){return RedDragonCombat.direction(castYaw,castPitch);}

    /**
     * For rider-less subclasses: rebuilds a slot's ready tick from a saved remaining time, capped
     * at that skill's full cooldown. For example, 500 remaining with a 300 tick cooldown gives
     * now+300. Zero or less clears the slot. It acts only on indices 1 to 5 and only when
     * autonomousFlight is true.
     */
    protected final void restoreAutonomousCooldown(int index,int remaining){
        if(!autonomousFlight()||index<1||index>5)return;
        field_6011.method_12778(SKILL_COOLDOWNS.get(index),remaining<=0?0:(int)(method_37908().method_8510()+Math.min(remaining,RedDragonCatalog.cooldown(RedDragonCatalog.IDS.get(index)))));
    }

    /**
     * Subclass hook; in this class it returns false for every target.
     */
    public boolean autonomousEnemy(class_1309 target){return false;}

    /**
     * Clamps to 0..FURNACE_MAX_HEAT and updates breath power in the same call, so the two tracked
     * values agree. Reaching 0 also clears the expiry tick.
     */
    private void setHeat(int value){int clamped=Math.max(0,Math.min(RedDragonCatalog.FURNACE_MAX_HEAT,value));field_6011.method_12778(HEAT,clamped);field_6011.method_12778(BREATH_POWER,RedDragonCatalog.furnaceDamage(clamped));if(clamped==0)heatExpires=0;}
    /**
     * Heat lapses all at once at heatExpires, not one step at a time.
     */
    private void expireHeat(){if(heat()>0&&method_37908().method_8510()>=heatExpires)setHeat(0);}

    /**
     * Ticks since recordImpact last ran, never negative.
     */
    public int impactAge(){int time=field_6011.method_12789(IMPACT_TIME);return time==Integer.MIN_VALUE?1000:Math.max(0,(int)method_37908().method_8510()-time);}
    public class_243 impactPosition(){return new class_243(Double.longBitsToDouble(field_6011.method_12789(IMPACT_X)),Double.longBitsToDouble(field_6011.method_12789(IMPACT_Y)),Double.longBitsToDouble(field_6011.method_12789(IMPACT_Z)));}
    public Vector3f impactNormal(){return new Vector3f(field_6011.method_12789(IMPACT_NORMAL));}

    /**
     * Stores the dive's landing for effects. The scale comes from the current Heat range. The
     * position is at the feet on the ground, or at mid-height in the air. The normal points up on
     * the ground, or back against the horizontal cast direction (pitch 0) when the dive ends in
     * the air.
     */
    private void recordImpact(){
        field_6011.method_12778(IMPACT_SCALE,skillRangeMultiplier());
        class_243 p=method_19538().method_1031(0,method_24828()?0:method_17682()*.5,0);
        class_243 n=RedDragonCombat.direction(castYaw,0f);
        Vector3f normal=method_24828()?new Vector3f(0f,1f,0f):new Vector3f((float)-n.field_1352,0f,(float)-n.field_1350);
        // A near-zero vector can't be normalized meaningfully, so it falls back to straight up.
        if(normal.lengthSquared()<.001f)normal.set(0f,1f,0f);else normal.normalize();
        field_6011.method_12778(IMPACT_X,Double.doubleToLongBits(p.field_1352));
        field_6011.method_12778(IMPACT_Y,Double.doubleToLongBits(p.field_1351));
        field_6011.method_12778(IMPACT_Z,Double.doubleToLongBits(p.field_1350));
        field_6011.method_12778(IMPACT_NORMAL,normal);
        field_6011.method_12778(IMPACT_TIME,(int)method_37908().method_8510());
    }

    /**
     * Unknown ids report 0. On the server, while a player controls the dragon, the player's tags
     * are the source. Otherwise the tracked ready tick is used, clamped to 0..full cooldown, so a
     * stale slot never reports more than one full cooldown.
     */
    public int skillCooldown(String skill){
        int index=RedDragonCatalog.index(skill);
        if(index<0)return 0;
        if(!method_37908().field_9236&&method_5642() instanceof class_3222 player)return savedCooldown(player,skill);
        int at=field_6011.method_12789(SKILL_COOLDOWNS.get(index));
        return at==0?0:Math.max(0,Math.min(RedDragonCatalog.cooldown(skill),at-(int)method_37908().method_8510()));
    }

    /**
     * Returns remaining ticks from the player's tags: 0 when there is no tag, capped at the
     * skill's full cooldown. For example, a tag ready at 1200 read at tick 1000 gives 200.
     */
    private int savedCooldown(class_3222 player,String skill){
        String prefix=COOLDOWN_PREFIX+skill+"=";
        long now=method_37908().method_8510();
        long ready=0;
        // Tags look like "calnonor_dragon_cd:<skill>=<readyTick>". Unparsable tags are skipped, and
        // the latest ready tick wins if there are duplicates.
        for(String tag:player.method_5752())if(tag.startsWith(prefix))try{ready=Math.max(ready,Long.parseLong(tag.substring(prefix.length()))-now);}catch(NumberFormatException ignored){}
        return(int)Math.max(0,Math.min(RedDragonCatalog.cooldown(skill),ready));
    }

    /**
     * Replaces any existing tag for the skill and mirrors the same absolute ready tick into the
     * tracked slot, so both sources agree. Matching tags are collected into a list first, so the
     * tag set isn't changed while it is streamed.
     */
    private void startCooldown(class_3222 player,String skill){
        int ticks=RedDragonCatalog.cooldown(skill),index=RedDragonCatalog.index(skill);
        long ready=method_37908().method_8510()+ticks;
        player.method_5752().stream().filter(tag->tag.startsWith(COOLDOWN_PREFIX+skill+"=")).toList().forEach(player::method_5738);
        player.method_5780(COOLDOWN_PREFIX+skill+"="+ready);
        field_6011.method_12778(SKILL_COOLDOWNS.get(index),(int)ready);
    }

    /**
     * Server-only cast entry for a player. Heat expiry runs first so the Heat cap sees current
     * state. Then come pilot, ownership, selection, eligibility and unlock gates, then cooldown,
     * loaded terrain, skill-specific limits and stamina. Stamina is drained and the cooldown
     * started only after every check passes, so a refusal costs nothing.
     */
    public boolean activateSkill(class_3222 player,String skill){
        if(!method_37908().field_9236)expireHeat();
        int index=RedDragonCatalog.index(skill);
        // Index 0 can't be cast here, and any running cast, bite or roar blocks a new one.
        if(method_37908().field_9236||index<1||!pilot(player)||!operational()||activeSkill()!=GROUND||biting()||isRoaring()||!RedDragonProgress.owns(player)||!RedDragonCatalog.dragon(CalnoNorTitanSelection.getSelected(player))||!CalnoNorTitanEligibility.canHoldTitan(player)||!CalnoNorSkillUnlocks.isUnlocked(player,"red_dragon",skill))return false;
        // Seconds shown are rounded up: 21 ticks remaining displays 2.
        if(skillCooldown(skill)>0){player.method_7353(class_2561.method_43469("message.calnonor.red_dragon.cooldown",(skillCooldown(skill)+19)/20),true);return false;}
        if(!(method_37908() instanceof class_3218 level)||!CosmicFoundingTerrain.loaded(level,method_5829().method_1014(2.0)))return false;
        // The dive, skill 2, needs full AIR mode and clearance below.
        if(index==2&&(flightMode()!=AIR||RedDragonCombat.nearFloor(level,this))){player.method_7353(class_2561.method_43471("message.calnonor.red_dragon.dive_height"),true);return false;}
        // The furnace, skill 5, adds Heat, so it is refused once Heat is 3 or more.
        if(index==5&&heat()>=3){player.method_7353(class_2561.method_43471("message.calnonor.red_dragon.heat_full"),true);return false;}
        // Cost is a catalog fraction of max stamina, and a zero, negative or NaN cost refuses the
        // cast. While airborne the player must also keep 7% of max in reserve. With max 100 and a
        // 0.2 fraction, a flying rider needs 27 to cast and pays 20.
        float max=ModNetworking.getMaxStaminaForPlayer(player),cost=max*RedDragonCatalog.cost(skill);
        if(!(cost>0f)||ModNetworking.getStamina(player.method_5667())<cost+(airborne()?max*.07f:0f)){player.method_7353(class_2561.method_43471("message.calnonor.red_dragon.skill_stamina"),true);return false;}
        ModNetworking.drainStamina(player.method_5667(),cost);
        startCooldown(player,skill);
        beginSkill(index,player.method_36455());
        return true;
    }

    /**
     * Pitch is clamped to 38..75. For the dive (skill 2) calnonor$fixDiveAim then replaces yaw and
     * pitch with the rider's own.
     */
    private void beginSkill(int index,float pitch){struck=new HashSet<>();deflected=new HashSet<>();previousTail=new ArrayList<>();castYaw=method_36454();castPitch=Math.max(38.0F,Math.min(75.0F,pitch));castPrevious=method_19538();field_6011.method_12778(SKILL,index);field_6011.method_12778(ACTION_STARTED,(int)method_37908().method_8510());calnonor$fixDiveAim(index);}

    /**
     * Rider-less variant for subclasses that fly on their own. It keeps the same gates minus
     * player checks and stamina, and sets only the tracked slot because there are no player tags.
     */
    protected final boolean startAutonomousSkill(int index,float pitch){
        if(!autonomousFlight()||method_37908().field_9236||index<1||index>5||!operational()||activeSkill()!=GROUND||biting()||isRoaring())return false;
        String skill=RedDragonCatalog.IDS.get(index);
        expireHeat();
        if(skillCooldown(skill)>0||index==5&&heat()>=3)return false;
        if(!(method_37908() instanceof class_3218 level)||!CosmicFoundingTerrain.loaded(level,method_5829().method_1014(2.0)))return false;
        if(index==2&&(flightMode()!=AIR||RedDragonCombat.nearFloor(level,this)))return false;
        field_6011.method_12778(SKILL_COOLDOWNS.get(index),(int)(level.method_8510()+RedDragonCatalog.cooldown(skill)));
        beginSkill(index,pitch);
        return true;
    }

    /**
     * Drops the per-cast sets so the next beginSkill starts fresh; Heat is left untouched.
     */
    protected final void stopSkill(){field_6011.method_12778(SKILL,GROUND);struck=deflected=null;previousTail=null;castPrevious=null;}

    /**
     * Runs every server tick from tickDragon. It drops expired Heat, and drops all Heat if the
     * dragon can't act or, when ridden, the controller is no longer a valid pilot. When a
     * different player takes control, that player's saved tag cooldowns are copied into the
     * tracked slots. The active skill, if any, then advances by its age since ACTION_STARTED.
     */
    private void tickSkills(){
        boolean autonomousFlight=autonomousFlight();
        expireHeat();
        if(heat()>0&&(!operational()||(!autonomousFlight&&(!(method_5642() instanceof class_3222 p)||!pilot(p)||!RedDragonProgress.owns(p)||!RedDragonCatalog.dragon(CalnoNorTitanSelection.getSelected(p))||!CalnoNorTitanEligibility.canHoldTitan(p))))){setHeat(0);}
        if(method_5642() instanceof class_3222 player&&!player.method_5667().equals(cooldownOwner)){
            cooldownOwner=player.method_5667();
            for(int i=0;i<6;i++){int remaining=savedCooldown(player,RedDragonCatalog.IDS.get(i));field_6011.method_12778(SKILL_COOLDOWNS.get(i),remaining==0?0:(int)method_37908().method_8510()+remaining);}
        }
        int index=activeSkill();
        if(index==GROUND)return;
        class_3222 player=method_5642() instanceof class_3222 p?p:null;
        // Cancels the cast and clears Heat if the pilot turns invalid, or if the dragon moved more
        // than 8 blocks since the last tick (squared distance over 64), so a sudden jump breaks
        // the cast.
        if(!operational()||(!autonomousFlight&&(!pilot(player)||!RedDragonProgress.owns(player)||!RedDragonCatalog.dragon(CalnoNorTitanSelection.getSelected(player))||!CalnoNorTitanEligibility.canHoldTitan(player)))||!(method_37908() instanceof class_3218 level)||castPrevious==null||castPrevious.method_1025(method_19538())>64){stopSkill();setHeat(0);return;}
        castPrevious=method_19538();
        // Shared action clock: beginSkill and triggerAttack both stamp ACTION_STARTED.
        int age=biteAge();
        switch(index){
            // Breath deals damage every 8 ticks from 12 to 59, at 12, 20 and so on to 52, six
            // pulses in all. Particles come every 4 ticks in the same window.
            case 1->{if(age>=12&&age<60){if((age-12)%8==0)RedDragonCombat.breath(level,player,this,skillDamageMultiplier());if(age%4==0)RedDragonCombat.breathParticles(level,this,skillDamageMultiplier());}}
            // The dive ends if the dragon is no longer airborne. From age 10, ground contact or
            // the field_5976 flag triggers the strike, records the impact and halts motion,
            // landing when on the ground. method_6091 holds the dragon still for the first 10
            // ticks.
            case 2->{if(!airborne()){stopSkill();return;}if(age>=10&&(method_24828()||field_5976)){RedDragonCombat.dive(level,player,this,struck);recordImpact();stopSkill();method_18799(class_243.field_1353);if(method_24828())mode(LAND);return;}if(age%4==0)RedDragonCombat.trail(level,this);}
            // Tail strikes every tick from 8 through 22 inclusive, 15 ticks, and struck keeps it
            // to one hit per target.
            case 3->{if(age>=8&&age<=22)RedDragonCombat.tail(level,player,this,struck,previousTail);}
            // Gale pulses at ages 12, 16, 20 and 24.
            case 4->{if(age>=12&&age<=24&&age%4==0)RedDragonCombat.gale(level,player,this,struck,deflected);}
            // The furnace adds one Heat at ages 12, 24 and 36, each time pushing heatExpires
            // FURNACE_TICKS ahead, so one cast gives up to three Heat within the clamp.
            case 5->{if(age>0&&age%12==0&&age<=36){setHeat(heat()+1);heatExpires=method_37908().method_8510()+RedDragonCatalog.FURNACE_TICKS;}if(age%4==0)RedDragonCombat.furnace(level,this);}
            default->{}
        }
        // Every skill ends at its catalog duration. The dive also zeroes velocity there, so the
        // 2.2 per tick speed doesn't carry on.
        if(age>=RedDragonCatalog.duration(index)){if(index==2)method_18799(class_243.field_1353);stopSkill();}
    }

    /**
     * A valid pilot is alive, passes the method_7325 check, rides and controls this dragon, is its
     * recorded shifter and is in the same world.
     */
    public boolean pilot(class_1657 player){return player!=null&&player.method_5805()&&!player.method_7325()&&player.method_5854()==this&&method_5642()==player&&player.method_5667().equals(getShifterUUID())&&player.method_37908()==method_37908();}
    /**
     * Failing any of these blocks skills, bites, flight and Heat.
     */
    public boolean operational(){return method_5805()&&!method_31481()&&!isTransforming()&&!isDefeated()&&!isIncapacitated()&&!isDismounting()&&!isImpaled()&&!CosmicAbilitySystem.muted(this);}

    /**
     * Each mode change restarts stageTicks and the pose clock. It turns method_5875 on only for
     * modes 1 to 3 and clears fall distance and the falling, landing and crouching flags.
     */
    protected final void mode(int value){field_6011.method_12778(MODE,value);stageTicks=0;field_6011.method_12778(POSE_STARTED,(int)method_37908().method_8510());lastMovement=movementClip();method_5875(value>=TAKEOFF&&value<=DESCEND);field_6017=0;setCrouching(false);setFalling(false);setLanding(false);method_6100(false);}

    /**
     * While flying, a pilot's toggle always asks for a descent and cancels any cast. From the
     * ground, takeoff costs 3% of max stamina with a 6% reserve, so 9% is needed. It also starts
     * the shared flight cooldown and a 20-tick local lockout.
     */
    public boolean toggleFlight(class_3222 player){
        if(method_37908().field_9236||!pilot(player))return false;
        if(airborne()){if(activeSkill()!=GROUND)stopSkill();if(flightMode()!=DESCEND)mode(DESCEND);return true;}
        if(!operational()||!CalnoNorTitanEligibility.canHoldTitan(player)||!RedDragonProgress.owns(player)||!RedDragonCatalog.dragon(CalnoNorTitanSelection.getSelected(player))||flightCooldown>0||skillCooldown("red_dragon.flight")>0||activeSkill()!=GROUND||biting()||isRoaring()||method_5799()||method_5771())return false;
        if(!(method_37908() instanceof class_3218 level)||!CosmicFoundingTerrain.loaded(level,method_5829().method_1009(2.0,3.0,2.0)))return false;
        float max=ModNetworking.getMaxStaminaForPlayer(player),cost=max*.03f;
        if(!(cost>0f)||ModNetworking.getStamina(player.method_5667())<cost+max*.06f){player.method_7353(class_2561.method_43471("message.calnonor.red_dragon.stamina"),true);return false;}
        ModNetworking.drainStamina(player.method_5667(),cost);
        startCooldown(player,"red_dragon.flight");
        mode(TAKEOFF);
        flightCooldown=20;
        player.method_7353(class_2561.method_43471("message.calnonor.red_dragon.flight"),true);
        return true;
    }

    /**
     * Ignored unless the input is valid and the dragon is airborne. The server keeps only the
     * first input per tick, while the client keeps every call. During a dive the input also
     * re-aims the cast.
     */
    public void acceptInput(RedDragonInput input){if(!input.valid()||!airborne())return;long current=method_37908().method_8510();if(!method_37908().field_9236&&inputAcceptedAt==current)return;inputAcceptedAt=current;inputAt=current;forward=input.forward();sideways=input.sideways();vertical=input.vertical();boost=input.sprint();calnonor$applyDiveAim(input);}
    /**
     * Input counts for 12 ticks after it arrives. After that, flight falls back to zero input and
     * no boost.
     */
    private boolean freshInput(){long age=method_37908().method_8510()-inputAt;return age>=0&&age<=12;}

    /**
     * Finds or creates the nape and eye hitboxes. Removed references are cleared first. Parts
     * within 24 blocks that name this dragon as parent are reused, and extras are discarded so
     * each exists once. Only missing parts are spawned, and nothing happens while the scan area is
     * unloaded.
     */
    @Override public void spawnHitboxes(){
        if(!(method_37908() instanceof class_3218 level)||isDefeated()||method_31481())return;
        if(napeEntity!=null&&napeEntity.method_31481())napeEntity=null;
        if(eyeEntity!=null&&eyeEntity.method_31481())eyeEntity=null;
        if(napeEntity!=null&&eyeEntity!=null)return;
        class_238 scan=method_5829().method_1014(24.0);
        if(!CosmicFoundingTerrain.loaded(level,scan))return;
        if(napeEntity==null)for(AttackTitanNapeEntity part:level.method_8390(AttackTitanNapeEntity.class,scan,e->e.getParentTitan()==this))if(napeEntity==null)napeEntity=part;else part.method_31472();
        if(eyeEntity==null)for(AttackTitanEyeEntity part:level.method_8390(AttackTitanEyeEntity.class,scan,e->e.getParentTitan()==this))if(eyeEntity==null)eyeEntity=part;else part.method_31472();
        // The reference is kept only if the world accepted the spawn; otherwise the next call
        // retries.
        if(napeEntity==null){AttackTitanNapeEntity part=new AttackTitanNapeEntity(DannysAot.ATTACK_TITAN_NAPE,level);part.setParentTitan(this);positionPart(part,false);if(level.method_8649(part))napeEntity=part;}
        if(eyeEntity==null){AttackTitanEyeEntity part=new AttackTitanEyeEntity(DannysAot.ATTACK_TITAN_EYE,level);part.setParentTitan(this);positionPart(part,true);if(level.method_8649(part))eyeEntity=part;}
    }

    /**
     * Parts are centred on the bone point by lowering them half their own height.
     */
    public void positionPart(class_1297 part,boolean eye){class_243 p=eye?RedDragonRig.point(this,"cabeca_wyvern",0.0,10.625,-7.0):RedDragonRig.point(this,NAPE_BONE,0.0,NAPE_Y,NAPE_Z);part.method_5814(p.field_1352,p.field_1351-part.method_17682()*.5,p.field_1350);}

    /**
     * The seat follows the nape bone and drops from 10.15 to 9.35 while dismounting.
     */
    public void method_5865(class_1297 passenger,class_1297.class_4738 updater){if(!method_5626(passenger))return;class_243 seat=RedDragonRig.point(this,NAPE_BONE,0.0,isDismounting()?9.35:10.15,-5.25);updater.accept(passenger,seat.field_1352,seat.field_1351,seat.field_1350);}

    /**
     * A bite lasts 24 ticks and blocks the next one for 32. Damage lands when biteTicks reaches
     * 14, ten decrements after the start.
     */
    @Override public void triggerAttack(){if(!method_37908().field_9236&&operational()&&activeSkill()==GROUND&&biteCooldown<=0&&!biting()&&!isRoaring()){biteTicks=24;biteCooldown=32;field_6011.method_12778(BITE,true);field_6011.method_12778(ACTION_STARTED,(int)method_37908().method_8510());}}
    /**
     * ACTION_STARTED is stamped only when a roar actually begins, so biteAge times the roar from
     * its real start.
     */
    @Override public void triggerRoar(){if(biting()||activeSkill()!=GROUND)return;boolean was=isRoaring();super.triggerRoar();if(!was&&isRoaring())field_6011.method_12778(ACTION_STARTED,(int)method_37908().method_8510());}
    /**
     * Skill clips get an "_air" suffix while airborne. The dive has no action clip and shows
     * through movementClip instead. With no skill running, bite comes before roar.
     */
    public String actionClip(){String base=switch(activeSkill()){case 1->"breath";case 3->"tail";case 4->"gale";case 5->"furnace";default->"";};return base.isEmpty()?(biting()?"bite":isRoaring()?"roar":""):base+(airborne()?"_air":"");}
    @Override public void triggerAbility(int unused){}
    /**
     * These overrides always pass 0 or false to the parent, so those titan states stay off for
     * this form.
     */
    @Override public void setHardeningMode(int mode){super.setHardeningMode(0);}
    @Override public void setProtecting(boolean value){super.setProtecting(false);}
    @Override public void setTitanClimbing(boolean value){super.setTitanClimbing(false);}
    @Override public void setCrouching(boolean value){super.setCrouching(false);}
    public void startThrowCharge(){}public void startThrow(){}public void startEat(){}
    @Override public void triggerJump(class_1657 player){if(!airborne())super.triggerJump(player);}
    /**
     * While airborne, the rider's ground movement input is zeroed. The dragon takes the rider's
     * rotation, or the fixed cast aim during a dive.
     */
    @Override protected class_243 method_49482(class_1657 player,class_243 vector){return airborne()?class_243.field_1353:super.method_49482(player,vector);}
    @Override protected float method_49485(class_1657 player){return airborne()?0f:super.method_49485(player);}
    @Override protected void method_49481(class_1657 player,class_243 vector){super.method_49481(player,vector);if(airborne()){method_36456(activeSkill()==2?castYaw:player.method_36454());method_36457(activeSkill()==2?castPitch:player.method_36455());field_6283=field_6241=method_36454();}}

    /**
     * Airborne travel replaces the parent's. The dive waits 10 ticks, then moves 2.2 per tick
     * along the cast aim. Takeoff rises 0.28 per tick after 10 stage ticks. Otherwise
     * RedDragonFlight computes velocity from current motion, facing and fresh input, descending in
     * DESCEND.
     */
    @Override public void method_6091(class_243 input){
        if(!airborne()){super.method_6091(input);return;}
        if(isDefeated()||isIncapacitated()||isDismounting()||isImpaled()){mode(GROUND);super.method_6091(input);return;}
        method_5875(true);
        field_6017=0f;
        boolean fresh=freshInput();
        class_243 velocity=activeSkill()==2?biteAge()<10?class_243.field_1353:RedDragonCombat.direction(castYaw,castPitch).method_1021(2.2):flightMode()==TAKEOFF?new class_243(0,stageTicks<10?0:.28,0):RedDragonFlight.velocity(method_18798(),method_36454(),method_36455(),fresh?forward:0f,fresh?sideways:0f,fresh?vertical:0f,fresh&&boost,flightMode()==DESCEND);
        // Upward speed is dropped when the top of the dragon would come within 2 blocks of the
        // world's height limit.
        if(method_23318()+method_17682()+velocity.field_1351>=method_37908().method_31600()-2&&velocity.field_1351>0)velocity=new class_243(velocity.field_1352,0,velocity.field_1350);
        // Velocity becomes zero if the moved box would reach unloaded terrain.
        if(method_37908() instanceof class_3218 level&&!CosmicFoundingTerrain.loaded(level,method_5829().method_997(velocity).method_1014(.25)))velocity=class_243.field_1353;
        method_18799(velocity);
        method_5784(class_1313.field_6308,velocity);
        // Bank leans opposite to sideways input, so sideways 0.5 gives -7, and it levels out when
        // input goes stale.
        if(!method_37908().field_9236)field_6011.method_12778(BANK,fresh?-sideways*14.0F:0f);
    }

    /**
     * No fall damage while flying or landing.
     */
    @Override public boolean method_5747(float fallDistance,float multiplier,class_1282 source){return airborne()||flightMode()==LAND?false:super.method_5747(fallDistance,multiplier,source);}

    /**
     * Fall state is cleared before the parent tick while airborne. Hitboxes are checked every 20
     * ticks, for ridden dragons only.
     */
    @Override public void method_5773(){if(airborne()){field_6017=0;setFalling(false);setLanding(false);method_6100(false);}super.method_5773();tickDragon();if(!method_37908().field_9236&&!autonomousFlight()&&field_6012%20==0&&!isDefeated())spawnHitboxes();}

    /** Subclasses that fly on their own, without a rider, return true. */
    protected boolean autonomousFlight(){return false;}

    /**
     * Server-only per-tick driver. Local cooldowns tick down and skills advance before the bite,
     * and the flight state machine runs only for ridden dragons. Losing the pilot, eligibility or
     * stamina moves flight to DESCEND, not straight to GROUND; only defeat or a disabled state
     * forces GROUND.
     */
    private void tickDragon(){
        if(method_37908().field_9236)return;
        String clip=movementClip();
        if(!clip.equals(lastMovement)){lastMovement=clip;field_6011.method_12778(POSE_STARTED,(int)method_37908().method_8510());}
        if(biteCooldown>0)biteCooldown--;
        if(flightCooldown>0)flightCooldown--;
        tickSkills();
        if(biteTicks>0){if(!operational())biteTicks=0;else{if(biteTicks==14)biteImpact();biteTicks--;}if(biteTicks==0)field_6011.method_12778(BITE,false);}
        if(autonomousFlight())return;
        int mode=flightMode();
        if(mode==GROUND)return;
        stageTicks++;
        if(isDefeated()||isIncapacitated()||isDismounting()||isImpaled()){mode(GROUND);return;}
        if(!(method_5642() instanceof class_3222 player)||!pilot(player)||!RedDragonProgress.owns(player)||!CalnoNorTitanEligibility.canHoldTitan(player)||CosmicAbilitySystem.muted(this)){if(mode!=DESCEND&&mode!=LAND)mode(DESCEND);}
        else if(mode!=DESCEND&&mode!=LAND&&field_6012%5==0){float max=ModNetworking.getMaxStaminaForPlayer(player),cost=max*(boost&&freshInput()?.01f:.005f);if(ModNetworking.getStamina(player.method_5667())<=cost+max*.06f){mode(DESCEND);player.method_7353(class_2561.method_43471("message.calnonor.red_dragon.landing"),true);}else ModNetworking.drainStamina(player.method_5667(),cost);}
        // Takeoff lasts 32 ticks, and landing lasts 24 ticks after touching ground.
        if(flightMode()==TAKEOFF&&stageTicks>=32)mode(AIR);
        if(flightMode()==DESCEND&&method_24828()){mode(LAND);method_18799(class_243.field_1353);}
        if(flightMode()==LAND&&stageTicks>=24)mode(GROUND);
        if(airborne()){setFalling(false);setLanding(false);field_6017=0;}
    }

    /**
     * Subclass hook for filtering bite targets.
     */
    protected boolean canBite(class_1309 target){return true;}

    /**
     * Runs once per entity, guarded by calnonor$alreadyProcessedDeath. It resets skill, Heat, bite
     * and flight, so death doesn't leave the dragon hovering or mid-cast.
     */
    @Override public void method_6078(class_1282 source){if(method_37908().field_9236||calnonor$alreadyProcessedDeath())return;stopSkill();setHeat(0);biteTicks=0;field_6011.method_12778(BITE,false);mode(GROUND);method_5875(false);method_18799(class_243.field_1353);super.method_6078(source);}

    /**
     * Blade damage and shifter hits carry a charge fraction: the amount over one nape share,
     * clamped to 0..1. With 850 health and 4 hits, a 25 blade hit gives 25/212.5, about 0.118. The
     * earlier pending fraction is consumed and put back in finally, so this call's value doesn't
     * outlive it. Other sources go straight to the parent.
     */
    @Override public void hurtFromNape(class_1282 source,float amount){
        if(source==null||!(amount>0f)||!Float.isFinite(amount)||method_37908().field_9236||isDefeated()||isTransforming()||TeamCombat.blocks(this,source))return;
        if(!source.method_48789(class_8103.field_42249)&&!(source.method_5529() instanceof ShifterTitan)){super.hurtFromNape(source,amount);return;}
        float previousCharge=BladeAttackTracker.consumeNapeChargeFraction();
        try{BladeAttackTracker.setPendingNapeChargeFraction(Math.max(0f,Math.min(1f,amount/(method_6063()/Math.max(1,getConfigNapeHits())))));super.hurtFromNape(source,amount);}
        finally{BladeAttackTracker.setPendingNapeChargeFraction(previousCharge);}
    }

    /**
     * Nape strikes need blade damage, a shifter, or a bypass such as a non-empty blade held, blade
     * equipment or the Homelander check. The dragon itself, its rider and its shifter are
     * rejected, as are dodge frames and team blocks. Returns true only if health fell, the dragon
     * was defeated or its incapacitated state changed.
     */
    public boolean receiveNapeHit(class_1282 source,float amount){
        if(source==null||!(amount>0f)||!Float.isFinite(amount)||method_37908().field_9236||isDefeated()||isTransforming()||TeamCombat.blocks(this,source)||ShifterDodgeManager.isTitanInDodgeIFrames(this))return false;
        class_1297 attacker=source.method_5529();
        if(attacker==this||attacker!=null&&(attacker.method_5854()==this||attacker.method_5667().equals(getShifterUUID())))return false;
        boolean bladeDamage=source.method_48789(class_8103.field_42249);
        boolean shifter=attacker instanceof ShifterTitan;
        boolean bladeBypass=attacker instanceof class_1309 living&&(living.method_6047().method_7909() instanceof BladeItem&&BladeItem.getBladeState(living.method_6047())!=BladeItem.BladeState.EMPTY||living instanceof class_1657 player&&CalnoNorProgressionCombat.isBladeEquipped(player)||HomelanderNapeBypass.isHomelanderAttacker(living,method_37908()));
        if(!bladeDamage&&!shifter&&!bladeBypass)return false;
        long time=method_37908().method_8510();
        if(napeHitRecorded&&lastNapeHit==time)return false;
        if(napeHitCooldowns==null)napeHitCooldowns=new HashMap<>();
        // Expired entries are pruned on each call. Each hitting entity then waits 20 ticks between
        // nape hits, and at most 64 are tracked.
        napeHitCooldowns.entrySet().removeIf(entry->entry.getValue()<=time);
        UUID attackerId=attacker!=null?attacker.method_5667():source.method_5526()!=null?source.method_5526().method_5667():null;
        if(attackerId!=null&&napeHitCooldowns.getOrDefault(attackerId,Long.MIN_VALUE)>time)return false;
        float before=method_6032();
        boolean wasIncapacitated=isIncapacitated();
        // Blade damage uses fixed values: 50 when a thunder spear delivered it, 25 otherwise.
        // Other sources keep their amount.
        float napeDamage=bladeDamage?source.method_5526() instanceof ThunderSpearEntity?50:25:amount;
        hurtFromNape(source,napeDamage);
        // Enforces a minimum: if the normal path took less than one nape share, health is lowered
        // to the earlier health minus one share, so 850 before leaves at most 637.5.
        calnonor$applyValidatedNapeDamage(source,before);
        if(!isDefeated()&&method_6032()>=before-.001f&&isIncapacitated()==wasIncapacitated)return false;
        napeHitRecorded=true;
        lastNapeHit=time;
        if(attackerId!=null&&napeHitCooldowns.size()<64)napeHitCooldowns.put(attackerId,time+20L);
        if(attacker!=null)triggerHitReaction(attacker,false,true);
        // Block-particle burst and slash sound at the nape bone point.
        if(method_37908() instanceof class_3218 level){class_243 p=RedDragonRig.point(this,NAPE_BONE,0.0,NAPE_Y,NAPE_Z);level.method_14199(new class_2388(class_2398.field_11217,class_2246.field_10002.method_9564()),p.field_1352,p.field_1351,p.field_1350,12,.22,.22,.22,.06);level.method_43128(null,p.field_1352,p.field_1351,p.field_1350,ModSounds.SLASH1,class_3419.field_15248,3.0F,1.0F);}
        if(attacker instanceof class_3222 player)player.method_7353(class_2561.method_43471("message.calnonor.red_dragon.nape_hit"),true);
        return true;
    }

    /**
     * Hits living entities within 2.4 blocks of the mouth point, examining at most 64. Each is
     * mapped through FourArmsCombat.canonical and counted once by id. The rider and the dragon's
     * passengers are skipped, and with a rider only RedDragonCombat.enemy targets count. A ray to
     * the target's nearest point must not hit a block clearly in front of it.
     */
    private void biteImpact(){
        if(!(method_37908() instanceof class_3218 level))return;
        class_243 mouth=RedDragonRig.point(this,"cabeca_wyvern",0.0,10.1,-8.0);
        class_238 area=new class_238(mouth,mouth).method_1014(2.4);
        if(!CosmicFoundingTerrain.loaded(level,area))return;
        class_3222 player=method_5642() instanceof class_3222 p?p:null;
        HashSet<UUID> hit=new HashSet<>();
        int checked=0;
        for(class_1309 raw:level.method_8390(class_1309.class,area,entity->entity!=this&&entity.method_5805())){
            if(checked++>=64)break;
            class_1309 target=FourArmsCombat.canonical(raw);
            if(target==this||target==player||target.method_5854()==this||!canBite(target)||!hit.add(target.method_5667())||player!=null&&!RedDragonCombat.enemy(player,this,target))continue;
            class_243 closest=CosmicFoundingSkills.nearest(target.method_5829(),mouth);
            class_3965 block=level.method_17742(new class_3959(mouth,closest,class_3959.class_3960.field_17558,class_3959.class_242.field_1348,class_3726.method_16194()));
            // Squared distances are compared with a 0.02 margin, so a block at the target's own
            // surface doesn't stop the bite.
            if(block.method_17783()==class_239.class_240.field_1332&&mouth.method_1025(block.method_17784())<mouth.method_1025(closest)-.02)continue;
            // Damage is the attribute createAttributes sets to 30.
            CalnoNorTitanDamageBalancer.hurtExact(target,method_48923().method_48812(this),(float)method_45325(class_5134.field_23721));
        }
    }

    /**
     * Only the airborne flag is saved. On load, a flying dragon returns in DESCEND and glides down
     * instead of resuming flight.
     */
    @Override public void method_5652(class_2487 tag){super.method_5652(tag);tag.method_10556("RedDragonAirborne",airborne());}
    @Override public void method_5749(class_2487 tag){super.method_5749(tag);if(tag.method_10577("RedDragonAirborne"))mode(DESCEND);}

    /**
     * Ticks since the current movement clip or flight mode began, never negative.
     */
    public int poseTicks(){return Math.max(0,(int)method_37908().method_8510()-field_6011.method_12789(POSE_STARTED));}
    public int biteAge(){return Math.max(0,(int)method_37908().method_8510()-field_6011.method_12789(ACTION_STARTED));}
    /**
     * Priority is death, shift, dismount, dive, then flight mode. On the ground it picks fall when
     * not on the ground, otherwise run, walk or idle.
     */
    public String movementClip(){if(isDefeated()||isIncapacitated())return"death";if(isTransforming())return"shift";if(isDismounting())return"dismount";if(activeSkill()==2)return"dive";return switch(flightMode()){case TAKEOFF->"takeoff";case AIR->"fly";case DESCEND->"glide";case LAND->"land";default->!method_24828()?"fall":isMoving()?method_5624()?"run":"walk":"idle";};}

    /**
     * Movement blends over 4 ticks. Actions blend over 2 and stop when there is no action clip or
     * the dragon is defeated, incapacitated or transforming.
     */
    public void registerControllers(AnimatableManager.ControllerRegistrar registrar){registrar.add(new AnimationController<>(this,"dragon_movement",4,state->state.setAndContinue(ANIMATIONS.get(movementClip()))));registrar.add(new AnimationController<>(this,"dragon_action",2,state->!isDefeated()&&!isIncapacitated()&&!isTransforming()&&!actionClip().isEmpty()?state.setAndContinue(ANIMATIONS.get(actionClip())):PlayState.STOP));}

    /**
     * One-time death flag.
     */
    private transient boolean calnonor$deathProcessed;

    private void clearPreviousBossBar(){
        if(bossBar!=null){
            bossBar.method_14094();
            bossBar=null;
        }
    }

    /**
     * Exposes the inherited boss bar, which may be null.
     */
    public class_3213 nativeBossBar(){
        return bossBar;
    }

    /**
     * Returns false on the first call and marks the flag, then true on every later call.
     */
    private boolean calnonor$alreadyProcessedDeath(){
        if(!calnonor$deathProcessed){
            calnonor$deathProcessed=true;
            return false;
        }
        return true;
    }

    /**
     * The amount passed in is the health before the hit, not damage. Defeat or zero health then
     * routes into method_6078.
     */
    private void calnonor$applyValidatedNapeDamage(class_1282 source,float amount){
        if(!(amount<=0f)&&!isDefeated()){
            float reducedHealth=Math.max(amount-Math.max(method_6063()/Math.max(getConfigNapeHits(),1),1f),0f);
            if(!(method_6032()<=reducedHealth)){
                method_6033(reducedHealth);
                CalnoNorTitanHealthGuard.recordCurrentHealth(this);
            }
        }
        if(method_6032()<=0f||isDefeated()) method_6078(source);
    }

    /**
     * Any damage that leaves health at zero or below goes to method_6078, and its one-time guard
     * absorbs repeats.
     */
    @Override
    public boolean method_5643(class_1282 source,float amount){
        boolean applied=super.method_5643(source,amount);
        if(method_6032()<=0f)method_6078(source);
        return applied;
    }

    /**
     * Acts only when a player controls the dragon.
     */
    private void calnonor$fixDiveAim(int skillIndex){
        if(skillIndex==2&&method_5642() instanceof class_1657 player){
            castYaw=player.method_36454();
            castPitch=player.method_36455();
        }
    }

    /**
     * During a dive, the rider's input axes set the aim: forward times 180 becomes yaw and
     * sideways times 90 becomes pitch, so forward 0.5 gives yaw 90.
     */
    private void calnonor$applyDiveAim(RedDragonInput input){
        if(activeSkill()==2){
            castYaw=input.forward()*180f;
            castPitch=input.sideways()*90f;
            method_36456(castYaw);
            method_36457(castPitch);
        }
    }
}
