// Stand-in for the base mod's player ODM animations (package daot): per player one-shot clips (attacks, spear
// throws, remote actions) on body or arms, with their end ticks, read by the player's animation predicates.
package daot;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_2960;
import net.minecraft.class_310;

public final class ODMAnimationHandler {
    private static final Map<UUID, PlayerAnimState> playerStates = new HashMap<>();
    private static final class_2960 ATTACK = clip("attack"), SPEAR_LEFT = clip("thunder_spear_left"),
            SPEAR_RIGHT = clip("thunder_spear_right"), SPIN = clip("spin");
    private static final Set<class_2960> ONESHOTS = Set.of(ATTACK, SPEAR_LEFT, SPEAR_RIGHT, SPIN);
    /** While set, a charged attack holds its pose. */
    static boolean chargeHoldPaused;

    private ODMAnimationHandler() {
    }

    private static final class PlayerAnimState {
        class_2960 oneshotAnim;
        long oneshotEndTick, armsFadeOutEndTick;
        boolean oneshotForceRestart, oneshotOnArms, armsRestart;
    }

    private static class_2960 clip(String name) {
        return class_2960.method_60655(DannysAot.MOD_ID, "player." + name);
    }

    public static void triggerAttack() {
        playLocal(ATTACK, 10, false);
    }

    public static void triggerThunderSpear(boolean left) {
        playLocal(left ? SPEAR_LEFT : SPEAR_RIGHT, 12, true);
    }

    /** Another player's action: 7 and 8 are right and left spear throws, 6 the spin, anything else an attack. */
    public static void applyRemoteAction(int entityId, int action) {
        class_310 client = class_310.method_1551();
        class_1297 entity = client.field_1687 == null ? null : client.field_1687.method_8469(entityId);
        if (entity == null) return;
        class_2960 anim = action == 7 ? SPEAR_RIGHT : action == 8 ? SPEAR_LEFT : action == 6 ? SPIN : ATTACK;
        play(entity.method_5667(), anim, client.field_1687.method_8510() + 12, action == 7 || action == 8);
    }

    private static void playLocal(class_2960 anim, int ticks, boolean arms) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 != null) play(client.field_1724.method_5667(), anim, client.field_1687.method_8510() + ticks, arms);
    }

    private static void play(UUID player, class_2960 anim, long endTick, boolean arms) {
        PlayerAnimState state = playerStates.computeIfAbsent(player, id -> new PlayerAnimState());
        state.oneshotAnim = anim;
        state.oneshotEndTick = endTick;
        state.oneshotOnArms = arms;
        state.oneshotForceRestart = !arms;
        state.armsRestart = arms;
    }

    static boolean isOneshotAnimation(class_2960 id) {
        return ONESHOTS.contains(id);
    }

    static boolean shouldSkipFadeFrom(class_2960 id) {
        return SPIN.equals(id);
    }

    /** Whether the body layer plays a clip (or holds a charge) at this tick. */
    static boolean animationPredicate(UUID player, long tick) {
        PlayerAnimState state = playerStates.get(player);
        return chargeHoldPaused || state != null && !state.oneshotOnArms && state.oneshotEndTick > tick && isOneshotAnimation(state.oneshotAnim);
    }

    /** Whether the arms layer plays a clip (or holds a charge) at this tick. */
    static boolean armsPredicate(UUID player, long tick) {
        PlayerAnimState state = playerStates.get(player);
        return chargeHoldPaused || state != null && state.oneshotOnArms && state.oneshotEndTick > tick;
    }
}
