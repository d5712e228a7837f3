/*
 * Clears the mod's per-server and per-player state from one place. shutdown calls each system's
 * shutdown in a fixed sequence and passes the server only to the two carrier managers; disconnect
 * makes five systems forget one player's UUID and calls the Ackerman awakening system's disconnect
 * hook.
 */
package calnonor.aot;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

import calnonor.aot.ackerman.CalnoNorAckermanAwakening;
import calnonor.aot.balance.CalnoNorTitanBattleAi;
import calnonor.aot.balance.CalnoNorTitanCombatState;
import calnonor.aot.balance.CalnoNorTitanHealthGuard;
import calnonor.aot.family.CalnoNorFamilySkillSystem;
import calnonor.aot.humanskills.CalnoNorHumanSkillSystem;
import calnonor.aot.network.RaidNetworking;
import calnonor.aot.progression.CalnoNorPlayerProgression;
import calnonor.aot.progression.CalnoNorPureTitanNapeProgress;
import calnonor.aot.progression.CalnoNorTitanProgression;
import calnonor.aot.skill.AttackCrystalCocoonAbility;
import calnonor.aot.variant.CalnoNorAttackVariantProgress;
import calnonor.aot.variant.CalnoNorFourArmsVariantProgress;

public final class CalnoNorRuntimeState {
    private CalnoNorRuntimeState() {}

    public static void shutdown(MinecraftServer server) {
        ReflyReissManager.shutdown();
        CarlosFritzManager.shutdown();
        JohnVictorManager.shutdown();
        LeviQuest8Manager.shutdown();
        LeviQuest9Manager.shutdown();
        LeviQuestSystem.shutdown();
        CalnoNorTargetBossBarManager.shutdown();
        CalnoNorTitanTransformation.shutdown();
        ReissChapelGenerator.shutdown();
        ZekesVisionHelper.shutdown();
        CalnoNorTitanBattleAi.shutdown();
        CalnoNorTitanCombatState.shutdown();
        CalnoNorTitanHealthGuard.shutdown();
        CalnoNorFamilySkillSystem.shutdown();
        CalnoNorHumanSkillSystem.shutdown();
        RaidNetworking.shutdown();
        CalnoNorPlayerProgression.shutdown();
        CalnoNorTitanProgression.shutdown();
        CalnoNorPureTitanNapeProgress.shutdown();
        CalnoNorAttackVariantProgress.shutdown();
        CalnoNorFourArmsVariantProgress.shutdown();
        CalnoNorAckermanAwakening.shutdown();
        AttackCrystalCocoonAbility.shutdown();
        // The two carrier managers come last, and they are the only calls here that receive the
        // server.
        ShifterCarrierRespawnManager.shutdown(server);
        WallCarrierRosterManager.shutdown(server);
    }

    /**
     * Clears one player's entries from six systems; any system not listed gets no per-player
     * cleanup from this method.
     */
    public static void disconnect(UUID playerId) {
        CalnoNorHumanSkillSystem.forget(playerId);
        CalnoNorPlayerProgression.forget(playerId);
        CalnoNorTitanTransformation.forget(playerId);
        ZekesVisionHelper.forget(playerId);
        RaidNetworking.forget(playerId);
        CalnoNorAckermanAwakening.onDisconnect(playerId);
    }
}
