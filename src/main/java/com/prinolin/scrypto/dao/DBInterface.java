package com.prinolin.scrypto.dao;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;

import app.model.DeviceConfig;
import app.model.LicenseInfo;
import app.model.ResultInfo;
import app.model.ZoneCoefficients;
import app.model.ZoneConfig;
import app.model.ZoneData;
import app.model.ZoneDefinition2;
import app.model.ZoneEntry;
import app.model.ZoneSettings;
import app.model.VideoPreviewDetection2;
import app.scan.CombinationEvaluator;

import com.prinolin.scrypto.dao.model.CodeCombination;
import com.prinolin.scrypto.dao.model.CodeTuple;
import com.prinolin.scrypto.dao.model.StillDetection;
import com.prinolin.scrypto.dao.model.VideoPreviewDetection;
import com.prinolin.scrypto.dao.model.ZoneDefinition;
import com.prinolin.scrypto.model.StatisticsOnResult;

import java.io.ByteArrayOutputStream;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/** Declares methods for database access.
 *
 */
public interface DBInterface
{
	/// States in which results are: sent, not sent, being sent
	int RESULTS_NOT_SENT_STATE             = 0;
	/**
	 * Result send states: 0 means not sent, 1 sending, 2 completed. updateNotSentResultState moves
	 * rows in state 1 back to 0.
	 */
	int SENDING_RESULTS_STATE              = 1;
	int COMPLETED_SENDING_RESULTS_STATE    = 2;
	/**
	 * Five minutes in milliseconds: 5 × 60 × 1000 = 300000.
	 */
	long SENDING_RESULTS_TIMEOUT = TimeUnit.MILLISECONDS.convert( 5, TimeUnit.MINUTES);
	/**
	 * Clears the database tables.
	 */
	boolean zapDatabase( boolean keepProducts, boolean keepResponses, boolean keepResults, boolean keepZones );


	/**
	 * Counterpart of createIndexOnCodeTuple. The two remove and rebuild the same index on the code
	 * tuple table.
	 */
	void dropIndexOnCodeTuple();

	// Product table methods
	/**
	 * Insert the data into the table.
	 * @return true if the entry was inserted successfully
	 */
	boolean insertProduct( ZoneData product, ByteArrayOutputStream imageStream, ByteArrayOutputStream overlayStream );

	/**
	 * Gets a map of product IDs and pictures.
	 *
	 * @return A map holding the sized images, indexed by product ID.
	 */
	Map< Integer, Bitmap > getPictures( int size );

	/**
	 * Returns all products, indexed by product ID.
	 *
	 * @return a map of products
	 */
	Map<Integer, ZoneData> getProducts();
	/**
	 * Returns if the product contains video guidance (animation).
	 */
	boolean hasVideoGuidance(int productId);

	/**
	 * Check if the product table is empty or not.
	 *
	 * @return if the product table is empty
	 */
	boolean isProductsTableEmpty();

	/**
	 * Checks if a product exists in database.
	 * @param productID Product to check
	 * @return true, if product exists, else false.
	 */
	boolean doesProductExist( int productID );

	/**
	 * Delete all products
	 */
	boolean deleteAllProducts();

	/**
	 * @param productIds
	 *            <code>Set</code> with product IDs
	 */
	void deleteProducts( Set< Integer > productIds );


	//////////////////////////////   CodeCombinations, CodeTuples tables methods   ///////////////////////////////////////////////

	/**
	 * Inserts a combination in the table
	 *
	 * @param combination
	 *            the combination
	 */
	boolean insertCodeCombination( LicenseInfo combination );

	/**
	 * Adds tuple for combination to database
	 * @param codeTuple Corresponding code tuple
	 * @param combinationId Combination
	 */
	void insertCodeTuple(ZoneEntry codeTuple, long combinationId );
	/**
	 * Add tuple for combination to database
	 * @param codeTuple Code tuple
	 * @param zoneDefinitionId Zone definition of corresponding zone.
	 * @param combinationId Combination
	 */
	void insertCodeTuple(String codeTuple, int zoneDefinitionId, long combinationId );
	/**
	 * Delete all entries from table
	 */
	void deleteAllCodeTuple();
	/**
	 * Delete all combinations from database
	 * @return Success
	 */
	boolean deleteAllCodeCombinations();

	/**
	 * @return the combination with productId and combinationId
	 */
	LicenseInfo selectCodeCombination( long productId, int combinationId );

	/**
	 * @param productID Product to retrieve combinations for.
	 * @return the list of combinations that belong to product
	 */
	List< LicenseInfo > selectCodeCombinationsByProduct( int productID );

	/**
	 * Retrieve combinations from database for code combination query
	 *
	 * @param query
	 *            Query to apply.
	 * @return list of code combinations that match the query
	 */
	List< CodeCombination > selectCodeCombinationsBySqlQuery( CombinationEvaluator.SqlQuery query );

	/**
	 * Retrieve code tuples filtered by combinationId
	 *
	 * @param combinationId
	 *            ID of the combination.
	 */
	List<CodeTuple> selectCodeTuplesByCombinationID( int combinationId );
	/**
	 * Retrieve the zone definition for a code tuple
	 *
	 * @param codeTupple
	 *            The code tuple.
	 */
	ZoneDefinition2 getZoneDefinitionFromCodeTuple( String codeTupple );

	/**
	 * Insert a couple of combinations.
	 */
	void insertCodeCombinations( Map<Integer, ZoneData> products );
	/**
	 * Insert a couple of combinations in bulk.
	 */
	void insertCodeCombinationsBulk( Map<Integer, ZoneData> products );

