/*
 * A Warhammer Titan variant that keeps two trident cooldowns in synced data fields. Every 5 ticks
 * it refreshes those fields through WarTridentAbilities. While method_31483 gives null and
 * method_5968 gives a target, it fires its fire and sea abilities on fixed tick intervals.
 */
package calnonor.aot;

import daot.WarhammerTitanEntity;

import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;

import calnonor.aot.skill.WarTridentAbilities;

public final class WarTridentTitanEntity extends WarhammerTitanEntity {
    private static final class_2940<Integer> FIRE_COOLDOWN = class_2945.method_12791(WarTridentTitanEntity.class, class_2943.field_13327);
    private static final class_2940<Integer> SEA_COOLDOWN = class_2945.method_12791(WarTridentTitanEntity.class, class_2943.field_13327);

    public WarTridentTitanEntity(class_1299<? extends WarhammerTitanEntity> type, class_1937 level) { super(type, level); }

    @Override
    protected void method_5693(class_2945.class_9222 builder) { super.method_5693(builder); builder.method_56912(FIRE_COOLDOWN, 0); builder.method_56912(SEA_COOLDOWN, 0); }
    /**
     * The fire value goes to FIRE_COOLDOWN and the sea value to SEA_COOLDOWN.
     * calnonor$getTridentCooldown(true) reads back the fire one.
     */
    public void calnonor$syncTridentCooldowns(int fire, int sea) {
        if (this.field_6011.method_12789(FIRE_COOLDOWN).intValue() != fire) this.field_6011.method_12778(FIRE_COOLDOWN, fire);
        if (this.field_6011.method_12789(SEA_COOLDOWN).intValue() != sea) this.field_6011.method_12778(SEA_COOLDOWN, sea);
    }
    public int calnonor$getTridentCooldown(boolean fire) { return this.field_6011.method_12789(fire ? FIRE_COOLDOWN : SEA_COOLDOWN); }

    @Override
    public void method_5773() {
        super.method_5773();
        // Everything after this returns early when the world's field_9236 flag is set or the titan
        // is defeated.
        if (this.method_37908().field_9236 || this.isDefeated()) return;
        if (this.method_16914()) this.method_5665(null);
        if (this.method_5807()) this.method_5880(false);
        if (this.field_6012 % 5 == 0) WarTridentAbilities.syncToTitan(this);
        // With the 100-tick guard, neither ability fires in the first 100 ticks. At 20 ticks a
        // second, 360 ticks is 18 s and 540 is 27 s. At tick 1080, their common multiple, both
        // fire in the same tick, fire first.
        if (this.method_31483() == null && this.method_5968() != null && this.field_6012 > 100) {
            if (this.field_6012 % 360 == 0) WarTridentAbilities.activateNpc(this, true);   // Fire Trident: every 18s
            if (this.field_6012 % 540 == 0) WarTridentAbilities.activateNpc(this, false);  // Sea Trident: every 27s
        }
    }
}
