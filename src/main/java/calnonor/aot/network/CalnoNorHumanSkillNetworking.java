/*
 * Registers the human-skill packet types and the server receivers for them, and sends skill state
 * back to clients. Each client request (request sync, unlock, assign, move, clear, use) is queued
 * with context.server().execute. It then changes CalnoNorHumanSkillState or runs
 * CalnoNorHumanSkillSystem, and ends with a sync so the client's view matches the server's. sync
 * packs the unlocked set, the slots, cooldowns and effects into one Sync payload, and broadcastFx
 * sends one Fx payload to players near the source. register must run before any of these payloads
 * is sent or received.
 */
package calnonor.aot.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import calnonor.aot.humanskills.CalnoNorHumanSkillCatalog;
import calnonor.aot.humanskills.CalnoNorHumanSkillState;
import calnonor.aot.humanskills.CalnoNorHumanSkillSystem;
import calnonor.aot.i18n.CalnoNorServerI18n;
import calnonor.aot.progression.CalnoNorPlayerProgression;

public final class CalnoNorHumanSkillNetworking {
    private CalnoNorHumanSkillNetworking() { }
    /**
     * Six client-to-server types and two server-to-client types are registered for their direction
     * before the receivers that handle them.
     */
    public static void register() {
        PayloadTypeRegistry.playC2S().register(CalnoNorHumanSkillPayloads.RequestSync.TYPE, CalnoNorHumanSkillPayloads.RequestSync.CODEC);
        PayloadTypeRegistry.playC2S().register(CalnoNorHumanSkillPayloads.Unlock.TYPE, CalnoNorHumanSkillPayloads.Unlock.CODEC);
        PayloadTypeRegistry.playC2S().register(CalnoNorHumanSkillPayloads.Assign.TYPE, CalnoNorHumanSkillPayloads.Assign.CODEC);
        PayloadTypeRegistry.playC2S().register(CalnoNorHumanSkillPayloads.Move.TYPE, CalnoNorHumanSkillPayloads.Move.CODEC);
        PayloadTypeRegistry.playC2S().register(CalnoNorHumanSkillPayloads.Clear.TYPE, CalnoNorHumanSkillPayloads.Clear.CODEC);
        PayloadTypeRegistry.playC2S().register(CalnoNorHumanSkillPayloads.UseSlot.TYPE, CalnoNorHumanSkillPayloads.UseSlot.CODEC);
        PayloadTypeRegistry.playS2C().register(CalnoNorHumanSkillPayloads.Sync.TYPE, CalnoNorHumanSkillPayloads.Sync.CODEC);
        PayloadTypeRegistry.playS2C().register(CalnoNorHumanSkillPayloads.Fx.TYPE, CalnoNorHumanSkillPayloads.Fx.CODEC);

        ServerPlayNetworking.registerGlobalReceiver(CalnoNorHumanSkillPayloads.RequestSync.TYPE, (payload, context) -> context.server().execute(() -> sync(context.player())));
        ServerPlayNetworking.registerGlobalReceiver(CalnoNorHumanSkillPayloads.Unlock.TYPE, (payload, context) -> context.server().execute(() -> {
            class_3222 player = context.player();
            CalnoNorPlayerProgression.UnlockResult result = CalnoNorHumanSkillState.unlock(player, payload.skillId());
            // Only a failed unlock produces a message: the translated result text, passed to
            // method_7353 on the player.
            if (!result.success()) player.method_7353(CalnoNorServerI18n.result(result.message()).method_27661().method_27692(class_124.field_1061), true);
            // This sends the progression payload, and that method ends by calling this class's
            // sync, so slots and cooldowns are refreshed as well.
            CalnoNorProgressionNetworking.sync(player, false);
        }));
        ServerPlayNetworking.registerGlobalReceiver(CalnoNorHumanSkillPayloads.Assign.TYPE, (payload, context) -> context.server().execute(() -> assign(context.player(), payload.slot(), payload.skillId())));
        ServerPlayNetworking.registerGlobalReceiver(CalnoNorHumanSkillPayloads.Move.TYPE, (payload, context) -> context.server().execute(() -> move(context.player(), payload.fromSlot(), payload.toSlot())));
        ServerPlayNetworking.registerGlobalReceiver(CalnoNorHumanSkillPayloads.Clear.TYPE, (payload, context) -> context.server().execute(() -> {
            CalnoNorHumanSkillState.setSlot(context.player(), payload.slot(), "");
            sync(context.player());
        }));
        ServerPlayNetworking.registerGlobalReceiver(CalnoNorHumanSkillPayloads.UseSlot.TYPE, (payload, context) -> context.server().execute(() -> {
            // The sync after the use lets the client see any cooldown or effect the use started.
            CalnoNorHumanSkillSystem.useSlot(context.player(), payload.slot());
            sync(context.player());
        }));
    }
    /**
     * A null player is ignored. The four strings come from the CalnoNorHumanSkillState serializers
     * in the order the Sync record declares them.
     */
    public static void sync(class_3222 player) {
        if (player == null) return;
        ServerPlayNetworking.send(player, new CalnoNorHumanSkillPayloads.Sync(
                CalnoNorHumanSkillState.serializeUnlocked(player),
                CalnoNorHumanSkillState.serializeSlots(player),
                CalnoNorHumanSkillState.serializeCooldowns(player),
                CalnoNorHumanSkillState.serializeEffects(player)
        ));
    }
    /**
     * Does nothing if the source or its method_51469 value is null. One Fx payload is built and
     * reused for every viewer; it holds the source's method_5628 id, the skill id and the
     * animation action.
     */
    public static void broadcastFx(class_3222 source, String skillId, int animAction) {
        if (source == null || source.method_51469() == null) return;
        CalnoNorHumanSkillPayloads.Fx payload = new CalnoNorHumanSkillPayloads.Fx(source.method_5628(), skillId, animAction);
        for (class_3222 viewer : source.method_51469().method_18456()) {
            // Only viewers whose method_5858 value against the source is at most 16384.0 receive
            // the payload.
            if (viewer.method_5858(source) <= 16384.0) ServerPlayNetworking.send(viewer, payload);
        }
    }
    private static void assign(class_3222 player, int slot, String id) {
        // Slots outside 0–8 are dropped with no message and no sync.
        if (slot < 0 || slot >= 9) return;
        // Unknown or still-locked ids are refused with a message, and the sync re-sends the
        // server's real slots.
        if (!CalnoNorHumanSkillCatalog.exists(id) || !CalnoNorHumanSkillState.isUnlocked(player, id)) {
            player.method_7353(class_2561.method_43471("message.calnonor.human_skill.still_locked").method_27692(class_124.field_1061), true);
            sync(player); return;
        }
        // existing is the slot already holding id, or negative when no slot does. displaced is
        // whatever the target slot holds now.
        int existing = CalnoNorHumanSkillState.findSlot(player, id);
        String displaced = CalnoNorHumanSkillState.getSlot(player, slot);
        if (existing == slot) { sync(player); return; }
        // If the skill sits in another slot, the two slots swap. With slot 0 = A and slot 1 = B,
        // assigning A to slot 1 gives slot 0 = B and slot 1 = A. If the skill was in no slot, the
        // displaced id is overwritten.
        if (existing >= 0) CalnoNorHumanSkillState.setSlot(player, existing, displaced);
        CalnoNorHumanSkillState.setSlot(player, slot, id);
        sync(player);
    }
    /**
     * Both indices must be 0–8 and must differ; otherwise the call returns without a sync. Both
     * values are read before either write so the swap keeps each value.
     */
    private static void move(class_3222 player, int from, int to) {
        if (from < 0 || from >= 9 || to < 0 || to >= 9 || from == to) return;
        String a = CalnoNorHumanSkillState.getSlot(player, from);
        String b = CalnoNorHumanSkillState.getSlot(player, to);
        CalnoNorHumanSkillState.setSlot(player, from, b);
        CalnoNorHumanSkillState.setSlot(player, to, a);
        sync(player);
    }
}
