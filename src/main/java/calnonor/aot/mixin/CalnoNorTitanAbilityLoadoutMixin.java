/*
 * Replaces the dispatch of titan ability key presses in ModNetworking.handleTitanAbility. A head
 * injection turns the pressed number into one of nine loadout slots and resolves which titan id
 * applies: the entity type, then an owned hero id, then an owned cosmic selection. It then checks
 * that the slot holds a catalog skill that is allowed and unlocked for that id. Skills with their
 * own implementation go to a handler through a chain of titan and skill id tests, where the first
 * match wins. Everything else is re-sent to the original handler with the catalog's
 * originalAbilityNumber, while a thread-local flag lets that nested call through untouched.
 */
package calnonor.aot.mixin;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.BeastTitanEntity;
import daot.CartShifterTitanEntity;
import daot.ColossalTitanEntity;
import daot.FemaleTitanEntity;
import daot.ShifterTitan;
import daot.TestShifterTitanEntity;
import daot.WarhammerTitanEntity;
import daot.network.ModNetworking;

import java.util.Optional;

import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.FemaleArmoredTitanEntity;
import calnonor.aot.FemalePlatinumTitanEntity;
import calnonor.aot.FoundingColossalSummonManager;
import calnonor.aot.FourArmsTitanEntity;
import calnonor.aot.OriginalTitanEntity;
import calnonor.aot.OsseousTitanEntity;
import calnonor.aot.PlatinumArmoredTitanEntity;
import calnonor.aot.CalnoNorFoundingTitanEntity;
import calnonor.aot.CalnoNorTitanEligibility;
import calnonor.aot.CalnoNorTitanSelection;
import calnonor.aot.VulcanTitanEntity;
import calnonor.aot.WarTridentTitanEntity;
import calnonor.aot.balance.CalnoNorJawAbilityState;
import calnonor.aot.balance.CalnoNorTitanRebalanceAbilities;
import calnonor.aot.cosmic.CosmicProgress;
import calnonor.aot.skill.AttackCrystalCocoonAbility;
import calnonor.aot.skill.AttackWarhammerAbilities;
import calnonor.aot.skill.CosmicAbilitySystem;
import calnonor.aot.skill.CosmicCompressionAbility;
import calnonor.aot.skill.FemalePlatinumWarhammerAbilities;
import calnonor.aot.skill.FoundingWarhammerAbilities;
import calnonor.aot.skill.FourArmsAbilities;
import calnonor.aot.skill.FourArmsSkills;
import calnonor.aot.skill.KilowogEnergyFistAbility;
import calnonor.aot.skill.OriginalMindControlAbility;
import calnonor.aot.skill.OsseousBoneSpikeAbility;
import calnonor.aot.skill.PlatinumWarhammerAbilities;
import calnonor.aot.skill.CalnoNorBeastColossalPowers;
import calnonor.aot.skill.CalnoNorSkillCatalog;
import calnonor.aot.skill.CalnoNorSkillUnlocks;
import calnonor.aot.skill.CalnoNorTitanLoadout;
import calnonor.aot.skill.VulcanMagmaAbilities;
import calnonor.aot.skill.WarTridentAbilities;
import calnonor.aot.skill.WarhammerMetalShieldAbility;
import calnonor.aot.variant.CalnoNorHeroCatalog;
import calnonor.aot.variant.CalnoNorHeroProgress;
import calnonor.aot.variant.CalnoNorWarhammerVariantAccess;

@Mixin(value = ModNetworking.class, remap = false, priority = 3000)
public abstract class CalnoNorTitanAbilityLoadoutMixin {

    /**
     * Per-thread guard that is true only while this class re-enters the original handler. While it
     * is set, the injection returns at once, so the nested call runs the original body instead of
     * being remapped again. Each thread starts with false.
     */
    private static final ThreadLocal<Boolean> CALNONOR_BYPASS = ThreadLocal.withInitial(() -> false);

