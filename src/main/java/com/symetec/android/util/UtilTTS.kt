/*
 * Wraps one TextToSpeech engine that is created when the instance is constructed. Engine setup
 * finishes asynchronously. On success, the callback sets the speech language from the stored app
 * language. The !! there throws if no language has been saved. Speaking and stopping act on the
 * shared engine instance.
 */
package com.symetec.android.util

import android.content.Context
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.util.Log
import android.widget.Toast
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject

class UtilTTS @Inject constructor(
    @ApplicationContext val context: Context,
    mUtilSharePref: UtilSharePref
) {
    private lateinit var textToSpeech: TextToSpeech

    init {
        textToSpeech = TextToSpeech(context) { status ->

            // if No error is found then only it will run
            if (status == TextToSpeech.SUCCESS) {
                val ttsLanguage = textToSpeech.setLanguage(Locale(mUtilSharePref.prefAppLanguage!!))

                if (ttsLanguage == TextToSpeech.LANG_NOT_SUPPORTED || ttsLanguage == TextToSpeech.LANG_MISSING_DATA) {
                    Log.e("TTS", "The Language is not supported!")
                } else {
                    Log.i("TTS", "Language Supported.")
                }
                Log.i("TTS", "Initialization success.")
            } else {
                Toast.makeText(
                    context,
                    "TTS Initialization failed!",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

    }

    /**
     * Interrupts the current utterance and discards any queued ones.
     */
    fun stop() {
        textToSpeech.stop()
    }

    fun speak(text: String) {
        // The current time in milliseconds serves as the utterance id. It is passed both in the
        // bundle and as an argument, and listeners set through setCallBack receive it.
        val utteranceId = System.currentTimeMillis().toString()
        val params = Bundle()
        params.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceId)
        if (textToSpeech.speak(
                text,
                TextToSpeech.QUEUE_FLUSH,
                params,
                utteranceId
            ) == TextToSpeech.ERROR
        ) {
            Log.e("TTS", "Error in converting Text to Speech!")
        }
    }

    /**
     * Replaces any listener set earlier. The listener receives the ids that speak generates.
     */
    fun setCallBack(callback: UtteranceProgressListener) {
        textToSpeech.setOnUtteranceProgressListener(callback)
    }
}
