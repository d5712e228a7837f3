/*
 * Holds three values in the titan's field_6011 data: the fissure cooldown, the fire-rain cooldown
 * and whether fire rain is active. The getters read them back from there. On each tick where the
 * level's field_9236 is false and the tick count is a multiple of 5,
 * VulcanMagmaAbilities.syncToTitan is called with this titan. isCarlos checks the tag set for a
 * fixed string.
 */
package calnonor.aot;

import daot.ArmoredTitanEntity;

import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;

import calnonor.aot.skill.VulcanMagmaAbilities;

/** Armored titan variant that syncs its magma ability cooldowns to clients. */
public final class VulcanTitanEntity extends PlatinumArmoredTitanEntity {
    private static final class_2940<Integer> DATA_MAGMA_FISSURE_COOLDOWN = class_2945.method_12791(VulcanTitanEntity.class, class_2943.field_13327);
    private static final class_2940<Integer> DATA_FIRE_RAIN_COOLDOWN = class_2945.method_12791(VulcanTitanEntity.class, class_2943.field_13327);
    private static final class_2940<Boolean> DATA_FIRE_RAIN_ACTIVE = class_2945.method_12791(VulcanTitanEntity.class, class_2943.field_13323);
    /**
     * super runs first so the parent's entries stay registered. Each key declared above then gets
     * its default: 0 for both cooldowns and false for the active flag.
     */
    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(DATA_MAGMA_FISSURE_COOLDOWN, 0);
        builder.method_56912(DATA_FIRE_RAIN_COOLDOWN, 0);
        builder.method_56912(DATA_FIRE_RAIN_ACTIVE, false);
    }
    
    /**
     * Each value is written only when it differs from the stored one. Calling again with the same
     * numbers changes nothing.
     */
    public void calnonor$syncMagmaCooldowns(int fissureTick, int showerTick, boolean active) {
        if (this.field_6011.method_12789(DATA_MAGMA_FISSURE_COOLDOWN) != fissureTick) {
            this.field_6011.method_12778(DATA_MAGMA_FISSURE_COOLDOWN, fissureTick);
        }
        if (this.field_6011.method_12789(DATA_FIRE_RAIN_COOLDOWN) != showerTick) {
            this.field_6011.method_12778(DATA_FIRE_RAIN_COOLDOWN, showerTick);
        }
        if (this.field_6011.method_12789(DATA_FIRE_RAIN_ACTIVE) != active) {
            this.field_6011.method_12778(DATA_FIRE_RAIN_ACTIVE, active);
        }
    }
    
    public int calnonor$getMagmaCooldown(boolean fissure) {
        // Passing true reads the fissure cooldown and passing false reads the fire-rain cooldown.
        return this.field_6011.method_12789(fissure ? DATA_MAGMA_FISSURE_COOLDOWN : DATA_FIRE_RAIN_COOLDOWN);
    }
    
    public boolean calnonor$isFireRainActive() {
        return this.field_6011.method_12789(DATA_FIRE_RAIN_ACTIVE);
    }

    public VulcanTitanEntity(class_1299<? extends ArmoredTitanEntity> type,
            class_1937 level) {
        super(type, level);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // With field_6012 % 5 == 0, the sync runs on ticks 0, 5, 10 and so on. It runs only when
        // the level's field_9236 is false.
        if (!method_37908().field_9236 && field_6012 % 5 == 0) {
            VulcanMagmaAbilities.syncToTitan(this);
        }
    }

    /**
     * VulcanNpcSpikes checks for this same tag string to skip such a titan as a spike target.
     */
    public boolean isCarlos() {
        return method_5752().contains("calnonor_vulcan_carlos_titan");
    }
}
