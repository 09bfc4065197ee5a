package app.net.task;

import android.content.Context;

import app.model.DeviceConfig;
import app.model.ZoneData;
import app.model.ZoneDefinition2;

import com.prinolin.scrypto.configuration.ConfigurationManager;
import com.prinolin.scrypto.dao.DBInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;

/**
 * Downloads each product's image, text and zone files in map order, then writes the product to the
 * database. Progress offsets add up across all products, so the listener sees one range from 0 to
 * totalBytes.
 */
public class ProductDownloadTask extends StreamDownloadTask {

	public static final String TAG = ProductDownloadTask.class.getSimpleName();
	/**
	 * These are weak references, so the task does not keep these objects alive. Context, database
	 * and configuration are checked before each product, and the product is skipped if any of them
	 * is gone.
	 */
	public final WeakReference<Context> contextRef;
	public final WeakReference<DBInterface> dbRef;
	public final WeakReference<ProductTaskListener> listenerRef;
	public WeakReference<Map<Integer, ZoneData>> productsRef;
	public final WeakReference<ConfigurationManager> configRef;

	public ProductDownloadTask(Context context, DBInterface dbInterface, ProductTaskListener listener,
							   Map<Integer, ZoneData> products, ConfigurationManager configurationManager) {
		super(listener);
		contextRef = new WeakReference<>(context);
		dbRef = new WeakReference<>(dbInterface);
		listenerRef = new WeakReference<>(listener);
		productsRef = new WeakReference<>(products);
		configRef = new WeakReference<>(configurationManager);
	}

