package app.camera2;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.Surface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class CameraUtils {

    /**
     * Orders by pixel area, largest first, so sorted lists and TreeMap.firstKey give the biggest
     * size. Sizes of equal area compare equal, so a TreeMap keeps one key for them. Example:
     * 1920x1080 (2073600) sorts before 1280x720 (921600).
     */
    public static class SizeComparator implements Comparator<Object> {
        // biggest resolution first
        @Override
        public int compare(Object a, Object b) {
            int a_area = ((CameraSize) a).width * ((CameraSize) a).height;
            int b_area = ((CameraSize) b).width * ((CameraSize) b).height;
            return -a_area + b_area;
        }
    }

    /**
     * Id of the first back-facing camera, or -1 if there is none.
     */
    public static int findBackCameraId() {
        int numCameras = Camera.getNumberOfCameras();
        int backCameraId = -1;
        for (int i = 0; i < numCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                backCameraId = i;
                break;
            }
        }
        return backCameraId;
    }

    public static class CameraSize {
        public int width;
        public int height;

        public CameraSize(Camera.Size size) {
            super();
            this.width = size.width;
            this.height = size.height;
        }

        public String toString() {
            return new StringBuilder().append("Size{width=").append(this.width).append(", height=").append(this.height).append('}').toString();
        }
    }

    public static class ChosenSizes {
        public CameraSize videoPreviewSize;
        public CameraSize stillPictureSize;

        public ChosenSizes(CameraSize videoPreviewSize, CameraSize stillPictureSize) {
            super();
            this.videoPreviewSize = videoPreviewSize;
            this.stillPictureSize = stillPictureSize;
        }

        public String toString() {
            return new StringBuilder().append("ChoosenSizes{videoPreviewSize=").append(this.videoPreviewSize.toString()).append(", stillPictureSize=").append(this.stillPictureSize.toString()).append('}').toString();
        }
    }

    public static List<CameraSize> wrapSizes(List<Camera.Size> wrappable) {
        List<CameraSize> wrapped = new ArrayList<>();
        Iterator iterator = wrappable.iterator();
        while(iterator.hasNext()) {
            Camera.Size size = (Camera.Size) iterator.next();
            wrapped.add(new CameraSize(size));
        }
        return wrapped;
    }

    /**
     * Buckets sizes by SensorFormat.fromRatio of width / height, e.g. 1920x1080 gives 1.777...,
     * and sorts each bucket largest first.
     */
    public static Map<SensorFormat, List<CameraSize>> groupSizesByRatio(List<CameraSize> previewSizes) {
        Map<SensorFormat, List<CameraSize>> sizesByRatio = new HashMap<>();
        for (CameraSize size : previewSizes) {
            float ratio = (float) size.width / size.height;
            SensorFormat ratioI = SensorFormat.fromRatio(ratio);
            if (!sizesByRatio.containsKey(ratioI)) {
                sizesByRatio.put(ratioI, new ArrayList<>());
            }
            sizesByRatio.get(ratioI).add(size);
        }
        for (List<CameraSize> sortable : sizesByRatio.values()) {
            Collections.sort(sortable, new SizeComparator());
        }
        return sizesByRatio;
    }

    /**
     * Ratio of the largest supported picture size; an empty list makes get(0) throw.
     */
    public static SensorFormat getBestAspectRatio(Camera.Parameters params) {
        List<CameraSize> pictureSizes = wrapSizes(params.getSupportedPictureSizes());
        Collections.sort(pictureSizes, new SizeComparator());
        CameraSize size = pictureSizes.get(0);
        float ratio = (float) size.width / size.height;
        return SensorFormat.fromRatio(ratio);
    }

    /**
     * Picks the largest preview of 0.8 to 2.3 megapixels and the largest picture of 6 to 18
     * megapixels, skipping UNKNOWN ratios. The two picks are independent, so their ratios may
     * differ. Null if either range holds no size.
     */
    public static ChosenSizes chooseSizes(Map<SensorFormat, List<CameraSize>> sizesPreviewMap, Map<SensorFormat, List<CameraSize>> sizesPictureMap) {
        TreeMap<CameraSize, Set<SensorFormat>> videoPreviewSizes = new TreeMap<>(new SizeComparator());
        TreeMap<CameraSize, Set<SensorFormat>> stillPictureSizes = new TreeMap<>(new SizeComparator());
        collectSizes(sizesPreviewMap, videoPreviewSizes, true, 800000, 2300000);
        collectSizes(sizesPictureMap, stillPictureSizes, true, 6000000, 18000000);

        if(videoPreviewSizes.isEmpty() || stillPictureSizes.isEmpty())
            return null;
        return new ChosenSizes(videoPreviewSizes.firstKey(), stillPictureSizes.firstKey());
    }

    /**
     * Adds each size whose area lies in [min, max], bounds included, recording every ratio bucket
     * it came from. Because dest is ordered by area, equal-area sizes share the first key seen.
     */
    public static void collectSizes(Map<SensorFormat, List<CameraSize>> source, TreeMap<CameraSize, Set<SensorFormat>> dest, boolean skipNone, int min, int max) {
        for (Map.Entry<SensorFormat, List<CameraSize>> entry : source.entrySet()) {
            if (skipNone && entry.getKey() == SensorFormat.UNKNOWN) {
                continue;
            }
            List<CameraSize> sizes = entry.getValue();
            for (CameraSize size : sizes) {
                int resolution = size.height * size.width;
                if (resolution < min || resolution > max)
                    continue;
                if (!dest.containsKey(size)) {
                    dest.put(size, new HashSet<>());
                }
                dest.get(size).add(entry.getKey());
            }
        }
    }

    /**
     * Maps Surface.ROTATION_* to degrees; any other value gives 0.
     */
    public static int getDisplayRotation(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
        }
        return 0;
    }

    /**
     * Null when the default camera cannot be opened, whatever the exception.
     */
    public static Camera openCamera() {
        Camera c = null;
        try {
            c = Camera.open();
        } catch (Exception e) {
        }

        return c;
    }

    /**
     * Bytes per frame are pixels times bits per pixel over 8. Example: 640x480 in NV21 (12 bpp)
     * gives 460800.
     */
    public static int frameBufferSize(int width, int height, int format) {
        double bytes = 8;
        double bpp = ImageFormat.getBitsPerPixel(format);
        double pixels = width * height;
        return (int) (pixels * bpp / bytes);
    }

}
