/*
 * Picks GeckoLib animation clips for a colossal titan entity across three controllers: one for the
 * shift clip, one for the lower body and one for the upper body and actions. It also decides
 * whether held rocks should render. Each controller callback reads flags from the entity, and from
 * the power state it is cast to, then returns STOP or plays a named clip. Rock phases 1 to 3 drive
 * both halves: movement stops in phases 1 and 3 so the action clip plays alone, while phase 2
 * pairs a lower throw-idle clip with an upper one.
 */
package calnonor.aot.skill;

import daot.ColossalTitanEntity;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;

public final class BeastColossalAnimations {
    private BeastColossalAnimations() {
    }

    /**
     * When loop is true the clip repeats; otherwise it plays once through.
     */
    private static PlayState play(
        AnimationState<ColossalTitanEntity> state,
        String anim,
        boolean loop
    ) {
        return state.setAndContinue(loop
            ? RawAnimation.begin().thenLoop(anim)
            : RawAnimation.begin().thenPlay(anim));
    }

    // --- SHIFT ---

    public static PlayState shift(AnimationState<ColossalTitanEntity> state) {
        ColossalTitanEntity titan = state.getAnimatable();
        return titan.isTransforming()
            ? play(state, "shift", false)
            : PlayState.STOP;
    }

    // --- MOVEMENT (lower body / legs) ---

    public static PlayState movement(AnimationState<ColossalTitanEntity> state) {
        ColossalTitanEntity titan = state.getAnimatable();
        // This cast throws if the titan does not implement CalnoNorBeastColossalPowerState.
        CalnoNorBeastColossalPowerState powers = (CalnoNorBeastColossalPowerState) titan;

        // Blends into the next clip over 6 ticks, quicker than the action controller's 10.
        state.getController().transitionLength(6);

        // Each early STOP covers a state that the action or shift controller animates instead,
        // leaving the legs without a clip of their own.
        if (titan.isDefeated() || titan.isTransforming() || titan.isDismounting()) return PlayState.STOP;
        if (powers.calnonor$getRockPhase() == 1 || powers.calnonor$getRockPhase() == 3) return PlayState.STOP;
        if (powers.calnonor$isBeastRoaring()) return PlayState.STOP;
        if (titan.isVentingAny()) return PlayState.STOP;
        if (titan.isKicking() || titan.isArmDragging()) return PlayState.STOP;

        if (powers.calnonor$getRockPhase() == 2) {
            return play(state, titan.isMoving() ? "throw_walk" : "throwidle_lower", true);
        }
        return play(state, titan.isMoving() ? "walk" : "idle", true);
    }

    // --- ACTION (upper body + actions) ---

    public static PlayState action(AnimationState<ColossalTitanEntity> state) {
        ColossalTitanEntity titan = state.getAnimatable();
        CalnoNorBeastColossalPowerState powers = (CalnoNorBeastColossalPowerState) titan;

        state.getController().transitionLength(10);

        if (titan.isTransforming()) return PlayState.STOP;

        // Death is checked before dismount and the rock phases, so it overrides them.
        if (titan.isDefeated()) {
            return play(state, "death", false);
        }
        if (titan.isDismounting()) {
            // Unlike play, this holds the clip's last frame after it ends.
            return state.setAndContinue(RawAnimation.begin().thenPlayAndHold("dismount"));
        }
        if (powers.calnonor$getRockPhase() == 1) {
            return play(state, powers.calnonor$isBigRock() ? "rockgrab_big" : "rockgrab", false);
        }
        if (powers.calnonor$getRockPhase() == 3) {
            return play(state, powers.calnonor$isBigRock() ? "throw_big" : "throw", false);
        }
        if (powers.calnonor$getRockPhase() == 2) {
            return play(state, powers.calnonor$isBigRock() ? "throwidle_upper_big" : "throwidle_upper", true);
        }
        if (powers.calnonor$isBeastRoaring() || titan.isVentingAny()) {
            return play(state, "roar", false);
        }
        if (titan.isKicking() || titan.isArmDragging()) {
            // Kick and ground-tear cut in with no blending, at normal speed.
            state.getController().transitionLength(0).setAnimationSpeed(1.0);
            return play(state, titan.isKicking() ? "colossal_kick" : "colossal_ground_tear", false);
        }
        if (titan.isTitanAttacking()) {
            // An attack number of 1 selects attack1, and any other value selects attack2.
            return play(state, titan.getAttackNumber() == 1 ? "attack1" : "attack2", false);
        }
        return play(state, titan.isMoving() ? "walk_upper" : "idle_upper", true);
    }

    // --- HELPERS ---

    public static boolean showRocks(CalnoNorBeastColossalPowerState powers) {
        // Rocks show in phases 1 and 2, and in phase 3 only while throw elapsed is under 44. For
        // example, 43 shows them and 44 hides them; any other phase hides them.
        return powers.calnonor$getRockPhase() == 1
            || powers.calnonor$getRockPhase() == 2
            || (powers.calnonor$getRockPhase() == 3 && powers.calnonor$getThrowElapsed() < 44);
    }
}
