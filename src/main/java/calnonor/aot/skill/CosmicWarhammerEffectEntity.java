/*
 * A short-lived effect tied to a player and the titan body they pilot, in one of three kinds set
 * by configure. On the server each tick goes to serverStep, which discards an expired effect and
 * does nothing while age is negative. A SPIKE erupts once under nearby enemies and later
 * detonates. A CRESCENT moves forward, cutting terrain through CosmicWarhammerTerrain and striking
 * enemies across its curved front until it is blocked or 35 blocks out, then detonates; a MARK
 * just waits out its lifetime. configure must run before the first server tick, since a null owner
 * counts as expired.
 */
package calnonor.aot.skill;

import daot.WarhammerTitanEntity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class CosmicWarhammerEffectEntity extends class_1297 implements GeoEntity {
    private static final class_2940<Integer> KIND =
        class_2945.method_12791(CosmicWarhammerEffectEntity.class, class_2943.field_13327);
    private static final class_2940<Long> BORN =
        class_2945.method_12791(CosmicWarhammerEffectEntity.class, class_2943.field_39965);
    private static final RawAnimation PULSE = RawAnimation.begin().thenLoop("animation.astral.pulse");
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private class_3222 owner;
    private WarhammerTitanEntity body;
    private UUID ownerId;
    /**
     * This set is not copied from configure, so effects given the same set share it: a victim is
     * hit by at most one of their eruptions, and no more than 64 victims in total.
     */
    private Set<UUID> erupted;
    private final Set<UUID> pierced = new HashSet<>();
    private boolean detonated;
    private boolean eruptionDone;
    private double distance;
    private int broken;

    public CosmicWarhammerEffectEntity(class_1299<? extends CosmicWarhammerEffectEntity> type, class_1937 world) {
        super(type, world);
        this.method_5875(true);
    }

    public void configure(class_3222 owner, WarhammerTitanEntity body, int kind, Set<UUID> erupted) {
        this.owner = owner;
        this.body = body;
        this.erupted = erupted;
        this.ownerId = owner.method_5667();
        this.method_5841().method_12778(KIND, kind);
        this.method_5841().method_12778(BORN, this.method_37908().method_8510());
    }
    public int kind() { return this.method_5841().method_12789(KIND); }
    /**
     * Moves BORN ahead so age() starts negative; delay(5) on tick 100 gives age -5, and the effect
     * starts acting on tick 105.
     */
    public void delay(int ticks) { this.method_5841().method_12778(BORN, this.method_37908().method_8510() + ticks); }
    public long age() { return this.method_37908().method_8510() - this.method_5841().method_12789(BORN); }
    /**
     * A SPIKE's box is 4 wide and runs from 0.5 below to 9 above its position; other kinds are 14
     * wide and run from 0.5 below to 2 above.
     */
    @Override public class_238 method_5830() {
        double r = kind() == CosmicWarhammerSkills.SPIKE ? 2 : 7;
        double h = kind() == CosmicWarhammerSkills.SPIKE ? 9 : 2;
        return new class_238(method_23317()-r, method_23318()-.5, method_23321()-r,
            method_23317()+r, method_23318()+h, method_23321()+r);
    }

    public boolean ownedBy(UUID id) { return id.equals(this.ownerId); }
    /**
     * Ticks of life are 60 for SPIKE, 100 for MARK and 40 for anything else, including CRESCENT.
     */
    public boolean expired() {
        return this.owner == null || this.body == null || !this.owner.method_5805() || this.owner.method_31481() ||
            this.body.method_31481() || this.owner.method_51469() != this.method_37908() ||
            this.age() >= (this.kind() == CosmicWarhammerSkills.SPIKE ? 60 : this.kind() == CosmicWarhammerSkills.MARK ? 100 : 40);
    }
    @Override protected void method_5693(class_2945.class_9222 builder) {
        builder.method_56912(KIND, 0); builder.method_56912(BORN, 0L);
    }
    private boolean enemy(class_1297 e) { return CosmicWarhammerCombat.enemy(this.owner, this.body, e); }

    /**
     * eruptionDone makes this run once, although serverStep calls it every tick from age 4.
     * Enemies in a 4-wide column from 0.5 below to 8 above are pushed horizontally outward at
     * length 0.5.
     */
    private void erupt(class_3218 world) {
        if (this.eruptionDone) return;
        this.eruptionDone = true;
        class_243 c = this.method_19538();
        for (class_1309 victim : world.method_8390(class_1309.class,
                new class_238(c.field_1352-2,c.field_1351-.5,c.field_1350-2,
                    c.field_1352+2,c.field_1351+8,c.field_1350+2), this::enemy)) {
            if (this.erupted.size() >= 64 ||
                !this.erupted.add(victim.method_5667())) continue;
            class_243 away = victim.method_19538().method_1020(c);
            class_243 push = new class_243(away.field_1352,0,away.field_1350).method_1029().method_1021(.5);
            CosmicWarhammerCombat.hit(this.owner,this.body,victim,140.0F,push,1.6);
        }
        world.method_14199(class_2398.field_11207,c.field_1352,c.field_1351+2,c.field_1350,24,1,3,1,.03);
    }
    private void explode(class_3218 world) {
        if (this.detonated || this.method_31481()) return;
        this.detonated = true;
        CosmicWarhammerCombat.blast(world,this.owner,this.body,this.method_19538()
            .method_1031(0,this.kind() == CosmicWarhammerSkills.SPIKE ? 1 : 0,0),this.kind()==CosmicWarhammerSkills.SPIKE?4:6.5F,this.kind()==CosmicWarhammerSkills.SPIKE?1.8F:2.0F);
        this.method_31472();
    }
    /**
     * a and b bound this tick's movement; the broad query widens that segment by HALF_WIDTH
     * sideways, and each candidate is then tested against the actual curved front.
     */
    private void pierce(class_3218 world, class_243 a, class_243 b) {
        class_238 c = new class_238(a,b).method_1009(CosmicWarhammerSkills.HALF_WIDTH,.6,CosmicWarhammerSkills.HALF_WIDTH);
        for (class_1309 victim : world.method_8390(class_1309.class,c,this::enemy)) {
            if (this.pierced.size() >= 64 ||
                this.pierced.contains(victim.method_5667())) continue;
            class_238 box = victim.method_5829().method_1009(.25,.6,.25);
            boolean hit=false;
            // Uses 28 offsets from -5.5 at 0.4 spacing; a victim counts as hit if either end of a
            // shifted copy of the segment lies in its box, or the segment crosses it, with the box
            // enlarged by 0.25 sideways and 0.6 vertically.
            for (double t=-CosmicWarhammerSkills.HALF_WIDTH;t<=CosmicWarhammerSkills.HALF_WIDTH+.01;t+=.4) {
                class_243 off=CosmicWarhammerSkills.curve(this.method_18798(),t);
                class_243 l=a.method_1019(off),r=b.method_1019(off);
                if (box.method_1006(l)||box.method_1006(r)||box.method_992(l,r).isPresent()){hit=true;break;}
            }
            if (hit) {
                this.pierced.add(victim.method_5667());
                CosmicWarhammerCombat.hit(this.owner,this.body,victim,240.0F,
                    this.method_18798().method_1029().method_1021(1.8),.55);
            }
        }
    }

    public void serverStep(class_3218 world) {
        if (this.expired()) { this.method_31472(); return; }
        if (this.age() < 0) return;
        if (this.kind() == CosmicWarhammerSkills.SPIKE) {
            // The detonation at age 48 removes the spike before its 60-tick limit.
            if (this.age() >= 4) this.erupt(world);
            if (this.age() >= 48) { this.explode(world); return; }
            if (this.age() % 4 == 0) world.method_14199(class_2398.field_29644,this.method_23317(),
                this.method_23318()+4,this.method_23321(),6,.35,2,.35,.01);
            return;
        }
        if (this.kind() != CosmicWarhammerSkills.CRESCENT || this.method_18798().method_1027() < .0001) return;
        class_243 a=this.method_19538();
        // Each step is the lesser of CLEAVE_SPEED and the range left: 13 full steps reach 32.5,
        // and the 14th brings distance to 35.
        class_243 step=this.method_18798().method_1029().method_1021(Math.min(CosmicWarhammerSkills.CLEAVE_SPEED,CosmicWarhammerSkills.CLEAVE_RANGE-this.distance));
        // Blocks broken so far come off the 640 budget. Hits, distance and position all use
        // cut.end(), so the crescent never passes a block it failed to break.
        CosmicWarhammerTerrain.Cut cut=CosmicWarhammerTerrain.cut(world,this.body,a,a.method_1019(step),640-this.broken);
        this.broken+=cut.broken(); this.pierce(world,a,cut.end());
        this.distance+=a.method_1022(cut.end());
        this.method_5814(cut.end().field_1352,cut.end().field_1351,cut.end().field_1350);
        this.field_6007=true;
        // When the cut reports unloaded, the crescent is removed without a blast; the 34.9999
        // below absorbs rounding in the summed step lengths.
        if (cut.unloaded()) { this.method_31472(); return; }
        if (cut.stopped() || this.distance>=34.9999) { this.explode(world); return; }
        world.method_14199(class_2398.field_11207,this.method_23317(),this.method_23318(),this.method_23321(),10,2,.2,2,.01);
    }
    @Override public void method_5773() {
        super.method_5773();
        // Where field_9236 is set, serverStep never runs, and a crescent only moves by its
        // velocity each tick.
        if (this.method_37908().field_9236) {
            if (this.kind()==CosmicWarhammerSkills.CRESCENT) this.method_5814(this.method_23317()+this.method_18798().field_1352,
                this.method_23318()+this.method_18798().field_1351,this.method_23321()+this.method_18798().field_1350);
        } else if (this.method_37908() instanceof class_3218 world) this.serverStep(world);
    }
    /**
     * Owner and body are not saved, so a reloaded effect has null references and is discarded as
     * expired on its first server step.
     */
    @Override protected void method_5749(class_2487 nbt) { this.owner=null; this.body=null; }
    @Override protected void method_5652(class_2487 nbt) { }
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this,"pulse",0,state->state.setAndContinue(PULSE)));
    }
    @Override public AnimatableInstanceCache getAnimatableInstanceCache(){return this.cache;}
}
