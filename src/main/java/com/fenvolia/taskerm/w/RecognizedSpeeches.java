package com.fenvolia.taskerm.w;

import java.util.ArrayList;

/**
 * The texts a recognition produced, best match first, each with its confidence score.
 */
public final class RecognizedSpeeches extends ArrayList<RecognizedSpeech> {
}
