// Stand-in for Umeng push's UMessage (the served push 6.0.1 fails bytecode verification under
// Robolectric: VerifyError in UMessage.hasResourceFromInternet on loading). A push message as the
// push service sends it: {"msg_id", "display_type", "body": {"title", "text", "custom", "after_open"}}.
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {
    public String msg_id;
    public String display_type;
    public String title;
    public String text;
    public String custom;
    public String after_open;

    public UMessage(JSONObject json) throws JSONException {
        msg_id = json.optString("msg_id");
        display_type = json.optString("display_type");
        JSONObject body = json.getJSONObject("body");
        title = body.optString("title");
        text = body.optString("text");
        custom = body.optString("custom");
        after_open = body.optString("after_open");
    }
}
