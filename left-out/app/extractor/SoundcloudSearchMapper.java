/*
 * Exposes one of two static SoundcloudSearchExtractor int mappings as an IntUnaryOperator, fixed
 * by kind at construction.
 */
package app.extractor;

import java.util.function.IntUnaryOperator;

import org.schabi.newpipe.extractor.services.soundcloud.extractors.SoundcloudSearchExtractor;

public final class SoundcloudSearchMapper implements IntUnaryOperator {
    public final int kind;

    public SoundcloudSearchMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final int applyAsInt(int operand) {
        // Kind 0 picks b; every other value picks a.
        switch (kind) {
            case 0:
                return SoundcloudSearchExtractor.b(operand);
            default:
                return SoundcloudSearchExtractor.a(operand);
        }
    }
}
