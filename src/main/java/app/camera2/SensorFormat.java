package app.camera2;

import app.util.StringUtils;

public enum SensorFormat {
    FORMAT_16_9(16f / 9f), UNKNOWN(1.0f), FORMAT_4_3(4f / 3f);

    public final float ratio;

    SensorFormat(float ratio) {
        this.ratio = ratio;
    }

    /**
     * Tolerance is 0.1, and the two ranges don't overlap. For example, 1.78 gives FORMAT_16_9, 1.4
     * gives FORMAT_4_3 and 1.5 gives UNKNOWN.
     */
    public static SensorFormat fromRatio(float ratio) {

        if (Math.abs(ratio - 1.77) < 0.1f) return FORMAT_16_9;
        if (Math.abs(ratio - 1.33) < 0.1f) return FORMAT_4_3;

        return UNKNOWN;
    }

    @Override
    public String toString() {
        final StringBuilder sb = StringUtils.newBuilderFrom("SensorFormat{");
        sb.append(name());
        sb.append(", ").append("ratio=").append(ratio);
        sb.append('}');
        return sb.toString();
    }
}
