/*
 * Checks the string rules the command protocol relies on by calling the static GPHelper helpers
 * with fixed inputs and comparing exact outputs. It then checks board filter dispatch through the
 * shared IGHRepository singleton. The filter test registers anonymous UpdateBoardFilter instances
 * built by filter(), feeds messages in, and records in one list what each filter executed. The
 * repository lives for the whole process, so the test removes its filters in a finally block to
 * keep them out of later tests.
 */
package com.qualavik.ighcompact3;

import com.qualavik.ighcompact3.helpers.GPHelper;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The packet rules every command rests on: props, hex names, padded numbers, G|O unit frames, and the board filters. */
@RunWith(RobolectricTestRunner.class)
public class PacketRulesTest {

    @Test
    public void propsAreOneBasedAndMissingOnesAreEmpty() {
        // Field 1 is the command name before the first bar, and field 3 is the third bar-separated
        // value.
        assertEquals("RN", GPHelper.getProps("RN|a|7|", 1));
        assertEquals("7", GPHelper.getProps("RN|a|7|", 3));
        // Field 4 lies past the trailing bar, so the expected result is an empty string rather
        // than an exception.
        assertEquals("", GPHelper.getProps("RN|a|7|", 4));
        // A field that does not parse as a number yields the supplied default, here -1.
        assertEquals(-1, GPHelper.getPropsInt("RN|a|x|", 3, -1));
        // Every argument is followed by a bar, the last one included, which matches the trailing
        // bar the getProps inputs above carry.
        assertEquals("NC|a|b|", GPHelper.constructMessage("NC", "a", "b"));
    }

    @Test
    public void hexNamesRoundTrip() {
        assertEquals("4c6976696e6720726f6f6d", GPHelper.stringToHex("Living room"));
        assertEquals("Living room", GPHelper.hexToString("4c6976696e6720726f6f6d"));
        assertEquals("a\tb", GPHelper.hexToString(GPHelper.stringToHex("a\tb")));
        // Input wrapped in angle brackets with spaces between byte pairs is still expected to
        // decode.
        assertEquals("Hi", GPHelper.hexToString("<48 69>"));
        // A string of odd length cannot be read as byte pairs and is expected back unchanged.
        assertEquals("486", GPHelper.hexToString("486"));
        // Non-ASCII text must survive the round trip, so the encoding cannot be limited to one
        // byte per character.
        assertEquals("שלום", GPHelper.hexToString(GPHelper.stringToHex("שלום")));
    }

    @Test
    public void numbersArePaddedToFixedFields() {
        assertEquals("007", GPHelper.threeLetters(7));
        // Only the last three digits are kept, so 1234 becomes 234.
        assertEquals("234", GPHelper.threeLetters(1234));
        // A negative number is not padded, so -5 stays two characters.
        assertEquals("-5", GPHelper.threeLetters(-5));
        assertEquals("00042", GPHelper.xLetters(42, 5));
        assertEquals("09", GPHelper.twoLetters(9));
        assertEquals("12", GPHelper.twoLetters(12));
        // Each argument becomes its own three-digit field and the fields are joined with no
        // separator: 1, 100, 255 give 001, 100, 255.
        assertEquals("001100255", GPHelper.threeLettersArgs(1, 100, 255));
    }

    @Test
    public void unitFramesCarryTypePropsAndCommands() {
        // The frame starts with G|O and the type 80 padded to 080, then the command name, then 100
        // and 0 as three-digit fields (100, 000), then the record between bars.
        assertEquals("G|O080PROPS100000|rec|", GPHelper.constructIghcMessage("PROPS", 80, 100, 0, "rec"));
    }

    @Test
    public void boardFiltersRunInOrderAndClearById() {
        List<String> seen = new ArrayList<>();
        // b and b2 share the id "b", and both prefixes "X|" and "X" match "X|1", so all three
        // filters fire on it.
        UpdateBoardFilter a = filter("a", "X|", seen), b = filter("b", "X", seen), b2 = filter("b", "X", seen);
        IGHRepository.INSTANCE.registerFilter(a);
        IGHRepository.INSTANCE.registerFilter(b);
        IGHRepository.INSTANCE.registerFilter(b2);
        try {
            IGHRepository.INSTANCE.messageReceived("X|1");
            // No registered prefix matches "Y|1", so this message adds nothing to the list.
            IGHRepository.INSTANCE.messageReceived("Y|1");
            // Filters run in the order they were registered, and a duplicate id still runs
            // separately.
            assertEquals(List.of("a:X|1", "b:X|1", "b:X|1"), seen);
            seen.clear();
            // A fresh filter with id "b" and an empty prefix removes one of the two id-b filters,
            // so only a and one b run afterwards.
            IGHRepository.INSTANCE.clearFilter(filter("b", "", seen));
            IGHRepository.INSTANCE.messageReceived("X|2");
            assertEquals(List.of("a:X|2", "b:X|2"), seen);
        } finally {
            // Clearing all three even after an assertion failure keeps the process-wide repository
            // free of this test's filters.
            IGHRepository.INSTANCE.clearFilter(a);
            IGHRepository.INSTANCE.clearFilter(b);
            IGHRepository.INSTANCE.clearFilter(b2);
        }
    }

    /**
     * Builds a filter that matches by prefix and records "id:message" in seen for each message it
     * executes.
     */
    private static UpdateBoardFilter filter(String id, String prefix, List<String> seen) {
        return new UpdateBoardFilter() {
            public String getId() { return id; }
            public boolean filter(String message) { return message.startsWith(prefix); }
            public void execute(String message) { seen.add(id + ":" + message); }
        };
    }
}
