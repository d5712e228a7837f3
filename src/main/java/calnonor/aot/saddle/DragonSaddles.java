/*
 * Keeps saddle ownership as a tag on the player rather than on the dragon. A rider holding
 * EQUIPPED counts as saddled, and sync mirrors that onto the dragon through DragonSaddleAccess on
 * the server. Another player equips the saddle by using the SADDLE item on the dragon or on one of
 * its nape or eye parts; this flows through interact into equip. The rider takes it off with the
 * calnonor saddle remove command, which drops the tag and hands back an item. COPY_FROM carries
 * the tag over when the player entity is replaced.
 */
package calnonor.aot.saddle;

import daot.AttackTitanEyeEntity;
import daot.AttackTitanNapeEntity;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import calnonor.aot.dragon.RedDragonEntity;
import calnonor.aot.structures.TowerDragonEntity;

/** Red Dragon saddle equip and remove rules. */
public final class DragonSaddles implements ModInitializer {
    /**
     * A player holding this tag stores exactly one saddle; the tag is the only record of
     * ownership.
     */
    public static final String EQUIPPED = "calnonor_red_dragon_saddle";
    public static final String NBT = "CalnoNorRedDragonSaddle";
    /**
     * The item is registered while the class initializes, under the re-legal-aot namespace used by
     * id.
     */
    public static final class_1792 SADDLE = class_2378.method_10230(class_7923.field_41178,
            id("red_dragon_saddle"), new DragonSaddleItem());

    public static class_2960 id(String path) {
        return class_2960.method_60655("re-legal-aot", path);
    }

    /** Returns whether this player carries the equipped-saddle tag. */
    public static boolean ownsSaddle(class_1657 player) {
        return player != null && player.method_5752().contains(EQUIPPED);
    }

    /** Sends a localized action-bar message to the player. */
    public static void message(class_1657 player, String key) {
        player.method_7353(class_2561.method_43471("message.calnonor.dragon_saddle." + key), true);
    }

    /** Whether the player is the dragon's shifter and in the same world. */
    public static boolean owner(class_1657 player, RedDragonEntity dragon) {
        // A TowerDragonEntity never counts as owned, and a player in another world fails even when
        // the shifter UUID matches.
        return player != null && dragon != null && !(dragon instanceof TowerDragonEntity)
                && player.method_5667().equals(dragon.getShifterUUID()) && player.method_37908() == dragon.method_37908();
    }

    /** Copies the player's saddle state to the dragon on the server. */
    public static void sync(RedDragonEntity dragon, class_1657 player) {
        // The flag is true only when the player is the dragon's shifter and holds the tag, so
        // passing any other player clears it.
        if (dragon instanceof DragonSaddleAccess access && !dragon.method_37908().method_8608())
            access.calnonor$setDragonSaddle(owner(player, dragon) && ownsSaddle(player));
    }

    private static RedDragonEntity clickedDragon(class_1297 entity) {
        if (entity instanceof RedDragonEntity dragon) return dragon;
        // A click on a nape or eye part resolves to its parent titan when that titan is a
        // RedDragonEntity; any other entity yields null.
        if (entity instanceof AttackTitanNapeEntity part && part.getParentTitan() instanceof RedDragonEntity dragon) return dragon;
        return entity instanceof AttackTitanEyeEntity part && part.getParentTitan() instanceof RedDragonEntity dragon ? dragon : null;
    }

    /** Resolves the clicked entity or body part to a Red Dragon and tries to equip it. */
    public static class_1269 interact(class_1657 player, class_1297 entity, class_1799 stack) {
        RedDragonEntity dragon = clickedDragon(entity);
        // A non-dragon target returns field_5811, the same result the use callback returns for
        // non-saddle stacks.
        return dragon == null ? class_1269.field_5811 : equip(player, dragon, stack, entity);
    }

    public static class_1269 equip(class_1657 player, RedDragonEntity dragon, class_1799 stack) {
        // This public overload uses the dragon itself as the clicked entity for the reach check.
        return equip(player, dragon, stack, dragon);
    }