    /**
     * Every path either cancels or returns without cancelling, and returning lets the original
     * handler run with the raw pressed number. Plain returns happen only for a bypassed call, a
     * null player, an entity that is not a ShifterTitan, or a blank titan id.
     */
    @Inject(method = "handleTitanAbility", at = @At("HEAD"), cancellable = true, remap = false)
    private static void calnonor$routeAbility(class_3222 player, int pressedAbilityNumber, CallbackInfo ci) {
        if (Boolean.TRUE.equals(CALNONOR_BYPASS.get())) return;
        if (player == null) return;
        // A player who may not hold a titan gets no ability at all: the press is cancelled, not
        // passed on.
        if (!CalnoNorTitanEligibility.canHoldTitan(player)) { ci.cancel(); return; }

        // Only ShifterTitan entities are remapped. For anything else, including a null from
        // method_5854, the original handler sees the press unchanged.
        class_1297 vehicle = player.method_5854();
        if (!(vehicle instanceof ShifterTitan)) return;

        // Keys count from one and slots from zero, so pressed 1 gives slot 0 and pressed 9 gives
        // slot 8. Pressed 0 (slot -1) or pressed 10 (slot 9) falls outside the nine-slot loadout
        // and is cancelled.
        int customSlot = pressedAbilityNumber - 1;
        if (customSlot < 0 || customSlot >= 9) { ci.cancel(); return; }

        // Both gates run before any titan resolution, so a Four Arms cast in progress or a muted
        // titan swallows every key, whatever the loadout holds.
        if (FourArmsAbilities.blockDuringCast(player, vehicle)) { ci.cancel(); return; }
        if (CosmicAbilitySystem.muted(vehicle)) { ci.cancel(); return; }

        // Enquanto a compressao cosmica carrega, qualquer slot continua essa habilidade.
        if (CosmicCompressionAbility.isCharging(vehicle)) {
            // The pressed slot is still passed on, but the skill id is fixed, so the loadout is
            // never read while charging.
            CosmicAbilitySystem.activate(player, (ShifterTitan) vehicle, "cosmic_colossal.cosmic_compression", customSlot);
            ci.cancel();
            return;
        }

        // The type id is replaced by an owned hero id. That is replaced by the cosmic selection
        // only when CosmicProgress.base of the selection equals the id reached so far and the
        // player owns it. A selection meant for another titan is ignored.
        String titan = titanFromVehicle(vehicle);
        String hero = CalnoNorHeroProgress.entityId(vehicle);
        if (!hero.isEmpty()) {
            // A hero entity the player does not own blocks every key; it never falls back to the
            // type id.
            if (!CalnoNorHeroProgress.owns(player, hero)) { ci.cancel(); return; }
            titan = hero;
        }
        String selected = CalnoNorTitanSelection.getSelected(player);
        if (selected.startsWith("cosmic_")
            && CosmicProgress.base(selected).equals(titan)
            && CosmicProgress.ownsId(player, selected)) {
            titan = selected;
        }
        // An entity type not listed in titanFromVehicle yields an empty id, so its press reaches
        // the original handler unchanged.
        if (titan.isBlank()) return;
        if (!CalnoNorTitanLoadout.supports(titan)) { ci.cancel(); return; }

        // ensureInitialized runs for this titan id before getSlot reads it. A blank slot id means
        // nothing is bound, and the press is dropped.
        CalnoNorTitanLoadout.ensureInitialized(player, titan);
        String skillId = CalnoNorTitanLoadout.getSlot(player, titan, customSlot);
        if (skillId.isBlank()) { ci.cancel(); return; }

        Optional<CalnoNorSkillCatalog.Skill> skill = CalnoNorSkillCatalog.find(skillId);
        // The stored id must still exist in the catalog and be allowed for the resolved id. A
        // stale or foreign id left in a loadout is rejected here.
        if (skill.isEmpty() || !CalnoNorSkillCatalog.allowedForTarget(titan, skillId)) { ci.cancel(); return; }

        // Unlock state is refreshed from external progress on every press before the check.
        CalnoNorSkillUnlocks.refreshFromExternalProgress(player);
        if (!CalnoNorSkillUnlocks.isUnlocked(player, titan, skillId)) {
            player.method_7353(class_2561.method_43470("§cThat skill is still locked."), true);
            ci.cancel();
            return;
        }

        // From here on, each branch handles one titan or skill id and cancels, so the order
        // decides which handler wins. Four Arms skills are matched on the skill id alone, before
        // any titan test.
        if (FourArmsSkills.skill(skillId)) {
            FourArmsAbilities.activate(player, vehicle, skillId, customSlot);
            ci.cancel();
            return;
        }

        // Cosmic skills are routed before the original ability path.
        if (CosmicAbilitySystem.isCosmicSkill(skillId)) {
            CosmicAbilitySystem.activate(player, (ShifterTitan) vehicle, skillId, customSlot);
            ci.cancel();
            return;
        }

        // For beast_colossal, only skills whose catalog owner is beast use the combined powers.
        // Its other skills continue down the chain.
        if ("beast_colossal".equals(titan) && vehicle instanceof ColossalTitanEntity colossal && "beast".equals(skill.get().ownerTitan())) {
            CalnoNorBeastColossalPowers.activate(player, colossal, skillId);
            ci.cancel();
            return;
        }

        if ("kilowog".equals(titan) && vehicle instanceof ArmoredTitanEntity armored && "kilowog.energy_fist".equals(skillId)) {
            KilowogEnergyFistAbility.toggle(player, armored);
            ci.cancel();
            return;
        }

        // nativeTitan strips the hero layer and then the cosmic layer from the id. Branches that
        // test nativeTitan therefore also catch hero and cosmic variants of a base titan, while
        // tests on titan match only the exact id.
        String nativeTitan = CosmicProgress.base(CalnoNorHeroCatalog.base(titan));
        if ("original".equals(nativeTitan)
            && vehicle instanceof OriginalTitanEntity original
            && "original.mind_control".equals(skillId)) {
            OriginalMindControlAbility.activate(player, original);
            ci.cancel();
            return;
        }

        // Vulcan skills other than these two continue down the chain, where the platinum branch
        // also accepts the vulcan id.
        if ("vulcan".equals(titan) && vehicle instanceof VulcanTitanEntity vulcan) {
            if ("vulcan.magma_fissure".equals(skillId)) {
                VulcanMagmaAbilities.activateFissure(player, vulcan);
                ci.cancel();
                return;
            }
            if ("vulcan.fire_rain".equals(skillId)) {
                VulcanMagmaAbilities.toggleFireRain(player, vulcan);
                ci.cancel();
                return;
            }
        }

        // Four Arms Fury: toggle
        if ("four_arms".equals(titan) && vehicle instanceof FourArmsTitanEntity fourArms
            && "four_arms.fury_charge".equals(skillId)) {
            fourArms.toggleFury();
            player.method_7353(class_2561.method_43471(fourArms.isFuryEnabled() ? "message.calnonor.four_arms_fury_on" : "message.calnonor.four_arms_fury_off"), true);
            ci.cancel();
            return;
        }

        if ("osseous".equals(titan) && vehicle instanceof OsseousTitanEntity osseous) {
            if ("osseous.armor_shatter".equals(skillId)) {
                osseous.triggerAbility(5);
                ci.cancel();
                return;
            }
            if ("osseous.bone_spike_field".equals(skillId) || "osseous.bone_giant_spike".equals(skillId)) {
                OsseousBoneSpikeAbility.trigger(osseous, player, skillId);
                ci.cancel();
                return;
            }
            if ("osseous.hardening".equals(skillId)) {
                osseous.toggleHardening();
                player.method_7353(class_2561.method_43470(osseous.isHardeningActive() ? "§fHardening: §aON" : "§fHardening: §cOFF"), true);
                ci.cancel();
                return;
            }
        }

        if ("female_armored".equals(titan) || "female_platinum".equals(titan)) {
            // Both ids reach this test, but wall break runs only when the entity is a
            // FemaleArmoredTitanEntity. Otherwise the skill continues down the chain.
            if (vehicle instanceof FemaleArmoredTitanEntity femaleArmored && "female_armored.wall_break".equals(skillId)) {
                femaleArmored.toggleWallBreak(player);
                player.method_7353(class_2561.method_43470(femaleArmored.isWallBreaking() ? "§aQuebra Parede: ON" : "§cQuebra Parede: OFF"), true);
                ci.cancel();
                return;
            }
        }

        if ("female_platinum".equals(titan)
            && vehicle instanceof FemalePlatinumTitanEntity femalePlatinum
            && CalnoNorSkillCatalog.isFemalePlatinumBorrowed(titan, skillId)) {
            // A borrowed skill is consumed even while borrowed abilities are locked: the press is
            // cancelled without a trigger and never reaches the original handler.
            if (!femalePlatinum.isBorrowedAbilityLocked()) {
                FemalePlatinumWarhammerAbilities.trigger(femalePlatinum, player, skillId);
            }
            ci.cancel();
            return;
        }

        // Four Arms and original ids share this branch when their entity is an AttackTitanEntity.
        // While a crystal cocoon is active every key is swallowed, and the borrowed warhammer
        // skills apply only to an attack native id.
        if (("attack".equals(nativeTitan) || "four_arms".equals(titan) || "original".equals(nativeTitan))
            && vehicle instanceof AttackTitanEntity attack) {
            if (AttackCrystalCocoonAbility.isActive(attack)) {
                ci.cancel();
                return;
            }
            if ("attack.crystal_cocoon".equals(skillId)) {
                AttackCrystalCocoonAbility.trigger(attack, player);
                ci.cancel();
                return;
            }
            if ("attack".equals(nativeTitan) && CalnoNorSkillCatalog.isAttackWarhammerBorrowed(titan, skillId)) {
                AttackWarhammerAbilities.trigger(attack, player, skillId);
                ci.cancel();
                return;
            }
            if ("attack.4".equals(skillId)) {
                CalnoNorTitanRebalanceAbilities.triggerAttackHeavyPunch(attack, player);
                ci.cancel();
                return;
            }
            if ("attack.9".equals(skillId)) {
                CalnoNorTitanRebalanceAbilities.triggerAttackBerserk(attack, player);
                ci.cancel();
                return;
            }
        }

        // War Trident specific abilities (fire_curtain / lava_sea)
        if ("war_trident".equals(titan) && vehicle instanceof WarTridentTitanEntity warTrident) {
            if ("war_trident.fire_curtain".equals(skillId)) {
                WarTridentAbilities.activate(player, warTrident, true);
                ci.cancel();
                return;
            }
            if ("war_trident.lava_sea".equals(skillId)) {
                WarTridentAbilities.activate(player, warTrident, false);
                ci.cancel();
                return;
            }
        }

        // The metal shield is matched on the skill id and a WarhammerTitanEntity alone. It sits
        // before the warhammer branch, so it takes precedence over any titan id check.
        if ("warhammer_metal.shield".equals(skillId) && vehicle instanceof WarhammerTitanEntity metal) {
            WarhammerMetalShieldAbility.toggle(player, metal);
            ci.cancel();
            return;
        }

        if (("warhammer".equals(nativeTitan) || "warhammer_metal".equals(nativeTitan) || "war_trident".equals(titan))
            && vehicle instanceof WarhammerTitanEntity warhammer) {
            if ("warhammer.6".equals(skillId)) {
                CalnoNorTitanRebalanceAbilities.triggerHardenedBlock(warhammer, player);
                ci.cancel();
                return;
            }
            if ("warhammer.7".equals(skillId)) {
                CalnoNorTitanRebalanceAbilities.triggerControlCenter(warhammer, player);
                ci.cancel();
                return;
            }
        }

        // Every founding skill ends in this branch: whatever the id, the press is cancelled here
        // and never reaches the original handler.
        if ("founding".equals(nativeTitan) && vehicle instanceof CalnoNorFoundingTitanEntity founding) {
            if ("founding.colossal_command".equals(skillId)) {
                FoundingColossalSummonManager.ActivateResult result = FoundingColossalSummonManager.activate(player, founding);
                switch (result) {
                    case SUCCESS -> player.method_7353(class_2561.method_43471(
                            "message.calnonor.founding_colossal_command_success"), true);
                    case ACTIVE_GROUP -> player.method_7353(class_2561.method_43471(
                            "message.calnonor.founding_colossal_command_active"), true);
                    case COOLDOWN -> player.method_7353(class_2561.method_43469(
                            "message.calnonor.founding_colossal_command_cooldown",
                            Math.max(1, (founding.getColossalCommandCooldownTicks() + 19) / 20)), true);
                    case NO_SPACE -> player.method_7353(class_2561.method_43471(
                            "message.calnonor.founding_colossal_command_no_space"), true);
                    case NOT_PLAYER_OWNER -> player.method_7353(class_2561.method_43471(
                            "message.calnonor.founding_colossal_command_player_only"), true);
                    // Any other result sends no message, but the press is still cancelled.
                    default -> {
                    }
                }
                ci.cancel();
                return;
            }
            if ("founding.hardening".equals(skillId)) {
                founding.toggleHardenedHands();
                player.method_7353(class_2561.method_43470(founding.hasHardenedHands() ? "§fHardened Hands: §aON" : "§fHardened Hands: §cOFF"), true);
                ci.cancel();
                return;
            }
            // Ids colossal.1 to colossal.4 map to the founding entity's own moves. Any other id
            // triggers only if it is a founding borrowed skill and borrowed abilities are not
            // locked; otherwise the press does nothing.
            switch (skillId) {
                case "colossal.1" -> founding.triggerSteamAbility();
                case "colossal.2" -> founding.triggerKickAbility();
                case "colossal.3" -> founding.triggerArmDragAbility();
                case "colossal.4" -> founding.triggerInfernalHeatAbility();
                default -> {
                    if (CalnoNorSkillCatalog.isFoundingBorrowed(titan, skillId) && !founding.isBorrowedAbilityLocked()) {
                        FoundingWarhammerAbilities.trigger(founding, player, skillId);
                    }
                }
            }
            ci.cancel();
            return;
        }

        if (("platinum_armored".equals(titan) || "vulcan".equals(titan)) && vehicle instanceof PlatinumArmoredTitanEntity platinum) {
            // While borrowed abilities are locked, every key on a platinum entity is cancelled,
            // not only the borrowed ones. When not locked, unborrowed skills go on to the original
            // handler.
            if (platinum.isBorrowedAbilityLocked()) {
                ci.cancel();
                return;
            }
            if (CalnoNorSkillCatalog.isPlatinumBorrowed(titan, skillId)) {
                PlatinumWarhammerAbilities.trigger(platinum, player, skillId);
                ci.cancel();
                return;
            }
        }

        // Snapshot of the barrage cooldown before the original call, or -1 when the skill is not
        // jaw.3 on a TestShifterTitanEntity. It tells a fresh barrage apart from a press made
        // during cooldown.
        int jawBarrageBefore = vehicle instanceof TestShifterTitanEntity jaw && "jaw.3".equals(skillId) ? jaw.getBarrageCooldownTicks() : -1;

        try {
            // The flag is set just around the nested call and cleared in finally. An exception
            // there therefore cannot leave the thread bypassing every later press.
            CALNONOR_BYPASS.set(true);
            ModNetworkingAbilityInvoker.calnonor$invokeHandleTitanAbility(player, skill.get().originalAbilityNumber());
        } finally {
            CALNONOR_BYPASS.set(false);
        }

        // The bonus starts only when the cooldown moved from zero or below to above zero, meaning
        // this press fired the barrage. A before value of 0 with an after value of 100 starts it;
        // a before value of 40, still cooling, does not.
        if (vehicle instanceof TestShifterTitanEntity jaw && "jaw.3".equals(skillId)
            && jawBarrageBefore <= 0 && jaw.getBarrageCooldownTicks() > 0
            && jaw instanceof CalnoNorJawAbilityState state) {
            state.calnonor$startBonusBarrage();
        }
        // Cancelling stops the original handler from running a second time with the raw pressed
        // number.
        ci.cancel();
    }

