/*
 * Registers the royal suppression effect and applies it to Shifter Titans and their riders.
 * apply() puts the effect on the Titan, gives the same effect to the rider, clears the rider's
 * listed skill effects and resyncs FamilyAbilities. It then calls whichever ability-reset methods
 * the Titan's class exposes, found by reflection and cached per class. active() treats a player as
 * suppressed either when they carry the effect or when they ride a ShifterTitan that has it.
 */
package calnonor.aot.family;

import daot.ShifterTitan;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_4081;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

import calnonor.aot.balance.CalnoNorPlayerTitanOwner;
import calnonor.aot.humanskills.CalnoNorHumanSkillState;
import calnonor.aot.humanskills.CalnoNorHumanSkillSystem;

public final class Suppression extends class_1291 {
    public static final int DURATION = 160;
    public static final double RADIUS = 48;
    /**
     * Registered while the class initializes, under the id "re-legal-aot:royal_suppression".
     */
    public static final class_6880<class_1291> EFFECT = register();

    private Suppression() {
        super(class_4081.field_18272, 0xA875D2);
    }

    private static class_6880<class_1291> register() {
        class_1291 effect = class_2378.method_10230(
                class_7923.field_41174,
                class_2960.method_60655("re-legal-aot", "royal_suppression"),
                new Suppression()
        );
        return class_7923.field_41174.method_47983(effect);
    }

    /**
     * The empty body is enough: any call loads and initializes the class, and that runs register()
     * through EFFECT's initializer.
     */
    public static void init() {
    }

    public static boolean active(class_1297 entity) {
        if (entity == null) {
            return false;
        }
        if (entity instanceof class_1309 living && living.method_6059(EFFECT)) {
            return true;
        }
        // A player without the effect still counts when the ShifterTitan they are mounted on has
        // it.
        return entity instanceof class_1657 player
                && player.method_5854() instanceof class_1309 mount
                && mount instanceof ShifterTitan
                && mount.method_6059(EFFECT);
    }

    /**
     * One reflective call: a method to invoke and the fixed arguments to pass to it.
     */
    private record Reset(Method method, Object[] arguments) {
    }

    // Ability reset methods are looked up per Titan class; those a class lacks are skipped.
    private static final ClassValue<List<Reset>> RESETS = new ClassValue<>() {
        @Override
        protected List<Reset> computeValue(Class<?> type) {
            List<Reset> resets = new ArrayList<>();
            for (String name : List.of(
                    "cancelRockThrow",
                    "cancelThrowCharge",
                    "releaseGrabbedEntity",
                    "removeCrystalShell"
            )) add(resets, type, name, new Class<?>[0]);
            for (String name : List.of(
                    "setProtecting",
                    "setRoaring",
                    "setSteaming",
                    "setInfernalHeating",
                    "setBeastRoarAbilityActive",
                    "setArmDragging",
                    "setBreaching",
                    "setConsciousnessTransferActive"
            )) add(resets, type, name, new Class<?>[]{boolean.class}, false);
            add(resets, type, "setHardeningMode", new Class<?>[]{int.class}, 0);
            return List.copyOf(resets);
        }
    };

    /**
     * A method the class lacks is skipped silently, so each class keeps only the resets it
     * supports.
     */
    private static void add(List<Reset> resets, Class<?> type, String name, Class<?>[] argumentTypes, Object... arguments) {
        try {
            resets.add(new Reset(type.getMethod(name, argumentTypes), arguments));
        } catch (NoSuchMethodException ignored) {
        }
    }

    public static void interrupt(class_1309 titan) {
        // Calls each cached reset on this Titan in list order. Any reflective failure, including
        // an exception thrown by the method itself, is rethrown unchecked with the method name.
        for (Reset reset : RESETS.get(titan.getClass())) {
            try {
                reset.method().invoke(titan, reset.arguments());
            } catch (ReflectiveOperationException exception) {
                throw new IllegalStateException(
                        "Cannot interrupt Titan ability " + reset.method().getName(),
                        exception
                );
            }
        }
    }

    public static boolean apply(class_1309 titan) {
        // Returns false, changing nothing, unless the target is a ShifterTitan that passes both
        // state checks.
        if (!(titan instanceof ShifterTitan) || !titan.method_5805() || titan.method_37908().method_8608()) {
            return false;
        }
        // If the effect is refused, nothing else happens: the rider is untouched and no abilities
        // are interrupted.
        if (!titan.method_6092(new class_1293(EFFECT, DURATION, 0, false, false, true))) {
            return false;
        }
        class_3222 rider = CalnoNorPlayerTitanOwner.rider(titan);
        if (rider != null) {
            rider.method_6092(new class_1293(EFFECT, DURATION, 0, false, false, true));
            // The rider's cached skill data is forgotten before each listed skill effect is
            // cleared, and FamilyAbilities.sync runs last so it sees the cleared state.
            CalnoNorHumanSkillSystem.forget(rider.method_5667());
            for (String skill : List.of(
                    "absolute_order",
                    "founder_roar",
                    "founder_roar_ally",
                    "ackerman_awakening",
                    "hatred_of_titans",
                    "refined_maneuver",
                    "war_command",
                    "covering_shot"
            )) CalnoNorHumanSkillState.clearEffect(rider, skill);
            FamilyAbilities.sync(rider);
        }
        // Abilities are interrupted only after the effect has been applied, and this step runs
        // whether or not there is a rider.
        interrupt(titan);
        return true;
    }
}
