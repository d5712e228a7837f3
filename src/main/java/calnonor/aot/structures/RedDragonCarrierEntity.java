/*
 * Defines a mob that is replaced by a TOWER_DRAGON when an attacker that passes
 * TowerDragonEntity.canProvoke brings it to half method_6063 or lands the killing blow. The dragon
 * spawns at a clear spot found by TowerDragonArena. Any other death goes to transferPower, which
 * grants red dragon progress to the killing player or to the player behind a ShifterTitan. The
 * inheritanceHandled flag, stored in NBT, lets each path succeed at most once per entity.
 */
package calnonor.aot.structures;

import daot.ModSounds;
import daot.ShifterTitan;
import daot.network.ModNetworking;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1314;
import net.minecraft.class_1361;
import net.minecraft.class_1366;
import net.minecraft.class_1399;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

import calnonor.aot.CalnoNorGameRules;
import calnonor.aot.CalnoNorTitanMenuServer;
import calnonor.aot.dragon.RedDragonProgress;

public class RedDragonCarrierEntity extends class_1314 {
    /**
     * Set when transform succeeds or when the fallback death path runs. It is saved under
     * "CalnonorInheritanceHandled", so a reloaded carrier repeats neither.
     */
    private boolean inheritanceHandled;

    public RedDragonCarrierEntity(class_1299<? extends RedDragonCarrierEntity> type, class_1937 world) {
        super(type, world);
        method_5971();
        method_5665(class_2561.method_43471("entity.re-legal-aot.red_dragon_carrier"));
        method_5880(true);
    }

    public static class_5132.class_5133 attributes() {
        return class_1308.method_26828().method_26868(class_5134.field_23716, 60D)
                .method_26868(class_5134.field_23719, 0.27D).method_26868(class_5134.field_23721, 6D)
                .method_26868(class_5134.field_23724, 6D).method_26868(class_5134.field_23717, 24D);
    }

    @Override
    protected void method_5959() {
        field_6201.method_6277(2, new class_1366(this, 1.1D, false));
        field_6201.method_6277(5, new class_1361(this, class_1657.class, 10F));
        field_6185.method_6277(1, new class_1399(this));
    }

    @Override
    protected class_1269 method_5992(class_1657 player, class_1268 hand) {
        if (player instanceof class_3222 serverPlayer) {
            // Only class_3222 players are sent the message. The same result is returned either
            // way.
            serverPlayer.method_7353(class_2561.method_43471("message.calnonor.relics.carrier"), false);
        }
        return class_1269.field_5812;
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        boolean hurt = super.method_5643(source, amount);
        // Checked after super has applied the hit. transform itself rejects repeats and missing or
        // non-provoking attackers, returning false without changing anything.
        if (hurt && !method_31481() && method_6032() <= method_6063() * 0.5F) {
            transform(source);
        }
        return hurt;
    }

    /**
     * Each failure check and the dragon's spawn come before any change to the carrier, so a failed
     * attempt leaves it untouched and a later hit or death can try again. Only after method_8649
     * accepts the dragon are the flag set and method_31472 called, and the lightning and roar play
     * at the dragon's position.
     */
    public boolean transform(class_1282 source) {
        if (inheritanceHandled || method_31481() || !(method_37908() instanceof class_3218 server)
                || source == null || !(source.method_5529() instanceof class_1309 attacker)
                || !TowerDragonEntity.canProvoke(attacker)) return false;
        class_243 position = TowerDragonArena.find(server, this);
        if (position == null) return false;
        TowerDragonEntity dragon = ParadisRelics.TOWER_DRAGON.method_5883(server);
        if (dragon == null) return false;
        dragon.method_5808(position.field_1352, position.field_1351, position.field_1350, method_36454(), 0F);
        dragon.prepare(attacker, position);
        dragon.method_6033(dragon.method_6063());
        if (!server.method_8649(dragon)) return false;
        inheritanceHandled = true;
        method_6033(Math.max(1F, method_6032()));
        method_31472();
        ModNetworking.spawnShiftLightning(server, position.field_1352, position.field_1351,
                position.field_1350);
        server.method_43128(null, position.field_1352, position.field_1351, position.field_1350,
                ModSounds.ATTACK_TITAN_ROAR, class_3419.field_15251, 3F, 0.65F);
        return true;
    }

    @Override
    public void method_6078(class_1282 source) {
        // When a provoking attacker caused the death, method_6033(1F) is called and transform is
        // tried. super.method_6078 is skipped on this path even if transform returns false.
        if (!inheritanceHandled && source != null && source.method_5529() instanceof class_1309 attacker
                && TowerDragonEntity.canProvoke(attacker)) {
            method_6033(1F);
            transform(source);
            return;
        }
        if (!inheritanceHandled && method_37908() instanceof class_3218 server) {
            // The flag is set before transferPower, so a second death call cannot grant progress
            // twice.
            inheritanceHandled = true;
            transferPower(server, source);
        }
        super.method_6078(source);
    }

    /**
     * With no recipient it returns silently. When the inheritance game rule is off, it sends
     * inheritance_disabled. Otherwise RedDragonProgress.grant decides between dragon_received,
     * which also syncs the login state, and dragon_unavailable.
     */
    public static void transferPower(class_3218 server, class_1282 source) {
        class_1297 killer = source == null ? null : source.method_5529();
        class_3222 recipient = recipient(server, killer);
        if (recipient == null) return;
        if (!CalnoNorGameRules.titanInheritance(server.method_8503())) {
            recipient.method_7353(class_2561.method_43471("message.calnonor.relics.inheritance_disabled"), false);
            return;
        }
        if (RedDragonProgress.grant(recipient)) {
            recipient.method_7353(class_2561.method_43471("message.calnonor.relics.dragon_received"), false);
            CalnoNorTitanMenuServer.syncLoginState(recipient);
        } else {
            recipient.method_7353(class_2561.method_43471("message.calnonor.relics.dragon_unavailable"), false);
        }
    }

    /**
     * A ShifterTitan killer is resolved to a player through its shifter UUID. A null lookup result
     * is treated by transferPower as no recipient.
     */
    public static class_3222 recipient(class_3218 server, class_1297 killer) {
        if (killer instanceof class_3222 ordinary) return ordinary;
        if (killer instanceof ShifterTitan shifter && shifter.getShifterUUID() != null) {
            return server.method_8503().method_3760().method_14602(shifter.getShifterUUID());
        }
        return null;
    }

    @Override
    public void method_5652(class_2487 tag) {
        super.method_5652(tag);
        tag.method_10556("CalnonorInheritanceHandled", inheritanceHandled);
    }

    @Override
    public void method_5749(class_2487 tag) {
        super.method_5749(tag);
        inheritanceHandled = tag.method_10577("CalnonorInheritanceHandled");
    }
}
