/*
 * Holds the client's copy of quest progress for ten quests in static fields, which the sync
 * methods overwrite and the accessors below read. Each sync method replaces one quest's slice: it
 * defaults a null state, clamps counts into fixed ranges and, for quests six to ten, parses an
 * "x,y,z" waypoint string. Each sync sets the synced flag, and reset() puts every field back to
 * its initial value and clears that flag. Most boolean accessors compare the stored state strings
 * with literals such as "active", "ready" and "complete". None of the sync methods depend on each
 * other, so they can arrive in any order.
 */
package calnonor.aot.client.quest;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import calnonor.aot.client.ackerman.CalnoNorAckermanClientState;

@Environment(EnvType.CLIENT)
public final class LeviQuestClientState {
    /**
     * Starting values here match what reset() restores, so a fresh class and a reset one read the
     * same.
     */
    private static int currentQuest = 1;
    private static int kills;
    private static int target = 10;
    private static int unlockedCount = 1;
    /**
     * Quest one starts as "available" while every later quest starts as "locked"; sync() falls
     * back to "available" for a null state, for the same reason.
     */
    private static String quest1State = "available";
    private static String quest2State = "locked";
    private static String survivorName = "";
    /**
     * This flag and the three coordinates after it belong only to the rescue quest set by
     * syncRescue; quests six to ten keep their own waypoint fields.
     */
    private static boolean hasWaypoint;
    private static int waypointX;
    private static int waypointY;
    private static int waypointZ;
    private static String quest3State = "locked";
    private static int quest3Progress;
    private static String quest4State = "locked";
    private static int quest4Progress;
    private static String quest5State = "locked";
    private static int quest5Progress;
    private static String quest6State = "locked";
    private static int quest6Alive;
    private static int quest6Arrived;
    private static String quest6DestinationName = "";
    private static boolean quest6HasWaypoint;
    private static int quest6WaypointX;
    private static int quest6WaypointY;
    private static int quest6WaypointZ;
    private static String quest7State = "locked";
    private static int quest7Stage;
    private static int quest7Clues;
    private static boolean quest7HasWaypoint;
    private static int quest7WaypointX;
    private static int quest7WaypointY;
    private static int quest7WaypointZ;
    private static String quest8State = "locked";
    private static int quest8Stage;
    private static int quest8Wave;
    private static int quest8WaveKills;
    private static boolean quest8HasWaypoint;
    private static int quest8WaypointX;
    private static int quest8WaypointY;
    private static int quest8WaypointZ;
    private static String quest9State = "locked";
    private static int quest9Stage;
    private static boolean quest9HasWaypoint;
    private static int quest9WaypointX;
    private static int quest9WaypointY;
    private static int quest9WaypointZ;
    private static boolean ackermanAwakened;
    private static String quest10State = "locked";
    private static int quest10Stage;
    /**
     * Only the low four bits are kept, one per opponent, as read by the tenthXDefeated accessors
     * near the end.
     */
    private static int quest10DefeatedMask;
    private static boolean quest10HasWaypoint;
    private static int quest10WaypointX;
    private static int quest10WaypointY;
    private static int quest10WaypointZ;
    /**
     * False until any sync method runs, and false again after reset(), so callers can tell
     * defaults from received data.
     */
    private static boolean synced;

    private LeviQuestClientState() {
    }

    /**
     * Each argument is clamped rather than rejected, for example quest -3 becomes 1, kills -2
     * becomes 0, target 0 becomes 1, and unlocked 12 becomes 10 while 0 becomes 1. Only quest
     * one's fields and the synced flag change; the other quests keep their values.
     */
    public static void sync(int quest, int newKills, int newTarget, int unlocked, String newState) {
        currentQuest = Math.max(1, quest);
        kills = Math.max(0, newKills);
        target = Math.max(1, newTarget);
        unlockedCount = Math.max(1, Math.min(10, unlocked));
        quest1State = newState == null ? "available" : newState;
        synced = true;
    }

    /**
     * Coordinates are stored as given even when waypoint is false, so readers must check
     * hasWaypoint() before using them.
     */
    public static void syncRescue(int x, int y, int z, String state, String name, boolean waypoint) {
        waypointX = x;
        waypointY = y;
        waypointZ = z;
        quest2State = state == null ? "locked" : state;
        survivorName = name == null ? "" : name;
        hasWaypoint = waypoint;
        synced = true;
    }