	//////////////////////////////   UserResponses table methods   ///////////////////////////////////////////////
	/**
	 * Returns the zone definitions of a product
	 *
	 * @param productID
	 *            Product ID
	 */
	Map< Integer, ZoneDefinition2 > selectZoneDefinitionByProduct( int productID );
	/**
	 * Delete all zone definitions
	 */
	boolean deleteAllZoneDefinition();
	/**
	 * @return response with the required productID and responseID
	 */
	ZoneSettings selectResponse( int productId, int responseId );
	/**
	 * @param response Responses to write
	 * @return boolean True if the response was inserted correctly
	 */
	boolean insertResponse( ZoneSettings response );
	/**
	 * Delete all responses
	 */
	boolean deleteAllResponses();
	/**
	 * @param responses Map to write
	 */
	void insertResponses( Map<Integer, ZoneData> responses );

	//////////////////////////////   Results table methods   ///////////////////////////////////////////////
	/**
	 * Inserts into database
	 * @param result Value to write
	 * @return The id of this record.
	 */
	long insertStatResult( ZoneConfig result );
	/**
	 * Returns the results
	 * @return Records
	 */
	List< ZoneConfig > selectResults( Integer resultID );
	/**
	 * Get number of results that have to be sent to the server.
	 *
	 * @return number of results to send
	 */
	int getResultsToSend();
	/**
	 * Get size of current results in database
	 *
	 * @return #results
	 */
	int getResultSize();
	/**
	 * Select all results for the history.
	 */
	List<ResultInfo> selectAllResultsForHistory();
	/**
	 * Select results for statistics
	 *
	 * @param resultID Record to select
	 */
	List<StatisticsOnResult> selectResultsForStatistics(Integer resultID);
	/**
	 * Select all results per product per message
	 *
	 * @return Statistics
	 */
	Map<String, Integer[]> selectResultsPerProductsPerMessage(Integer resultID);
	/**
	 * Update a result
	 * @param resultId Result ID
	 * @param newStatus Status to assign
	 * @param lastTimeSend Timestamp
	 */
	int updateResult(int resultId, int newStatus, Date lastTimeSend );
	/**
	 * Update the status of a result
	 */
	int updateResult(int resultId, int newStatus );
	/**
	 * Removes all entries from result table
	 */
	boolean deleteAllResults();

	///////////////////////   DeviceTuple - methods  //////////////////////////////////////
	/**
	 * Insert configuration and zone entries into database.
	 * @param config Device configuration
	 * @param zoneDefinition Corresponding zone definition
	 */
	void insertDeviceConfiguration( DeviceConfig config, ZoneDefinition zoneDefinition );


	////////////////  ZoneDefinition methods /////////////////////////////////////////////
	/**
	 * Insert a zone definition into the database.
	 * @param zoneDefinition Zone definition.
	 */
	void insertZoneDefinition( ZoneDefinition2 zoneDefinition, ByteArrayOutputStream produktImageByteArrayOutputStream );

	/**
	 * Delete all history results
	 */
	void deleteAllHistoryResults();

	/**
	 * Updates state from {@link #SENDING_RESULTS_STATE} to
	 * {@link #RESULTS_NOT_SENT_STATE}.
	 */
	void updateNotSentResultState();

	/**
	 * Get the list of barcode formats.
	 */
	List<BarcodeFormat> getBarcodeFormatList();

	/**
	 * Companion of getBarcodeFormatListWithProductSelection. This one returns product IDs rather
	 * than barcode formats.
	 */
	List< Integer > getProductIdListWithBarcodeSelection();

	/**
	 * Get the list of barcode formats with product selection.
	 */
	List<BarcodeFormat> getBarcodeFormatListWithProductSelection();

	/**
	 * size has the same role as in getPictures(int size), which returns images sized by it.
	 */
	ZoneData getProductDefinitionZonesAndOverlay(int productID, int size);

	/**
	 * Overload for raw coefficients. It returns nothing, unlike the StillDetection overload below.
	 */
	void insertStillDetection( ZoneCoefficients coefficients, ZoneDefinition zoneDefinition );
	/**
	 * Unlike the ZoneCoefficients overload, this one returns a long.
	 */
	long insertStillDetection( StillDetection stillDetection, ZoneDefinition zoneDefinition );
	/**
	 * Retrieve still detection objects for zone definition.
	 * @param zoneDefinitionId Zone definition to select for.
	 * @return Still detection objects.
	 */
	List<StillDetection> getStillDetection( long zoneDefinitionId );

	/**
	 * Insert a video detection example.
	 *
	 * @param videoPreviewDetection
	 *            Values to store.
	 * @param zoneDefinition
	 *            Corresponding zone definition.
	 */
	void insertVideoPreviewDetection(
			VideoPreviewDetection2 videoPreviewDetection, ZoneDefinition zoneDefinition
	);
	/**
	 * Overload for the dao.model entity. The one above takes the app.model VideoPreviewDetection2.
	 */
	void insertVideoPreviewDetection(
			VideoPreviewDetection videoPreviewDetection, ZoneDefinition zoneDefinition
	);

	/**
	 * Counterpart of dropIndexOnCodeTuple.
	 */
	void createIndexOnCodeTuple();
	/**
	 * Fetch the amount of results in the database.
	 * @return Amount of results.
	 */
	int getNumberOfResults();
}
