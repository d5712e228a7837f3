package calnonor.aot;

import daot.DannysAot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.minecraft.class_1308;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5819;

/**
 * Spawn e tick do esquadrão de escolta da expedição de Levi.
 */
public final class EscortMissionManager {
    private EscortMissionManager() {}

    /** Spawna o esquadrão de 4 scouts ao redor do jogador. */
    public static void spawnSquad(class_3222 player, UUID instance, class_2338 destination) {
        if (player == null || instance == null || destination == null) return;
        class_3218 level = player.method_51469();

        // The seed mixes a level value with both halves of the mission UUID, so the same world and
        // instance always give the same type order and spawn offsets.
        class_5819 rng = class_5819.method_43049(level.method_8412() ^ instance.getMostSignificantBits() ^ instance.getLeastSignificantBits());

        // Cada um dos 4 recebe um tipo diferente nesta missão
        List<Integer> typeList = new ArrayList<>(List.of(0, 1, 2, 3));
        Collections.shuffle(typeList, new Random(rng.method_43055()));

        for (int i = 0; i < 4; i++) {
            ScoutEscortNpcEntity npc = CalnoNorAotEntities.SCOUT_ESCORT_NPC.method_5883(level);
            // A null entity skips its slot, so fewer than four scouts can spawn, and that slot's
            // type goes unused.
            if (npc == null) continue;
            // The base angles are a quarter turn apart (0, π/2, π, 3π/2) plus up to 0.45 rad of
            // jitter. The jitter is below π/2, so neighbours never swap order.
            double angle = Math.PI * 2.0D * i / 4.0D + rng.method_43058() * 0.45D;
            // The radius ranges from 2.0 to 3.5 blocks.
            double radius = 2.0D + rng.method_43058() * 1.5D;
            double x = player.method_23317() + Math.cos(angle) * radius;
            double z = player.method_23321() + Math.sin(angle) * radius;
            npc.method_5808(x, player.method_23318() + 0.15D, z, player.method_36454(), 0.0F);
            npc.configureMission(player.method_5667(), instance, typeList.get(i), i, destination);
            level.method_8649(npc);
        }
    }

    /** Tick global de eventos de rota — executado a cada 20 ticks. */
    public static void tick(class_3218 level) {
        // Runs only on ticks divisible by 20: tick 40 runs, tick 41 returns.
        if (level == null || level.method_8510() % 20L != 0L) return;

        for (class_3222 player : level.method_18456()) {
            if (!LeviQuestSystem.isSixthQuestActive(player)) continue;

            // Se todos os scouts morreram, a missão falha
            if (LeviQuestSystem.getSixthQuestAlive(player) <= 0) {
                LeviQuestSystem.failSixthQuest(player);
                continue;
            }

            triggerRouteEvents(level, player);
        }
    }

    /** Verifica se o jogador atingiu 34% ou 68% do caminho e dispara evento. */
    private static void triggerRouteEvents(class_3218 level, class_3222 player) {
        class_2338 origin = LeviQuestSystem.getSixthQuestOrigin(player);
        class_2338 destination = LeviQuestSystem.getSixthQuestDestination(player);
        if (origin == null || destination == null) return;

        // Distância horizontal total origem→destino
        double totalDist = Math.sqrt(horizontalSq(origin, destination));
        // Guards the division below against a near-zero total distance.
        if (totalDist < 1.0) return;

        // Progresso atual (baseado na distância horizontal do jogador ao destino)
        double distToGoal = Math.sqrt(horizontalSq(player.method_24515(), destination));
        // Clamped to 0..1, so a player farther from the goal than the origin gets 0, not a
        // negative value. For example, a total of 100 with 60 left gives 0.4, which passes the 34%
        // mark. Only distance to the goal counts, not the path taken.
        double progress = 1.0 - Math.min(1.0, distToGoal / totalDist);

        // Evento em 34%
        if (progress >= 0.34 && !LeviQuestSystem.sixthEventDone(player, 1)) {
            // The event is marked done before it runs, so it fires at most once. A jump past 68%
            // fires both events in one pass.
            LeviQuestSystem.markSixthEventDone(player, 1);
            runRandomEvent(level, player, 1);
        }

        // Evento em 68%
        if (progress >= 0.68 && !LeviQuestSystem.sixthEventDone(player, 2)) {
            LeviQuestSystem.markSixthEventDone(player, 2);
            runRandomEvent(level, player, 2);
        }
    }

