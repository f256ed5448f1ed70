package com.belvovia.activity.viocebaobei;

import android.content.Context;
import android.content.Intent;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Speech recognition on Android's own SpeechRecognizer: start records and recognizes with the
 * given settings, stop ends the recording and waits for the result, cancel drops it. The listener
 * hears every step.
 */
public class MyRecognizer {

    private static final String TAG = "MyRecognizer";
    private final Context context;
    private final RecognitionListener listener;
    private SpeechRecognizer recognizer;
    private final Map<String, Object> offlineParams = new HashMap<String, Object>();

    public MyRecognizer(Context context, RecognitionListener listener) {
        this.context = context;
        this.listener = listener;
        // Without a recognition service on the device, the recognizer reports an error through
        // the listener when started.
        if (!SpeechRecognizer.isRecognitionAvailable(context)) {
            Log.w(TAG, "no speech recognition service on this device");
        }
        recognizer = SpeechRecognizer.createSpeechRecognizer(context);
        recognizer.setRecognitionListener(listener);
    }

    /**
     * Settings from OfflineRecogParams.fetchOfflineParams, added to every later start.
     */
    public void loadOfflineEngine(Map<String, Object> params) {
        if (params != null) {
            offlineParams.putAll(params);
        }
    }

    public void start(Map<String, Object> params) {
        if (recognizer == null) {
            // Released: the screen still gets an (empty) result and goes back to idle.
            listener.onError(SpeechRecognizer.ERROR_CLIENT);
            return;
        }
        Map<String, Object> all = new HashMap<String, Object>(offlineParams);
        if (params != null) {
            all.putAll(params);
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, context.getPackageName());
        Object language = all.get(CommonRecogParams.LANGUAGE);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language != null ? language.toString() : "zh-CN");
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, Boolean.TRUE.equals(all.get(CommonRecogParams.PARTIAL_RESULTS)));
        intent.putExtra(RecognizerIntent.EXTRA_PREFER_OFFLINE, Boolean.TRUE.equals(all.get(OfflineRecogParams.PREFER_OFFLINE)));
        // An end-point timeout of 0 means: no automatic end while the user pauses (long speech);
        // the recording ends when the user lets go.
        Object timeout = all.get("vad.endpoint-timeout");
        if (timeout instanceof Number && ((Number) timeout).intValue() == 0) {
            intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, 60000L);
            intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS, 60000L);
        }
        recognizer.startListening(intent);
    }

    public void stop() {
        if (recognizer != null) {
            recognizer.stopListening();
        }
    }

    public void cancel() {
        if (recognizer != null) {
            recognizer.cancel();
        }
    }

    public void release() {
        if (recognizer != null) {
            recognizer.destroy();
            recognizer = null;
        }
    }
}
