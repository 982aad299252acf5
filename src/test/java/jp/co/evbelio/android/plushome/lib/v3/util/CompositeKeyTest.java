/*
 * Checks CompositeKey.split on "/"-separated entries. Shorter results are padded with empty
 * strings to the requested count. Empty or null input gives only empty strings. An entry with more
 * parts keeps all of them.
 */
package jp.co.evbelio.android.plushome.lib.v3.util;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/**
 * Coordination が「パッケージ/アクティビティ」の項目を読むときの分割。
 */
public class CompositeKeyTest {

    @Test
    public void splitPadsShortEntriesAndKeepsLongerOnes() {
        assertArrayEquals(new String[] {"pkg", "pkg.Activity"}, CompositeKey.split("pkg/pkg.Activity", 2));
        assertArrayEquals(new String[] {"pkg", ""}, CompositeKey.split("pkg", 2));
        assertArrayEquals(new String[] {"", ""}, CompositeKey.split("", 2));
        assertArrayEquals(new String[] {"", ""}, CompositeKey.split(null, 2));
        assertArrayEquals(new String[] {"a", "b", "c"}, CompositeKey.split("a/b/c", 2));
    }
}
