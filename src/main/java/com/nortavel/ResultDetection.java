/*
 * Holds one detection result: positions, size, angle, descriptor id and edge statistics, plus two
 * vectors of per-edge values. It judges blur and extra edges against shared static limits.
 * Instances can be filled through the constructors, the setters or the public fields, and AI's
 * decode calls receive an instance to work with. Only the full constructor creates the two
 * vectors. The add methods and both checks therefore need an instance built that way, or one whose
 * vectors were assigned, otherwise they throw NullPointerException.
 */
package com.nortavel;

import java.util.Vector;

public class ResultDetection {

	public boolean resultFromBlurredScan;
	public int meanX;
	public int meanY;
	public int lastPositionX;
	public int lastPositionY;
	public float meanFactor;
	public int indexStepArray;
	public int width;
	public int height;
	public float angle;
	public int descriptorid;
	public int n_decoded_lines;
	public float average_displacement_edge;
	public float deviation_displacemet_edge;
	public float average_edge_blur_length_normalized;
	public float average_delta_intensity;
	public float average_accumulation_between_consecutive_displacements;
	public int number_partial_lines;
	public float quality_check_diff_position_accumulated;
	/**
	 * Stays null unless the full constructor or a direct assignment sets it.
	 */
	public Vector<Integer> quality_check_extras_edges;
	public Vector<Float> sharpness_normalized_marked_edges;

	/**
	 * static values used for quality checks
	 */
	public static float MAX_BLUR_LIMIT = 0.002f;
	/**
	 * This limit and MAX_BLUR_LIMIT are public, non-final statics shared by every instance, so
	 * changing either one changes the checks for all results.
	 */
	public static int MAX_EXTRA_EDGE_LIMIT = 1;
	public static final float BLUR_MULTIPLIER = 1000f;

	/**
	 * Leaves both vectors null.
	 */
	public ResultDetection() {
	}

	/**
	 * Sets only the mean position, mean factor and step index. Both vectors stay null and every
	 * other field keeps its default of zero or false.
	 */
	public ResultDetection( int meanX, int meanY, float meanFactor, int indexStepArray ) {
		this.meanX = meanX;
		this.meanY = meanY;
		this.meanFactor = meanFactor;
		this.indexStepArray = indexStepArray;
	}

	public ResultDetection(
		boolean resultFromBlurredScan,
		int meanX,
		int meanY,
		int lastPositionX,
		int lastPositionY,
		float meanFactor,
		int indexStepArray,
		int width,
		int height,
		float angle,
		int descriptorid,
		int n_decoded_lines,
		float average_displacement_edge,
		float deviation_displacemet_edge,
		float average_edge_blur_length_normalized,
		float average_delta_intensity,
		float average_accumulation_between_consecutive_displacements,
		int number_partial_lines,
		float quality_check_diff_position_accumulated ) {

		this.resultFromBlurredScan = resultFromBlurredScan;
		this.meanX = meanX;
		this.meanY = meanY;
		this.lastPositionX = lastPositionX;
		this.lastPositionY = lastPositionY;
		this.meanFactor = meanFactor;
		this.indexStepArray = indexStepArray;
		this.width = width;
		this.height = height;
		this.angle = angle;
		this.descriptorid = descriptorid;
		this.n_decoded_lines = n_decoded_lines;
		this.average_displacement_edge = average_displacement_edge;
		this.deviation_displacemet_edge = deviation_displacemet_edge;
		this.average_edge_blur_length_normalized = average_edge_blur_length_normalized;
		this.average_delta_intensity = average_delta_intensity;
		this.average_accumulation_between_consecutive_displacements = average_accumulation_between_consecutive_displacements;
		this.number_partial_lines = number_partial_lines;
		this.quality_check_diff_position_accumulated = quality_check_diff_position_accumulated;
		// Creates empty vectors, so the add methods and both checks work right after construction.
		this.quality_check_extras_edges = new Vector<>();
		this.sharpness_normalized_marked_edges = new Vector<>();
	}

	public boolean isResultFromBlurredScan() {
		return resultFromBlurredScan;
	}

	public void setResultFromBlurredScan( boolean resultFromBlurredScan ){
		this.resultFromBlurredScan = resultFromBlurredScan;
	}

	public int getMeanX() {
		return meanX;
	}

	public void setMeanX( int meanX ) {
		this.meanX = meanX;
	}

	public int getMeanY() {
		return meanY;
	}

	public void setMeanY( int meanY ) {
		this.meanY = meanY;
	}

	public float getMeanFactor() {
		return meanFactor;
	}

	public void setMeanFactor( float meanFactor ) {
		this.meanFactor = meanFactor;
	}

	public int getIndexStepArray() {
		return indexStepArray;
	}

	public void setIndexStepArray( int indexStepArray ) {
		this.indexStepArray = indexStepArray;
	}

	public float getAngle() {
		return angle;
	}

	public void setAngle( float angle ) {
		this.angle = angle;
	}

	public int getN_decoded_lines() {
		return n_decoded_lines;
	}

	public void setN_decoded_lines(int n_decoded_lines) {
		this.n_decoded_lines = n_decoded_lines;
	}

	public float getAverage_displacement_edge() {
		return average_displacement_edge;
	}

