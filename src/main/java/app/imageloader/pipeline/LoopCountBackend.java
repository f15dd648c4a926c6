/*
 * Wraps a Fresco animation backend and forwards every call to it except getLoopCount, which
 * returns the fixed count given at construction.
 */
package app.imageloader.pipeline;

import com.facebook.fresco.animation.backend.AnimationBackend;
import com.facebook.fresco.animation.backend.AnimationBackendDelegate;

public class LoopCountBackend extends AnimationBackendDelegate {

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
