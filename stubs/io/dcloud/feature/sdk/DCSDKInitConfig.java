// Stand-in for the uni mini-program engine's start settings, which no registry serves: it keeps the
// menu items; the looks that this stand-in cannot show are taken and dropped.
package io.dcloud.feature.sdk;

import java.util.List;

public class DCSDKInitConfig {

    private List<MenuActionSheetItem> menuActionSheetItems;

    public List<MenuActionSheetItem> getMenuActionSheetItems() {
        return menuActionSheetItems;
    }

    public static class Builder {
        private final DCSDKInitConfig config = new DCSDKInitConfig();

        public Builder setCapsule(boolean capsule) {
            return this;
        }

        public Builder setMenuDefFontSize(String size) {
            return this;
        }

        public Builder setMenuDefFontColor(String color) {
            return this;
        }

        public Builder setMenuDefFontWeight(String weight) {
            return this;
        }

        public Builder setMenuActionSheetItems(List<MenuActionSheetItem> items) {
            config.menuActionSheetItems = items;
            return this;
        }

        public Builder setEnableBackground(boolean enable) {
            return this;
        }

        public DCSDKInitConfig build() {
            return config;
        }
    }
}
