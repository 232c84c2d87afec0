package com.obvanix.sdk.channel.platform.interfaces.thirdPlugin;

/**
 * A third-party plugin that takes analysis reports; src 0 is a payment.
 */
public interface AnalysisAccessible {
    /**
     * data may be null, even for src 0.
     */
    void onCallAnysis(int src, Object data);
}
