// Stand-in for GeckoLib's AnimationController: runs its handler each time the animatable is
// processed and keeps the animation it chose, transition length and speed; no keyframes are played.
package software.bernie.geckolib.animation;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimationController<T extends GeoAnimatable> {
    public enum State { RUNNING, TRANSITIONING, STOPPED }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }

    protected final T animatable;
    protected final String name;
    protected final AnimationStateHandler<T> stateHandler;
    protected int transitionLength;
    protected double animationSpeed = 1;
    protected RawAnimation currentRawAnimation;
    protected State animationState = State.STOPPED;
    protected boolean needsAnimationReload;

    public AnimationController(T animatable, AnimationStateHandler<T> handler) {
        this(animatable, "base_controller", 0, handler);
    }

    public AnimationController(T animatable, String name, AnimationStateHandler<T> handler) {
        this(animatable, name, 0, handler);
    }

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> handler) {
        this.animatable = animatable;
        this.name = name;
        this.transitionLength = transitionTickTime;
        this.stateHandler = handler;
    }

    public String getName() {
        return name;
    }

    public AnimationController<T> transitionLength(int ticks) {
        this.transitionLength = ticks;
        return this;
    }

    public AnimationController<T> setAnimationSpeed(double speed) {
        this.animationSpeed = speed;
        return this;
    }

    public RawAnimation getCurrentRawAnimation() {
        return currentRawAnimation;
    }

    public void forceAnimationReset() {
        needsAnimationReload = true;
    }

    public void stop() {
        animationState = State.STOPPED;
    }

    public void setAnimation(RawAnimation animation) {
        if (animation == null || animation.getAnimationStages().isEmpty()) {
            stop();
            return;
        }
        if (needsAnimationReload || animationState == State.STOPPED || !animation.equals(currentRawAnimation)) {
            currentRawAnimation = animation;
            animationState = transitionLength > 0 ? State.TRANSITIONING : State.RUNNING;
            needsAnimationReload = false;
        }
    }

    public void process(AnimationState<T> state) {
        state.withController(this);
        if (stateHandler.handle(state) == PlayState.STOP) {
            stop();
        } else if (animationState == State.TRANSITIONING) {
            // A transition here ends at the next process call whose handler keeps playing,
            // whatever transitionLength is; in GeckoLib it lasts transitionLength ticks while the
            // bones blend from their previous pose.
            animationState = State.RUNNING;
        }
    }
}