    public static void syncCombat(String q3State, int q3Progress,
                                  String q4State, int q4Progress,
                                  String q5State, int q5Progress) {
        quest3State = q3State == null ? "locked" : q3State;
        // The clamp ranges for quests three to five, 0..1, 0..5 and 0..1, match the fixed targets
        // returned by thirdTarget(), fourthTarget() and fifthTarget().
        quest3Progress = Math.max(0, Math.min(1, q3Progress));
        quest4State = q4State == null ? "locked" : q4State;
        quest4Progress = Math.max(0, Math.min(5, q4Progress));
        quest5State = q5State == null ? "locked" : q5State;
        quest5Progress = Math.max(0, Math.min(1, q5Progress));
        synced = true;
    }

    public static void syncEscort(String state, int alive, int arrived, String waypoint, String destinationName) {
        quest6State = state == null ? "locked" : state;
        quest6Alive = Math.max(0, Math.min(4, alive));
        quest6Arrived = Math.max(0, Math.min(4, arrived));
        quest6DestinationName = destinationName == null ? "" : destinationName;
        // The waypoint is cleared before parsing, so a blank or malformed string removes a
        // waypoint left by an earlier sync instead of keeping it.
        quest6HasWaypoint = false;
        quest6WaypointX = 0;
        quest6WaypointY = 0;
        quest6WaypointZ = 0;
        if (waypoint != null && !waypoint.isBlank()) {
            // split drops trailing empty pieces, so "12,64,-30," still gives three parts and is
            // accepted, while "12,64" gives two and leaves no waypoint.
            String[] parts = waypoint.split(",");
            if (parts.length == 3) {
                // If a later part fails, for example "12,x,5", X already holds 12 but the flag
                // stays false, so the coordinates only count while the flag is true.
                try {
                    quest6WaypointX = Integer.parseInt(parts[0]);
                    quest6WaypointY = Integer.parseInt(parts[1]);
                    quest6WaypointZ = Integer.parseInt(parts[2]);
                    quest6HasWaypoint = true;
                } catch (NumberFormatException ignored) {
                }
            }
        }
        synced = true;
    }

    public static void syncForest(String state, int stage, int clues, String waypoint) {
        quest7State = state == null ? "locked" : state;
        // Stage is held to 0..5 and clues to 0..3; the waypoint handling below follows the same
        // clear-then-parse steps as syncEscort.
        quest7Stage = Math.max(0, Math.min(5, stage));
        quest7Clues = Math.max(0, Math.min(3, clues));
        quest7HasWaypoint = false;
        quest7WaypointX = 0;
        quest7WaypointY = 0;
        quest7WaypointZ = 0;
        if (waypoint != null && !waypoint.isBlank()) {
            String[] parts = waypoint.split(",");
            if (parts.length == 3) {
                try {
                    quest7WaypointX = Integer.parseInt(parts[0]);
                    quest7WaypointY = Integer.parseInt(parts[1]);
                    quest7WaypointZ = Integer.parseInt(parts[2]);
                    quest7HasWaypoint = true;
                } catch (NumberFormatException ignored) {
                }
            }
        }
        synced = true;
    }

    public static void syncBeast(String state, int stage, int wave, int waveKills, String waypoint) {
        quest8State = state == null ? "locked" : state;
        // Stage may be 0..10, wave 0..3 and kills within a wave 0..10, so a wave of 14 is stored
        // as 3.
        quest8Stage = Math.max(0, Math.min(10, stage));
        quest8Wave = Math.max(0, Math.min(3, wave));
        quest8WaveKills = Math.max(0, Math.min(10, waveKills));
        quest8HasWaypoint = false;
        quest8WaypointX = 0;
        quest8WaypointY = 0;
        quest8WaypointZ = 0;
        if (waypoint != null && !waypoint.isBlank()) {
            String[] parts = waypoint.split(",");
            if (parts.length == 3) {
                try {
                    quest8WaypointX = Integer.parseInt(parts[0]);
                    quest8WaypointY = Integer.parseInt(parts[1]);
                    quest8WaypointZ = Integer.parseInt(parts[2]);
                    quest8HasWaypoint = true;
                } catch (NumberFormatException ignored) {
                }
            }
        }
        synced = true;
    }

