/*
 * Builds capture bundles whose stage list is fixed at construction; create returns a bundle
 * holding a single default stage.
 */
package app.capture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import camera.CaptureBundle;
import camera.CaptureStage;

public final class CaptureStageFactory {

    public static CaptureBundle create() {
        return new CaptureStageFactory.UnmodifiableCaptureStages(Arrays.asList(new CaptureStage[]{new CaptureStage.DefaultCaptureStage()}));
    }

    public static final class UnmodifiableCaptureStages implements CaptureBundle {
        public final List<CaptureStage> stages;

        public UnmodifiableCaptureStages(List<CaptureStage> list) {
            super();
            // Null or empty lists are rejected. The input is copied before it is wrapped, so later
            // edits to the caller's list do not show through, and callers cannot change the list
            // returned by getStages.
            if (list != null && list.isEmpty() ^ true) {
                this.stages = Collections.unmodifiableList((new ArrayList<>(list)));
            } else {
                throw new IllegalArgumentException("Cannot set an empty CaptureStage list.");
            }
        }

        @Override
        public final List<CaptureStage> getStages() {
            return this.stages;
        }
    }
}
