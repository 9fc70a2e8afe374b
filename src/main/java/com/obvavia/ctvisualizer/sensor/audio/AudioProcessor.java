package com.obvavia.ctvisualizer.sensor.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import de.greenrobot.event.EventBus;

/**
 * Process-wide microphone listener. While started, it reads frames of audio on its own thread and
 * posts the spectrum of each one as an AudioEvent on the default EventBus. Several screens share
 * it, so start and stop may be called repeatedly.
 */
public class AudioProcessor {
    private static final String TAG = "AudioProcessor";
    /**
     * Each bin spans 44100 / 1024, about 43 Hz, so the 512 bins reach 22050 Hz.
     */
    private static final int SAMPLE_RATE = 44100;
    /**
     * Samples per frame, a power of two for the FFT; the spectrum holds half as many bins.
     */
    private static final int FRAME_SIZE = 1024;

    private static AudioProcessor instance;

    /**
     * The thread that captures now; a thread that is no longer this one ends after its frame.
     */
    private volatile Thread captureThread;

    private AudioProcessor() {

    }

    public static synchronized AudioProcessor getInstance() {
        if (instance == null) {
            instance = new AudioProcessor();
        }
        return instance;
    }

    /**
     * Starts capturing; does nothing while already capturing.
     */
    public synchronized void start() {
        if (captureThread != null) {
            return;
        }
        captureThread = new Thread(new Runnable() {
            @Override
            public void run() {
                capture();
            }
        }, TAG);
        captureThread.start();
    }

    /**
     * Stops capturing; the capture thread releases the microphone after its current frame.
     */
    public synchronized void stop() {
        captureThread = null;
    }

    private synchronized void endCapture() {
        // Only the current thread clears the slot, so a thread that failed after a stop cannot
        // clear a newer one's. Without clearing, start would never capture again.
        if (captureThread == Thread.currentThread()) {
            captureThread = null;
        }
    }

    private void capture() {
        // The buffer holds at least one frame: 1024 16-bit samples take 2048 bytes.
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), FRAME_SIZE * 2);
        AudioRecord record;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        } catch (RuntimeException e) {
            Log.e(TAG, "Audio capture could not be created.", e);
            endCapture();
            return;
        }
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            Log.e(TAG, "Audio capture could not be initialised.");
            record.release();
            endCapture();
            return;
        }

        short[] frame = new short[FRAME_SIZE];
        record.startRecording();
        // captureThread is volatile, so this loop sees stop without taking the lock.
        while (captureThread == Thread.currentThread()) {
            // read blocks until data arrives. A negative error code is skipped and the loop reads
            // again.
            int read = record.read(frame, 0, FRAME_SIZE);
            if (read > 0) {
                EventBus.getDefault().post(new AudioEvent(getSpectrum(frame, read)));
            }
        }
        record.stop();
        record.release();
    }

    /**
     * The first count samples, zero-padded to a frame, are scaled to -1..1 and transformed; each
     * of the FRAME_SIZE / 2 bins is ln(1 + magnitude), ordered from low to high frequency.
     */
    static double[] getSpectrum(short[] samples, int count) {
        double[] re = new double[FRAME_SIZE];
        double[] im = new double[FRAME_SIZE];
        for (int i = 0; i < count && i < FRAME_SIZE; i++) {
            // -32768 maps to exactly -1 and 32767 to just under 1. Samples past count stay 0.
            re[i] = samples[i] / 32768D;
        }
        fft(re, im);
        double[] spectrum = new double[FRAME_SIZE / 2];
        for (int i = 0; i < spectrum.length; i++) {
            // Magnitudes are not divided by the frame length: a full-scale tone peaks near 512,
            // giving ln(513), about 6.2. Real input mirrors the upper half, which is dropped.
            spectrum[i] = Math.log1p(Math.hypot(re[i], im[i]));
        }
        return spectrum;
    }

    /**
     * In-place iterative radix-2 FFT; the length must be a power of two.
     */
    private static void fft(double[] re, double[] im) {
        int n = re.length;
        // Bit-reversal reordering: for n = 8, index 1 (001) swaps with 4 (100) and 3 (011) with 6
        // (110). The i < j test swaps each pair once.
        for (int i = 1, j = 0; i < n; i++) {
            int bit = n >> 1;
            for (; (j & bit) != 0; bit >>= 1) {
                j ^= bit;
            }
            j ^= bit;
            if (i < j) {
                double t = re[i]; re[i] = re[j]; re[j] = t;
                t = im[i]; im[i] = im[j]; im[j] = t;
            }
        }
        for (int len = 2; len <= n; len <<= 1) {
            // The negative angle gives the forward transform. Each pass merges pairs of blocks of
            // len / 2 into blocks of len.
            double angle = -2 * Math.PI / len;
            for (int i = 0; i < n; i += len) {
                for (int k = 0; k < len / 2; k++) {
                    double wr = Math.cos(angle * k), wi = Math.sin(angle * k);
                    int a = i + k, b = i + k + len / 2;
                    double br = re[b] * wr - im[b] * wi;
                    double bi = re[b] * wi + im[b] * wr;
                    re[b] = re[a] - br;
                    im[b] = im[a] - bi;
                    re[a] += br;
                    im[a] += bi;
                }
            }
        }
    }
}