    public static void syncSurvival(String state, int stage, String waypoint, boolean awakened) {
        quest9State = state == null ? "locked" : state;
        // Stage is held to 0..6; the awakened flag is stored whatever the quest state is.
        quest9Stage = Math.max(0, Math.min(6, stage));
        ackermanAwakened = awakened;
        // The awakened flag is also pushed into CalnoNorAckermanClientState, so both stay in step.
        // reset() clears that state too.
        CalnoNorAckermanClientState.sync(awakened);
        quest9HasWaypoint = false;
        quest9WaypointX = 0;
        quest9WaypointY = 0;
        quest9WaypointZ = 0;
        // A waypoint whose parts carry spaces, such as "1, 2, 3", makes parseInt throw, so no
        // waypoint is set.
        if (waypoint != null && !waypoint.isBlank()) {
            String[] parts = waypoint.split(",");
            if (parts.length == 3) {
                try {
                    quest9WaypointX = Integer.parseInt(parts[0]);
                    quest9WaypointY = Integer.parseInt(parts[1]);
                    quest9WaypointZ = Integer.parseInt(parts[2]);
                    quest9HasWaypoint = true;
                } catch (NumberFormatException ignored) {
                }
            }
        }
        synced = true;
    }

    public static void syncFinal(String state, int stage, int defeatedMask, String waypoint) {
        quest10State = state == null ? "locked" : state;
        // Stage is held to 0..2 here, the smallest range of any quest.
        quest10Stage = Math.max(0, Math.min(2, stage));
        // Masking keeps only the four opponent bits, for example 0b10110 is stored as 0b0110, so
        // tenthDefeatedCount() can never exceed 4.
        quest10DefeatedMask = defeatedMask & 0b1111;
        quest10HasWaypoint = false;
        quest10WaypointX = 0;
        quest10WaypointY = 0;
        quest10WaypointZ = 0;
        if (waypoint != null && !waypoint.isBlank()) {
            String[] parts = waypoint.split(",");
            if (parts.length == 3) {
                try {
                    quest10WaypointX = Integer.parseInt(parts[0]);
                    quest10WaypointY = Integer.parseInt(parts[1]);
                    quest10WaypointZ = Integer.parseInt(parts[2]);
                    quest10HasWaypoint = true;
                } catch (NumberFormatException ignored) {
                }
            }
        }
        synced = true;
    }

    /**
     * Returns every field to its initializer value, then clears synced so synced() reports that
     * nothing has been received.
     */
    public static void reset() {
        currentQuest = 1;
        kills = 0;
        target = 10;
        unlockedCount = 1;
        quest1State = "available";
        quest2State = "locked";
        survivorName = "";
        hasWaypoint = false;
        waypointX = 0;
        waypointY = 0;
        waypointZ = 0;
        quest3State = "locked";
        quest3Progress = 0;
        quest4State = "locked";
        quest4Progress = 0;
        quest5State = "locked";
        quest5Progress = 0;
        quest6State = "locked";
        quest6Alive = 0;
        quest6Arrived = 0;
        quest6DestinationName = "";
        quest6HasWaypoint = false;
        quest6WaypointX = 0;
        quest6WaypointY = 0;
        quest6WaypointZ = 0;
        quest7State = "locked";
        quest7Stage = 0;
        quest7Clues = 0;
        quest7HasWaypoint = false;
        quest7WaypointX = 0;
        quest7WaypointY = 0;
        quest7WaypointZ = 0;
        quest8State = "locked";
        quest8Stage = 0;
        quest8Wave = 0;
        quest8WaveKills = 0;
        quest8HasWaypoint = false;
        quest8WaypointX = 0;
        quest8WaypointY = 0;
        quest8WaypointZ = 0;
        quest9State = "locked";
        quest9Stage = 0;
        quest9HasWaypoint = false;
        quest9WaypointX = 0;
        quest9WaypointY = 0;
        quest9WaypointZ = 0;
        ackermanAwakened = false;
        quest10State = "locked";
        quest10Stage = 0;
        quest10DefeatedMask = 0;
        quest10HasWaypoint = false;
        quest10WaypointX = 0;
        quest10WaypointY = 0;
        quest10WaypointZ = 0;
        // Keeps CalnoNorAckermanClientState matched to the awakened flag cleared above.
        CalnoNorAckermanClientState.reset();
        synced = false;
    }