	@Override
	public Integer doInBackground(String... parameters) {

		// Report that the sync has started
		publishProgress(-2);

		// Determine total download size by adding the sizes of all the zones
		if (productsRef.get() != null) { // is product list set ?
			long size = 0; // set default size to 0 (don't want to return "null")
			for (ZoneData product : productsRef.get().values())
				size = size + product.totalSize();
			// If the product map is null, totalBytes keeps whatever value it had before.
			totalBytes = size; // save total download size
		}

		// Report that the sync has been prepared
		publishProgress(-1);

		// Sum of totalSize over the products already handled, skipped ones included. For sizes 100
		// and 250, the second product starts at offset 100.
		long prevProductsSize = 0;

		// Download the products in the list
		if (productsRef.get() != null)
			for (ZoneData product : productsRef.get().values()) {

				String dummy = "doInBackground - Product " + product;

				productDownload:
				{
					// Check all weak references
					boolean valid = contextRef.get() != null && dbRef.get() != null && configRef.get() != null;

					if (!valid)
						break productDownload; // skip this product

					// The image stream is always created, so insertProduct gets a non-null image
					// stream even without a format URL. The text stream stays null when there is
					// no code URL.
					ByteArrayOutputStream imageFile = new ByteArrayOutputStream(0x2000); // new byte array output stream
					ByteArrayOutputStream textFile = null;

					// Download product image file
					String url = product.format;
					long offset = prevProductsSize; // set initial offset
					if (url != null && !url.isEmpty()) {
						url += configRef.get().getUrlExtension(contextRef.get());
						if (download(url, offset, totalBytes, true, imageFile))
							offset = offset + product.endOffset; // increment offset
						else
							break productDownload; // skip product if not successful
					}

					// Download product text file
					url = product.code;
					if (url != null && !url.equals("")) {
						url += configRef.get().getUrlExtension(contextRef.get());
						textFile = new ByteArrayOutputStream(0x2000);
						if (download(url, offset, totalBytes, true, textFile))
							offset = offset + product.startOffset;
						else
							break productDownload; // skip product if not successful
					}

					// Delete an existing product before inserting it again
					boolean productExists = false;
					int productId = product.id;
					// A failed lookup counts as "not existing", so nothing is deleted and the
					// insert still goes ahead.
					try {
						productExists = dbRef.get().doesProductExist(productId);
					}
					catch (Exception x) {}

					// The old row is deleted before the zones are fetched. If a zone then fails,
					// the product stays absent.
					if (productExists) {
						HashSet<Integer> idSet = new HashSet<Integer>();
						idSet.add(productId);
						dbRef.get().deleteProducts(idSet);
					}

					// Insert all zone definitions
					boolean doInsert = true;
					Collection<ZoneDefinition2> allZones = product.zones.values();
					// Each zone is inserted as soon as it downloads. A failure or a null type
					// stops the loop and skips insertProduct, but zones inserted earlier remain.
					for (ZoneDefinition2 zone : allZones) {
						dummy = "Zone Definition Type : " + zone.zoneType;
						if (zone.zoneType != null) {

							// Read the zone data file only if defined for this zone type
							ByteArrayOutputStream zoneFile = null; // use a null argument
							// A zone type without a file is inserted with a null stream and does
							// not advance the offset.
							boolean readZoneFile = zone.zoneType.hasFile;
							if (readZoneFile) {
								zoneFile = new ByteArrayOutputStream(0x2000);
								url = zone.url + configRef.get().getUrlExtension(contextRef.get());
								if (download(url, offset, totalBytes, true, zoneFile))
									offset = offset + zone.dataSize;
								else {
									doInsert = false; // the product is not inserted
									break; // abort zone download if not successful
								}

								// Read the zone config file only if defined for this zone
								DeviceConfig deviceConfiguration;
								deviceConfiguration = zone.deviceConfiguration;
								if (deviceConfiguration != null) {
									url = deviceConfiguration.deviceConfigLink;
									if (url != null && !url.isEmpty()) {
										url += configRef.get().getUrlExtension(contextRef.get());
										ByteArrayOutputStream jsonConfigFile = new ByteArrayOutputStream(0x2000);
										// A failed config download does not abort the zone.
										// mapDeviceJson stays unchanged, but the offset still
										// advances by deviceConfigSize.
										readZoneFile = download(url, offset, totalBytes, true, jsonConfigFile);
										// Convert output stream to JSON config text string
										if (readZoneFile) {
											String jsonConfigText = null;
											try {
												// UTF-8 is always supported, so this catch is not
												// reached in practice.
												jsonConfigText = new String(jsonConfigFile.toByteArray(), "UTF-8");
											} catch (IOException e) {
												e.printStackTrace();
											}
											deviceConfiguration.mapDeviceJson = jsonConfigText;
										}
										offset = offset + deviceConfiguration.deviceConfigSize;
									}
								}
							}

							// Insert zone definition
							dbRef.get().insertZoneDefinition(zone, zoneFile);
						} else {
							doInsert = false; // a zone without type stops the product insertion
							break;
						}
					}

					// Insert product
					if (doInsert)
						dbRef.get().insertProduct(product, imageFile, textFile);
				}

				// Check for cancellation
				if (isCancelled())
					break;

				// Skipped products still advance the base offset. Cancellation exits before this
				// line.
				prevProductsSize = prevProductsSize + product.totalSize();
			}

		return lastStatusCode;
	}

	@Override
	public void onProgressUpdate(Integer... progressReport) {

		// -2 and -1 are reserved phase signals, and any other value is passed on as progress. Real
		// progress values must never equal them.
		int status = (Integer) progressReport[0];

		// Notify listener
		if (listenerRef.get() != null)
			if (status == -2)
				listenerRef.get().onSyncStarted();
			else if (status == -1)
				listenerRef.get().onSyncPrepared();
			else
				listenerRef.get().onProgress(status);
	}

	@Override
	public void onPostExecute(Integer status) {

		// The cast relies on doInBackground returning an Integer or null.
		Integer value = (Integer) status;
		String dummy = "onPostExecute - START " + value;

		if (listenerRef.get() != null)
			listenerRef.get().onComplete(value);
	}
}