	public void setAverage_displacement_edge(float average_displacement_edge) {
		this.average_displacement_edge = average_displacement_edge;
	}

	public float getDeviation_displacemet_edge() {
		return deviation_displacemet_edge;
	}

	public void setDeviation_displacemet_edge(float deviation_displacemet_edge) {
		this.deviation_displacemet_edge = deviation_displacemet_edge;
	}

	public float getAverage_edge_blur_length_normalized() {
		return average_edge_blur_length_normalized;
	}

	public void setAverage_edge_blur_length_normalized(float average_edge_blur_length_normalized) {
		this.average_edge_blur_length_normalized = average_edge_blur_length_normalized;
	}

	public float getAverage_delta_intensity() {
		return average_delta_intensity;
	}

	public void setAverage_delta_intensity(float average_delta_intensity) {
		this.average_delta_intensity = average_delta_intensity;
	}

	public float getAverage_accumulation_between_consecutive_displacements() {
		return average_accumulation_between_consecutive_displacements;
	}

	public void setAverage_accumulation_between_consecutive_displacements(float average_accumulation_between_consecutive_displacements) {
		this.average_accumulation_between_consecutive_displacements = average_accumulation_between_consecutive_displacements;
	}

	public int getNumber_partial_lines(){
		return number_partial_lines;
	}

	public void setNumber_partial_lines(int number_partial_lines){
		this.number_partial_lines = number_partial_lines;
	}

	public float getQuality_check_diff_position_accumulated() {
		return quality_check_diff_position_accumulated;
	}

	public void setQuality_check_diff_position_accumulated(float quality_check_diff_position_accumulated) {
		this.quality_check_diff_position_accumulated = quality_check_diff_position_accumulated;
	}

	/**
	 * Returns the vector itself, not a copy, so the caller's changes show up in later checks.
	 */
	public Vector<Integer> getQuality_check_extras_edges() {
		return quality_check_extras_edges;
	}

	public void addExtraEdges(int value){
		quality_check_extras_edges.add(value);
	}

	public Vector<Float> getSharpness_normalized_marked_edges() {
		return sharpness_normalized_marked_edges;
	}

	public void addSharpnessMarkedEdges(float blur_value){
		this.sharpness_normalized_marked_edges.add(blur_value);
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getDescriptorid() {
		return descriptorid;
	}

	public void setDescriptorid(int descriptorid) {
		this.descriptorid = descriptorid;
	}

	public int getLastPositionX() {
		return lastPositionX;
	}

	public void setLastPositionX(int lastPositionX) {
		this.lastPositionX = lastPositionX;
	}

	public int getLastPositionY() {
		return lastPositionY;
	}

	public void setLastPositionY(int lastPositionY) {
		this.lastPositionY = lastPositionY;
	}

	/**
	 * The comparison is inclusive. With the default limit, an average or per-edge value of 0.002
	 * fails and 0.0019 passes. An empty edge vector leaves the average alone to decide. The loop
	 * does not stop early, but the result is the same.
	 */
	public boolean isBlurGood(){

		boolean blur_is_good = true;

		//Check over average blur
		if(this.average_edge_blur_length_normalized >= MAX_BLUR_LIMIT){
			blur_is_good = false;
		}

		//Check over each edge's blur value
		for(Float edge_blur : this.sharpness_normalized_marked_edges){
			if(edge_blur >= MAX_BLUR_LIMIT){
				blur_is_good = false;
			}
		}

		return blur_is_good;
	}

	/**
	 * With the default limit of 1, any edge count of 1 or more fails, so only all-zero counts
	 * pass. An empty vector passes.
	 */
	public boolean isExtraEdgesGood(){

		boolean extra_edges_is_good = true;
		//Check over each edge's extra edge count
		for(Integer edge_extra : this.quality_check_extras_edges){
			if(edge_extra >= MAX_EXTRA_EDGE_LIMIT){
				extra_edges_is_good = false;
			}
		}
		return extra_edges_is_good;

	}

	@Override
	public String toString() {
		return "ResultDetection{" +
			       "ResultFromBlurredScan=" + resultFromBlurredScan +
			       ", meanX=" + meanX +
			       ", meanY=" + meanY +
			       ", lastPositionX=" + lastPositionX +
			       ", lastPositionY=" + lastPositionY +
			       ", meanFactor=" + meanFactor +
			       ", indexStepArray=" + indexStepArray +
			       ", width=" + width +
			       ", height=" + height +
			       ", angle=" + angle +
			       ", descriptorid=" + descriptorid +
			       ", n_decoded_lines=" + n_decoded_lines +
			       ", average_displacement_edge=" + average_displacement_edge +
			       ", deviation_displacemet_edge=" + deviation_displacemet_edge +
			       ", average_edge_blur_length_normalized=" + average_edge_blur_length_normalized +
			       ", average_delta_intensity=" + average_delta_intensity +
			       ", average_accumulation_between_consecutive_displacements=" + average_accumulation_between_consecutive_displacements +
			       ", number_partial_lines=" + number_partial_lines +
			       ", quality_check_diff_position_accumulated=" + quality_check_diff_position_accumulated +
			       '}';
	}
}
