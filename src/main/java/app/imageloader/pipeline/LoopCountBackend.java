package app.imageloader.pipeline;

import com.facebook.fresco.animation.backend.AnimationBackend;

/**
 * Wraps an animation backend and overrides only its loop count.
 */
public class LoopCountBackend extends c.c.f.a.a.a_2 {

        public int loopCount;

        public LoopCountBackend(AnimationBackend animationBackend, int loopCount) {
            super(animationBackend);
            this.loopCount = loopCount;
        }

        @Override
        public int getLoopCount() {
            return loopCount;
        }
    }
