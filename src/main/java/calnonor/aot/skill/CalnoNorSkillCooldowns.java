/*
 * Answers how many ticks of cooldown a titan skill has left and how long its full cooldown is,
 * given the ridden entity, the target titan name and the skill id. remainingTicks runs an ordered
 * chain of special cases: four-arms and cosmic skills, per-entity ability helpers, ability-state
 * interfaces, borrowed warhammer skills, and the armored and jaw getters. If none match, it falls
 * back to reading a named int field by reflection. totalTicks follows a similar order without an
 * entity, using fixed tick counts or balance and config values. A skill id the catalog cannot find
 * yields 0 from both.
 */
package calnonor.aot.skill;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.ModConfig;
import daot.TestShifterTitanEntity;
import daot.WarhammerTitanEntity;

import java.lang.reflect.Field;
import java.util.Optional;

import net.minecraft.class_1297;

import calnonor.aot.AttackCrystalCocoonEntity;
import calnonor.aot.FemalePlatinumTitanEntity;
import calnonor.aot.OriginalTitanEntity;
import calnonor.aot.OsseousTitanEntity;
import calnonor.aot.PlatinumArmoredTitanEntity;
import calnonor.aot.CalnoNorFoundingTitanEntity;
import calnonor.aot.VulcanTitanEntity;
import calnonor.aot.WarTridentTitanEntity;
import calnonor.aot.balance.CalnoNorAttackAbilityState;
import calnonor.aot.balance.CalnoNorPlayerTitanOwner;
import calnonor.aot.balance.CalnoNorTitanBalance;
import calnonor.aot.balance.CalnoNorWarhammerAbilityState;
import calnonor.aot.cosmic.CosmicProgress;
import calnonor.aot.variant.CalnoNorHeroCatalog;

/**
 * Remaining and total cooldown lookup for titan skills.
 */
public final class CalnoNorSkillCooldowns {
    private CalnoNorSkillCooldowns() {}

