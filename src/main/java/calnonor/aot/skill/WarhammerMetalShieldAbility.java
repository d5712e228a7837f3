/*
 * Adds a toggleable metal shield to variant 2 of the Warhammer titan that scales down damage
 * coming from in front while blocking. toggle equips or unequips it, requestBlock sets blocking
 * with a 30-tick input lease, and tick counts the lease down and drops blocking when it runs out.
 * All state goes through WarhammerMetalShieldState on the titan, and canUse is rechecked in each
 * path so losing eligibility switches the shield off.
 */
package calnonor.aot.skill;

import daot.WarhammerTitanEntity;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_8103;

import calnonor.aot.CalnoNorTitanEligibility;
import calnonor.aot.WarTridentTitanEntity;
import calnonor.aot.WarhammerMetalProgress;
import calnonor.aot.balance.CalnoNorPlayerTitanOwner;
import calnonor.aot.cosmic.CosmicProgress;
import calnonor.aot.variant.CalnoNorWarhammerVariantAccess;

public final class WarhammerMetalShieldAbility {
    public static final float INCOMING_MULTIPLIER = 0.30f;
    public static final int INPUT_LEASE_TICKS = 30;

    private WarhammerMetalShieldAbility(){}

    /**
     * Metal means a Warhammer titan, not a War Trident, with variant 2 and not cosmic.
     */
    public static boolean isMetal(class_1297 e){ return e instanceof WarhammerTitanEntity&&!(e instanceof WarTridentTitanEntity)&&e instanceof CalnoNorWarhammerVariantAccess a&&a.calnonor$getWarhammerVariant()==2&&!CosmicProgress.clientIsCosmic(e); }
    public static boolean isEquipped(class_1297 e){ return isMetal(e)&&e.method_5805()&&!e.method_31481()&&e instanceof WarhammerMetalShieldState s&&s.calnonor$isMetalShieldEquipped(); }
    public static boolean isBlocking(class_1297 e){ return isEquipped(e)&&e instanceof WarhammerMetalShieldState s&&s.calnonor$isMetalShieldBlocking(); }

    /**
     * Server only; requires the rider to be this player, the skill slotted and unlocked, metal
     * progress owned and the titan not transforming, dismounting, knocked or muted.
     */
    private static boolean canUse(class_3222 p, WarhammerTitanEntity t){ return p!=null&&p.method_5805()&&!p.method_31481()&&!t.method_37908().field_9236&&t.method_5805()
            &&!t.method_31481()&&isMetal(t)&&!t.isTransforming()&&!t.isDismounting()&&!t.isKnocked()
            &&CalnoNorPlayerTitanOwner.rider(t)==p&&CalnoNorTitanEligibility.canHoldTitan(p)&&WarhammerMetalProgress.owns(p)
            &&CalnoNorTitanLoadout.findSkillSlot(p,"warhammer_metal","warhammer_metal.shield")>=0
            &&CalnoNorSkillUnlocks.isUnlocked(p,"warhammer_metal","warhammer_metal.shield")
            &&!CosmicAbilitySystem.muted(t); }

    public static boolean toggle(class_3222 p, WarhammerTitanEntity t){ if(!(t instanceof WarhammerMetalShieldState s)||!canUse(p,t))return false;
        // Toggling always clears blocking and the lease, so re-equipping starts idle.
        boolean n=!s.calnonor$isMetalShieldEquipped(); s.calnonor$clearHammerGuard(); s.calnonor$setMetalShield(n,false); s.calnonor$setMetalShieldInputTicks(0);
        p.method_7353(class_2561.method_43471(n?"message.calnonor.metal_shield_on":"message.calnonor.metal_shield_off"),true);
        return true; }

    /**
     * entityId must match the ridden titan, and the shield must already be equipped.
     */
    public static void requestBlock(class_3222 p, int entityId, boolean blocking){ if(p==null||!(p.method_5854() instanceof WarhammerTitanEntity t)
            ||t.method_5628()!=entityId||!(t instanceof WarhammerMetalShieldState s)||!s.calnonor$isMetalShieldEquipped())return;
        if(!canUse(p,t)){s.calnonor$setMetalShield(false,false);s.calnonor$setMetalShieldInputTicks(0);return;}
        s.calnonor$clearHammerGuard(); if(blocking)s.calnonor$stopHammerAttack();
        // Blocking stops any hammer attack and refreshes a 30-tick lease, so blocking lasts only
        // while requests keep arriving.
        s.calnonor$setMetalShield(true,blocking); s.calnonor$setMetalShieldInputTicks(blocking?INPUT_LEASE_TICKS:0); }

    public static void tick(WarhammerTitanEntity t){ if(t.method_37908().field_9236||!(t instanceof WarhammerMetalShieldState s)
            ||!s.calnonor$isMetalShieldEquipped())return;
        class_3222 p=CalnoNorPlayerTitanOwner.rider(t); if(!canUse(p,t)){s.calnonor$setMetalShield(false,false);s.calnonor$setMetalShieldInputTicks(0);return;}
        // The lease drops by one per tick; at 0 blocking ends but the shield stays equipped.
        int left=Math.max(0,s.calnonor$getMetalShieldInputTicks()-1); s.calnonor$setMetalShieldInputTicks(left);
        if(left==0)s.calnonor$setMetalShield(true,false); }

    public static float incomingMultiplier(class_1297 entity, class_1282 source){ if(!(entity instanceof WarhammerTitanEntity t)||!isBlocking(t)
            ||!canUse(CalnoNorPlayerTitanOwner.rider(t),t)||source==null||source.method_48789(class_8103.field_43116)
            ||source.method_48789(class_8103.field_42242))return 1f; class_243 d=source.method_5510(); if(d==null)return 1f;
        // Only horizontal direction counts; the look comes from yaw alone. An attacker ahead gives
        // a positive dot product and 0.30; one exactly beside or behind gives 1.
        class_243 attack=d.method_1020(t.method_19538()).method_18805(1,0,1), look=class_243.method_1030(0,t.method_36454());
        return attack.method_1027()<1.0E-6||look.method_1026(attack)<=0?1f:INCOMING_MULTIPLIER; }
}