    public static int currentQuest() { return currentQuest; }
    public static int kills() { return kills; }
    /**
     * Once quest one is "complete", this returns target whatever kills holds, so kills 7 with
     * target 10 is shown as 10.
     */
    public static int displayKills() { return complete() ? target : kills; }
    public static int target() { return target; }
    public static int unlockedCount() { return unlockedCount; }
    /**
     * Returns the same field as quest1State().
     */
    public static String state() { return quest1State; }
    public static String quest1State() { return quest1State; }
    public static String secondState() { return quest2State; }
    public static String survivorName() { return survivorName; }
    public static boolean synced() { return synced; }
    /**
     * A "ready" state still counts as active, so the quest stays active until its state turns into
     * something else.
     */
    public static boolean quest1Active() { return "active".equals(quest1State) || "ready".equals(quest1State); }
    public static boolean ready() { return "ready".equals(quest1State); }
    public static boolean complete() { return "complete".equals(quest1State); }
    /**
     * Quest two counts as active only while "searching" or "carrying"; it uses neither "active"
     * nor "ready".
     */
    public static boolean secondActive() { return "searching".equals(quest2State) || "carrying".equals(quest2State); }
    public static boolean secondSearching() { return "searching".equals(quest2State); }
    public static boolean secondCarrying() { return "carrying".equals(quest2State); }
    public static boolean secondComplete() { return "complete".equals(quest2State); }

    public static String thirdState() { return quest3State; }
    public static String fourthState() { return quest4State; }
    public static String fifthState() { return quest5State; }
    /**
     * A "complete" quest reports its full target, 1, 5 or 1, even if the stored progress is lower.
     */
    public static int thirdProgress() { return "complete".equals(quest3State) ? 1 : quest3Progress; }
    public static int fourthProgress() { return "complete".equals(quest4State) ? 5 : quest4Progress; }
    public static int fifthProgress() { return "complete".equals(quest5State) ? 1 : quest5Progress; }
    public static int thirdTarget() { return 1; }
    public static int fourthTarget() { return 5; }
    public static int fifthTarget() { return 1; }
    /**
     * As with quest one, each of these treats "ready" as active.
     */
    public static boolean thirdActive() { return "active".equals(quest3State) || "ready".equals(quest3State); }
    public static boolean fourthActive() { return "active".equals(quest4State) || "ready".equals(quest4State); }
    public static boolean fifthActive() { return "active".equals(quest5State) || "ready".equals(quest5State); }
    public static boolean thirdReady() { return "ready".equals(quest3State); }
    public static boolean fourthReady() { return "ready".equals(quest4State); }
    public static boolean fifthReady() { return "ready".equals(quest5State); }

    public static String sixthState() { return quest6State; }
    public static int sixthAlive() { return quest6Alive; }
    public static int sixthArrived() { return quest6Arrived; }
    public static String sixthDestinationName() { return quest6DestinationName; }
    /**
     * "failed" and "complete" are both outside active, so a failed escort does not count toward
     * hasActiveQuest().
     */
    public static boolean sixthActive() { return "active".equals(quest6State) || "ready".equals(quest6State); }
    public static boolean sixthReady() { return "ready".equals(quest6State); }
    public static boolean sixthFailed() { return "failed".equals(quest6State); }
    public static boolean sixthComplete() { return "complete".equals(quest6State); }
    public static boolean sixthHasWaypoint() { return quest6HasWaypoint; }
    public static int sixthWaypointX() { return quest6WaypointX; }
    public static int sixthWaypointY() { return quest6WaypointY; }
    public static int sixthWaypointZ() { return quest6WaypointZ; }

    public static String seventhState() { return quest7State; }
    public static int seventhStage() { return quest7Stage; }
    public static int seventhClues() { return quest7Clues; }
    /**
     * The stored stage and clues are returned as clamped and are not raised when the state is
     * "complete".
     */
    public static boolean seventhActive() { return "active".equals(quest7State) || "ready".equals(quest7State); }
    public static boolean seventhReady() { return "ready".equals(quest7State); }
    public static boolean seventhComplete() { return "complete".equals(quest7State); }
    public static boolean seventhHasWaypoint() { return quest7HasWaypoint; }
    public static int seventhWaypointX() { return quest7WaypointX; }
    public static int seventhWaypointY() { return quest7WaypointY; }
    public static int seventhWaypointZ() { return quest7WaypointZ; }

