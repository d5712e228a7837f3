/*
 * Renders construct entities. Kinds other than 2 stream their geometry through
 * YmirSkillMesh.construct each frame, while kind 2 draws pre-baked YmirArenaMesh walls, spikes and
 * warnings. Both paths share a per-entity cache that converts the entity's path list into mesh
 * points. The list is converted again only when the entity returns a different list instance.
 * Arena culling and the detail flag both use the distance from the camera to the nearest point of
 * the entity's box: arenas can draw out to 256 blocks, and detail is on below 128.
 */
package calnonor.aot.client.ymir;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4604;
import net.minecraft.class_5617;
import net.minecraft.class_897;

import calnonor.aot.client.dragon.RedDragonSkillMesh;
import calnonor.aot.skill.CosmicFoundingSkills;
import calnonor.aot.ymir.YmirConstructEntity;

public final class YmirConstructRenderer extends class_897<YmirConstructEntity> {
    /**
     * Holds the source list next to its conversion; the source is kept so the next call can tell
     * by identity whether the list changed.
     */
    private record Paths(List<class_243> source, List<RedDragonSkillMesh.P> points) {
    }

    /**
     * Weak keys let an entry go once its entity is no longer referenced elsewhere.
     */
    private final Map<YmirConstructEntity, Paths> cached = new WeakHashMap<>();

    private List<RedDragonSkillMesh.P> points(YmirConstructEntity entity) {
        List<class_243> list = entity.paths();
        Paths paths = cached.get(entity);
        // The check is by reference, so a list changed in place keeps its old conversion.
        if (paths == null || paths.source() != list) {
            paths = new Paths(
                    list,
                    list.stream().map(point -> new RedDragonSkillMesh.P(point.field_1352, point.field_1351, point.field_1350)).toList()
            );
            cached.put(entity, paths);
        }
        return paths.points();
    }

    /**
     * Per-entity baked arena; walls are baked only when the detail flag changes, spikes and
     * warnings whenever the path list instance changes.
     */
    private static final class Arena {
        boolean detail;
        List<class_243> source;
        YmirArenaMesh walls;
        YmirArenaMesh spikes;
        YmirArenaMesh warning;
        Arena(boolean detail) { this.detail = detail; }
    }

    private final Map<YmirConstructEntity, Arena> arenas = new WeakHashMap<>();

    public YmirConstructRenderer(class_5617.class_5618 context) {
        super(context);
    }

    @Override
    public class_2960 method_3931(YmirConstructEntity entity) {
        return YmirVisuals.TEXTURE;
    }

    @Override
    public boolean method_3933(
            YmirConstructEntity entity,
            class_4604 culler,
            double x,
            double y,
            double z
    ) {
        // Non-arena kinds keep the default visibility test.
        if (entity.kind() != 2) {
            return super.method_3933(entity, culler, x, y, z);
        }
        class_243 origin = new class_243(x, y, z);
        // method_1025 is a squared distance, so the limit is 256 blocks from the nearest point of
        // the box, and the box must also pass the frustum test.
        return CosmicFoundingSkills.nearest(entity.method_5829(), origin).method_1025(origin)
                <= 256.0 * 256.0
                && culler.method_23093(entity.method_5829());
    }

    @Override
    public void method_3936(
            YmirConstructEntity entity,
            float limbSwing,
            float tickDelta,
            class_4587 matrices,
            class_4597 provider,
            int light
    ) {
        class_243 cameraPos = class_310.method_1551().field_1773.method_19418().method_19326();
        // Under 128 blocks turns on detail, both for streamed construct geometry and for baked
        // arena meshes.
        boolean near =
                CosmicFoundingSkills.nearest(entity.method_5829(), cameraPos)
                        .method_1025(cameraPos) < 128.0 * 128.0;
        List<RedDragonSkillMesh.P> list = points(entity);
        double d = entity.age() + tickDelta;
        if (entity.kind() != 2) {
            YmirSkillMesh.construct(
                    entity.kind(),
                    d,
                    entity.lifetime(),
                    entity.radius(),
                    list,
                    YmirVisuals.sink(matrices, provider, 1280),
                    near
            );
            return;
        }
        renderArena(entity, tickDelta, matrices, provider, near);
    }

    public void renderArena(
            YmirConstructEntity entity,
            float tickDelta,
            class_4587 matrices,
            class_4597 provider,
            boolean detail
    ) {
        List<RedDragonSkillMesh.P> list = points(entity);
        double d = entity.age() + tickDelta;
        Arena arena = arenas.get(entity);
        // On a first render or a detail change a new Arena is made with source null, so the block
        // below also bakes spikes and warnings for it.
        if (arena == null || arena.detail != detail) {
            arena = new Arena(detail);
            arena.walls = YmirArenaMesh.bake(0, entity.radius(), list, detail);
            arenas.put(entity, arena);
        }
        if (arena.source != entity.paths()) {
            arena.source = entity.paths();
            arena.spikes = YmirArenaMesh.bake(1, entity.radius(), list, detail);
            arena.warning = YmirArenaMesh.bake(2, entity.radius(), list, detail);
        }
        // All three meshes write into one buffer from the render layer built on the shared
        // texture.
        class_4588 buffer = provider.getBuffer(
                class_1921.method_42600(YmirVisuals.TEXTURE)
        );
        double arenaFade = YmirSkillMesh.arenaFade(d, entity.lifetime());
        arena.walls.draw(
                matrices,
                buffer,
                YmirSkillMesh.arenaGrowth(d, entity.lifetime()),
                arenaFade
        );
        // Warnings are drawn at full height, their fade multiplied by boneWarning; spikes follow,
        // scaled by boneGrowth.
        arena.warning.draw(
                matrices,
                buffer,
                1.0,
                arenaFade * YmirSkillMesh.boneWarning(d, entity.lifetime())
        );
        arena.spikes.draw(
                matrices,
                buffer,
                YmirSkillMesh.boneGrowth(d, entity.lifetime()),
                arenaFade
        );
    }
}