    /** Dispara o evento aleatório associado à tentativa indicada. */
    private static void runRandomEvent(class_3218 level, class_3222 player, int attempt) {
        int eventType = LeviQuestSystem.sixthEventType(player, attempt);
        // 0=Emboscada (3 Titãs), 1=Interceptação (1 Anormal + 1 Titã), outros=Rota limpa
        switch (eventType) {
            case 0 -> { // Titãs comuns
                player.method_7353(class_2561.method_43470("§b§lEXPEDIÇÃO §8// §fEmboscada de Titãs! Proteja o esquadrão."), true);
                spawnTitan(level, player, 0, 3);
            }
            case 1 -> { // Anormal + um Titã
                player.method_7353(class_2561.method_43470("§c§lEXPEDIÇÃO §8// §fUm Titã Anormal interceptou a rota!"), true);
                spawnTitan(level, player, 1, 1);
                spawnTitan(level, player, 0, 1);
            }
            default -> { // Pacífico — só uma mensagem
                player.method_7353(class_2561.method_43470("§7§lEXPEDIÇÃO §8// §fA rota está limpa por enquanto. Continue avançando."), true);
            }
        }
    }

    /** Spawna {@code count} entidades de {@code type} (0=Titan, 1=Abnormal) ao redor do jogador. */
    private static void spawnTitan(class_3218 level, class_3222 player, int type, int count) {
        class_5819 rng = level.method_8409();
        for (int i = 0; i < count; i++) {
            class_1308 titan = switch (type) {
                case 1 -> DannysAot.ABNORMAL_TITAN.method_5883(level);
                default -> {
                    // For any type other than 1, spawns a small Titan 30% of the time and a
                    // regular Titan otherwise.
                    var entity = (class_1308) (rng.method_43057() < 0.30F
                            ? DannysAot.SMALL_TITAN.method_5883(level)
                            : DannysAot.TITAN.method_5883(level));
                    yield entity;
                }
            };
            if (titan == null) continue;
            // Spawna a uma distância razoável (24–36 blocos) do jogador
            double angle = rng.method_43058() * Math.PI * 2.0D;
            // nextInt(13) yields 0..12, so the distance is 24 to 36 blocks.
            int dist = 24 + rng.method_43048(13);
            int sx = MthFloor(player.method_23317() + Math.cos(angle) * dist);
            int sz = MthFloor(player.method_23321() + Math.sin(angle) * dist);
            int sy = level.method_8624(class_2902.class_2903.field_13203, sx, sz);
            // The +0.5 centres the Titan on the block column whose height was looked up above.
            titan.method_5808(sx + 0.5D, sy, sz + 0.5D, rng.method_43057() * 360.0F, 0.0F);
            level.method_8649(titan);
        }
    }

    /** Remove todos os scouts desta missão do mundo. */
    public static void cleanup(class_3222 player) {
        if (player == null) return;
        UUID instance = LeviQuestSystem.sixthQuestInstance(player);
        if (instance == null) return;
        // Only scouts inside this box (grown by 160, 96, 160) are removed; farther ones stay.
        class_238 box = player.method_5829().method_1009(160.0D, 96.0D, 160.0D);
        for (ScoutEscortNpcEntity scout : player.method_51469().method_8390(
                ScoutEscortNpcEntity.class, box,
                e -> player.method_5667().equals(e.getOwnerUuid()) && instance.equals(e.getMissionInstanceUuid()))) {
            scout.method_31472();
        }
    }

    private static long horizontalSq(class_2338 a, class_2338 b) {
        // Casting to long before subtracting keeps large squares from overflowing int. For
        // example, dx = 60000 squares to 3.6e9, above the int maximum.
        long dx = (long) a.method_10263() - b.method_10263();
        long dz = (long) a.method_10260() - b.method_10260();
        return dx * dx + dz * dz;
    }

    private static int MthFloor(double value) {
        return (int) Math.floor(value);
    }
}
