/*
 * Tests SimpleArrayMap as a Map replacement. The first test grows it past thirty entries, replaces
 * one value and then shrinks it again. The second checks that keys sharing one hash stay separate
 * entries. The third checks that equals and hashCode agree with a HashMap that holds the same
 * pairs.
 */
package android.support.v4.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class SimpleArrayMapTest {

    @Test
    public void putGetRemoveThroughGrowthAndShrink() {
        SimpleArrayMap<Integer, String> map = new SimpleArrayMap<Integer, String>();
        // Keys are inserted from the largest to the smallest, so each put lands in front of the
        // entries already stored, and the arrays grow several times along the way.
        for (int i = 30; i > 0; i--) {
            assertNull(map.put(i * 7919, "v" + i));
        }
        // A null key is kept as an ordinary entry. Because it is new, put returns null.
        assertNull(map.put(null, "none"));
        // Putting an existing key returns the value it replaces, and the size does not change.
        assertEquals("v3", map.put(3 * 7919, "three"));
        // The map holds thirty integer keys plus the null key, so the size is 31.
        assertEquals(31, map.size());
        for (int i = 1; i <= 30; i++) {
            assertEquals(i == 3 ? "three" : "v" + i, map.get(i * 7919));
        }
        assertEquals("none", map.get(null));
        // 7918 is one less than the first key, so the lookup hits no entry and returns null.
        assertNull(map.get(7918));

        // Down to a third of the capacity the arrays shrink; what is left must still be found.
        for (int i = 1; i <= 30; i += 2) {
            assertEquals(i == 3 ? "three" : "v" + i, map.remove(i * 7919));
        }
        // Removing the odd keys (15) and then the even keys 2 to 24 (12) leaves 26, 28, 30 and
        // null. Removing null below leaves 3.
        for (int i = 2; i <= 24; i += 2) {
            map.remove(i * 7919);
        }
        assertEquals("none", map.remove(null));
        // A second remove of the same key finds nothing and returns null.
        assertNull(map.remove(null));
        assertEquals(3, map.size());
        assertEquals("v26", map.get(26 * 7919));
        assertEquals("v30", map.get(30 * 7919));
        assertNull(map.get(24 * 7919));
        assertNull(map.get(1 * 7919));
    }

    @Test
    public void keysWithEqualHashesStayApart() {
        // "Aa", "BB" and "C#" share the hash 2112.
        SimpleArrayMap<String, Integer> map = new SimpleArrayMap<String, Integer>();
        // The keys "A" and "z" do not share the common hash, so the colliding keys sit among other
        // entries.
        map.put("A", 0);
        map.put("Aa", 1);
        map.put("z", 9);
        map.put("BB", 2);
        map.put("C#", 3);
        assertEquals(Integer.valueOf(1), map.get("Aa"));
        assertEquals(Integer.valueOf(2), map.get("BB"));
        assertEquals(Integer.valueOf(3), map.get("C#"));
        assertEquals(Integer.valueOf(2), map.remove("BB"));
        assertFalse(map.containsKey("BB"));
        assertEquals(Integer.valueOf(3), map.put("C#", 4));
        assertEquals(Integer.valueOf(1), map.get("Aa"));
        assertEquals(Integer.valueOf(4), map.get("C#"));
        assertEquals(4, map.size());
    }

    @Test
    public void equalsAndHashCodeMatchAMap() {
        SimpleArrayMap<String, String> map = new SimpleArrayMap<String, String>();
        Map<String, String> other = new HashMap<String, String>();
        // The null key is paired with a null value in both maps, so both equals and hashCode have
        // to cope with nulls.
        for (String key : new String[] {"a", "Aa", "BB", null}) {
            map.put(key, key == null ? null : key + "!");
            other.put(key, key == null ? null : key + "!");
        }
        assertTrue(map.equals(other));
        assertEquals(other.hashCode(), map.hashCode());
        other.put("a", "?");
        assertFalse(map.equals(other));
    }
}
