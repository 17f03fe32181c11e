/*
 * Stand-in for the Wannuosili ad SDK (an ad service, not rebuilt): an ad slot to load.
 */
package com.wannuosili.sdk;

public class WNAdSlot {

    final String slotId;
    final int orientation;

    private WNAdSlot(Builder builder) {
        slotId = builder.slotId;
        orientation = builder.orientation;
    }

    public static class Builder {
        private String slotId;
        private int orientation;

        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        /** 1 for portrait, else landscape. */
        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public WNAdSlot build() {
            return new WNAdSlot(this);
        }
    }
}
