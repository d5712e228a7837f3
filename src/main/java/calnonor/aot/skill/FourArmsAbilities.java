/*
 * Runs the Four Arms titan's two cast phases for players. activate validates a request, charges
 * stamina, registers a per-player Cast, and writes phase, pose and cooldown into the titan's
 * FourArmsState. tick, given the running server, advances each Cast: it refreshes the pose, fires
 * scheduled impacts through FourArmsCombat.strike, and ends casts that become invalid or run out.
 * The static CASTS map is the shared state; disconnect and shutdown remove entries and reset the
 * titan through end.
 */
package calnonor.aot.skill;

import daot.network.ModNetworking;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.FourArmsTitanEntity;
import calnonor.aot.CalnoNorTitanEligibility;
import calnonor.aot.CalnoNorTitanSelection;

public final class FourArmsAbilities{
    private FourArmsAbilities(){}
    /**
     * This map is keyed by player UUID, so each player has at most one cast. LinkedHashMap makes
     * tick visit casts in start order, and activate caps the size at FourArmsSkills.MAX_CASTS.
     */
    private static final Map<UUID,Cast> CASTS=new LinkedHashMap<>();
    /**
     * Cast fixes the world and born (method_8510 at creation). nextImpact indexes the next
     * scheduled impact, fists holds the four fist positions from the last recorded tick, and
     * lastTick stops a repeat tick at the same time from doing work twice.
     */
    private static final class Cast{final class_3222 owner;final FourArmsTitanEntity body;final class_3218 world;final int slot,phase;final String id;final long born;final class_243[] fists=new class_243[4];int nextImpact;long lastTick=Long.MIN_VALUE;Cast(class_3222 o,FourArmsTitanEntity b,String i,int s){owner=o;body=b;world=o.method_51469();id=i;slot=s;phase=FourArmsSkills.phase(i);born=world.method_8510();}}
    /**
     * Every condition must hold. Both entities must be alive and present, with the player riding
     * the titan as its method_5642 and holding its shifter UUID, in the same world. The titan must
     * be mobile and not muted, and the player eligible with a Four Arms skill selected.
     */
    public static boolean valid(class_3222 p,FourArmsTitanEntity t){return p!=null&&t!=null&&p.method_5805()&&!p.method_31481()&&t.method_5805()&&!t.method_31481()&&p.method_5854()==t&&t.method_5642()==p&&p.method_5667().equals(t.getShifterUUID())&&p.method_51469()==t.method_37908()&&t instanceof FourArmsState&&FourArmsState.mobile(t)&&CalnoNorTitanEligibility.canHoldTitan(p)&&FourArmsSkills.selected(CalnoNorTitanSelection.getSelected(p))&&!CosmicAbilitySystem.muted(t);}
    /**
     * quad_slam reads quadUntil and every other skill multiUntil, giving until − now clamped to
     * 0..Integer.MAX_VALUE; until 1200 at time 1000 leaves 200. Non-state entities and unknown ids
     * give 0.
     */
    public static int remaining(class_1297 entity,String id){if(!(entity instanceof FourArmsState state)||!FourArmsSkills.skill(id))return 0;long until="four_arms.quad_slam".equals(id)?state.calnonor$quadUntil():state.calnonor$multiUntil();return (int)Math.max(0,Math.min(Integer.MAX_VALUE,until-entity.method_37908().method_8510()));}
    private static void message(class_3222 player,String key){player.method_7353(class_2561.method_43471("message.calnonor.four_arms_"+key),true);}public static boolean blockDuringCast(class_3222 player,class_1297 entity){if(entity instanceof FourArmsTitanEntity titan&&FourArmsState.active(titan)){message(player,"busy");return true;}return false;}
    /**
     * Malformed requests fail silently, while later failures show cooldown, busy, ground, limit,
     * stamina or space. Cost is a fraction of max stamina, with max floored at 1, so max 1000 and
     * fraction 0.25 costs 250. Cooldown is stamped from born, and stamina is drained only after
     * the cast is registered.
     */
    public static boolean activate(class_3222 player,class_1297 target,String id,int slot){if(!(target instanceof FourArmsTitanEntity body)||!FourArmsSkills.skill(id)||!valid(player,body)||slot<0||slot>=9||!id.equals(CalnoNorTitanLoadout.getSlot(player,"four_arms",slot))||!CalnoNorSkillUnlocks.isUnlocked(player,"four_arms",id))return false;if(remaining(body,id)>0){message(player,"cooldown");return false;}if(CASTS.containsKey(player.method_5667())||FourArmsState.active(body)||!FourArmsSkills.ready(body)){message(player,"busy");return false;}if(!body.method_24828()){message(player,"ground");return false;}if(CASTS.size()>=FourArmsSkills.MAX_CASTS){message(player,"limit");return false;}float max=Math.max(1.0F,ModNetworking.getMaxStaminaForPlayer(player));float cost=max*FourArmsSkills.cost(id);if(!Float.isFinite(cost)||ModNetworking.getStamina(player.method_5667())<cost){message(player,"stamina");return false;}if(!CosmicFoundingTerrain.loaded(player.method_51469(),body.method_5829().method_1009(12,0,12))){message(player,"space");return false;}Cast cast=new Cast(player,body,id,slot);CASTS.put(player.method_5667(),cast);FourArmsState state=(FourArmsState)body;state.calnonor$setFour(cast.phase,cast.born,FourArmsPose.yaw(body),FourArmsPose.pitch(player.method_36455()));state.calnonor$setFourCooldown(id,cast.born+FourArmsSkills.cooldown(id));body.setCrouching(false);ModNetworking.drainStamina(player.method_5667(),cost);message(player,cast.phase==1?"quad":"multi");return true;}
    /**
     * Resets phase, start time and pose on the titan to 0.
     */
    private static void end(Cast c){((FourArmsState)c.body).calnonor$setFour(0,0,0,0);}
    // Fist positions from the previous tick are only reused when that tick was directly before this one.
    public static void tick(MinecraftServer server){Iterator<Cast> it=CASTS.values().iterator();while(it.hasNext()){Cast c=it.next();long now=c.world.method_8510(),age=now-c.born;if(c.owner.method_5682()!=server||age<0||!valid(c.owner,c.body)||!c.id.equals(CalnoNorTitanLoadout.getSlot(c.owner,"four_arms",c.slot))||age>=FourArmsSkills.duration(c.phase)){end(c);it.remove();continue;}if(c.lastTick==now)continue;long previous=c.lastTick;c.lastTick=now;if(!CosmicFoundingTerrain.loaded(c.world,c.body.method_5829().method_1009(12,0,12))){end(c);it.remove();continue;}float yaw=FourArmsPose.yaw(c.body);float pitch=FourArmsPose.pitch(c.owner.method_36455());((FourArmsState)c.body).calnonor$setFour(c.phase,c.born,yaw,pitch);while(c.nextImpact<FourArmsSkills.impacts(c.phase)&&FourArmsSkills.impactTick(c.phase,c.nextImpact)<age)c.nextImpact++;if(c.nextImpact<FourArmsSkills.impacts(c.phase)&&FourArmsSkills.impactTick(c.phase,c.nextImpact)==age){int impact=c.nextImpact++;class_243 previousFist=previous==now-1?c.fists[impact%4]:null;FourArmsCombat.strike(c.world,c.owner,c.body,c.phase,impact,yaw,pitch,age,previousFist);}if(c.phase==2)for(int fist=0;fist<4;fist++)c.fists[fist]=FourArmsCombat.fist(c.body,c.phase,fist,age,yaw,pitch);}}
    /**
     * Removes the player's cast, if any, and resets its titan.
     */
    public static void disconnect(class_3222 player){if(player==null)return;Cast c=CASTS.remove(player.method_5667());if(c!=null)end(c);}
    /**
     * Every tracked titan is reset before the map is cleared, so none stays in a cast pose.
     */
    public static void shutdown(){CASTS.values().forEach(FourArmsAbilities::end);CASTS.clear();}
}
