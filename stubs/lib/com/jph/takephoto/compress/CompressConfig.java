// Stand-in for TakePhoto: only what this app calls, written from its calls.
package com.jph.takephoto.compress;

import java.io.Serializable;

/**
 * 图片压缩设置：最长边不超过 maxPixel；enableQualityCompress 时按 JPEG 质量 80 重新保存。
 */
public class CompressConfig implements Serializable {

    private int maxPixel = 1200;
    private boolean enableQualityCompress = true;

    private CompressConfig() {
    }

    public int getMaxPixel() {
        return maxPixel;
    }

    public boolean isEnableQualityCompress() {
        return enableQualityCompress;
    }

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder enableQualityCompress(boolean enable) {
            config.enableQualityCompress = enable;
            return this;
        }

        public Builder setMaxPixel(int maxPixel) {
            config.maxPixel = maxPixel;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
