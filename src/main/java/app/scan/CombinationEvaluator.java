/*
 * Picks the license code combination that fits the zone readings of one scan.
 * findMatchingCombination builds one SQL subquery per zone, joins them with INTERSECT and fetches
 * the candidates in COMBINATION_ID order. Each candidate then goes through evaluateCombination,
 * which parses the "$$$" rule chains of its code tuples and runs them against the zone results,
 * sometimes asking online services. The online-lookup cache and the per-zone connection outcomes
 * are shared across all candidates of one search. A candidate is returned only if its rules pass,
 * today falls in its date window and checkConnectedZones accepts it.
 */
package app.scan;

import app.model.LicenseInfo;
import app.model.ZoneData;
import app.model.ZoneDefinition2;
import app.model.ZoneEntry;
import app.model.ZoneType;

import app.concurrent.CachedExecutor;
import app.detect.online.OnlineRequest2;
import app.detect.online.SerialNumberObject;
import app.detect.online.VeoMarkObject;
import app.detect.task.ZoneResultWriter;


import com.orm.util.NamingHelper;

import com.prinolin.scrypto.dao.DBInterface;
import com.prinolin.scrypto.dao.model.CodeCombination;
import com.prinolin.scrypto.dao.model.CodeTuple;
import com.prinolin.scrypto.detection.zones.cds.json.CDSGenericJsonParametersReader;
import com.prinolin.scrypto.detection.zones.cds.json.v1.VersionItemDTOv1;
import com.prinolin.scrypto.network.amazon.api.VMFutureTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CombinationEvaluator {

    /**
     * Result of evaluating one combination. result starts true and is combined with each rule
     * outcome using &= (and |= for OR rules), so one failing rule clears it unless a later OR rule
     * sets it again.
     */
    public static class EvaluationResult {
        public boolean result;
        /**
         * Maps a code tuple's zone definition id to whether its online check produced an answer;
         * when several rules write to the same zone, the last write wins.
         */
        public Map<Integer, Boolean> connectedByZone = new HashMap<Integer, Boolean>();

        public EvaluationResult(boolean result) {
            this.result = result;
        }

        @Override
        public String toString() {
            return "DynamicComparatorResult{" +
                    "result=" + result +
                    ", connectedByZone=" + connectedByZone +
                    '}';
        }
    }

    /**
     * A SQL text with "?" placeholders, plus the values to bind to them in placeholder order.
     */
    public static class SqlQuery {

        public String query;
        /**
         * Starts empty, so a query built with the no-argument constructor can have parameters
         * appended before its text is set.
         */
        public List<String> parameters = new ArrayList<String>();

        public SqlQuery() {
        }

        public SqlQuery(String query, List<String> parameters) {
            this.query = query;
            this.parameters = parameters;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("QueryBuilderResult{");
            sb.append("query='").append(query).append('\'');
            sb.append(", parameters=").append(parameters);
            sb.append('}');
            return sb.toString();
        }
    }



    /**
     * Rejects a loaded combination when a zone whose online check failed is marked "$R$" in that
     * combination. For example, {3:false} where zoneMap entry 3 is named "$R$" gives false, while
     * {3:true} or {3:false} with a zone not in zoneMap gives true. combination must be non-null
     * whenever the map is non-empty.
     */
    public static boolean checkConnectedZones(LicenseInfo combination, Map<Integer, Boolean> zonesIds) {
        // An empty map means no online rule ran, so the combination is accepted at once.
        boolean result = zonesIds.isEmpty();
        if (!zonesIds.isEmpty()) {

            Iterator iterator = zonesIds.entrySet().iterator();
            while (iterator.hasNext()) {

                Map.Entry<Integer, Boolean> pairs = (Map.Entry<Integer, Boolean>)iterator.next();
                int zoneId = pairs.getKey();
                boolean onlineResult = pairs.getValue();

                // Only failed online results are checked; a successful zone can never reject the
                // combination.
                if (!onlineResult) {
                    ZoneEntry ztr = combination.zoneMap.get(zoneId);
                    if (ztr != null) {
                        if (ztr.name.compareTo("$R$") == 0) {
                            return false;
                        }
                    }
                }

            }

            // Reached only when no failed zone maps to a "$R$" entry, so every non-empty map that
            // gets this far is accepted.
            result = true;
        }

        return result;
    }

    /**
     * Linear search by zone name rather than by map key. If several zones share a name, the first
     * one in the map's iteration order wins. Returns null when none match, and callers treat that
     * as a failed rule.
     */
    public static ZoneDefinition2 findZone(String rule, ZoneData rtr) {
        for (ZoneDefinition2 rz : rtr.zones.values()) {
            if (rz.name.compareTo(rule) == 0) {
                return rz;
            }
        }

        return null;
    }

    /**
     * Evaluates the rule chains stored in a combination's "$$$" code tuples against the zone
     * results in rtr. Each chain is parsed into rules, the counts are checked, and then each rule
     * is run in order, folding its outcome into evalResult. onlineChache is owned by the caller
     * and outlives this call, so an online answer for the same key is fetched only once per
     * search, even across candidates.
     */
    public static EvaluationResult evaluateCombination(CodeCombination combination,
                                                       ZoneData rtr,
                                                       DBInterface dbi,
                                                       OnlineRequest2 oracle,
                                                       Map<String, Boolean> onlineChache) {
        // All tuples of the combination are loaded, but only those whose data text starts with
        // "$$$" hold rules; the others were already matched literally by the SQL filter.
        List<CodeTuple> codeTuples = dbi.selectCodeTuplesByCombinationID(combination.getCombinationID());
        EvaluationResult evalResult = new EvaluationResult(true);

        for (CodeTuple codeTuple : codeTuples) {
            if (codeTuple.getDataText().startsWith("$$$")) {

                String msg = new StringBuilder()
                        .append("Dynamic zone (")
                        .append(codeTuple.getDataText())
                        .append(") found of codetuple :")
                        .append(codeTuple.getId()).toString();

                // Drops the three-character "$$$" marker, leaving only the chain text for
                // ScanProfile.
                String scenarioChain = codeTuple.getDataText().substring(3);
                ScanProfile sgr = new ScanProfile(scenarioChain, true);

                boolean isFormatOk = true;
                // The rule list is emptied so it holds only the rules parsed below, one added for
                // each accepted command.
                sgr.rules.clear();

                //############################# START : Check Dynamic command #############################
                Pattern userMatch = Pattern.compile("(AND|OR|)\\((.*?);(.*?)\\)");
                Pattern pattern2 = Pattern.compile("(.*?)\\;(.*)");
                Pattern pattern3 = Pattern.compile("(.*?)\\;(.*?)\\;(.*?)\\;(.*)");
                Pattern pattern4 = Pattern.compile("(.*?)\\;(.*?)\\;(.*)");
                Pattern pattern5 = Pattern.compile("(.*?)\\;(.*?)\\;(.*?)\\;(.*?)\\;(.*?)\\;(.*)");

                // Each match is one group written as an optional AND/OR operator, then
                // "(NAME;fields)". Group 2 stops at the first ';' and group 3 at the first ')'.
                // For example, "(GREATER;3;5)AND(MEMBER_OF;4;A,B)" gives ("", "GREATER", "3;5")
                // and ("AND", "MEMBER_OF", "4;A,B").
                Matcher userMatcher = userMatch.matcher(sgr.name);
                while (userMatcher.find()) {
                    // okCount counts every group found, whether or not its fields turn out to be
                    // usable.
                    sgr.okCount++;
                    String sourceLabel = userMatcher.group(1);
                    String targetLabel = userMatcher.group(2);
                    String command = userMatcher.group(3);

                    // failCount counts operators; the first group is expected to have none, so n
                    // rules need exactly n-1 operators.
                    if (!sourceLabel.isEmpty()) {
                        sgr.failCount++;
                    }

                    // The field count of a command selects its form: six fields (two zones with
                    // positions and labels), four fields (two zones), three fields (one zone with
                    // a label) or two fields (one zone).
                    Matcher mo2 = pattern2.matcher(command);
                    Matcher mo3 = pattern3.matcher(command);
                    Matcher mo4 = pattern4.matcher(command);
                    Matcher mo5 = pattern5.matcher(command);

                    // commands with incomplete fields are skipped and later caught by the count check
                    if (mo5.find()) {
                        // The six-field form is tried first. A command with four separators does
                        // not match it and falls to the four-field form, whose last field keeps
                        // the extra ';'. Once a form matches, no shorter form is tried, even if
                        // the fields are empty.
                        String zoneIdSource1 = mo5.group(1);
                        String zoneValuesSource1 = mo5.group(2);
                        String param1 = mo5.group(3);

                        String zoneIdSource2 = mo5.group(4);
                        String zoneValuesSource2 = mo5.group(5);
                        String param2 = mo5.group(6);
                        if (zoneIdSource1 != null && !zoneIdSource1.isEmpty()
                                && zoneIdSource2 != null && !zoneIdSource2.isEmpty()
                                && zoneValuesSource1 != null && !zoneValuesSource1.isEmpty()
                                && param1 != null && !param1.isEmpty()
                                && param2 != null && !param2.isEmpty()
                                && zoneValuesSource2 != null && !zoneValuesSource2.isEmpty()) {
                            // skipCount grows together with rules, once for every accepted
                            // command.
                            sgr.skipCount++;
                            ScanProfile.ZoneRule rivt = sgr.new ZoneRule();
                            rivt.sourceLabel = sourceLabel;
                            rivt.targetLabel = targetLabel;
                            rivt.source = sgr.new ZoneDescriptor();
                            rivt.source.key = zoneIdSource1;
                            // Values are comma lists, such as positions "1,3,5" into a zone's
                            // text, a single threshold, or a set of allowed values.
                            rivt.source.values = zoneValuesSource1.split(",");
                            rivt.source.label = param1;

                            rivt.target = sgr.new ZoneDescriptor();
                            rivt.target.key = zoneIdSource2;
                            rivt.target.values = zoneValuesSource2.split(",");
                            rivt.target.label = param2;
                            sgr.rules.add(rivt);
                        }
                    } else if (mo3.find()) {
                        // Two zones without labels, used for example by COMPARE or two-source
                        // ONLINE rules; labels stay unset.
                        String zoneIdSource1 = mo3.group(1);
                        String zoneValuesSource1 = mo3.group(2);

                        String zoneIdSource2 = mo3.group(3);
                        String zoneValuesSource2 = mo3.group(4);

                        if (zoneIdSource1 != null && !zoneIdSource1.isEmpty()
                                && zoneIdSource2 != null && !zoneIdSource2.isEmpty()
                                && zoneValuesSource1 != null && !zoneValuesSource1.isEmpty()
                                && zoneValuesSource2 != null && !zoneValuesSource2.isEmpty()) {
                            sgr.skipCount++;

                            ScanProfile.ZoneRule rivt = sgr.new ZoneRule();
                            rivt.sourceLabel = sourceLabel;
                            rivt.targetLabel = targetLabel;
                            rivt.source = sgr.new ZoneDescriptor();
                            rivt.source.key = zoneIdSource1;
                            rivt.source.values = zoneValuesSource1.split(",");
                            rivt.target = sgr.new ZoneDescriptor();
                            rivt.target.key = zoneIdSource2;
                            rivt.target.values = zoneValuesSource2.split(",");
                            sgr.rules.add(rivt);
                        }
                    } else if (mo4.find()) {
                        // One zone with a label, as used by ONLINE rules that send a label with
                        // the extracted data.
                        String zoneIdSource = mo4.group(1);
                        String values = mo4.group(2);
                        String label = mo4.group(3);

                        if (zoneIdSource != null && !zoneIdSource.isEmpty()
                                && values != null && !values.isEmpty()
                                && label != null && !label.isEmpty()) {
                            sgr.skipCount++;

                            ScanProfile.ZoneRule rivt = sgr.new ZoneRule();
                            rivt.sourceLabel = sourceLabel;
                            rivt.targetLabel = targetLabel;
                            rivt.source = sgr.new ZoneDescriptor();
                            rivt.source.key = zoneIdSource;
                            rivt.source.values = values.split(",");
                            rivt.source.label = label;
                            sgr.rules.add(rivt);
                        }
                    } else if (mo2.find()) {
                        // The shortest form, one zone key and its values, as in "3;5"; target
                        // stays null.
                        String zoneIdSource = mo2.group(1);
                        String values = mo2.group(2);

                        if (zoneIdSource != null && !zoneIdSource.isEmpty()
                                && values != null && !values.isEmpty()) {
                            sgr.skipCount++;

                            ScanProfile.ZoneRule rivt = sgr.new ZoneRule();
                            rivt.sourceLabel = sourceLabel;
                            rivt.targetLabel = targetLabel;
                            rivt.source = sgr.new ZoneDescriptor();
                            rivt.source.key = zoneIdSource;
                            rivt.source.values = values.split(",");
                            sgr.rules.add(rivt);
                        }
                    }
                }

                // No group at all means the chain could not be read, so the tuple fails and the
                // combination is rejected below.
                if (sgr.okCount == 0) {
                    sgr.description = "Rien n'est detecte, le format n'est pas correct";

                    isFormatOk = false;
                } else if (sgr.okCount == sgr.rules.size()) {
                    // Every group gave a rule; the operators must then number one fewer than the
                    // rules. For example, 2 rules with 1 "AND" pass, while 2 rules with 2
                    // operators fail.
                    if (sgr.failCount == sgr.skipCount - 1) {
                        isFormatOk = true;

                    } else {
                        sgr.description = "Il y a une partie est faux dans l'entree, nombre operateurs " + sgr.failCount + " attendue " + (sgr.skipCount - 1);

                        isFormatOk = false;
                    }
                } else {
                    // Some group was skipped because its fields were empty, so the counts differ
                    // and the chain is rejected.
                    sgr.description = "Il y a une partie est faux dans l'entree  nombre commande " + sgr.okCount + " attendue " + sgr.rules.size();

                    isFormatOk = false;
                }

                //############################# END : Check Dynamic command #############################


                if (isFormatOk) {
                    //############################# START : Execute Dynamic command #############################
                    for (ScanProfile.ZoneRule rule : sgr.rules) {
                        // The rule name (group 2 of the match) picks the check. Names that match
                        // none of the branches leave the result unchanged.
                        if (rule.targetLabel.compareTo( "GREATER" ) == 0) {

                            // The zone key names the zone whose result is tested; a missing zone
                            // fails the rule and ends this tuple's remaining rules, not the other
                            // tuples.
                            ZoneDefinition2 rz = findZone(rule.source.key, rtr);
                            if (rz != null) {
                                String val = rule.source.values[0];
                                // Both the threshold and the zone text are parsed as integers, and
                                // a non-numeric value throws NumberFormatException. For values "5"
                                // and text "7" the rule passes, since 7 > 5; text "5" fails.
                                int a = new Integer(val).intValue();
                                int b = new Integer(rz.textResult).intValue();

                                if (b > a ) {
                                    evalResult.result &= true;

                                } else {
                                    evalResult.result &= false;
                                }
                            } else {
                                evalResult.result &= false;
                                break;
                            }
                        } else if (rule.targetLabel.compareTo("MEMBER_OF" ) == 0) {

                            // Passes when the zone text equals any listed value, so values "A,B"
                            // with text "B" pass. The text "-1" counts as having no reading and
                            // always fails.
                            ZoneDefinition2 rz = findZone(rule.source.key, rtr);
                            if (rz != null) {
                                if (rz.textResult.compareTo( "-1") == 0 ) {
                                    evalResult.result &= false;

                                } else {
                                    Boolean ok = false;
                                    for(String targetVal : rule.source.values) {
                                        ok |= targetVal.compareTo( rz.textResult) == 0;
                                    }

                                    evalResult.result &= ok;
                                }
                            } else {
                                evalResult.result &= false;
                                break;
                            }
                        } else if (rule.targetLabel.compareTo("ONLINE" ) == 0) {


                            // The branch depends on the type of the tuple's own zone, not of the
                            // rule's source zone; for other types an ONLINE rule leaves the result
                            // unchanged.
                            ZoneType zt = rtr.zones.get(codeTuple.getZoneDefinitionID()).zoneType;

                            String before = "ONLINE command for zone type : " + zt;
                            Boolean onlineResult = null;

                            int ordinal = zt.ordinal();
                            if (ordinal == 7) {
                                // checked online at the VeoMark server
                                ZoneDefinition2 rz = findZone(rule.source.key, rtr);
                                if (rz != null) {

                                    // All listed positions are used to pull characters out of the
                                    // source zone's text before the lookup.
                                    int increment = rule.source.values.length;
                                    int nbDataResult = rz.textResult.length();

                                    // A "-1" reading cannot be sent, so the rule fails and the
                                    // zone is recorded as not connected.
                                    if(rz.textResult.compareTo( "-1"  ) == 0) {
                                        evalResult.result &= false;
                                        evalResult.connectedByZone.put(codeTuple.getZoneDefinitionID(), false);
                                    } else {

                                        StringBuffer sb1 = new StringBuffer();
                                        // For example, text "ABCDEF" with positions 2,4,6 sends
                                        // "BDF".
                                        appendDataChars(rule.source.values, rz, increment, sb1);
                                        String data1 = sb1.toString() ;
                                        VeoMarkObject vmo = new VeoMarkObject(data1, rule.source.label, rtr.zones.get(codeTuple.getZoneDefinitionID()) );
                                        // The cache key comes from the lookup object, so equal
                                        // data for the same zone reuses the earlier answer, null
                                        // included.
                                        if (onlineChache.containsKey(vmo.getKey())) {
                                            onlineResult = onlineChache.get(vmo.getKey());

                                        } else {

                                            // Without a location, latitude and longitude are sent
                                            // as 0.
                                            double lat = oracle.location == null ? 0 : oracle.location.getLatitude();
                                            double lon = oracle.location == null ? 0 : oracle.location.getLongitude();
                                            ZoneDefinition2 zoneDef  = vmo.zoneDefinition;

                                            FutureTask<String> ft = VMFutureTask.createFutureTaskForVeoMarkServer(
                                                    zoneDef.url,
                                                    lat,
                                                    lon,
                                                    oracle.userId,
                                                    oracle.productId,
                                                    zoneDef.id,
                                                    vmo.data1,
                                                    oracle.username,
                                                    oracle.password,
                                                    oracle.deviceId, oracle.isPublic);

                                            // The task runs on the shared executor, and this
                                            // thread blocks on it for at most 20 seconds.
                                            CachedExecutor.execute( ft );

                                            try {
                                                // On timeout, interruption or task failure the catch
                                                // below leaves onlineResult null, which is then
                                                // treated as a failed check.
                                                String result = ft.get(20, TimeUnit.SECONDS );

                                                if (result != null && !result.isEmpty()) {
                                                    // The reply is split on commas and its second field
                                                    // is handed to the listener; validity is then read
                                                    // from zoneResult.valid of the zone definition, as
                                                    // left by the listener and the task.
                                                    String[] parts = result.split(",");
                                                    String oimgKey = parts[1];
                                                    oracle.listener.addZoneResult(result.split(",")[1], vmo.zoneDefinition );
                                                    // An empty reply counts as a definite negative
                                                    // answer (false), unlike a timeout, which leaves
                                                    // null.
                                                    onlineResult = vmo.zoneDefinition.zoneResult.valid;

                                                } else {
                                                    onlineResult = false;
                                                }
                                            } catch (InterruptedException | ExecutionException | TimeoutException e) {
                                                // onlineResult stays null
                                            }

                                            // applyResult gets the outcome even when it is null,
                                            // so the failed case is passed on as well.
                                            oracle.applyResult( onlineResult, vmo.zoneDefinition);

                                        }

                                        // Failures are cached too, so later candidates in the same
                                        // search reuse a null without asking the server again.
                                        onlineChache.put(vmo.getKey(), onlineResult);

                                        String msgRes = "OnlineResult :" + onlineResult;

                                        // A null outcome fails the rule whatever operator it has.
                                        if (onlineResult == null) {
                                            evalResult.result &= false;
                                            evalResult.connectedByZone.put(codeTuple.getZoneDefinitionID(), false);
                                        } else if (rule.sourceLabel.compareTo( "") != 0) {
                                            // With an OR operator a positive answer can restore a
                                            // result cleared by earlier rules. For example, false
                                            // followed by OR with true gives true. AND and any
                                            // other operator combine with &=.
                                            evalResult.connectedByZone.put(codeTuple.getZoneDefinitionID(), true);
                                            if (rule.sourceLabel.compareTo( "OR") == 0) {
                                                evalResult.result |= onlineResult;

                                            } else if (rule.sourceLabel.compareTo( "AND" ) == 0) {
                                                evalResult.result &= onlineResult;

                                            } else {
                                                evalResult.result &= onlineResult;
                                            }
                                        } else {
                                            evalResult.connectedByZone.put(codeTuple.getZoneDefinitionID(), true);
                                            evalResult.result &= onlineResult;
                                        }

                                    }

                                } else {
                                    evalResult.result &= false;
                                    evalResult.connectedByZone.put(codeTuple.getZoneDefinitionID(), false);
                                }
                            } else if (ordinal == 6) {
                                // checked online through a serial number object
                                ZoneDefinition2 rz1;
                                ZoneDefinition2 rz2;

                                // A target descriptor exists only for the four- and six-field
                                // forms, so only those send a second data string.
                                boolean twoSources = rule.target != null;
                                rz1 = findZone(rule.source.key, rtr);
                                if (twoSources) {
                                    rz2 = findZone(rule.target.key, rtr);
                                } else {
                                    rz2 = null;
                                }

                                // Every zone that the rule names must exist; otherwise the rule
                                // fails and the zone is recorded as not connected.
                                if (rz1 !=  null && (!twoSources || (rz2 != null))) {

                                    int increment = rule.source.values.length;
                                    int nbDataResult1 = rz1.textResult.length();

                                    int increment2;
                                    int nbDataResult2;
                                    if (twoSources) {
                                        increment2 = rule.target.values.length;
                                        nbDataResult2 = rz2.textResult.length();
                                    } else {
                                        increment2 = 0;
                                        nbDataResult2 = 0;
                                    }

                                    // A "-1" reading in either source zone fails the rule before
                                    // any lookup is made.
                                    if(rz1.textResult.compareTo( "-1"  ) == 0) {
                                        evalResult.result &= false;
                                        evalResult.connectedByZone.put(codeTuple.getZoneDefinitionID(), false);

                                    } else {
                                        if (twoSources && (rz2.textResult.compareTo( "-1"  ) == 0)) {
                                            evalResult.result &= false;
                                            evalResult.connectedByZone.put(codeTuple.getZoneDefinitionID(), false);

                                        } else {

                                            SerialNumberObject snObject;
                                            // Each source contributes the characters at its own
                                            // positions, as in the VeoMark case, paired with its
                                            // label.
                                            if (twoSources) {
                                                StringBuffer sb1 = new StringBuffer();
                                                StringBuffer sb2 = new StringBuffer();

                                                appendDataChars(rule.source.values, rz1, increment, sb1);
                                                appendDataChars(rule.target.values, rz2, increment2, sb2);

                                                String data1 = sb1.toString() ;
                                                String labelData1 = rule.source.label;

                                                String data2 = sb2.toString() ;
                                                String labelData2 = rule.target.label;

                                                ZoneDefinition2 rz = rtr.zones.get(codeTuple.getZoneDefinitionID());
                                                snObject = new SerialNumberObject( data1, labelData1, data2, labelData2, rz );

                                            } else {

                                                StringBuffer sb1 = new StringBuffer();
                                                appendDataChars(rule.source.values, rz1, increment, sb1);

                                                String data1 = sb1.toString() ;
                                                String labelData1 = rule.source.label;

                                                ZoneDefinition2 rz = rtr.zones.get(codeTuple.getZoneDefinitionID());
                                                snObject = new SerialNumberObject( data1, labelData1, rz);

                                            }

                                            // The same shared cache is used as for the VeoMark
                                            // case, keyed by the lookup object's key.
                                            if (onlineChache.containsKey( snObject.getKey())) {
                                                onlineResult = onlineChache.get( snObject.getKey());

                                            } else {
                                                // checkOnline may return null, which below fails the
                                                // rule and marks the zone as not connected.
                                                onlineResult = oracle.checkOnline( snObject );
                                            }

                                            onlineChache.put(snObject.getKey(), onlineResult);
                                            String msgRes = "OnlineResult :" + onlineResult;

                                            // The operator rules match the VeoMark branch: null
                                            // fails, OR uses |=, and everything else uses &=.
                                            if (onlineResult == null){
                                                evalResult.result &= false;
                                                evalResult.connectedByZone.put(codeTuple.getZoneDefinitionID(), false);

                                            } else if (rule.sourceLabel.compareTo("") != 0) {
                                                evalResult.connectedByZone.put(codeTuple.getZoneDefinitionID(), true);

                                                if (rule.sourceLabel.compareTo("OR") == 0) {
                                                    evalResult.result |= onlineResult;

                                                } else if (rule.sourceLabel.compareTo("AND") == 0) {
                                                    evalResult.result &= onlineResult;

                                                } else {
                                                    evalResult.result &= onlineResult;
                                                }
                                            } else {
                                                evalResult.connectedByZone.put(codeTuple.getZoneDefinitionID(), true);
                                                evalResult.result &= onlineResult;
                                            }
                                        }
                                    }
                                } else {
                                    evalResult.result &= false;
                                    evalResult.connectedByZone.put(codeTuple.getZoneDefinitionID(), false);
                                }
                            }
                        } else if (rule.targetLabel.compareTo("SIGMAQC" ) == 0) {
                            // This rule name always fails the evaluation.
                            evalResult.result &= false;

                        } else if (rule.targetLabel.compareTo("SIGMA" ) == 0) {

                            // The source zone carries the measured points; the tuple's own zone
                            // receives the written outcome.
                            ZoneDefinition2 rz = findZone(rule.source.key, rtr);
                            ZoneDefinition2 rz2 =  rtr.zones.get(codeTuple.getZoneDefinitionID());
                            // The tuple's zone is reset to no result before any check, so it stays
                            // reset unless setSigmaResult below writes a passing outcome, even
                            // when the source zone is missing.
                            ZoneResultWriter.setNoResult(rz2);

                            if (rz == null) {
                                evalResult.result &= false;
                                break;
                            }

                            // Missing or empty points, or a first point that is not positive, fail
                            // the rule.
                            if ((rz.zoneResult.points != null) && (rz.zoneResult.points.length != 0)) {

                                if (rz.zoneResult.points[0] > 0) {
                                    boolean quality = false;
                                    // Parameters that do not parse as version "1.0" JSON leave
                                    // quality false.
                                    if (CDSGenericJsonParametersReader.isJsonParsable( "1.0", rz.jsonParameter)) {

                                        float cds_separation_shift = 0.0F;
                                        float quality_threshold = 0.0F;
                                        // If parsing returns null, the shift and threshold stay 0,
                                        // so any positive score fails the blur check.
                                        VersionItemDTOv1 jsonParametersDTO = CDSGenericJsonParametersReader.parseV1JsonParameters(rz.jsonParameter);
                                        if (jsonParametersDTO != null) {

                                            cds_separation_shift = jsonParametersDTO.getCDS_Separation_Shift();
                                            quality_threshold = jsonParametersDTO.getQUALITY_Blur_Threshold();
                                        }
                                        // For example, points[0] 3.5 and shift 0.5 give 3.0, which
                                        // passes a limit of "3.2" as long as the score does not
                                        // exceed the threshold.
                                        float oneSigmaValue = rz.zoneResult.points[0] - cds_separation_shift;

                                        if ( rz.zoneResult.score > quality_threshold ) {

                                            // score above the blur threshold: not accepted

                                        } else if ( oneSigmaValue <= Float.parseFloat( rule.source.values[0] )  ) {

                                            // The sigma outcome is written to the tuple's zone
                                            // only when the rule passes.
                                            ZoneResultWriter.setSigmaResult( rtr.zones.get( codeTuple.getZoneDefinitionID() ) , rz.zoneResult, cds_separation_shift, quality_threshold );

                                            quality = true;
                                        }
                                    }
                                    evalResult.result &= quality;

                                } else {
                                    evalResult.result &= false;
                                }
                            } else {
                                evalResult.result &= false;

                            }

                        } else if (rule.targetLabel.compareTo("SIGMA2" ) == 0) {

                            // Unlike SIGMA, this form reads zoneResult.values and computes the
                            // sigma through ZoneResultWriter.
                            ZoneDefinition2 rz = findZone(rule.source.key, rtr);
                            ZoneDefinition2 rz2 =  rtr.zones.get(codeTuple.getZoneDefinitionID());
                            String textResult = new StringBuilder().append("Zone ").append(rz2.id).append(";\n-1;\n\n\n\n").toString();
                            String description = new StringBuilder().append("Zone=").append(rz2.id).append(";-1;").toString();
                            // Before the checks, the tuple's zone gets "-1" placeholder text and
                            // descriptions, so a failing rule leaves it showing no result.
                            rz2.textResult = "-1";
                            rz2.zoneResult.name = "-1";
                            rz2.zoneResult.zoneName = textResult;
                            rz2.zoneResult.description = description;

                            if (rz == null) {
                                evalResult.result &= false;
                                break;
                            }

                            // No values to compute from means the rule fails and the placeholders
                            // stay.
                            if ((rz.zoneResult.values == null) || (rz.zoneResult.values.isEmpty())) {
                                evalResult.result &= false;

                            } else {
                                boolean quality = false;

                                float oneSigmaValue = ZoneResultWriter.oneSigma(rz.zoneResult);
                                if (oneSigmaValue > 0) {

                                    // A positive sigma replaces the placeholders with the computed
                                    // result whether or not it then passes the limit.
                                    ZoneResultWriter.setSigma2Result(rtr.zones.get(codeTuple.getZoneDefinitionID()), rz.zoneResult);

                                    // The limit is the first listed value, parsed as a float; a
                                    // non-numeric limit throws NumberFormatException.
                                    if (oneSigmaValue <= Float.parseFloat(rule.source.values[0])) {
                                        quality = true;
                                    }
                                }

                                evalResult.result &= quality;
                            }
                        } else if (rule.targetLabel.compareTo("COMPARE" ) == 0) {
                            String what = "COMPARE command for zone type : " + rtr.zones.get(codeTuple.getZoneDefinitionID()).zoneType;

                            // Compares characters at paired positions in two zones' texts; a
                            // missing zone fails the rule and ends this tuple's rules.
                            ZoneDefinition2 rz1 = findZone(rule.source.key, rtr);
                            ZoneDefinition2 rz2 = findZone(rule.target.key, rtr);

                            if ((rz1 == null) || (rz2 == null) ) {
                                evalResult.result &= false;
                                break;
                            }

                            int increment = rule.source.values.length;
                            int increment2 = rule.target.values.length;
                            int nbDataResult1 = rz1.textResult.length();
                            int nbDataResult2 = rz2.textResult.length();

                            // A "-1" source reading fails the rule, while a "-1" target reading
                            // lets it pass unchanged, since &= true keeps the current result.
                            if (rz1.textResult.compareTo( "-1" ) == 0) {
                                evalResult.result &= false;

                            } else if (rz2.textResult.compareTo( "-1" ) == 0) {
                                evalResult.result &= true;

                            } else {
                                // Position lists of different lengths cannot be paired, so the
                                // rule fails.
                                if (increment !=  increment2 ) {
                                    evalResult.result &= false;

                                } else {
                                    boolean equal = true;
                                    // Position i in the source is compared with position i in the
                                    // target, both 1-based. For example, "ABCD" at 1,3 against
                                    // "XAYC" at 2,4 compares A with A and C with C, so they are
                                    // equal. A position of 0 throws.
                                    for(int i = 0; i < increment; i++) {
                                        int a = new Integer(rule.source.values[i]).intValue();
                                        int b = new Integer(rule.target.values[i]).intValue();

                                        // a source position past the source text ends the comparison
                                        if (a > rz1.textResult.length()) {
                                            break;
                                        }

                                        // A target position past the end of its text counts as a
                                        // mismatch.
                                        if (b > rz2.textResult.length() || rz1.textResult.charAt(a - 1) != rz2.textResult.charAt(b - 1)) {
                                            equal &= false;
                                        }
                                    }

                                    // The comparison outcome is combined by operator as in the
                                    // online branches: OR uses |=, everything else uses &=.
                                    if (rule.sourceLabel.compareTo("") != 0) {
                                        if (rule.sourceLabel.compareTo("OR") == 0) {
                                            evalResult.result |= equal;

                                        } else if (rule.sourceLabel.compareTo("AND") == 0) {
                                            evalResult.result &= equal;

                                        } else {
                                            evalResult.result &= equal;
                                        }
                                    } else {
                                        evalResult.result &= equal;
                                    }
                                }
                            }
                        }
                    }
                    //############################# END : Execute Dynamic command #############################
                } else {
                    // A malformed chain rejects the whole combination, and the break skips all
                    // remaining tuples.
                    evalResult.result &= false;
                    break;
                }
            }
        }

        return evalResult;
    }

    /**
     * Appends the characters of rz.textResult at the 1-based positions in the first increment
     * entries of positions; increment must not exceed their count. Stops at the first
     * position past the end. "ABCDEF" with 2,4,6 gives "BDF", and "ABC" with 1,9,2 gives "A". A
     * position of 0 or a non-numeric entry throws.
     */
    public static void appendDataChars(String[] positions, ZoneDefinition2 rz, int increment, StringBuffer sb) {
        // Parses each position as an integer, so a non-numeric entry throws NumberFormatException.
        for(int i = 0; i < increment; i++){
            int a = new Integer(positions[i]).intValue();
            // The check uses <= because the positions are 1-based; position equal to the length is
            // the last character.
            if (a <= rz.textResult.length()) {
                sb.append( rz.textResult.charAt(a - 1) );
            } else {
                break;
            }
        }
    }

    /**
     * Returns the first candidate, in COMBINATION_ID order, whose rules pass, whose date window
     * contains now and whose connected zones are accepted, or null if there is none.
     */
    public static LicenseInfo findMatchingCombination(ZoneData rType,
                                                      DBInterface dbi,
                                                      OnlineRequest2 oracle)
    {
        // One subquery per zone; a combination must appear in all of them to survive the INTERSECT
        // below.
        List<SqlQuery> queries = new ArrayList<SqlQuery>();
        for (ZoneDefinition2 rz : rType.zones.values()) {
            String rzTextResult = rz.textResult;
            StringBuilder sb = new StringBuilder();
            List<String> parameters = new ArrayList<String>();

            sb.append("SELECT ");
            sb.append(" cc.ID AS ID, fs.COMBINATION_ID AS COMBINATION_ID, cc.RESPONSE_ID as RESPONSE_ID, cc.title as TITLE, cc.ACTIVATION_DATE as ACTIVATION_DATE, cc.PRODUCT_ID, cc.EXPIRATION_DATE as EXPIRATION_DATE");
            sb.append(" FROM (");
            sb.append(" SELECT ct.* FROM ");
            sb.append(NamingHelper.toSQLNameDefault("CodeTuple") + " AS ct,");

            sb.append(NamingHelper.toSQLNameDefault("ZoneDefinition") + " AS rz ");
            sb.append(" WHERE ct.ZONE_DEFINITION_ID = rz.ZONE_DEFINITION_ID");
            sb.append(" AND ");
            // The product and zone ids are written into the SQL text directly; only the zone text
            // goes in as a bound parameter.
            sb.append("rz." + NamingHelper.toSQLNameDefault("productID") + "=" + rType.id);
            sb.append(" ) AS fs, ");
            sb.append(NamingHelper.toSQLNameDefault("CodeCombination") + " AS cc");
            sb.append(" WHERE ");
            sb.append(" cc." + "PRODUCT_ID" + "=" + rType.id);
            sb.append(" AND fs." + "COMBINATION_ID" + " = cc." + "COMBINATION_ID" + " AND");
            sb.append(" fs." + NamingHelper.toSQLNameDefault("zoneDefinitionID") + " =" + rz.id);
            sb.append(" AND (");

            // For these zone types the read text is not matched itself; only tuples holding one of
            // the marker texts or a "$$$" rule chain qualify.
            int ordinal = rz.zoneType.ordinal();
            if (ordinal == 6 || ordinal == 7 || ordinal == 9) {
                // zone types whose text result is not matched directly
                sb.append(" fs." + NamingHelper.toSQLNameDefault("dataText") + " LIKE('$A$') ");
                sb.append(" OR ");
                sb.append(" fs." + NamingHelper.toSQLNameDefault("dataText") + " LIKE('$N$') ");
                sb.append(" OR ");
                sb.append(" fs." + NamingHelper.toSQLNameDefault("dataText") + " LIKE('" + "$$$" + "%') ");
                sb.append(" OR ");
                sb.append(" fs." + NamingHelper.toSQLNameDefault("dataText") + " LIKE('$R$') ");
            } else {
                // A usable reading is bound as the left side of LIKE, so the stored data text acts
                // as the pattern. For example, a stored "12%" matches a reading of "12345".
                if (rzTextResult != null && rzTextResult.compareTo( "-1" ) != 0) {
                    sb.append("?");
                    parameters.add(rzTextResult);

                    sb.append(" LIKE ");
                    sb.append(" fs." + NamingHelper.toSQLNameDefault("dataText"));
                    sb.append(" OR ");
                    sb.append(" fs." + NamingHelper.toSQLNameDefault("dataText") + " LIKE('$A$') ");
                    sb.append(" OR ");
                    sb.append(" fs." + NamingHelper.toSQLNameDefault("dataText") + " LIKE('$R$') ");
                    sb.append(" OR ");
                    sb.append(" fs." + NamingHelper.toSQLNameDefault("dataText") + " LIKE('" + "$$$" + "%') ");
                } else {
                    // When the zone has no reading (null or "-1"), only the '$A$' and '$N$'
                    // markers qualify, so rule chains and '$R$' tuples cannot match.
                    sb.append(" fs." + NamingHelper.toSQLNameDefault("dataText") + " LIKE" + "('$A$') ");
                    sb.append(" OR ");
                    sb.append(" fs." + NamingHelper.toSQLNameDefault("dataText") + " LIKE('$N$') ");
                }
            }

            sb.append(" )");

            // Every zone yields a subquery, including zones with no reading.
            queries.add( new SqlQuery( sb.toString(), parameters  ) );
        }
        SqlQuery combinedQuery = new SqlQuery();

        int index = 1;
        StringBuilder mainQuery = new StringBuilder();

        // Parameters are appended in subquery order, which keeps them aligned with the "?"
        // placeholders of the joined text.
        for(SqlQuery mr : queries) {
            mainQuery.append(mr.query);
            if (index < queries.size()) {
                // Separators go only between subqueries, so n zones give n-1 INTERSECTs.
                mainQuery.append("\n INTERSECT \n");
            }
            index++;

            combinedQuery.parameters.addAll(mr.parameters);
        }

        // The ORDER BY applies to the whole intersection and fixes the order in which candidates
        // are tried.
        combinedQuery.query = mainQuery.append(" ORDER BY fs.COMBINATION_ID").toString();
        List<CodeCombination> result = dbi.selectCodeCombinationsBySqlQuery(combinedQuery);

        LicenseInfo combination = null;
        Map<Integer, Boolean> connectedByZones = new HashMap<Integer, Boolean>();
        // The cache lives for this search only, so online answers are shared between candidates
        // but not across calls.
        Map<String, Boolean> onlineChacheResults = new HashMap<String, Boolean>();

        for(CodeCombination combo : result ){

            // Each candidate is evaluated in full before its dates are looked at, so its online
            // calls happen even if its dates later rule it out.
            EvaluationResult res = evaluateCombination(combo, rType, dbi, oracle, onlineChacheResults);

            // Connection outcomes from every candidate evaluated so far are merged, later ones
            // overwriting earlier ones, and all of them are used by checkConnectedZones.
            if (!res.connectedByZone.isEmpty()) {
                Iterator iterator = res.connectedByZone.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Integer, Boolean> pairs = (Map.Entry<Integer, Boolean>)iterator.next();
                    int zoneId = pairs.getKey();
                    boolean onlineResult = pairs.getValue();

                    connectedByZones.put(zoneId, onlineResult);
                }
            }

            // Only candidates whose rules pass go on to the date and connection checks.
            if (res.result) {
                Date from = combo.getActivationDate();
                Date to = combo.getExpirationDate();
                Calendar fromDay = Calendar.getInstance(), toDay = Calendar.getInstance(), today = Calendar.getInstance();

                Date zeroDate = new Date( 0 );

                // A stored epoch time (new Date(0)) means the date is unset.
                if (from.compareTo( zeroDate ) == 0) {
                    from = null;
                }

                if (to.compareTo( zeroDate  ) == 0) {
                    to = null;
                }

                // With both dates set, the current time must not be before the activation or after
                // the expiration; the Calendar comparison uses full timestamps, not whole days.
                if (from != null && to != null) {
                    fromDay.setTime( from );
                    toDay.setTime( to );

                    if (!today.before( fromDay ) && !today.after( toDay )) {
                        // The full combination is loaded only here, so checkConnectedZones can
                        // read its zone names.
                        combination = dbi.selectCodeCombination( combo.getId(), combo.getCombinationID() );
                        // Passing ends the search with this combination; failing resets it to null
                        // so a later candidate, or null, is returned.
                        if (checkConnectedZones( combination, connectedByZones )) {
                            break;

                        } else {
                            combination = null;
                        }
                    }
                } else if (from != null && to == null) {
                    // Only an activation date is set, so the window is open-ended into the future.
                    fromDay.setTime( from );
                    if (!today.before( fromDay )) {
                        combination = dbi.selectCodeCombination( combo.getId(), combo.getCombinationID() );
                        if (checkConnectedZones( combination, connectedByZones )) {
                            break;

                        } else {
                            combination = null;
                        }
                    }

                } else {
                    // When the activation date is unset, the expiration date is not consulted at
                    // all.
                    combination = dbi.selectCodeCombination( combo.getId(), combo.getCombinationID() );

                    if (checkConnectedZones( combination, connectedByZones )) {
                        break;

                    } else {
                        combination = null;
                    }
                }
            }
        }
        // Null when the candidate list is empty or every candidate was rejected.
        return combination;
    }

}
