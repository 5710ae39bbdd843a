// Stand-in for the uCrop library (not served): only the crop options object and the setters this app calls.
package com.yalantis.ucrop;

import android.os.Bundle;

public class UCrop {

    private UCrop() {
    }

    /** The crop screen settings, kept in a Bundle (no crop screen reads them here). */
    public static class Options {
        private final Bundle bundle = new Bundle();

        public void setCropOutputPathDir(String dir) {
            bundle.putString("com.yalantis.ucrop.CropOutputDir", dir);
        }

        public void isCropDragSmoothToCenter(boolean smooth) {
            bundle.putBoolean("com.yalantis.ucrop.CropDragSmoothToCenter", smooth);
        }

        public void isForbidSkipMultipleCrop(boolean forbid) {
            bundle.putBoolean("com.yalantis.ucrop.ForbidSkipCrop", forbid);
        }

        public void setMaxScaleMultiplier(float multiplier) {
            bundle.putFloat("com.yalantis.ucrop.MaxScaleMultiplier", multiplier);
        }

        public void setStatusBarColor(int color) {
            bundle.putInt("com.yalantis.ucrop.StatusBarColor", color);
        }

        public void setToolbarColor(int color) {
            bundle.putInt("com.yalantis.ucrop.ToolbarColor", color);
        }

        public void setToolbarWidgetColor(int color) {
            bundle.putInt("com.yalantis.ucrop.UcropToolbarWidgetColor", color);
        }
    }
}
