/*
 * Describes a scan profile for one product: a name, a description, ok, fail and skip counters, and
 * a list of rules that each pair a source and a target zone descriptor by label.
 */
package app.scan;

import java.util.ArrayList;
import java.util.List;

/**
 * Scan profile for a specific product model.
 * 
 *
 */
public class ScanProfile {

	public String name;
	public String description;
	public int okCount, failCount, skipCount;
	public final List<ZoneRule> rules = new ArrayList<ZoneRule>();
	public Boolean required;
	
	/**
	 * Class to describe the comparison rule between two zones
	 * 
	 *
	 */
	public class ZoneRule {
		
		public String sourceLabel, targetLabel;
		public ZoneDescriptor source, target;
		
		public ZoneRule() {
			
		}

	}
	
	/**
	 * Like ZoneRule, this is an inner non-static class, so an instance can only be created through
	 * a ScanProfile instance.
	 */
	public class ZoneDescriptor {
		
		public String label;
		public String key;
		public String[] values;
		
		public ZoneDescriptor() {
			
		}
	}
	
	
	/**
	 * The counters start at zero, the description stays null and the rule list starts empty.
	 */
	public ScanProfile(String productName, Boolean required) {
		this.name = productName;
		this.okCount = 0;
		this.failCount = 0;
		this.skipCount = 0;
		this.required = required;
	}
	
}
