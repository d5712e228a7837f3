/*
 * Maps skill ids to one-shot animation clips and plays them by writing straight into
 * ODMAnimationHandler's private per-player animation state through reflection. find turns a skill
 * and action code into a clip; play creates or reuses the state stored under a player's UUID and
 * starts the clip at the world's current tick; stop clears it only while that clip is still the
 * one set; pauseCharge checks the local player's state for a running clip. The reflected class and
 * fields are resolved once, when Api is first used; if any is missing that initialisation fails
 * and later uses of Api throw too.
 */
package calnonor.aot.client.humanskills;

import daot.ODMAnimationHandler;
import daot.ShifterTitan;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.class_1297;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_742;

public final class HumanSkillPoses {
    private HumanSkillPoses() {}

    /**
     * A clip's animation id, its length in ticks, and whether it is flagged as an arms clip rather
     * than a body clip.
     */
    public record Clip(class_2960 id, int ticks, boolean arms) {}
    /**
     * Every clip id gets the re-legal-aot namespace and a human_ prefix; map keys and clip names
     * can differ, as blind_slash_begin plays human_blind_approach.
     */
    private static Clip clip(String s, int t, boolean a){return new Clip(class_2960.method_60655("re-legal-aot", "human_" + s), t, a);}
    private static final Map<String, Clip> CLIPS = Map.ofEntries(
            Map.entry("hunting_instinct", clip("hunting_instinct", 24, true)),
            Map.entry("refined_maneuver", clip("refined_maneuver", 20, true)),
            Map.entry("war_command", clip("war_command", 24, true)),
            Map.entry("field_aid", clip("field_aid", 60, true)),
            Map.entry("reposition", clip("reposition", 12, false)),
            Map.entry("reposition_left", clip("reposition_left", 12, false)),
            Map.entry("covering_shot", clip("covering_shot", 20, true)),
            Map.entry("royal_decree", clip("royal_decree", 32, true)),
            Map.entry("blind_slash_begin", clip("blind_approach", 18, false)),
            Map.entry("blind_slash", clip("blind_slash", 9, false)),
            Map.entry("rescue_line", clip("rescue_line", 20, true)),
            Map.entry("barrage_right", clip("barrage_right", 8, true)),
            Map.entry("barrage_left", clip("barrage_left", 8, true)),
            Map.entry("nape_cut_begin", clip("nape_approach", 12, false)),
            Map.entry("nape_cut", clip("nape_cut", 10, false)),
            Map.entry("tendon_cut_begin", clip("tendon_approach", 9, false)),
            Map.entry("tendon_cut", clip("tendon_cut", 9, false)),
            Map.entry("extermination_spin", clip("extermination_spin", 12, false)),
            Map.entry("multi_nape_cut", clip("multi_nape_cut", 14, false)),
            Map.entry("escape", clip("escape", 14, false)),
            Map.entry("lightning_dash_begin", clip("lightning_dash", 12, false)),
            Map.entry("ackerman_spin", clip("ackerman_spin", 12, false)),
            Map.entry("absolute_order", clip("absolute_order", 18, true)),
            Map.entry("founder_roar", clip("founder_roar", 20, false)),
            Map.entry("ackerman_awakening", clip("ackerman_awakening", 20, false)),
            Map.entry("hatred_of_titans", clip("hatred_of_titans", 20, false)));
    /**
     * owns uses this set to tell these clips apart from other animations held in the same state;
     * spin further limits it to the four paths in SPINS.
     */
    private static final Set<class_2960> OWNED = CLIPS.values().stream().map(Clip::id).collect(Collectors.toUnmodifiableSet());
    private static final Set<String> SPINS = Set.of("human_escape", "human_extermination_spin",
            "human_multi_nape_cut","human_ackerman_spin");

    /**
     * Only two skills depend on the action: reposition with action 1 uses reposition_left, and
     * thunder_spear_barrage uses barrage_left for action 1 and barrage_right otherwise. Other
     * skills look up their own id, and one with no entry gives null.
     */
    public static Clip find(String skill, int action){
        return CLIPS.get("reposition".equals(skill) && action == 1 ? "reposition_left"
                : "thunder_spear_barrage".equals(skill) ? (action == 1 ? "barrage_left" : "barrage_right") : skill);
    }
    public static boolean owns(class_2960 id){return id != null && OWNED.contains(id);}
    public static boolean spin(class_2960 id){return owns(id) && SPINS.contains(id.method_12832());}