    /**
     * The first matching branch wins, so order matters. The four-arms check runs before the null
     * and blank guards, which means FourArmsAbilities receives the vehicle even when it is null. A
     * result of 0 means the skill is ready or has no cooldown.
     */
    public static int remainingTicks(class_1297 vehicle, String targetTitan, String skillId) {
        if (FourArmsSkills.skill(skillId)) return FourArmsAbilities.remaining(vehicle, skillId);
        if (vehicle == null || skillId == null || skillId.isBlank()) return 0;
        // The beast roar counter is read straight from the entity's power-state interface, and
        // only when the normalized raw target is beast_colossal. This check comes before the
        // variant reduction below.
        if ("beast_colossal".equals(CalnoNorSkillCatalog.normalize(targetTitan)) && "beast.4".equals(skillId)
                && vehicle instanceof CalnoNorBeastColossalPowerState state) {
            return state.calnonor$getBeastRoarCooldown();
        }
        if ("kilowog.energy_fist".equals(skillId)) return 0;
        // When the entity's world has field_9236 set, the value comes from clientRemaining with
        // that world's method_8510 value. Otherwise it comes from the rider's cosmic state, and an
        // entity without a rider gives 0.
        if (CosmicAbilitySystem.isCosmicSkill(skillId)) {
            return vehicle.method_37908().field_9236
                    ? CosmicAbilitySystem.clientRemaining(skillId, vehicle.method_37908().method_8510())
                    : CalnoNorPlayerTitanOwner.rider(vehicle) == null ? 0 : CosmicAbilitySystem.remaining(CalnoNorPlayerTitanOwner.rider(vehicle), skillId);
        }
        // The target is normalized, then reduced through the hero catalog base and then
        // CosmicProgress.base, so variant names share the branches below with their base titan.
        String titan = CosmicProgress.base(CalnoNorHeroCatalog.base(CalnoNorSkillCatalog.normalize(targetTitan)));
        if (("vulcan.magma_fissure".equals(skillId) || "vulcan.fire_rain".equals(skillId)) && vehicle instanceof VulcanTitanEntity vulcan) {
            return VulcanMagmaAbilities.remainingTicks(vulcan, skillId);
        }
        if (("war_trident.fire_curtain".equals(skillId) || "war_trident.lava_sea".equals(skillId)) && vehicle instanceof WarTridentTitanEntity trident) {
            return WarTridentAbilities.remainingTicks(trident, skillId);
        }
        if ("original.mind_control".equals(skillId) && vehicle instanceof OriginalTitanEntity original) {
            return OriginalMindControlAbility.remainingTicks(original);
        }

        // The catalog record is needed only for the generic branches from here on. An unknown
        // skill id ends the lookup with 0.
        Optional<CalnoNorSkillCatalog.Skill> skillOpt = CalnoNorSkillCatalog.find(skillId);
        if (skillOpt.isEmpty()) return 0;
        CalnoNorSkillCatalog.Skill skill = skillOpt.get();
        // originalNumber selects the getter in the armored, jaw and reflection fallbacks.
        // ownerTitan is the catalog owner, which can differ from the titan being ridden.
        int originalNumber = skill.originalAbilityNumber();
        String ownerTitan = skill.ownerTitan();

        // The crystal cocoon timer is read from the Attack Titan or from the cocoon entity itself,
        // so it stays available while the vehicle is the cocoon.
        if (("attack".equals(CalnoNorSkillCatalog.normalize(titan)) || "four_arms".equals(CalnoNorSkillCatalog.normalize(titan)) || "original".equals(CalnoNorSkillCatalog.normalize(titan)))
                && "attack.crystal_cocoon".equals(skillId)
                && (vehicle instanceof AttackTitanEntity || vehicle instanceof AttackCrystalCocoonEntity)) {
            return AttackCrystalCocoonAbility.remainingTicks(vehicle);
        }
        // Only attack.4 and attack.9 have counters on the attack state. Other attack skills fall
        // through to the later branches.
        if (("attack".equals(CalnoNorSkillCatalog.normalize(titan)) || "four_arms".equals(CalnoNorSkillCatalog.normalize(titan)) || "original".equals(CalnoNorSkillCatalog.normalize(titan))) && vehicle instanceof AttackTitanEntity attack && attack instanceof CalnoNorAttackAbilityState ability) {
            if ("attack.4".equals(skillId)) return ability.calnonor$getHeavyPunchCooldown();
            if ("attack.9".equals(skillId)) return ability.calnonor$getBerserkCooldown();
        }

        // Warhammer skills borrowed by the Attack Titan use counters stored on the attack state,
        // not the warhammer fields. A borrowed id other than 4, 5 or 8 reports 0.
        if ("attack".equals(CalnoNorSkillCatalog.normalize(titan))
                && CalnoNorSkillCatalog.isAttackWarhammerBorrowed(titan, skillId)
                && vehicle instanceof AttackTitanEntity attack
                && attack instanceof CalnoNorAttackAbilityState attackState) {
            return switch (skillId) {
                case "warhammer.4" -> attackState.calnonor$getBorrowedPiercingCooldown();
                case "warhammer.5" -> attackState.calnonor$getBorrowedSpikeFieldCooldown();
                case "warhammer.8" -> attackState.calnonor$getBorrowedGiantSpikeCooldown();
                default -> 0;
            };
        }

        // Warhammer, war_trident and warhammer_metal all read hardened block and control center
        // from the same warhammer ability state.
        if (("warhammer".equals(CalnoNorSkillCatalog.normalize(titan)) || "war_trident".equals(CalnoNorSkillCatalog.normalize(titan)) || "warhammer_metal".equals(CalnoNorSkillCatalog.normalize(titan))) && vehicle instanceof WarhammerTitanEntity warhammer && warhammer instanceof CalnoNorWarhammerAbilityState ability) {
            if ("warhammer.6".equals(skillId)) return ability.calnonor$getHardenedBlockCooldown();
            if ("warhammer.7".equals(skillId)) return ability.calnonor$getControlCenterCooldown();
        }

        // Colossal command is checked before the borrowed skills, so it keeps its own counter.
        if ("founding".equals(CalnoNorSkillCatalog.normalize(titan)) && vehicle instanceof CalnoNorFoundingTitanEntity founding && "founding.colossal_command".equals(skillId)) {
            return founding.getColossalCommandCooldownTicks();
        }

        if ("founding".equals(CalnoNorSkillCatalog.normalize(titan))
                && vehicle instanceof CalnoNorFoundingTitanEntity founding
                && CalnoNorSkillCatalog.isFoundingBorrowed(titan, skillId)) {
            return switch (skillId) {
                case "warhammer.4" -> founding.getBorrowedPiercingCooldownTicks();
                case "warhammer.5" -> founding.getBorrowedFieldCooldownTicks();
                case "warhammer.8" -> founding.getBorrowedGiantCooldownTicks();
                default -> 0;
            };
        }

        // For the osseous entity, armor_shatter and hardening report 0 directly. Osseous skills
        // not named here continue to the later branches, including the armored one.
        if (vehicle instanceof OsseousTitanEntity osseous) {
            if ("osseous.bone_spike_field".equals(skillId) || "osseous.bone_spike_field".equals(skillId)) {
                return osseous.getBoneSpikeFieldCooldownTicks();
            }
            if ("osseous.bone_giant_spike".equals(skillId)) {
                return osseous.getBoneGiantSpikeCooldownTicks();
            }
            if ("osseous.armor_shatter".equals(skillId) || "osseous.hardening".equals(skillId)) {
                return 0;
            }
        }
        // Female wall break never reports a cooldown.
        if (CalnoNorSkillCatalog.isFemaleWallBreak(titan, skillId)) {
            return 0;
        }

        if (CalnoNorSkillCatalog.isFemalePlatinumBorrowed(titan, skillId)
                && vehicle instanceof FemalePlatinumTitanEntity platinum) {
            return switch (skillId) {
                case "warhammer.4" -> platinum.getBorrowedPiercingCooldownTicks();
                case "warhammer.5" -> platinum.getBorrowedFieldCooldownTicks();
                case "warhammer.8" -> platinum.getBorrowedGiantCooldownTicks();
                default -> 0;
            };
        }

        // Platinum armored and vulcan targets use the platinum entity's borrowed counters, but
        // only when the vehicle really is a PlatinumArmoredTitanEntity.
        if (("platinum_armored".equals(CalnoNorSkillCatalog.normalize(titan)) || "vulcan".equals(CalnoNorSkillCatalog.normalize(titan))) && vehicle instanceof PlatinumArmoredTitanEntity platinum && CalnoNorSkillCatalog.isPlatinumBorrowed(titan, skillId)) {
            return switch (skillId) {
                case "warhammer.4" -> platinum.getBorrowedPiercingThornsCooldownTicks();
                case "warhammer.5" -> platinum.getBorrowedSpikeFieldCooldownTicks();
                case "warhammer.8" -> platinum.getBorrowedGiantSpikeCooldownTicks();
                default -> 0;
            };
        }

        // Skills owned by armored or osseous, and any skill while the target is platinum_armored
        // or vulcan, map to the armored stomp, kick and heavy counters by original number. For
        // example, number 3 reads getHeavyCooldownTicks and number 4 gives 0.
        if ((ownerTitan.equals("armored") || "osseous".equals(ownerTitan) || "platinum_armored".equals(CalnoNorSkillCatalog.normalize(titan)) || "vulcan".equals(CalnoNorSkillCatalog.normalize(titan))) && vehicle instanceof ArmoredTitanEntity armored) {
            return switch (originalNumber) {
                case 1 -> armored.getStompCooldownTicks();
                case 2 -> armored.getKickCooldownTicks();
                case 3 -> armored.getHeavyCooldownTicks();
                default -> 0;
            };
        }
        // Jaw numbers 1, 2, 3 and 5 have getters. Any other number, such as 4, gives 0.
        if (ownerTitan.equals("jaw") && vehicle instanceof TestShifterTitanEntity jaw) {
            return switch (originalNumber) {
                case 1 -> jaw.getPounceCooldownTicks();
                case 2 -> jaw.getKickbackCooldownTicks();
                case 3 -> jaw.getBarrageCooldownTicks();
                case 5 -> jaw.getChompCooldownTicks();
                default -> 0;
            };
        }

        // The last fallback reads private fields by name. For example, a colossal skill with
        // original number 2 reads kickCooldown from the vehicle's class or one of its
        // superclasses. A missing field gives 0.
        return switch (ownerTitan) {
            case "colossal" -> switch (originalNumber) {
                case 1 -> reflectInt(vehicle, "steamCooldown");
                case 2 -> reflectInt(vehicle, "kickCooldown");
                case 3 -> reflectInt(vehicle, "armDragCooldown");
                default -> 0;
            };
            case "beast" -> switch (originalNumber) {
                case 4 -> reflectInt(vehicle, "beastRoarCooldownTicks");
                default -> 0;
            };
            case "warhammer" -> switch (originalNumber) {
                case 4 -> reflectInt(vehicle, "piercingThornsCooldownTicks");
                case 5 -> reflectInt(vehicle, "spikeFieldCooldownTicks");
                case 8 -> reflectInt(vehicle, "impaleCooldownTicks");
                default -> 0;
            };
            default -> 0;
        };
    }

