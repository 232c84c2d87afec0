/*
 * Checks FWLUtil's native helpers: lookups return an empty string until a context is set, and
 * initManger(null) does not count as one. Once the application is set, getFile returns an encoded
 * name, getActivityInfo returns the same text without line breaks, getDecrpt returns the bytes as
 * text, and callBack logs game event 10.
 */
package com.obvanix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvanix.sdk.channel.platform.tools.FWLUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The JNI helper over the native stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FWLUtilTest {

    @Test
    public void answersFromNativeLibraryOnceAContextIsSet() {
        assertEquals("", FWLUtil.getFile("google"));
        FWLUtil.initManger(null);
        assertEquals("", FWLUtil.getActivityInfo("google"));

        FWLUtil.initManger(RuntimeEnvironment.getApplication());
        assertEquals("Z29vZ2xl\n", FWLUtil.getFile("google"));
        String longName = "a-platform-name-long-enough-for-base64-to-break-its-line-in-two";
        // The name is long enough for the encoded form to break inside, not just end with a
        // newline.
        assertTrue(FWLUtil.getFile(longName).trim().contains("\n"));
        assertEquals(FWLUtil.getFile(longName).replace("\n", ""), FWLUtil.getActivityInfo(longName));
        assertEquals("hello", FWLUtil.getDecrpt("hello".getBytes()));

        FWLUtil.callBack();
        assertTrue(ShadowLog.getLogsForTag("MBILog").stream().anyMatch(item -> item.msg.contains("game event[10]")));
    }
}