    public static final class NativeState {
        private final Constructor<?> constructor;
        private final Field animation, until, bodyRestart, onArms, armsRestart, armsFade;
        /**
         * Resolves the no-argument constructor and six fields by name once; any missing member
         * becomes an IllegalStateException when the NativeState is built rather than on each play.
         */
        public NativeState(Class<?> type){
            try {
                constructor = type.getDeclaredConstructor(); constructor.setAccessible(true);
                animation = field(type, "oneshotAnim"); until = field(type, "oneshotEndTick");
                bodyRestart = field(type, "oneshotForceRestart"); onArms = field(type, "oneshotOnArms");
                armsRestart = field(type, "armsRestart"); armsFade = field(type, "armsFadeOutEndTick");
            } catch (ReflectiveOperationException e) { throw new IllegalStateException("Danny's human animation state changed", e); }
        }
        private static Field field(Class<?> type, String name) throws ReflectiveOperationException {
            Field field = type.getDeclaredField(name); field.setAccessible(true); return field;
        }
        public Object create(){try{return constructor.newInstance();}catch(ReflectiveOperationException e){throw new IllegalStateException(e);}}
        /**
         * Sets the clip id and an end tick of start plus length, so tick 1000 with a 24-tick clip
         * ends at 1024; arm clips set the arms restart flag, body clips the body restart flag, and
         * the arms fade-out end goes back to 0.
         */
        public void play(Object state, Clip clip, long tick){try{animation.set(state,clip.id());until.setLong(state,tick+clip.ticks());onArms.setBoolean(state,clip.arms());bodyRestart.setBoolean(state,!clip.arms());armsRestart.setBoolean(state,clip.arms());armsFade.setLong(state,0L);}catch(IllegalAccessException e){throw new IllegalStateException(e);}}
        /**
         * Leaves the state alone when a different animation has replaced this clip, so a late stop
         * can't cut off a newer one.
         */
        public void stop(Object state, class_2960 id){try{if(id.equals(animation.get(state))){animation.set(state,null);until.setLong(state,0L);onArms.setBoolean(state,false);bodyRestart.setBoolean(state,false);armsRestart.setBoolean(state,false);}}catch(IllegalAccessException e){throw new IllegalStateException(e);}}
        /**
         * True only for an owned clip whose end tick is still ahead; a null state gives false.
         */
        public boolean active(Object state, long tick){try{return state!=null&&owns((class_2960)animation.get(state))&&until.getLong(state)>tick;}catch(IllegalAccessException e){throw new IllegalStateException(e);}}
    }

    private static final class Api {
        static final NativeState STATE; static final Field STATES;
        static { try {
            // Loads the nested class without initialising it, through the handler's own class
            // loader.
            STATE = new NativeState(Class.forName("daot.ODMAnimationHandler$PlayerAnimState", false, ODMAnimationHandler.class.getClassLoader()));
            STATES = ODMAnimationHandler.class.getDeclaredField("playerStates"); STATES.setAccessible(true);
        } catch (ReflectiveOperationException e) { throw new ExceptionInInitializerError(e); }}
        /**
         * Returns the handler's own static map, so entries added here are the ones the handler
         * reads.
         */
        static Map<UUID, Object> states(){try{return (Map<UUID,Object>)STATES.get(null);}catch(IllegalAccessException e){throw new IllegalStateException(e);}}
    }

    public static boolean play(class_1297 entity, String skill, int action){
        // Returns true whenever a clip exists, even if the entity below doesn't qualify and
        // nothing plays.
        Clip clip=find(skill,action);if(clip==null)return false;
        // Plays only on living class_742 entities whose vehicle is not a ShifterTitan.
        if(entity instanceof class_742&&entity.method_5805()&&!(entity.method_5854() instanceof ShifterTitan)){
            // A player the handler hasn't tracked yet gets a fresh state created through the
            // reflected constructor.
            Object state=Api.states().computeIfAbsent(entity.method_5667(),id->Api.STATE.create());
            Api.STATE.play(state,clip,entity.method_37908().method_8510());
        }return true;
    }

    public static void stop(class_1297 entity, String skill){
        // Looks up with action 0, so stopping reposition clears only the right-side clip and
        // thunder_spear_barrage only barrage_right.
        Clip clip=find(skill,0);if(entity==null||clip==null)return;
        Object state=Api.states().get(entity.method_5667());if(state!=null)Api.STATE.stop(state,clip.id());
    }

    public static boolean pauseCharge(boolean charging){
        if(!charging)return false;
        class_310 mc=class_310.method_1551();
        // Returns false when not charging; otherwise true unless the local player has an owned
        // clip still running, and also true when there is no client or player.
        return mc==null||mc.field_1724==null||!Api.STATE.active(Api.states().get(mc.field_1724.method_5667()),mc.field_1724.method_37908().method_8510());
    }
}
