/*
 * Temporary fighter bound by bind() to a player and a Ymir body, with an expiry and identifying
 * tags. Each server tick it is discarded once expired, unbound, or when the player or body is
 * gone, not piloting, not operational, fails YmirProgress.owns or is over 360 blocks away. Every
 * 10 ticks it takes YmirCombat's directed target or walks back to the body, and method_5980 only
 * accepts targets YmirCombat.enemy approves. A save marks it ephemeral and a load leaves it
 * unbound, so a reloaded echo is removed.
 */
package calnonor.aot.ymir;

import daot.SmallTitanEntity;

import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

import calnonor.aot.skill.YmirCombat;

/** Ephemeral combat image. A loaded copy is discarded, and it disappears when its Ymir is gone or too far away. */
public class YmirEchoEntity extends SmallTitanEntity {
    private UUID owner;
    private UUID body;
    private long expires;
    private boolean initialized;

    public YmirEchoEntity(class_1299<? extends YmirEchoEntity> type, class_1937 world) { super(type, world); }

    public static class_5132.class_5133 createAttributes() {
        // Overrides two base attribute values, to 90 and 12, on top of the parent's builder.
        return SmallTitanEntity.createAttributes().method_26868(class_5134.field_23716, 90D).method_26868(class_5134.field_23721, 12D);
    }

    public void bind(class_3222 player, YmirEntity ymir, int duration) {
        owner = player.method_5667();
        body = ymir.method_5667();
        expires = method_37908().method_8510() + duration;
        initialized = true;
        // Two of these tags embed the owner's UUID, making them distinct per player.
        method_5780("calnonor_ymir_echo");
        method_5780("calnonor_ymir_echo_owner:" + owner);
        method_5780("calnonor_cosmic_star_rage");
        method_5780("calnonor_cosmic_summoner:" + owner);
        method_5971();
        setTextureVariant(0);
    }

    public UUID ownerId() { return owner; }
    @Override public boolean isNightSleeping() { return false; }

    @Override public void method_5980(class_1309 target) {
        // A null target is always passed through to clear targeting; other targets are silently
        // ignored off the server, before bind(), or when the player or body cannot be found.
        if (target == null) { super.method_5980(null); return; }
        if (!initialized || !(method_37908() instanceof class_3218 server)) return;
        class_3222 player = server.method_8503().method_3760().method_14602(owner);
        class_1297 bodyEntity = server.method_14190(body);
        if (player != null && bodyEntity instanceof YmirEntity ymir && YmirCombat.enemy(player, ymir, target)) super.method_5980(target);
    }

    @Override public void method_5773() {
        if (!method_37908().field_9236) {
            if (!initialized || method_37908().method_8510() >= expires || !(method_37908() instanceof class_3218 server)) {
                method_31472();
                return;
            }
            class_3222 player = server.method_8503().method_3760().method_14602(owner);
            class_1297 bodyEntity = server.method_14190(body);
            if (player == null || !(bodyEntity instanceof YmirEntity ymir) || !ymir.pilot(player) || !ymir.operational()
                    || !YmirProgress.owns(player) || method_19538().method_1025(ymir.method_19538()) > 360D * 360D) {
                method_31472();
                return;
            }
            // With no directed target, navigation heads to the body's position at speed 1.10.
            if (field_6012 % 10 == 0) {
                class_1309 directed = YmirCombat.directedTarget(server, player, ymir);
                method_5980(directed);
                if (directed == null) method_5942().method_6337(ymir.method_23317(), ymir.method_23318(), ymir.method_23321(), 1.10D);
            }
        }
        // Reached on clients and on the server after all checks pass; each discard path returns
        // before it.
        super.method_5773();
    }

    /**
     * Both inherited hooks are emptied, so the parent's behavior there does not run for echoes.
     */
    @Override protected void method_16080(class_3218 world, class_1282 source) {}
    @Override protected void method_16078() {}

    @Override public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        nbt.method_10556("YmirEphemeral", true);
    }
    /**
     * initialized is cleared, so the first server tick after loading discards the echo.
     */
    @Override public void method_5749(class_2487 nbt) { super.method_5749(nbt); initialized = false; }
}
