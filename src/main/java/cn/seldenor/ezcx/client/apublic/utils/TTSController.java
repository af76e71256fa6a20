/*
 * Speaks queued text one item at a time through one app-wide TextToSpeech engine. startSpeaking
 * appends to wordList and posts work to the main-thread handler, which creates the engine on first
 * use. onInit marks the engine ready and calls speakNext. Each finished or failed utterance
 * schedules the next one after period milliseconds. isPlaying gates speakNext so that only one
 * text is given to the engine at a time. wordList is guarded by its own lock.
 */
package cn.seldenor.ezcx.client.apublic.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;

/**
 * 语音播报（系统 TextToSpeech）。startSpeaking 把文字放进队列，按顺序播报，两条之间间隔 period 毫秒。
 * destroy() 释放引擎，之后再次 startSpeaking 会重新创建引擎，所以单例可以一直使用。
 */
public class TTSController implements TextToSpeech.OnInitListener {
    private static TTSController instance;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final LinkedList<String> wordList = new LinkedList<>();
    private TextToSpeech mTts;
    private boolean isReady;
    private volatile boolean isPlaying;
    private volatile int period;

    /**
     * Kept as a single Runnable field so stopSpeaking can cancel a pending delayed start with
     * removeCallbacks.
     */
    private final Runnable speakNext = new Runnable() {
        @Override
        public void run() {
            speakNext();
        }
    };

    private TTSController(Context context) {
        // The application context keeps the long-lived singleton from holding on to an Activity.
        mContext = context.getApplicationContext();
    }

    public static synchronized TTSController getInstance(Context context) {
        if (instance == null) {
            instance = new TTSController(context);
        }
        return instance;
    }

    /**
     * 加入播报队列；空闲时立即开始
     */
    public void startSpeaking(String text) {
        synchronized (wordList) {
            wordList.add(text);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mTts == null) {
                    // The engine cannot be used until onInit reports success, so queued text waits
                    // until then.
                    isReady = false;
                    mTts = new TextToSpeech(mContext, TTSController.this);
                } else if (!isPlaying) {
                    speakNext();
                }
            }
        });
    }

    /**
     * 停止当前播报并清空队列
     */
    public void stopSpeaking() {
        synchronized (wordList) {
            wordList.clear();
        }
        // Cancelling the delayed speakNext and clearing isPlaying lets a later startSpeaking begin
        // at once.
        mHandler.removeCallbacks(speakNext);
        isPlaying = false;
        if (mTts != null) {
            mTts.stop();
        }
    }

    /**
     * 释放引擎；可重复调用
     */
    public void destroy() {
        stopSpeaking();
        if (mTts != null) {
            mTts.shutdown();
            mTts = null;
        }
        isReady = false;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * 待播报的文字（播报中的那条已取出）
     */
    public LinkedList<String> getWordList() {
        // Returns the live queue, not a copy; this class changes it only while synchronized on the
        // list itself.
        return wordList;
    }

    /**
     * 两条播报之间的间隔（毫秒）
     */
    public void setPeriod(int period) {
        this.period = period;
    }

    @Override
    public void onInit(int status) {
        // mTts may already be null if destroy ran before initialisation finished.
        if (status != TextToSpeech.SUCCESS || mTts == null) {
            return;
        }
        mTts.setLanguage(Locale.CHINA);
        mTts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                finishOne();
            }

            @Override
            public void onError(String utteranceId) {
                // Errors also move the queue forward, so one bad utterance does not stall the
                // rest.
                finishOne();
            }
        });
        isReady = true;
        speakNext();
    }

    private void finishOne() {
        // Progress callbacks may arrive off the main thread, so the state change and the delay are
        // moved onto the handler.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                isPlaying = false;
                // period is read when the next step is scheduled; with the default of 0 the next
                // text starts as soon as the handler runs.
                mHandler.postDelayed(speakNext, period);
            }
        });
    }

    private void speakNext() {
        if (mTts == null || !isReady || isPlaying) {
            return;
        }
        String text;
        synchronized (wordList) {
            // poll returns null on an empty queue, which ends the chain until startSpeaking posts
            // again.
            text = wordList.poll();
        }
        if (text == null) {
            return;
        }
        isPlaying = true;
        HashMap<String, String> params = new HashMap<>();
        // The utterance id is needed for the progress callbacks; the listener does not read it.
        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, String.valueOf(text.hashCode()));
        // QUEUE_FLUSH drops anything still in the engine's own queue, so the order of texts is
        // kept by wordList.
        int result = mTts.speak(text, TextToSpeech.QUEUE_FLUSH, params);
        if (result != TextToSpeech.SUCCESS) {
            // A rejected speak call frees the slot and tries the queue again after period, so
            // later texts still play.
            isPlaying = false;
            mHandler.postDelayed(speakNext, period);
        }
    }
}
