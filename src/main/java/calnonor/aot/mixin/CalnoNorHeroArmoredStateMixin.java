/*
 * Gives the armored titan two synced values: a hero variant id and an energy fist switch that only
 * the "kilowog" variant can turn on. Both are registered with defaults of "" and false. When a
 * player shifts in, the fist is switched off and CalnoNorHeroProgress binds the titan to that
 * player. Every tick, KilowogEnergyFistAbility runs first. The setters enforce the rules: a
 * variant is kept only if the catalog says it is valid and its base is "armored", and the fist
 * switch is forced to false whenever the variant is not "kilowog".
 */
package calnonor.aot.mixin;

import daot.ArmoredTitanEntity;

import net.minecraft.class_1657;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.skill.KilowogEnergyFistAbility;
import calnonor.aot.skill.KilowogEnergyFistState;
import calnonor.aot.variant.CalnoNorHeroCatalog;
import calnonor.aot.variant.CalnoNorHeroEntityAccess;
import calnonor.aot.variant.CalnoNorHeroProgress;

@Mixin(ArmoredTitanEntity.class)
public abstract class CalnoNorHeroArmoredStateMixin implements CalnoNorHeroEntityAccess, KilowogEnergyFistState {
    @Unique private static final class_2940<String> CALNONOR_HERO_ARMORED = class_2945.method_12791(ArmoredTitanEntity.class, class_2943.field_13326);
    @Unique private static final class_2940<Boolean> CALNONOR_KILOWOG_ENERGY_FIST = class_2945.method_12791(ArmoredTitanEntity.class, class_2943.field_13323);
    @Inject(method = "method_5693", at = @At("TAIL")) private void calnonor$defineHeroArmored(class_2945.class_9222 builder, CallbackInfo ci) { builder.method_56912(CALNONOR_HERO_ARMORED, ""); builder.method_56912(CALNONOR_KILOWOG_ENERGY_FIST, false); }
    /**
     * The fist is cleared before binding, so each new shift starts with it off even if the bind
     * keeps the kilowog variant.
     */
    @Inject(method = "onPlayerShift", at = @At("HEAD"), remap = false) private void calnonor$bindHeroArmored(class_1657 player, CallbackInfo ci) { calnonor$setEnergyFistEnabled(false); CalnoNorHeroProgress.bind((ArmoredTitanEntity) (Object) this, player); }
    /**
     * Injected at the start of tick, so the ability logic sees the titan's state before the rest
     * of this tick runs.
     */
    @Inject(method = "method_5773", at = @At("HEAD")) private void calnonor$tickEnergyFist(CallbackInfo ci) { KilowogEnergyFistAbility.tick((ArmoredTitanEntity) (Object) this); }
    @Override public boolean calnonor$isEnergyFistEnabled() { return ((ArmoredTitanEntity) (Object) this).method_5841().method_12789(CALNONOR_KILOWOG_ENERGY_FIST); }
    /**
     * A request to enable is stored as false unless the current variant is "kilowog". Setting the
     * variant first and the fist second is therefore the working order.
     */
    @Override public void calnonor$setEnergyFistEnabled(boolean enabled) { ((ArmoredTitanEntity) (Object) this).method_5841().method_12778(CALNONOR_KILOWOG_ENERGY_FIST, enabled && "kilowog".equals(calnonor$getHeroVariant())); }
    @Override public String calnonor$getHeroVariant() { return ((ArmoredTitanEntity) (Object) this).method_5841().method_12789(CALNONOR_HERO_ARMORED); }
    /**
     * An id that is invalid or has another base is stored as "", and any variant other than
     * "kilowog" also turns the fist off. For example, setting "kilowog" leaves the fist as it was,
     * while setting "" switches it off.
     */
    @Override public void calnonor$setHeroVariant(String id) { String valid = CalnoNorHeroCatalog.valid(id) && "armored".equals(CalnoNorHeroCatalog.base(id)) ? id : ""; ((ArmoredTitanEntity) (Object) this).method_5841().method_12778(CALNONOR_HERO_ARMORED, valid); if (!"kilowog".equals(valid)) calnonor$setEnergyFistEnabled(false); }
    @Override public String calnonor$heroBase() { return "armored"; }
}
