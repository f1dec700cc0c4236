// Stand-in for TensorFlow's Android inference runtime, whose native part is built for phones only,
// and the sketch models are not to be had here: it opens the model asset as the real one does,
// and run passes the fed input through unchanged as the output.
package org.tensorflow.contrib.android;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class TensorFlowInferenceInterface {
    private static final String ASSET_PREFIX = "file:///android_asset/";
    private float[] input;
    private float[] output;

    public TensorFlowInferenceInterface(AssetManager assets, String model) {
        String name = model.startsWith(ASSET_PREFIX) ? model.substring(ASSET_PREFIX.length()) : model;
        try (InputStream in = assets.open(name)) {
            in.read();
        } catch (IOException e) {
            throw new RuntimeException("Failed to load model from '" + model + "'", e);
        }
    }

    public void feed(String inputName, float[] src, long... dims) {
        input = src.clone();
    }

    public void run(String[] outputNames, boolean enableStats) {
        output = input;
    }

    public void fetch(String outputName, float[] dst) {
        System.arraycopy(output, 0, dst, 0, dst.length);
    }

    /** Lets go of the buffers, as the real one frees its native graph and session. */
    public void close() {
        input = output = null;
    }
}
