/*
 * Registers the progression packets and pushes a full progression snapshot to a client. Each
 * request is queued with context.server().execute. Division choices and skill unlocks report
 * failures to the player. All three handlers run CalnoNorPlayerProgression.tickPlayer before sync,
 * so the snapshot includes whatever the tick updates. sync also triggers the human-skill and
 * combat-stance syncs, so one call refreshes all three client views.
 */
package calnonor.aot.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_3222;

import calnonor.aot.CalnoNorGameRules;
import calnonor.aot.family.CalnoNorFamilySystem;
import calnonor.aot.i18n.CalnoNorServerI18n;
import calnonor.aot.progression.CalnoNorPlayerProgression;

@SuppressWarnings("null")
public final class CalnoNorProgressionNetworking {
    private CalnoNorProgressionNetworking() { }
    public static void register() {
        PayloadTypeRegistry.playC2S().register(CalnoNorProgressionPayloads.RequestProgression.TYPE, CalnoNorProgressionPayloads.RequestProgression.CODEC);
        PayloadTypeRegistry.playC2S().register(CalnoNorProgressionPayloads.ChooseDivision.TYPE, CalnoNorProgressionPayloads.ChooseDivision.CODEC);
        PayloadTypeRegistry.playC2S().register(CalnoNorProgressionPayloads.UnlockProgressionSkill.TYPE, CalnoNorProgressionPayloads.UnlockProgressionSkill.CODEC);
        PayloadTypeRegistry.playS2C().register(CalnoNorProgressionPayloads.SyncProgression.TYPE, CalnoNorProgressionPayloads.SyncProgression.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(CalnoNorProgressionPayloads.RequestProgression.TYPE, (payload, context) -> context.server().execute(() -> {
            class_3222 player = context.player();
            CalnoNorPlayerProgression.tickPlayer(player);
            // The open-screen flag is true only when action is exactly "open"; "open".equals also
            // gives false for a null action.
            sync(player, "open".equals(payload.action()));
        }));
        ServerPlayNetworking.registerGlobalReceiver(CalnoNorProgressionPayloads.ChooseDivision.TYPE, (payload, context) -> context.server().execute(() -> {
            class_3222 player = context.player();
            CalnoNorPlayerProgression.UnlockResult result = CalnoNorPlayerProgression.chooseDivision(player, payload.divisionId());
            // A failed division choice sends the translated result text through method_7353. The
            // tick and sync still run either way.
            if (!result.success()) player.method_7353(CalnoNorServerI18n.result(result.message()).method_27661().method_27692(class_124.field_1061), true);
            CalnoNorPlayerProgression.tickPlayer(player);
            sync(player, false);
        }));
        ServerPlayNetworking.registerGlobalReceiver(CalnoNorProgressionPayloads.UnlockProgressionSkill.TYPE, (payload, context) -> context.server().execute(() -> {
            class_3222 player = context.player();
            CalnoNorPlayerProgression.UnlockResult result = CalnoNorPlayerProgression.unlock(player, payload.skillId());
            // Same failure handling as a division choice, for progression skill unlocks.
            if (!result.success()) player.method_7353(CalnoNorServerI18n.result(result.message()).method_27661().method_27692(class_124.field_1061), true);
            CalnoNorPlayerProgression.tickPlayer(player);
            sync(player, false);
        }));
    }
    /**
     * Unlike the other sync methods in this package, this one has no null check, so the player
     * passed in must be non-null.
     */
    public static void sync(class_3222 player, boolean openScreen) {
        // The last field packs six ";"-separated values: serialized unlocks, the legendary value,
        // the open flag, the division id, the family id and the CUSTOM_HUD game rule as "1" or
        // "0". For example, openScreen true with the rule off ends "...;1;<division>;<family>;0".
        ServerPlayNetworking.send(player, new CalnoNorProgressionPayloads.SyncProgression(
                CalnoNorPlayerProgression.getLevel(player),
                CalnoNorPlayerProgression.getXp(player),
                CalnoNorPlayerProgression.xpIntoCurrentLevel(player),
                CalnoNorPlayerProgression.xpNeededForCurrentLevel(player),
                CalnoNorPlayerProgression.availableSkillPoints(player),
                CalnoNorPlayerProgression.serializeUnlocked(player) + ";" + CalnoNorPlayerProgression.legendary(player) + ";" + (openScreen ? "1" : "0") + ";" + CalnoNorPlayerProgression.division(player).id() + ";" + CalnoNorFamilySystem.family(player).id() + ";" + (player.method_51469().method_8450().method_8355(CalnoNorGameRules.CUSTOM_HUD) ? "1" : "0")
        ));
        // Human-skill and stance state follow the progression packet, and the stance sync is
        // always sent with false.
        CalnoNorHumanSkillNetworking.sync(player);
        CalnoNorCombatStanceNetworking.sync(player, false);
    }
}
