/*
 * Scores a host from a sliding window of its latest traffic records, keeping a running weight that
 * is updated on each add and eviction instead of summing the list. The score and records
 * round-trip through JSON under the keys tt, wt, host and ah. Ordering by compareTo puts higher
 * weights first, so sorting a list of stats ranks hosts from highest to lowest weight.
 */
package app.push;

import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HostStat implements Comparable {
    public String host;
    private LinkedList<TrafficRecord> records;
    private long time;
    public int weight;

    public HostStat() {
        this.records = new LinkedList();
        this.time = 0;
        this.weight = 0;
        this.host = null;
    }

    public HostStat(String str) {
        this.records = new LinkedList();
        this.time = 0;
        this.weight = 0;
        this.host = str;
    }

    public HostStat(String str, int i) {
        this.records = new LinkedList();
        this.time = 0;
        this.weight = 0;
        this.host = str;
        this.weight = i;
    }

    public int compareWeight(HostStat hostStat) {
        // Subtracting this weight from the other's makes the order descending: weights 10 and 4
        // give 4 - 10 = -6 for the heavier one, so it sorts first. A null argument makes this
        // instance compare greater.
        return hostStat == null ? 1 : hostStat.weight - this.weight;
    }

    public synchronized HostStat fromJson(JSONObject jSONObject) throws JSONException {
        // The weight is taken from wt as stored rather than recomputed from the records, and
        // parsed records are appended after any already held; a missing key throws JSONException.
        this.time = jSONObject.getLong("tt");
        this.weight = jSONObject.getInt("wt");
        this.host = jSONObject.getString("host");
        JSONArray jSONArray = jSONObject.getJSONArray("ah");
        for (int i = 0; i < jSONArray.length(); i++) {
            this.records.add(new TrafficRecord().fromJson(jSONArray.getJSONObject(i)));
        }
        return this;
    }

    public synchronized void addRecord(TrafficRecord trafficRecord) {
        if (trafficRecord != null) {
            this.records.add(trafficRecord);
            int recordWeight = trafficRecord.getWeight();
            if (recordWeight > 0) {
                this.weight += trafficRecord.getWeight();
            } else {
                // A negative record counts once for every negative record in the current trailing run
                int i = 0;
                // Example: with weights 5 and -1 held and another -1 added, the trailing run is 2,
                // so the new record subtracts 2 and the total goes 5 - 1 - 2 = 2. A zero-weight
                // record ends the run at once and adds nothing.
                for (int size = this.records.size() - 1; size >= 0 && ((TrafficRecord) this.records.get(size)).getWeight() < 0; size--) {
                    i++;
                }
                this.weight += recordWeight * i;
            }
            // Only the latest 30 records are kept
            if (this.records.size() > 30) {
                this.weight -= ((TrafficRecord) this.records.remove()).getWeight();
            }
        }
    }

    public synchronized JSONObject toJson() throws JSONException {
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("tt", this.time);
        jSONObject.put("wt", this.weight);
        jSONObject.put("host", this.host);
        JSONArray jSONArray = new JSONArray();
        // All methods touching the list are synchronized, so addRecord cannot change it during
        // this iteration.
        Iterator it = this.records.iterator();
        while (it.hasNext()) {
            jSONArray.put(((TrafficRecord) it.next()).toJson());
        }
        jSONObject.put("ah", jSONArray);
        return jSONObject;
    }

    @Override
    public int compareTo(Object obj) {
        return compareWeight((HostStat) obj);
    }

    @Override
    public String toString() {
        return this.host + ":" + this.weight;
    }
}
