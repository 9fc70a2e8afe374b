package com.obvavia.ctvisualizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvavia.ctvisualizer.sensor.audio.AudioProcessor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

@RunWith(RobolectricTestRunner.class)
public class AudioProcessorTest {
    /**
     * JUnit builds a new instance for each test, so each test gets a fresh registered counter.
     */
    private final AudioCounter counter = new AudioCounter();

    @After
    public void tearDown() {
        AudioProcessor.getInstance().stop();
        counter.unregister();
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void microphoneToneBecomesSpectrumPeakInItsBin() throws Exception {
        // 64 cycles per 1024-sample frame: bin 64 of the 512-bin spectrum.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private int sample = 0;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++, sample++) {
                    // 16384 is half of the 32768 full scale of a short.
                    data[offset + i] = (short) (16384 * Math.sin(2 * Math.PI * 64 * sample / 1024D));
                }
                return size;
            }
        });

        AudioProcessor.getInstance().start();
        // Started twice, so the later check that events end after one stop covers a repeated
        // start.
        AudioProcessor.getInstance().start();
        assertTrue(counter.awaitMoreThan(0));
        AudioProcessor.getInstance().stop();

        double[] spectrum = counter.last.get().audio;
        assertEquals(512, spectrum.length);
        int peak = 0;
        for (int i = 0; i < spectrum.length; i++) {
            if (spectrum[i] > spectrum[peak]) {
                peak = i;
            }
        }
        assertEquals(64, peak);
        // A half-scale tone's bin holds ln(1 + 1024 / 4).
        assertEquals(Math.log1p(256), spectrum[64], 0.01);
        // A bin far from the tone holds next to nothing.
        assertEquals(0, spectrum[200], 0.01);

        // Lets an event already in flight land before the count is taken.
        Thread.sleep(50);
        int stopped = counter.count.get();
        Thread.sleep(100);
        assertEquals("no events once stopped", stopped, counter.count.get());
    }
}