    private static class_1269 equip(class_1657 player, RedDragonEntity dragon, class_1799 stack, class_1297 clicked) {
        // The checks run in a fixed order, and only the first failure sends its message. For
        // example, a far-away player holding the wrong item hears own_dragon, not too_far.
        if (player == null || dragon == null) return class_1269.field_5814;
        // Client and server both run the checks up to the rider test, but only the server sends
        // messages.
        boolean client = player.method_37908().method_8608();
        if (dragon instanceof TowerDragonEntity || player.method_37908() != dragon.method_37908()
                || player.method_7325() || !player.method_5805() || !dragon.method_5805()
                || dragon.isDefeated() || dragon.isIncapacitated()) {
            if (!client) message(player, "own_dragon");
            return class_1269.field_5814;
        }
        if (stack == null || stack.method_7960() || !stack.method_31574(SADDLE)) {
            if (!client) message(player, "own_dragon");
            return class_1269.field_5814;
        }
        // Neither the dragon's shifter nor anyone riding it can saddle it; a different player must
        // do it.
        if (player.method_5667().equals(dragon.getShifterUUID()) || player.method_5854() == dragon) {
            if (!client) message(player, "other_player");
            return class_1269.field_5814;
        }
        if (dragon.isTransforming() || dragon.isDismounting()) {
            if (!client) message(player, "busy");
            return class_1269.field_5814;
        }
        // Reach is measured to the clicked entity with no extra margin, so a nape within reach
        // passes even when the dragon's body is farther away.
        if (!player.method_56094(clicked, 0.0)) {
            if (!client) message(player, "too_far");
            return class_1269.field_5814;
        }
        // The client reports success here; the rider and tag checks below run only on the server.
        if (client) return class_1269.method_29236(true);
        // The dragon's controlling passenger must be a living, non-spectator player who owns it
        // and is riding it directly. The saddle is stored on that rider, not on the player who
        // clicks.
        if (!(dragon.method_5642() instanceof class_1657 rider) || !owner(rider, dragon)
                || rider.method_5854() != dragon || !rider.method_5805() || rider.method_7325()) {
            message(player, "own_dragon");
            return class_1269.field_5814;
        }
        if (ownsSaddle(rider)) {
            // The dragon is resynced even on refusal, so its flag matches the rider's tag.
            sync(dragon, rider);
            message(player, "already");
            return class_1269.field_5814;
        }
        // Adding the tag can fail; in that case nothing is consumed.
        if (!rider.method_5780(EQUIPPED)) {
            message(player, "storage_full");
            return class_1269.field_5814;
        }
        // Creative players keep their item; anyone else uses up the single saddle in the stack.
        if (!player.method_7337()) stack.method_7934(1);
        sync(dragon, rider);
        message(player, "equipped");
        message(rider, "equipped");
        return class_1269.method_29236(false);
    }

    /**
     * Returns 1 on success and 0 on any refusal, which becomes the command result. Removal works
     * whether or not the player is riding, but a transforming or dismounting mount blocks it.
     */
    public static int remove(class_3222 player) {
        if (!ownsSaddle(player)) {
            message(player, "none");
            return 0;
        }
        if (player.method_5854() instanceof RedDragonEntity dragon && (dragon.isTransforming() || dragon.isDismounting())) {
            message(player, "busy");
            return 0;
        }
        // If the tag cannot be removed, no item is given back and no message is sent.
        if (!player.method_5738(EQUIPPED)) return 0;
        // The tag is already gone here, so sync clears the flag on a mount the player owns.
        if (player.method_5854() instanceof RedDragonEntity dragon && owner(player, dragon)) sync(dragon, player);
        // A new single saddle replaces the one recorded by the tag.
        player.method_31548().method_7398(new class_1799(SADDLE));
        message(player, "removed");
        return 1;
    }

    /** Carries the saddle tag over from the old player to the replacement player. */
    public static void copy(class_1657 old, class_1657 replacement) {
        // With the same instance on both sides, the removal below would erase the tag for good.
        if (old == replacement) return;
        // Clearing first makes the replacement end with the tag exactly when old had it, whatever
        // it carried before.
        replacement.method_5738(EQUIPPED);
        if (ownsSaddle(old)) replacement.method_5780(EQUIPPED);
    }

    @Override
    public void onInitialize() {
        ItemGroupEvents.modifyEntriesEvent(class_5321.method_29179(class_7924.field_44688,
                id("main"))).register(entries -> entries.method_45421(SADDLE));
        ServerPlayerEvents.COPY_FROM.register((old, replacement, alive) -> copy(old, replacement));
        // Every entity use with a saddle in hand goes through interact, whichever hand holds it.
        UseEntityCallback.EVENT.register((player, level, hand, entity, hit) -> {
            class_1799 stack = player.method_5998(hand);
            return stack.method_31574(SADDLE) ? interact(player, entity, stack) : class_1269.field_5811;
        });
        CommandRegistrationCallback.EVENT.register((dispatcher, registry, environment) ->
                dispatcher.register(class_2170.method_9247("calnonor").then(class_2170.method_9247("saddle")
                        .then(class_2170.method_9247("remove").executes(context -> {
                            class_2168 source = context.getSource();
                            class_3222 player = source.method_44023();
                            // A console or other non-player source gets a message and the result
                            // 0.
                            if (player == null) {
                                source.method_9213(class_2561.method_43471("message.calnonor.dragon_saddle.player"));
                                return 0;
                            }
                            return remove(player);
                        })))));
    }
}
