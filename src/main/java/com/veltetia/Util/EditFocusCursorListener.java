/*
 * Moves the text cursor to the end of an EditText once it gains focus. onFocusChange sends the
 * handler a Message carrying messageWhat and the view's id. handlerMethod, given such a message,
 * finds that view in the context activity and selects past its last character.
 */
package com.veltetia.Util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

public class EditFocusCursorListener implements View.OnFocusChangeListener {

    private Handler handler;
    private int messageWhat;
    private Context context;

    public EditFocusCursorListener(Handler handler, int messageWhat,Context context) {
        this.handler = handler;
        this.messageWhat = messageWhat;
        this.context=context;
    }

    @Override
    public void onFocusChange(final View view, boolean hasFocus) {
        if(hasFocus) {
            // The Runnable is run directly, so the message is sent on the thread that delivers the
            // focus change.
            new Runnable() {
                @Override
                public void run() {
                    Message message=Message.obtain();
                    message.what=messageWhat;
                    message.arg1=view.getId();
                    handler.sendMessage(message);
                }
            }.run();
        }
    }

    public void handlerMethod(Message msg){

        // context must be an Activity and the id must belong to an EditText in it, or the casts
        // fail.
        EditText editText=(EditText) ((Activity)context).findViewById(msg.arg1);
        ((EditText)((Activity)context).findViewById(msg.arg1)).setSelection(editText.getText().length());

    }

}
