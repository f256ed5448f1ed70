package com.belvovia.activity.viocebaobei;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;

/**
 * Turns the recognizer's callbacks into messages for the voice screen: what is an IStatus state;
 * a result comes as STATUS_FINISHED with arg2 = 1 and the text in obj, and is followed by
 * STATUS_NONE. A failed recognition gives an empty text, which the screen asks to repeat.
 */
public class MessageStatusRecogListener implements RecognitionListener, IStatus {

    private final Handler handler;

    public MessageStatusRecogListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        send(STATUS_READY, "请说话", 0);
    }

    @Override
    public void onBeginningOfSpeech() {
        send(STATUS_SPEAKING, "检测到说话", 0);
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
        send(STATUS_RECOGNITION, "说话结束，识别中", 0);
    }

    @Override
    public void onError(int error) {
        // No match or no speech ends like an empty result, so the screen asks to speak again.
        send(STATUS_FINISHED, "", 1);
        send(STATUS_NONE, "识别结束（错误码 " + error + "）", 0);
    }

    @Override
    public void onResults(Bundle results) {
        send(STATUS_FINISHED, bestResult(results), 1);
        send(STATUS_NONE, "识别结束", 0);
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        String text = bestResult(partialResults);
        if (text.length() > 0) {
            send(STATUS_RECOGNITION, "临时识别结果：" + text, 0);
        }
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }

    private static String bestResult(Bundle results) {
        if (results == null) {
            return "";
        }
        ArrayList<String> list = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (list == null || list.isEmpty() || list.get(0) == null) {
            return "";
        }
        return list.get(0);
    }

    private void send(int what, String text, int arg2) {
        if (handler == null) {
            return;
        }
        Message msg = handler.obtainMessage(what);
        msg.obj = text;
        msg.arg2 = arg2;
        handler.sendMessage(msg);
    }
}
