/*
 * Models an appointment record that is read from and written to org.json. It holds contact
 * details, a status string, a rentStatus flag and a related Housing stored under the key "list".
 * fromJson returns null for null input, turns missing strings into "" and a missing rentStatus
 * into false.
 */
package com.veltetia.modle;

import org.json.JSONException;
import org.json.JSONObject;

public class Appoint {

   public String id;
   public String status;
   public boolean rentStatus;
   public String date;
   /**
    * Read and written under the capitalised key "ContractId", matching the field name.
    */
   public String ContractId;
   public Housing list;
   public String contactName;
   public String contactPhone;
   public String remarks;
    public static Appoint fromJson(JSONObject obj) throws JSONException {
        if (obj == null) {
            return null;
        }
        Appoint values = new Appoint();
        values.id = obj.optString("id");
        values.status = obj.optString("status");
        values.rentStatus = obj.optBoolean("rentStatus");
        values.date = obj.optString("date");
        values.ContractId = obj.optString("ContractId");
        values.contactName = obj.optString("contactName");
        values.contactPhone = obj.optString("contactPhone");
        values.remarks = obj.optString("remarks");
        // Housing.fromJson returns null when "list" is absent or is not an object.
        values.list=Housing.fromJson(obj.optJSONObject("list"));
        return values;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject values = new JSONObject();
        values.put("status", this.status);
        values.put("rentStatus", this.rentStatus);
        values.put("date", this.date);
        values.put("id", this.id);
        // list is left out when null, as for an Appoint parsed without a
        // "list" object.
        values.put("list", this.list == null ? null : this.list.toJson());
        values.put("ContractId", this.ContractId);
        values.put("contactName", this.contactName);
        values.put("contactPhone", this.contactPhone);
        values.put("remarks", this.remarks);
        return values;

    }
}