    /**
     * Maps the entity type to a base titan id, and the first matching instanceof wins. For an
     * entity matching several of these types, the earlier check decides. A WarhammerTitanEntity
     * whose variant accessor reports 2 becomes warhammer_metal, and an entity matching none gives
     * an empty id.
     */
    private static String titanFromVehicle(class_1297 vehicle) {
        if (vehicle instanceof OriginalTitanEntity) return "original";
        if (vehicle instanceof CalnoNorFoundingTitanEntity) return "founding";
        if (vehicle instanceof VulcanTitanEntity) return "vulcan";
        if (vehicle instanceof PlatinumArmoredTitanEntity) return "platinum_armored";
        if (vehicle instanceof FemalePlatinumTitanEntity) return "female_platinum";
        if (vehicle instanceof FemaleArmoredTitanEntity) return "female_armored";
        if (vehicle instanceof FourArmsTitanEntity) return "four_arms";
        if (vehicle instanceof OsseousTitanEntity) return "osseous";
        if (vehicle instanceof CartShifterTitanEntity) return "cart";
        if (vehicle instanceof TestShifterTitanEntity) return "jaw";
        if (vehicle instanceof ArmoredTitanEntity) return "armored";
        if (vehicle instanceof ColossalTitanEntity) return "colossal";
        if (vehicle instanceof FemaleTitanEntity) return "female";
        if (vehicle instanceof BeastTitanEntity) return "beast";
        if (vehicle instanceof WarTridentTitanEntity) return "war_trident";
        if (vehicle instanceof WarhammerTitanEntity warhammer) {
            return warhammer instanceof CalnoNorWarhammerVariantAccess variant && variant.calnonor$getWarhammerVariant() == 2
                ? "warhammer_metal"
                : "warhammer";
        }
        if (vehicle instanceof AttackTitanEntity) return "attack";
        return "";
    }
}
