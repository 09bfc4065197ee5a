package app.scan;

import app.model.ZoneDefinition2;
import app.util.StringUtils;

/**
 * Holds a zone to be analyzed by the AI detection task.
 *
 *
 */
public class TraceZoneDefinition {
	
	/** Zone definition. */
	public ZoneDefinition2 zone;
	/** Boolean indicating that the current descriptor is "presence only". */
	public boolean presenceOnly;
	/** Learned AI core descriptor. */
	public int learnedCoreId;
	
	/**
	 * In the scan task, learnedCoreId comes from learnedCoreIds for the zone id. presenceOnly is
	 * true only for PRESENCE_ONLY zones.
	 */
	public TraceZoneDefinition(ZoneDefinition2 zone, boolean presenceOnly, int learnedCoreId) {
		this.zone = zone;
		this.presenceOnly = presenceOnly;
		this.learnedCoreId = learnedCoreId;
	}

	@Override
	public String toString() {
		// The labels differ from the field names, so log searches must use
		// isPresenceOnlyDescriptor and descriptor_learned_core_id.
		StringBuilder builder = StringUtils.newBuilderFrom("ScryptoTraceZoneDefinition{");
		builder.append("zone=").append(zone);
		builder.append(", isPresenceOnlyDescriptor=").append(presenceOnly);
		builder.append(", descriptor_learned_core_id=").append(learnedCoreId);
		builder.append('}');
		return builder.toString();
	}

}
