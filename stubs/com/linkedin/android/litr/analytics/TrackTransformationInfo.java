// Stand-in for the LiTr library (not served): per-track statistics of a transformation (none are kept here).
package com.linkedin.android.litr.analytics;

public class TrackTransformationInfo {
}