    /**
     * Totals are in ticks at 20 per second, as the seconds-to-ticks conversions below show.
     * Because no entity is involved, the result depends only on the names.
     */
    public static int totalTicks(String targetTitan, String skillId) {
        if ("kilowog.energy_fist".equals(skillId)) return 0;
        if (CosmicAbilitySystem.isCosmicSkill(skillId)) return CosmicAbilitySystem.total(skillId);
        String titan = CosmicProgress.base(CalnoNorHeroCatalog.base(CalnoNorSkillCatalog.normalize(targetTitan)));
        // These are fixed totals. For example, 1200 ticks is 60 seconds and 2400 ticks is 120
        // seconds.
        if ("war_trident.fire_curtain".equals(skillId)) return 1200;
        if ("war_trident.lava_sea".equals(skillId)) return 2400;
        if ("vulcan.magma_fissure".equals(skillId)) return 1200;
        if ("vulcan.fire_rain".equals(skillId)) return 500;
        if ("original.mind_control".equals(skillId)) return 1800;
        if ("osseous.bone_spike_field".equals(skillId) || "osseous.bone_spike_field".equals(skillId)) {
            return 240;
        }
        if ("osseous.bone_giant_spike".equals(skillId)) {
            return 600;
        }
        if ("osseous.armor_shatter".equals(skillId) || "osseous.hardening".equals(skillId)) {
            return 0;
        }
        if ("female_armored.wall_break".equals(skillId)) {
            return 0;
        }
        // The female platinum borrowed totals use the same 240, 240 and 600 ticks as the warhammer
        // owner fallback.
        if (CalnoNorSkillCatalog.isFemalePlatinumBorrowed(titan, skillId)) {
            return switch (skillId) {
                case "warhammer.4", "warhammer.5" -> 240;
                case "warhammer.8" -> 600;
                default -> 0;
            };
        }
        Optional<CalnoNorSkillCatalog.Skill> skillOpt = CalnoNorSkillCatalog.find(skillId);
        if (skillOpt.isEmpty()) return 0;
        CalnoNorSkillCatalog.Skill skill = skillOpt.get();
        int originalNumber = skill.originalAbilityNumber();
        String ownerTitan = skill.ownerTitan();
        if (("attack".equals(CalnoNorSkillCatalog.normalize(titan)) || "four_arms".equals(CalnoNorSkillCatalog.normalize(titan)) || "original".equals(CalnoNorSkillCatalog.normalize(titan))) && "attack.crystal_cocoon".equals(skillId)) {
            // The cocoon total is the configured crystal duration in ticks. For example, 10
            // seconds gives 200. Math.max keeps it at least 1 when the config is 0 or negative.
            return Math.max(1, ModConfig.get().femaleCrystalDurationSeconds * 20);
        }
        // attack.4 and attack.9 take their totals from the balance settings whatever the target
        // titan is.
        if ("attack.4".equals(skillId)) return CalnoNorTitanBalance.get().attackAbilities.heavyPunchCooldownTicks;
        if ("attack.9".equals(skillId)) return CalnoNorTitanBalance.get().attackAbilities.berserkCooldownTicks;
        if ("attack".equals(CalnoNorSkillCatalog.normalize(titan))
                && CalnoNorSkillCatalog.isAttackWarhammerBorrowed(titan, skillId)) {
            return switch (skillId) {
                case "warhammer.4" -> 240;
                case "warhammer.5" -> 240;
                case "warhammer.8" -> 600;
                default -> 0;
            };
        }
        if ("warhammer.6".equals(skillId)) return CalnoNorTitanBalance.get().warhammerAbilities.hardenedBlockCooldownTicks;
        if ("warhammer.7".equals(skillId)) return CalnoNorTitanBalance.get().warhammerAbilities.controlCenterCooldownTicks;
        // 20 * 60 is 1200 ticks, one minute.
        if ("founding.colossal_command".equals(skillId)) return 20 * 60;
        // The fallback selects by owner titan and original number. For example, a beast skill with
        // number 4 totals 180 ticks, and jaw totals come from the entity's static methods.
        return switch (ownerTitan) {
            case "colossal" -> switch (originalNumber) {
                case 1 -> 700;
                case 2 -> 130;
                case 3 -> 200;
                default -> 0;
            };
            case "jaw" -> switch (originalNumber) {
                case 1 -> TestShifterTitanEntity.pounceCooldownTotal();
                case 2 -> TestShifterTitanEntity.kickbackCooldownTotal();
                case 3 -> TestShifterTitanEntity.barrageCooldownTotal();
                case 5 -> TestShifterTitanEntity.chompCooldownTotal();
                default -> 0;
            };
            case "beast" -> originalNumber == 4 ? 180 : 0;
            case "warhammer" -> switch (originalNumber) {
                case 4, 5 -> 240;
                case 8 -> 600;
                default -> 0;
            };
            case "armored" -> switch (originalNumber) {
                case 1 -> 60;
                case 2 -> 60;
                case 3 -> 220;
                default -> 0;
            };
            default -> 0;
        };
    }

    /**
     * This is true only when remainingTicks is strictly positive, so every branch that answers 0
     * counts as ready.
     */
    public static boolean isCoolingDown(class_1297 vehicle, String titan, String skillId) {
        return remainingTicks(vehicle, titan, skillId) > 0;
    }

    /**
     * The lookup starts at the runtime class and walks up the superclasses, using the first class
     * that declares the field. A negative value is clamped to 0. A null entity, or a hierarchy
     * where no class declares the field, gives 0.
     */
    private static int reflectInt(class_1297 entity, String fieldName) {
        if (entity == null) return 0;
        Class<?> cls = entity.getClass();
        while (cls != null) {
            try {
                Field f = cls.getDeclaredField(fieldName);
                f.setAccessible(true);
                return Math.max(0, f.getInt(entity));
            } catch (ReflectiveOperationException ignored) {
                // A reflective failure at one level, such as the field not being declared there,
                // moves the search one class up.
                cls = cls.getSuperclass();
            }
        }
        return 0;
    }
}
