// Stand-in for the LiTr library (not served): options of one transformation (only the video filters).
package com.linkedin.android.litr;

import com.linkedin.android.litr.filter.GlFilter;

import java.util.Collections;
import java.util.List;

public class TransformationOptions {
    public final List<GlFilter> videoFilters;

    private TransformationOptions(List<GlFilter> videoFilters) {
        this.videoFilters = videoFilters;
    }

    public static class Builder {
        private List<GlFilter> videoFilters = Collections.emptyList();

        public Builder setVideoFilters(List<GlFilter> videoFilters) {
            this.videoFilters = videoFilters == null ? Collections.<GlFilter>emptyList() : videoFilters;
            return this;
        }

        public TransformationOptions build() {
            return new TransformationOptions(videoFilters);
        }
    }
}
