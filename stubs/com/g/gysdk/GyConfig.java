// Stand-in for the one-tap sign-in SDK (its service is not rebuilt here): the init settings.
package com.g.gysdk;

import android.content.Context;

public class GyConfig {
    final Context context;
    final GyCallBack callBack;
    final boolean debug;
    final boolean preLoginUseCache;
    final boolean eLoginDebug;
    final String channel;

    private GyConfig(Builder builder) {
        context = builder.context;
        callBack = builder.callBack;
        debug = builder.debug;
        preLoginUseCache = builder.preLoginUseCache;
        eLoginDebug = builder.eLoginDebug;
        channel = builder.channel;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private GyCallBack callBack;
        private boolean debug;
        private boolean preLoginUseCache;
        private boolean eLoginDebug;
        private String channel;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder callBack(GyCallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder preLoginUseCache(boolean preLoginUseCache) {
            this.preLoginUseCache = preLoginUseCache;
            return this;
        }

        public Builder eLoginDebug(boolean eLoginDebug) {
            this.eLoginDebug = eLoginDebug;
            return this;
        }

        public Builder channel(String channel) {
            this.channel = channel;
            return this;
        }

        public GyConfig build() {
            return new GyConfig(this);
        }
    }
}
