/*
 * Declares a Java front for a native library that takes images as byte arrays, YUV planes or
 * Bitmaps and hands caller-built ResultDetection objects, maps and vectors to native decoding
 * calls. It also exposes native getters that return per-descriptor arrays and scalar measures. The
 * only logic written in Java is qualityCheckAfterResultDecoding, which reads getExtraEdges,
 * getSigma and getEdgesValues for one descriptor id and judges them together. The library is
 * loaded once, when the class is first initialized, so it is present before any native method can
 * run.
 */
package com.nortavel;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.util.Map;
import java.util.Vector;

public class AI {
	
	public native String getVersion();
	
	public native int setDescriptor ( byte[] descriptor, int descriptorid, float fineSigma, boolean onlyFindParameters, boolean colorCorrectionOff, boolean activateF1 );
	public native int setDescriptorFromImage ( Bitmap bmp, int descriptorid, float fineSigma, boolean onlyFindParameters, boolean colorCorrectionOff, boolean activateF1 );
	public native void start();
	public static final String TAG = "AICore";

	public native boolean decodeLinesImageWithRangeThreshold ( byte image[], int width, int height, float areaThreshold, boolean power, boolean debug_scan_info, Vector< RectF > areas,
		Map<Integer, ResultDetection> resultDetectionsMap );
	public native boolean decodeLinesImageWithRangeThresholdWithBitmap ( Bitmap img, float areaThreshold, int logLevel,
		GrayScaleConversion gsc, Map<Integer, ResultDetection> resultDetectionsMap );

	public native int decodeNumberWithRangeThresholdWithBitmap ( final Bitmap img, final int mode, boolean debug_scan_info, GrayScaleConversion gsc, ResultDetection resultDetection);
	public native int decodeNumberWithRangeThresholdYUV ( byte image[], int width, int height, final int mode, boolean debug_scan_info, ResultDetection resultDetection);
	public native void setImageFilePath ( String path );
	public native void setRangeThresholdingDetectionParams ( int type_threshold_1, int option_goal_image_1, float option_goal_threshold_1, float option_goal_0_1, int type_threshold_2, int option_goal_image_2, float option_goal_threshold_2, int n_steps );
	public native void resetScanThresholding();
	public native void stop();
	public native void setImageSizes ( int w, int h );
	public native void setDebugEnabled ( boolean debug );
	public native int[] getExtraEdges ( int descId );
	public native float[] getEdgesValues ( int descId );
	public native int getNumberDescriptorLines ( int descId );
	public native float[] getBleedingValues ( int descId );
	public native float[] getSigma ( int descId );
	public native float[] getStdDevs ( int descId );
	
	public native int getNumberDescriptorValidLines ( int descId );
	public native int[] getEdgesMovements();
	public native float getBlurIndex();
	public native float getBlurOnEdgeTransitionLength();
	
	public native float[] getFineSigma();
	public native float getErrorOnFit();
	public native float getLastFitness ( int descId );
	@Deprecated
	public native void getCroppedZoneAreaForCPFromDescriptor ( int descIndex, float[] zoneArea );
	
	/**
	 * Uses a coefficient of 1.0f, so each sigma is compared unscaled.
	 */
	public boolean qualityCheckAfterResultDecoding ( int descId ) {
		return qualityCheckAfterResultDecoding( descId, 1.0f );
	}
	
	/**
	 * Fails at once if any extra edges are reported. Otherwise it reads one (result, error) pair
	 * from each triple of edge values per sigma and tests result ± scaled sigma against error.
	 */
	public boolean qualityCheckAfterResultDecoding ( int descId, float coefficientMultiplierSigma ) {
		boolean quality_check_passed = true;
		
		// 1) Check extra edges
		int[] extra_edges = getExtraEdges( descId );
		int sum_extra_edges = 0;
		
		// A null array counts as zero extra edges, so this stage then passes.
		if ( extra_edges != null ) {
			for ( int extra : extra_edges ) {
				sum_extra_edges += extra;
			}
		}
		
		if ( sum_extra_edges > 0 ) return false;
		
		float[] sigma_values = getSigma( descId );
		float[] edges_values = getEdgesValues( descId );
		
		// Each sigma needs exactly three edge values, so 4 sigmas need 12. On any other length the
		// displacement stage is skipped and the method returns true.
		if ( edges_values.length != (sigma_values.length * 3) ) return quality_check_passed;
		
		// 2) Check displacements
		for ( int index_sigma = 0; index_sigma < sigma_values.length; index_sigma++ ) {
			float sigma_value = sigma_values[index_sigma];
			float value = coefficientMultiplierSigma * sigma_value;
			float result_value = edges_values[(3 * index_sigma)];
			float error_value = edges_values[(3 * index_sigma) + 1];
			
			// Example with result 0.5, error 0.2 and value 0.3: |0.8| and |0.2| are both not below
			// 0.2, so the check passes. If |result| is within error, both shifts must also stay
			// within it: result 0.1, error 0.5 and value 0.3 passes, but value 0.5 gives |0.6| >
			// 0.5 and fails.
			if ( Math.abs( result_value ) > error_value ) {
				quality_check_passed = !((Math.abs( result_value + value ) < error_value) || (Math.abs( result_value - value ) < error_value));
			}
			else {
				quality_check_passed = !((Math.abs( result_value + value ) > error_value) || (Math.abs( result_value - value ) > error_value));
			}
			
			// Stops at the first failing sigma. An empty sigma array leaves the result true.
			if ( !quality_check_passed ) break;
		}
		
		return quality_check_passed;
	}
	
	/**
	 * Static, so these conversions need no AI instance. They take caller-allocated output arrays.
	 */
	static public native void convertYUV420 ( byte[] pFrame, byte[] pixels, int width, int height );
	static public native void convertYUV420ToARGB8888 ( byte[] yData, byte[] uData, byte[] vData, int[] output, int width, int height, int yRowStride, int uvRowStride, int uvPixelStride );
	
	static {
		// Runs during class initialization. If the library cannot be found, loadLibrary throws
		// UnsatisfiedLinkError and the class cannot be used.
		System.loadLibrary( "prinolin-public" );
	}
	
}