    public static String eighthState() { return quest8State; }
    public static int eighthStage() { return quest8Stage; }
    public static int eighthWave() { return quest8Wave; }
    public static int eighthWaveKills() { return quest8WaveKills; }
    /**
     * Wave and wave kills stay at their last synced values after completion; only the state string
     * changes what these flags report.
     */
    public static boolean eighthActive() { return "active".equals(quest8State) || "ready".equals(quest8State); }
    public static boolean eighthReady() { return "ready".equals(quest8State); }
    public static boolean eighthComplete() { return "complete".equals(quest8State); }
    public static boolean eighthHasWaypoint() { return quest8HasWaypoint; }
    public static int eighthWaypointX() { return quest8WaypointX; }
    public static int eighthWaypointY() { return quest8WaypointY; }
    public static int eighthWaypointZ() { return quest8WaypointZ; }

    public static String ninthState() { return quest9State; }
    public static int ninthStage() { return quest9Stage; }
    /**
     * Active follows the quest state alone; ackermanAwakened() is a separate flag with no effect
     * here.
     */
    public static boolean ninthActive() { return "active".equals(quest9State) || "ready".equals(quest9State); }
    public static boolean ninthReady() { return "ready".equals(quest9State); }
    public static boolean ninthComplete() { return "complete".equals(quest9State); }
    public static boolean ninthHasWaypoint() { return quest9HasWaypoint; }
    public static int ninthWaypointX() { return quest9WaypointX; }
    public static int ninthWaypointY() { return quest9WaypointY; }
    public static int ninthWaypointZ() { return quest9WaypointZ; }
    public static boolean ackermanAwakened() { return ackermanAwakened; }

    public static String tenthState() { return quest10State; }
    public static int tenthStage() { return quest10Stage; }
    public static int tenthDefeatedMask() { return quest10DefeatedMask; }
    /**
     * Counts the set bits among the four opponent bits, for example mask 0b1011 gives 3, so
     * tenthRemaining() gives 4 - 3 = 1.
     */
    public static int tenthDefeatedCount() { return Integer.bitCount(quest10DefeatedMask & 0b1111); }
    public static int tenthRemaining() { return 4 - tenthDefeatedCount(); }
    public static boolean tenthActive() { return "active".equals(quest10State) || "ready".equals(quest10State); }
    public static boolean tenthReady() { return "ready".equals(quest10State); }
    public static boolean tenthComplete() { return "complete".equals(quest10State); }
    public static boolean tenthHasWaypoint() { return quest10HasWaypoint; }
    public static int tenthWaypointX() { return quest10WaypointX; }
    public static int tenthWaypointY() { return quest10WaypointY; }
    public static int tenthWaypointZ() { return quest10WaypointZ; }
    /**
     * Bit 0 through bit 3 mark the four opponents in the order attack, armored, female, colossal;
     * syncFinal's mask keeps all four.
     */
    public static boolean tenthAttackDefeated() { return (quest10DefeatedMask & 0b0001) != 0; }
    public static boolean tenthArmoredDefeated() { return (quest10DefeatedMask & 0b0010) != 0; }
    public static boolean tenthFemaleDefeated() { return (quest10DefeatedMask & 0b0100) != 0; }
    public static boolean tenthColossalDefeated() { return (quest10DefeatedMask & 0b1000) != 0; }

    /**
     * True if any quest is active or ready. Evaluation stops at the first true result, starting
     * from quest ten, and locked, failed and complete quests never count.
     */
    public static boolean hasActiveQuest() {
        return tenthActive() || ninthActive() || eighthActive() || seventhActive() || sixthActive() || fifthActive() || fourthActive() || thirdActive() || secondActive() || quest1Active();
    }

    /**
     * Reports only the rescue quest's waypoint from syncRescue; the escort, forest, beast,
     * survival and final quests expose theirs through their own accessors.
     */
    public static boolean hasWaypoint() { return hasWaypoint; }
    public static int waypointX() { return waypointX; }
    public static int waypointY() { return waypointY; }
    public static int waypointZ() { return waypointZ; }
}
